/*
 * Builds one page of a detail screen: the photo, title and caption. Everything the page shows
 * travels in its argument Bundle, so a page the system restores can rebuild itself. The shared
 * BitmapCache is passed in directly or fetched again when the page was restored. The photo loads
 * through BitmapCache, with the view's tag guarding against late results. setCaptionVisible may be
 * called before or after the view exists: it always records the state in the arguments and touches
 * the view only when it is there.
 */
package com.ixlerel.dev24829.app154776;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

/** One page of a detail screen: a photo with its title and caption. */
public class PhotoViewerFragment extends Fragment {
    /**
     * The keys of the argument Bundle; pages built by newInstance and pages restored from saved
     * state both read the same keys.
     */
    private static final String PATH = "path";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTION_VISIBLE = "captionVisible";

    /**
     * Not part of the arguments, so it is null in a restored page until onCreateView fetches the
     * application's cache.
     */
    private BitmapCache bitmapCache;
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String path, String title, String caption,
                                                  boolean captionVisible, BitmapCache bitmapCache) {
        Bundle arguments = new Bundle();
        arguments.putString(PATH, path);
        arguments.putString(TITLE, title);
        arguments.putString(CAPTION, caption);
        arguments.putBoolean(CAPTION_VISIBLE, captionVisible);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(arguments);
        fragment.bitmapCache = bitmapCache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_viewer, container, false);
        Bundle arguments = getArguments();
        // Pages that Android restores after a restart were not made by newInstance.
        if (bitmapCache == null) {
            bitmapCache = BitmapCache.getInstance(getActivity());
        }

        String path = arguments.getString(PATH);
        ImageView photo = view.findViewById(R.id.photo);
        // The tag names the awaited path before the load starts, since ImageLoadCallback only
        // fills a view whose tag still equals it.
        photo.setTag(path);
        BitmapDrawable cached = bitmapCache.getBitmap(path, new ImageLoadCallback(photo, path));
        // A hit is shown at once and the tag cleared; on a miss the photo stays empty until the
        // posted callback fills it.
        if (cached != null) {
            photo.setImageDrawable(cached);
            photo.setTag(null);
        }
        // A long press on the photo opens the activity's context menu.
        getActivity().registerForContextMenu(photo);

        ((TextView) view.findViewById(R.id.title)).setText(arguments.getString(TITLE));
        captionView = view.findViewById(R.id.caption);
        captionView.setText(arguments.getString(CAPTION));
        // Applies the stored state without a fade, so a new or restored page simply appears in
        // that state.
        setCaptionVisible(arguments.getBoolean(CAPTION_VISIBLE), false);
        return view;
    }

    /** Shows or hides the caption, fading it when animate is true. */
    public void setCaptionVisible(boolean visible, boolean animate) {
        // Kept in the arguments, so that a restored page starts in the same state.
        getArguments().putBoolean(CAPTION_VISIBLE, visible);
        // Before onCreateView the view does not exist yet; the state stored above is applied when
        // the view is built.
        if (captionView == null) {
            return;
        }
        if (animate) {
            // Fades from 0 to 1 when showing and from 1 to 0 when hiding, over the platform's
            // short animation time.
            Animation fade = new AlphaAnimation(visible ? 0f : 1f, visible ? 1f : 0f);
            fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            captionView.startAnimation(fade);
        }
        // INVISIBLE rather than GONE keeps the caption's space, so the layout does not shift when
        // it toggles.
        captionView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
}
