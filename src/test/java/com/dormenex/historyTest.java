/*
 * Checks that the history fragment shows one row for each amount this phone has a redemption
 * record for, using the number stored in that record.
 */
package com.dormenex;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class historyTest extends Phone {
    @Test
    public void showsARowForEachAmountRequested() throws Exception {
        register("0");
        // Each redemption record maps the phone number to the user id, under redems/<amount>/<id>.
        put("redems/4/" + user, "{\"9000000001\":\"" + user + "\"}");
        put("redems/8/" + user, "{\"9000000001\":\"" + user + "\"}");
        final Home home = Robolectric.buildActivity(Home.class).setup().get();
        home.findViewById(R.id.openhistory).performClick();
        // The rows are filled in from database callbacks, so the test waits for the last row
        // instead of checking straight after the click.
        until(() -> home.findViewById(R.id.lay3) != null && home.findViewById(R.id.lay3).getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, home.findViewById(R.id.lay1).getVisibility());
        // No redemption was written for the middle row's amount, so it must stay hidden.
        assertEquals(View.GONE, home.findViewById(R.id.lay2).getVisibility());
        assertEquals("Final rate\nRs 4 paid within 24 hours", ((TextView) home.findViewById(R.id.req_btn1)).getText().toString());
        assertEquals("Final rate\nRs 8 paid within 24 hours", ((TextView) home.findViewById(R.id.req_btn3)).getText().toString());
        assertEquals("9000000001", ((TextView) home.findViewById(R.id.number2)).getText().toString());
    }
}
