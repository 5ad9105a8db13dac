/*
 * Checks that the splash screen loads its logo, starts nothing until the main looper advances five
 * seconds, then opens LoginActivity and finishes.
 */
package com.pritelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class SplashActivityTest extends AppTestBase {

    @Test
    public void showsTheLogoThenOpensSignInAfterFiveSeconds() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitForBitmap((ImageView) splash.findViewById(R.id.imageView_Splash));

        // Nothing may be started yet, which shows the launch is delayed rather than immediate.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        // Runs the main looper's tasks due within the next five seconds of paused time; a shorter
        // span would leave the next activity unstarted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
