/*
 * Checks the offer screen for a registered phone: it shows the referral code from the user record,
 * shares it through a chooser, and returns to Home.
 */
package com.dormenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class offerTest extends Phone {
    @Test
    public void registeredPhoneSharesItsCodeAndGoesHome() throws Exception {
        register("0");
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        home.findViewById(R.id.openoffer).performClick();
        Intent started = next(home);
        assertEquals(offer.class.getName(), started.getComponent().getClassName());

        ActivityController<offer> controller = Robolectric.buildActivity(offer.class, started).setup();
        final offer screen = controller.get();
        // "1300" is the referid that register writes, so the screen has read this phone's own
        // record.
        until(() -> ((TextView) screen.findViewById(R.id.refc)).getText().toString().equals("1300"));
        // Home's resume check found the user record, so it started nothing after offer.
        assertNull("a registered phone stays on Home", shadowOf(home).getNextStartedActivity());

        screen.findViewById(R.id.share).performClick();
        // Sharing goes through a chooser that wraps the real send intent under EXTRA_INTENT.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The shared text holds the store link and, on the next line, the code.
        assertTrue(text, text.contains("https://play.google.com/store/apps/details?id=com.dormenex\n1300"));

        screen.findViewById(R.id.home).performClick();
        assertEquals(Home.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The test cycles offer through stop and restart, and expects the screen to be finishing
        // once it resumes.
        controller.pause().stop().restart().start().resume();
        assertTrue(screen.isFinishing());
    }
}
