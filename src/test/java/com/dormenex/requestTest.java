/*
 * Checks the request fragment inside Home: choosing an amount, asking for it, and each reason a
 * request is refused. Balances and task totals are set straight on the server, and each step waits
 * for the toast or field that reports it.
 */
package com.dormenex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class requestTest extends Phone {

    /** Opens the request screen inside Home, once it shows this phone's income. */
    private Home open(String income) throws Exception {
        register(income);
        final Home home = Robolectric.buildActivity(Home.class).setup().get();
        home.findViewById(R.id.openrequest).performClick();
        // The fragment fills the balance from the database, so the wait for "P - <income>" proves
        // it has read this phone's record.
        until(() -> home.findViewById(R.id.bal) != null
                && ((TextView) home.findViewById(R.id.bal)).getText().toString().equals("P - " + income));
        return home;
    }

    private static void request(Home home, String toast) throws Exception {
        // Without the reset, an equal toast left from an earlier request would end the wait at
        // once.
        ShadowToast.reset();
        home.findViewById(R.id.req_btn).performClick();
        until(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void requestsTheChosenAmount() throws Exception {
        // Three tasks done, so only the balance decides.
        put("task/total/" + user, "\"3\"");
        Home home = open("500");
        assertEquals("9000000001", ((TextView) home.findViewById(R.id.number)).getText().toString());
        home.findViewById(R.id.b2).performClick();
        // Gives the option change 300 ms of looper time before the views are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.GONE, home.findViewById(R.id.paytm2).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.paytm5).getVisibility());

        request(home, "Redem of rs6 is Requested ");
        until(() -> db("user/" + user + "/W").equals("\"300\""));
        JSONObject me = new JSONObject(db("user/" + user));
        // The Rs 6 request takes 300 from income: 500 - 300 = 200, and W goes from 0 to 300.
        assertEquals("200", me.getString("income"));
        assertEquals("{\"9000000001\":\"" + user + "\"}", db("redems/6/" + user));
        // Only the chosen amount gets a record; the default Rs 4 stays empty.
        assertEquals("null", db("redems/4/" + user));
    }

    @Test
    public void refusesLowBalanceTooFewTasksAndARepeat() throws Exception {
        Home home = open("100");
        // 100 is too little for the default Rs 4 request.
        request(home, "Balance is too Low");

        put("user/" + user + "/income", "\"500\"");
        until(() -> ((TextView) home.findViewById(R.id.bal)).getText().toString().equals("P - 500"));
        // With income 500 and no total, the request is refused for tasks; a total of 2 is refused
        // the same way.
        request(home, "Complete at least 3 daily task");
        put("task/total/" + user, "\"2\"");
        request(home, "Complete at least 3 daily task");
        assertEquals("null", db("redems/4/" + user));

        put("task/total/" + user, "\"3\"");
        request(home, "Redem of rs4 is Requested ");
        // Rs 4 takes 200, so the balance drops from 500 to 300.
        until(() -> ((TextView) home.findViewById(R.id.bal)).getText().toString().equals("P - 300"));
        // A second request for the same amount is refused and the income stays at 300.
        request(home, "Your one request of 4rs is already exist try another amount");
        assertEquals("\"300\"", db("user/" + user + "/income"));
    }

    @Test
    public void requestGoesThroughWhenTheScreenIsLeftAtOnce() throws Exception {
        put("task/total/" + user, "\"3\"");
        Home home = open("500");
        ShadowToast.reset();
        home.findViewById(R.id.req_btn).performClick();
        // Replacing the fragment straight after the tap must not stop the request that is already
        // under way.
        home.findViewById(R.id.openhistory).performClick();
        until(() -> "Redem of rs4 is Requested ".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("\"300\"", db("user/" + user + "/income"));
    }
}
