/*
 * Returns the theme resource an activity runs with, read from its manifest entry through the
 * PackageManager.
 */
package com.ixlerel.dev24829.app154776;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

/** Looks up the theme a screen runs with. */
public final class ThemeResolver {
    private ThemeResolver() {
    }

    /** The activity's theme resource id, or the application's when the activity names none. */
    public static int resolve(Context context) {
        // The context must be an Activity; any other context makes this cast throw
        // ClassCastException.
        Activity activity = (Activity) context;
        try {
            return activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).getThemeResource();
        } catch (PackageManager.NameNotFoundException e) {
            // Used only when the PackageManager does not know the activity's component; then the
            // application's manifest theme is returned, or 0 if it names none.
            return context.getApplicationInfo().theme;
        }
    }
}
