/*
 * Stand-in for the ad service, which is not rebuilt here: it loads no ad and leaves the
 * screen's ad container empty.
 */
package com.ixlerel.dev24829.app154776;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdLoader {
    private AdLoader() {
    }

    public static void loadAd(Activity activity, LinearLayout container) {
    }

    public static void loadAd(Activity activity, LinearLayout container, AdSettings.Placement placement) {
    }
}
