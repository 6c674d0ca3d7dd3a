/*
 * Starts another activity from the given one; the launcher screen opens each gallery's index
 * screen through it.
 */
package com.ixlerel.dev24829.app154776;

import android.app.Activity;
import android.content.Intent;

/** Opens another screen of the app. */
public final class ActivityLauncher {
    private ActivityLauncher() {
    }

    public static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
