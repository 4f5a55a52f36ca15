// Stand-in for Google Mobile Ads (play-services-ads), which no registry here serves and which is
// not rebuilt: a full-screen ad is a dialog showing the banner stand-in's "Ad", loaded the same way;
// tapping the ad counts as leaving the app, and closing the dialog closes the ad.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class InterstitialAd {
    private final AdView ad;

    public InterstitialAd(Context context) {
        ad = new AdView(context);
        ad.setTextSize(48);
    }

    public void setAdUnitId(String id) {
    }

    public void setAdListener(AdListener listener) {
        ad.setAdListener(listener);
    }

    public void loadAd(AdRequest request) {
        ad.loadAd(request);
    }

    public void show() {
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ad.listener.onAdLeftApplication();
            }
        });
        Dialog dialog = new Dialog(ad.getContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(ad);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                ad.listener.onAdClosed();
            }
        });
        dialog.show();
        ad.listener.onAdOpened();
    }
}
