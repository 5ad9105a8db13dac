/*
 * Robolectric tests of LoginActivity's sign-in and sign-up tabs against the test backend. Each
 * test registers its own doctor with a fresh e-mail and number, so repeated runs don't collide on
 * duplicates. The tests check the alert text for each mistake. They also check what a successful
 * sign-in leaves in CommonConstant and the default shared preferences, and that the progress
 * dialog and an alert are separate dialogs.
 */
package com.pritelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.pritelor.utils.CommonConstant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class LoginActivityTest extends AppTestBase {

    @Test
    public void signInStoresTheUserAndOpensHome() throws Exception {
        // Registered straight through the API; doctor holds the id, e-mail and mobile number, in
        // that order.
        String[] doctor = newDoctor("Dr Sign");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.ed_LoginMailId, doctor[1]);
        type(login, R.id.ed_LoginPwd, PASSWORD);
        click(login.button_LogIn);

        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(doctor[0], CommonConstant.str_DoctorId);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(login);
        assertEquals(doctor[1], preferences.getString("LoginUserName", null));
        // A password is stored, but not as the typed text.
        assertNotNull(preferences.getString("OldPassword", null));
        assertNotEquals(PASSWORD, preferences.getString("OldPassword", null));
    }

    @Test
    public void signInMistakesShowAlertsAndStayOnTheScreen() throws Exception {
        String[] doctor = newDoctor("Dr Mistake");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Validation runs field by field, so each click fills one more field and expects the next
        // alert.
        click(login.button_LogIn);
        assertEquals("Insert E-mail Id", alertText());

        type(login, R.id.ed_LoginMailId, doctor[1]);
        click(login.button_LogIn);
        assertEquals("Insert Password.", alertText());

        type(login, R.id.ed_LoginPwd, "not the password");
        click(login.button_LogIn);
        // This alert comes from the backend's answer, not from a local check.
        assertEquals("Wrong password.", alertText());
        // No intent was started, so the app stays on the sign-in screen.
        assertNull(nextStarted());
    }

    @Test
    public void signUpTabRegistersAndFillsTheSignInTab() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.button_SignUp);
        assertEquals(View.VISIBLE, login.ll_RegisterView.getVisibility());
        assertEquals(View.GONE, login.ll_LoginView.getVisibility());

        String email = newEmail();
        fillRegistration(login, email);
        click(login.button_Register);

        // After registering, the sign-in tab is shown and filled in with the new e-mail and
        // password.
        assertEquals("Registration done sucessfully.", alertText());
        assertEquals(View.VISIBLE, login.ll_LoginView.getVisibility());
        assertEquals(email, text(login.ed_LoginMailId));
        assertEquals(PASSWORD, text(login.ed_LoginPwd));

        // The sign-in request now goes to a path that answers 404, which gives the generic error
        // and starts no Home screen.
        requestsFail(true);
        click(login.button_LogIn);
        assertNull(nextStarted());
        assertEquals(CommonConstant.SomeThingWentWrong, alertText());
    }

    @Test
    public void signUpTabMistakesShowAlerts() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.button_SignUp);
        click(login.button_Register);
        // The expected text has two spaces, matching the app's message exactly.
        assertEquals("Insert  Name.", alertText());

        String[] registered = newDoctor("Dr Taken");
        // This e-mail is already registered, so once the passwords match, the backend rejects it.
        fillRegistration(login, registered[1]);
        type(login, R.id.ed_DocConfirmPwd, "other");
        click(login.button_Register);
        assertEquals("Confirm Password or Password incorrect.", alertText());

        type(login, R.id.ed_DocConfirmPwd, PASSWORD);
        click(login.button_Register);
        assertEquals("This e-mail is already registered.", alertText());

        requestsFail(true);
        click(login.button_Register);
        assertEquals(CommonConstant.SomeThingWentWrong, alertText());
    }

    /**
     * The progress dialog is hidden after an alert has opened on top of it; only the progress
     * dialog may close, not the latest dialog.
     */
    @Test
    public void hidingTheProgressLeavesALaterAlertOpen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.mCommonMethod.showProgressDailogue(login);
        Dialog progress = ShadowDialog.getLatestDialog();
        login.mCommonMethod.showAlert("", "Insert Password.", login);
        login.mCommonMethod.hideProgressDialog();
        assertFalse(progress.isShowing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
