/*
 * Declares an empty public class with no members of its own.
 */
package com.pritelor.Adapters;

public class ColleagueNoteAdapter {
}
