/*
 * Answers platform questions for wallpaper setting: whether the attach-data chooser is available,
 * whether a fallback exists, and how to start the system wallpaper picker.
 */
package com.ixlerel.dev24829.app154776;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/** How the platform sets a wallpaper, decided from the platform alone. */
public final class WallpaperHelper {
    private WallpaperHelper() {
    }

    /** The "Set as" chooser (ACTION_ATTACH_DATA) takes wallpapers from Gingerbread on. */
    public static boolean isChooserSupported() {
        // True on API level 9 and above; every lower level returns false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    /** Every platform has the system wallpaper picker (ACTION_SET_WALLPAPER). */
    public static boolean hasFallback() {
        return true;
    }

    public static void showFallback(Activity activity) {
        // Starts the system picker through the plain ACTION_SET_WALLPAPER action, with no photo
        // attached, so the user chooses one there.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
