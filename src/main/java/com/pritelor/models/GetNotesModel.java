/*
 * Holds one note or colleague record as plain string fields, each with a getter and setter that do
 * no checks, so any field stays null until set.
 */
package com.pritelor.models;

public class GetNotesModel {
    String str_NoteId;
    String str_PatientName;
    String str_Description;
    String str_Image;
    /**
     * Kept as the raw server string; MyNotesAdapter parses it and falls back to showing it
     * unchanged.
     */
    String str_DateOfNotes;
    /**
     * Matched with equals against share ids in ColleagueListAdapter to decide whether a row shows
     * its icon.
     */
    String str_ColleagueUserId;
    String str_ColleagueName;
    /**
     * Shown as the "Added By" line in MyNotesAdapter when its index is 3.
     */
    String str_By;

    public String getStr_NoteId() {
        return str_NoteId;
    }

    public void setStr_NoteId(String str_NoteId) {
        this.str_NoteId = str_NoteId;
    }

    public String getStr_PatientName() {
        return str_PatientName;
    }

    public void setStr_PatientName(String str_PatientName) {
        this.str_PatientName = str_PatientName;
    }

    public String getStr_Description() {
        return str_Description;
    }

    public void setStr_Description(String str_Description) {
        this.str_Description = str_Description;
    }

    public String getStr_Image() {
        return str_Image;
    }

    public void setStr_Image(String str_Image) {
        this.str_Image = str_Image;
    }

    public String getStr_DateOfNotes() {
        return str_DateOfNotes;
    }

    public void setStr_DateOfNotes(String str_DateOfNotes) {
        this.str_DateOfNotes = str_DateOfNotes;
    }

    public String getStr_ColleagueUserId() {
        return str_ColleagueUserId;
    }

    public void setStr_ColleagueUserId(String str_ColleagueUserId) {
        this.str_ColleagueUserId = str_ColleagueUserId;
    }

    public String getStr_ColleagueName() {
        return str_ColleagueName;
    }

    public void setStr_ColleagueName(String str_ColleagueName) {
        this.str_ColleagueName = str_ColleagueName;
    }

    public String getStr_By() {
        return str_By;
    }

    public void setStr_By(String str_By) {
        this.str_By = str_By;
    }
}
