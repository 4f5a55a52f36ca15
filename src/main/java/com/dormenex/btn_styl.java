/*
 * Fades any view from full opacity to 0.3 over 150 ms, then plays it in reverse once, back to
 * full.
 */
package com.dormenex;

import android.view.View;
import android.view.animation.AlphaAnimation;

public class btn_styl {

    public static void setAlphaAnimation(View v) {
        AlphaAnimation fade = new AlphaAnimation(1.0f, 0.3f);
        fade.setDuration(150);
        fade.setRepeatMode(AlphaAnimation.REVERSE);
        // One repeat in REVERSE mode makes the return trip, so the whole effect lasts 300 ms.
        fade.setRepeatCount(1);
        v.startAnimation(fade);
    }
}
