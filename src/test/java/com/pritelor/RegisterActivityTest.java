package com.pritelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
        assertFalse(register.isFinishing());
    }
}
