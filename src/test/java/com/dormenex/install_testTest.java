/*
 * Builds install_test and expects its setup alone to leave a toast reading "yes".
 */
package com.dormenex;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class install_testTest extends Phone {
    @Test
    public void countsTheSameAppsTwice() {
        Robolectric.buildActivity(install_test.class).setup();
        assertEquals("yes", ShadowToast.getTextOfLatestToast());
    }
}
