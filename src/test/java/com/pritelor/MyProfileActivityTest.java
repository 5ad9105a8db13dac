/*
 * Robolectric tests of MyProfileActivity and the colleague list it opens, run against the test
 * backend. The helpers set the signed-in doctor through the static CommonConstant.str_DoctorId
 * before building a screen. They then idle the main looper so the screen's load result is shown.
 * Colleagues are added by typing a mobile number into the join dialog. Rows are removed by marking
 * them and pressing the same button, whose label follows the marks.
 */
package com.pritelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.pritelor.utils.CommonConstant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The profile, its colleague list and the invite. */
public class MyProfileActivityTest extends AppTestBase {

    /**
     * The profile loads for whatever str_DoctorId holds when it is created, so the id is set
     * first.
     */
    static MyProfileActivity signedInProfile(String[] doctor) {
        CommonConstant.str_DoctorId = doctor[0];
        MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        idle();
        return profile;
    }

    /** Opens the colleague list from the profile's Colleague row. */
    static ColleaguesListActivity colleagueList(String[] doctor) throws Exception {
        click(signedInProfile(doctor).ll_Colleague);
        // The list screen is started from the intent that the profile's click left behind.
        return open(nextStarted());
    }

    static void addColleague(ColleaguesListActivity list, String mobile) {
        click(list.btn_AddColleague);
        // The newest dialog is the join dialog that the add button has just opened.
        Dialog join = ShadowDialog.getLatestDialog();
        ((EditText) join.findViewById(R.id.ed_DailoguePCUniqueCode)).setText(mobile);
        click(join.findViewById(R.id.btn_DailoguePCJoin));
    }

    @Test
    public void profileShowsTheDoctor() throws Exception {
        String[] doctor = newDoctor("Dr Profile");
        MyProfileActivity profile = signedInProfile(doctor);
        assertEquals("Profile", text(profile.txt_Title));
        assertEquals("Name: Dr Profile", text(profile.txt_DocName));
        assertEquals("E-mail: " + doctor[1], text(profile.txt_DocMailId));
        assertEquals("Mobile Number: " + doctor[2], text(profile.txt_DocMobileNumber));
    }

    @Test
    public void colleagueListAddsByNumberAndRemovesMarkedOnes() throws Exception {
        String[] colleague = newDoctor("Dr Friend");
        ColleaguesListActivity list = colleagueList(newDoctor("Dr Owner"));
        // A newly registered doctor starts with no colleagues.
        assertEquals(0, list.lv_ColleaguesList.getAdapter().getCount());

        // colleague[2] is the colleague's mobile number, which is the code the join dialog asks
        // for.
        addColleague(list, colleague[2]);
        assertEquals("Colleague added.", alertText());
        clickAlertOk();
        assertEquals("Dr Friend", text(row(list.lv_ColleaguesList, 0).findViewById(R.id.txt_ColleagueName)));

        // Clicking a row marks it: the row's mark image shows and the button turns into Remove
        // Colleague.
        list.lv_ColleaguesList.performItemClick(row(list.lv_ColleaguesList, 0), 0, 0);
        assertEquals("Remove Colleague", text(list.btn_AddColleague));
        assertEquals(View.VISIBLE, row(list.lv_ColleaguesList, 0).findViewById(R.id.img_ShareWithFrnds).getVisibility());
        // A failed removal shows the generic error and keeps both the mark and the button label.
        requestsFail(true);
        click(list.btn_AddColleague);
        assertEquals(CommonConstant.SomeThingWentWrong, alertText());
        assertEquals("Remove Colleague", text(list.btn_AddColleague));
        requestsFail(false);
        click(list.btn_AddColleague);
        assertEquals("Colleague removed.", alertText());
        clickAlertOk();
        // After a successful removal, the list is empty and the button reads Add Colleague again.
        assertEquals(0, list.lv_ColleaguesList.getAdapter().getCount());
        assertEquals("Add Colleague", text(list.btn_AddColleague));
    }

    @Test
    public void colleagueNumberMistakesShowAlerts() throws Exception {
        String[] doctor = newDoctor("Dr Careful");
        ColleaguesListActivity list = colleagueList(doctor);
        requestsFail(true);
        // With requests failing, a fresh number gets the generic error.
        addColleague(list, "1" + System.nanoTime());
        assertEquals(CommonConstant.SomeThingWentWrong, alertText());
        requestsFail(false);
        // An empty number and the doctor's own number are each refused with their own alert.
        addColleague(list, "");
        assertEquals("Enter mobile number.", alertText());
        addColleague(list, doctor[2]);
        assertEquals("You can not add yourself as colleague.", alertText());
        MyProfileActivity.str_DocPhoneNumber = null; // as when the profile could not be loaded
        addColleague(list, "1" + System.nanoTime());
        assertEquals("No doctor is registered with this mobile number.", alertText());
        // None of the attempts above added a row.
        assertEquals(0, list.lv_ColleaguesList.getAdapter().getCount());
    }

    @Test
    public void shareRowOffersTheInviteText() throws Exception {
        // The share row starts a chooser that wraps a plain-text ACTION_SEND carrying the invite.
        click(signedInProfile(newDoctor("Dr Invite")).ll_Share);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent invite = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, invite.getAction());
        assertEquals("text/plain", invite.getType());
        assertTrue(invite.getStringExtra(Intent.EXTRA_TEXT).startsWith("Hi, I found this great app called "));
    }
}
