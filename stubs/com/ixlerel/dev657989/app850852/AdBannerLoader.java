package com.ixlerel.dev657989.app850852;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad service, which is not rebuilt here: it places no ad and hides the ad layout.
 */
public final class AdBannerLoader {
    private AdBannerLoader() {
    }

    public static void loadContentAd(Activity activity, LinearLayout layout) {
        load(activity, layout, BannerPlacements.CONTENT);
    }

    public static void load(Activity activity, LinearLayout layout, BannerPlacements placement) {
        if (layout != null) {
            layout.setVisibility(View.GONE);
        }
    }
}
