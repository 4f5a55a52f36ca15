/*
 * Drives each earning task from the Home button to its outcome, with the user registered at income
 * 5, and checks the toast, the finishing screen and the database counters. Time moves on
 * Robolectric's main looper clock, so the waits inside main_earn run without real delay.
 */
package com.dormenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class main_earnTest extends Phone {

    /** Registers the phone, taps the task's button on Home and opens the task it starts. */
    private main_earn task(int button) throws Exception {
        // Income 5 is the base for every expected total below: impression ends at 6, click at 35,
        // install at 65.
        register("5");
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        home.findViewById(button).performClick();
        Intent started = next(home);
        assertEquals(main_earn.class.getName(), started.getComponent().getClassName());
        // starttask writes the "0" counter without waiting for it, so the test waits until the
        // server shows it before main_earn reads it.
        until(() -> db("task/" + started.getStringExtra("task") + "/" + user).equals("\"0\""));
        main_earn earn = Robolectric.buildActivity(main_earn.class, started).setup().get();
        // Lets the ad's posted load callback run, so main_earn sees its ad as loaded before the
        // test acts.
        shadowOf(Looper.getMainLooper()).idle();
        return earn;
    }

    /**
     * idleFor moves the main looper's clock forward and runs every delayed task due by then.
     */
    private static void pass(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Clicks the ad view inside the latest dialog; the click listener set by InterstitialAd.show
     * reports it as leaving the app.
     */
    private static void tapAd() {
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0).performClick();
    }

    /**
     * Dismissing the dialog fires onAdClosed; the idle then runs whatever that posts.
     */
    private static void closeAd() {
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void impressionCountsAfterSixSeconds() throws Exception {
        main_earn earn = task(R.id.impression);
        assertEquals("Wait for 4 seconds", ShadowToast.getTextOfLatestToast());
        pass(6);
        assertEquals("Impression Success", ShadowToast.getTextOfLatestToast());
        until(() -> db("user/" + user + "/income").equals("\"6\""));
        assertEquals("\"1\"", db("task/impression/" + user));
        // An impression raises income by 1 (5 to 6) but does not touch the daily total.
        assertEquals("null", db("task/total/" + user));
        assertTrue(earn.isFinishing());
    }

    @Test
    public void impressionCountsWhenItsCountWasClearedMeanwhile() throws Exception {
        task(R.id.impression);
        // Clears the counter on the server mid-wait; the increment must still land on 1.
        put("task/impression/" + user, "null");
        pass(6);
        until(() -> db("user/" + user + "/income").equals("\"6\""));
        assertEquals("\"1\"", db("task/impression/" + user));
    }

    @Test
    public void clickCountsWhenTheAdIsClosedAfterTheWait() throws Exception {
        task(R.id.click);
        tapAd();
        assertEquals("Wait for 20 seconds", ShadowToast.getTextOfLatestToast());
        // 18 s pass between tapping and closing the ad, and the click still counts.
        pass(18);
        closeAd();
        assertEquals("Click Success", ShadowToast.getTextOfLatestToast());
        // A click adds 30 (5 to 35) and raises both the click counter and the daily total.
        until(() -> db("user/" + user + "/income").equals("\"35\""));
        assertEquals("\"1\"", db("task/click/" + user));
        assertEquals("\"1\"", db("task/total/" + user));
    }

    @Test
    public void clickClosedTooEarlyFails() throws Exception {
        main_earn earn = task(R.id.click);
        tapAd();
        pass(10);
        closeAd();
        assertEquals("Click Failed", ShadowToast.getTextOfLatestToast());
        assertTrue(earn.isFinishing());
        // Leaves time for any write that might still arrive before the test reads the database.
        pass(2);
        assertEquals("\"5\"", db("user/" + user + "/income"));
        assertEquals("\"0\"", db("task/click/" + user));
        assertEquals("null", db("task/total/" + user));
    }

    @Test
    public void installCountsWhenAnAppWasAdded() throws Exception {
        task(R.id.install);
        PackageInfo app = new PackageInfo();
        app.packageName = "com.example.installed";
        // Adds a package to the shadow package manager, so closing the ad finds one more installed
        // app than before.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        closeAd();
        assertEquals("Install Sucess", ShadowToast.getTextOfLatestToast());
        // An install adds 60, taking income from 5 to 65.
        until(() -> db("user/" + user + "/income").equals("\"65\""));
        assertEquals("\"1\"", db("task/install/" + user));
        assertEquals("\"1\"", db("task/total/" + user));
    }

    @Test
    public void installWithNoNewAppFails() throws Exception {
        main_earn earn = task(R.id.install);
        closeAd();
        assertEquals("Install Failed", ShadowToast.getTextOfLatestToast());
        assertTrue(earn.isFinishing());
        assertEquals("null", db("task/total/" + user));
    }
}
