/*
 * Checks signup from a new phone to a finished record: the fields are checked in turn, the next
 * referral code is taken from totaluser/refercode, and the referrer is credited. The server state
 * is read before each run, so the expected values are built from whatever it holds.
 */
package com.dormenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class signupTest extends Phone {

    /**
     * fill builds a fresh signup screen each time; enter types into a given screen and taps
     * signup.
     */
    private signup fill(String name, String number, String refer) throws Exception {
        return enter(Robolectric.buildActivity(signup.class).setup().get(), name, number, refer);
    }

    private static signup enter(signup screen, String name, String number, String refer) {
        ((EditText) screen.findViewById(R.id.name)).setText(name);
        ((EditText) screen.findViewById(R.id.number)).setText(number);
        ((EditText) screen.findViewById(R.id.refer)).setText(refer);
        screen.findViewById(R.id.signup).performClick();
        return screen;
    }

    @Test
    public void newPhoneIsSentToSignupAndJoinsUnderItsReferrer() throws Exception {
        // A fresh phone id has no user record, so Home's resume check starts signup.
        Intent started = next(Robolectric.buildActivity(Home.class).setup().get());
        assertEquals(signup.class.getName(), started.getComponent().getClassName());

        JSONObject house = new JSONObject(db("user/house"));
        // The new code is the stored counter plus one; if refercode holds n, this phone gets n +
        // 1.
        int code = Integer.parseInt(new JSONObject(db("totaluser")).getString("refercode")) + 1;
        signup screen = fill("Asha", "9876543210", "1234");
        // The test waits for both writes: the ref entry for the new code and the change in the
        // referrer's R.
        until(() -> !db("ref/" + code).equals("null")
                && !db("user/house/R").equals("\"" + house.getString("R") + "\""));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);

        JSONObject me = new JSONObject(db("user/" + user));
        assertEquals("{\"By\":\"house\",\"R\":\"0\",\"W\":\"0\",\"income\":\"5\",\"name\":\"Asha\","
                + "\"number\":\"9876543210\",\"referid\":\"" + code + "\"}", me.toString());
        assertEquals("\"" + code + "\"", db("totaluser/refercode"));
        assertEquals("\"" + user + "\"", db("ref/" + code));
        JSONObject now = new JSONObject(db("user/house"));
        // The referrer gains 100 in income and 100 in R.
        assertEquals(house.getInt("income") + 100, now.getInt("income"));
        assertEquals(house.getInt("R") + 100, now.getInt("R"));

        // The screen is expected to finish within a second of looper time after the writes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void refusesEachBadEntryInTurn() throws Exception {
        // The checks run in order: an empty name, then a 9-digit number, then an empty refer code,
        // each refused with its own toast.
        fill("", "9876543210", "1234");
        assertEquals("Enter Valid Name", ShadowToast.getTextOfLatestToast());
        fill("Asha", "987654321", "1234");
        assertEquals("Enter Valid Number", ShadowToast.getTextOfLatestToast());
        fill("Asha", "9876543210", "");
        assertEquals("if you don't have refer code then use 1234", ShadowToast.getTextOfLatestToast());
        signup screen = fill("Asha", "9876543210", "99999999");
        // An unknown code is only refused after a database lookup, hence the wait, and nothing is
        // written for the phone.
        until(() -> "Enter Valid Refer code".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("null", db("user/" + user));
        assertTrue(!screen.isFinishing());

        // A phone that already has a record finishes signup without using a code, and its stored
        // name is kept.
        register("5");
        String code = db("totaluser/refercode");
        final signup again = fill("Asha", "9876543210", "1234");
        until(again::isFinishing);
        assertEquals(code, db("totaluser/refercode"));
        assertEquals("\"Ravi\"", db("user/" + user + "/name"));
    }

    @Test
    public void phonesJoiningAtOnceEachGetACodeAndEachCreditTheReferrer() throws Exception {
        JSONObject house = new JSONObject(db("user/house"));
        int code = Integer.parseInt(new JSONObject(db("totaluser")).getString("refercode"));
        signup first = Robolectric.buildActivity(signup.class).setup().get();
        // The id changes before the second screen is built, so the two screens stand for two
        // phones.
        Settings.Secure.putString(first.getContentResolver(), Settings.Secure.ANDROID_ID, user + "b");
        signup second = Robolectric.buildActivity(signup.class).setup().get();
        // first is tapped twice; only two codes may be used, moving the counter from n to n + 2.
        for (signup screen : new signup[] {first, first, second}) {
            enter(screen, "Asha", "9876543210", "1234");
        }
        until(() -> !db("ref/" + (code + 2)).equals("null")
                && new JSONObject(db("user/house")).getInt("R") == house.getInt("R") + 200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("\"" + (code + 2) + "\"", db("totaluser/refercode"));
        for (String phone : new String[] {user, user + "b"}) {
            // Each phone's referid must lead back to that phone in ref/, so no code is shared.
            assertEquals("\"" + phone + "\"", db("ref/" + new JSONObject(db("user/" + phone)).getString("referid")));
        }
        // Two credits of 100 each add 200 to the referrer's income.
        assertEquals(house.getInt("income") + 200, new JSONObject(db("user/house")).getInt("income"));
    }
}
