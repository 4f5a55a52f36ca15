package com.dormenex;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

/**
 * The host: what a phone has that Robolectric lacks, shared by the tests and StartApp. A fresh
 * phone id each run, the text toast's view that the app adds its icon to, and the touch sound.
 * Also reads and writes the database server's REST side, to check what the app wrote there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Phone.TextToast.class)
public abstract class Phone {
    protected String user;

    @Before
    public void phone() {
        Context context = RuntimeEnvironment.getApplication();
        user = "phone" + System.nanoTime();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, user);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + context.getPackageName()
                + "/" + R.raw.touch), new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    /** Puts this phone's user record on the server, as signup leaves it, with the given income. */
    protected void register(String income) throws Exception {
        put("user/" + user, "{\"name\":\"Ravi\",\"number\":\"9000000001\",\"income\":\"" + income
                + "\",\"R\":\"0\",\"W\":\"0\",\"By\":\"house\",\"referid\":\"1300\"}");
    }

    /** The activity that from starts next, once it has started one. */
    protected static Intent next(Activity from) throws Exception {
        final Intent[] started = new Intent[1];
        until(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Runs the main looper, where the database client calls back, until done holds (10 s at most). */
    protected static void until(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The JSON at path on the database server, "null" where nothing is. */
    protected static String db(String path) throws Exception {
        return rest("GET", path, null);
    }

    /** Writes json over path on the database server, as its owner would. */
    protected static void put(String path, String json) throws Exception {
        rest("PUT", path, json);
    }

    private static String rest(String method, String path, String json) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(f_link.link + path + ".json").openConnection();
        http.setRequestMethod(method);
        if (json != null) {
            http.setDoOutput(true);
            try (OutputStream out = http.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = http.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** A phone's text toast: the framework's transient_notification layout holding the text. */
    @Implements(Toast.class)
    public static class TextToast extends ShadowToast {
        @Implementation
        protected static Toast makeText(Context context, CharSequence text, int duration) {
            Toast toast = ShadowToast.makeText(context, text, duration);
            View view = LayoutInflater.from(context).inflate(Resources.getSystem()
                    .getIdentifier("transient_notification", "layout", "android"), null);
            ((TextView) view.findViewById(android.R.id.message)).setText(text);
            toast.setView(view);
            return toast;
        }
    }
}
