/*
 * Fills an activity's banner layout with a text label naming the ad unit, but only when the
 * activity is a MivorioActivity whose shouldShowAds returns true. In any other case the layout is
 * left untouched.
 */
package com.mivorio.dev19570.app187764;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the ad service, which is not part of this app: where the screen's gate allows
 * ads, the banner slot gets a plain "Ad" label naming the ad unit; otherwise it stays empty.
 */
public final class AdLoader {

    private AdLoader() {
    }

    public static void loadAd(Activity activity, LinearLayout contentAdLayout, String adUnitId,
                              boolean interstitial) {
        if (contentAdLayout == null || !(activity instanceof MivorioActivity)
                || !((MivorioActivity) activity).shouldShowAds()) {
            return;
        }
        // Clearing first keeps repeated calls from stacking labels.
        contentAdLayout.removeAllViews();
        TextView banner = new TextView(activity);
        banner.setText("Ad: " + adUnitId);
        contentAdLayout.addView(banner);
    }
}
