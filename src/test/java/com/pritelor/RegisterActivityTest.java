/*
 * Checks the registration screen under Robolectric. The sign-in button opens the login screen, and
 * a completed form shows a success alert whose OK finishes the activity. A confirmation mismatch
 * or a failing request shows an alert and leaves the screen open. Views are driven and alerts read
 * through helpers inherited from AppTestBase.
 */
package com.pritelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.pritelor.utils.CommonConstant;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RegisterActivityTest extends AppTestBase {

    @Test
    public void registersAndOkClosesTheScreen() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        assertEquals("Register", text(register.findViewById(R.id.toolbar_title)));
        click(register.button_Register_Signin);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        fillRegistration(register, newEmail());
        click(register.button_Register);
        assertEquals("Registration done sucessfully.", alertText());
        // The default is PASSWORD, so this passes only when registration stored an "OldPassword"
        // value different from the typed password.
        assertNotEquals(PASSWORD, PreferenceManager.getDefaultSharedPreferences(register).getString("OldPassword", PASSWORD));
        clickAlertOk();
        assertTrue(register.isFinishing());
    }

    @Test
    public void confirmMismatchShowsAnAlert() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        fillRegistration(register, newEmail());
        type(register, R.id.ed_DocConfirmPwd, "other");
        click(register.button_Register);
        assertEquals("Confirm Password or Password incorrect.", alertText());

        // With the passwords matching again, the click gets past the mismatch check to the
        // request, which is set to fail, so the generic error is expected.
        type(register, R.id.ed_DocConfirmPwd, PASSWORD);
        requestsFail(true);
        click(register.button_Register);
        assertEquals(CommonConstant.SomeThingWentWrong, alertText());
        assertFalse(register.isFinishing());
    }
}
