/*
 * Holds build-wide feature switches; in this build isWallpaperDisabled always returns false.
 */
package com.ixlerel.dev24829.app154776;

/** Switches for the features a build offers. */
public final class FeatureFlags {
    private FeatureFlags() {
    }

    /** True when this build offers no "Set as wallpaper". */
    public static boolean isWallpaperDisabled() {
        return false;
    }
}
