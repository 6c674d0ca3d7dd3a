/*
 * Stand-in for the ad service's settings, which are not rebuilt here: only the placement that
 * the screens name.
 */
package com.ixlerel.dev24829.app154776;

public final class AdSettings {
    private AdSettings() {
    }

    public enum Placement {
        CONTENT
    }
}
