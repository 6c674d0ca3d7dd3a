/*
 * Forms the callback that BitmapCache runs on the main thread once a load finishes; the view's tag
 * acts as the token that decides whether the photo still belongs there.
 */
package com.ixlerel.dev24829.app154776;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Puts a photo that BitmapCache loaded into its view, unless the view was recycled meanwhile:
 * the view's tag names the asset path it still waits for.
 */
public class ImageLoadCallback {
    private final ImageView view;
    private final String path;

    public ImageLoadCallback(ImageView view, String path) {
        this.view = view;
        this.path = path;
    }

    public void onImageLoaded(BitmapDrawable drawable) {
        // If the view's tag no longer equals this path, the view was rebound to another photo or
        // already filled, and the drawable is dropped.
        if (path.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            // Clearing the tag marks the view as no longer waiting, so a second delivery for the
            // same path leaves it alone.
            view.setTag(null);
        }
    }
}
