/*
 * Caches drawables decoded from asset files, keyed by asset path, with one cache per application
 * context. On a hit, getBitmap returns the drawable at once. On a miss it returns null and starts
 * a thread that decodes the asset. The result is then stored and handed to the callback through a
 * main-thread Handler, so the LruCache is written and the callback run only on the main thread. A
 * failed open never reaches the callback.
 */
package com.ixlerel.dev24829.app154776;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;

/**
 * The app's photos decoded from its assets, keyed by asset path. A miss decodes the asset on a
 * background thread and hands the drawable to the caller's callback on the main thread.
 */
public class BitmapCache {
    private static BitmapCache instance;

    private final Context context;
    /**
     * The cache does not override sizeOf, so the limit of 64 counts entries rather than bytes; the
     * least recently used drawable goes first.
     */
    private final LruCache<String, BitmapDrawable> drawables = new LruCache<>(64);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BitmapCache(Context context) {
        this.context = context;
    }

    /** The one cache of the running application. */
    public static synchronized BitmapCache getInstance(Context context) {
        Context app = context.getApplicationContext();
        // The cache is rebuilt whenever a different application context arrives. This drops every
        // cached drawable but keeps the cache tied to the live application.
        if (instance == null || instance.context != app) {
            instance = new BitmapCache(app);
        }
        return instance;
    }

    /** Returns the cached drawable, or null after starting to load it for the callback. */
    public BitmapDrawable getBitmap(final String path, final ImageLoadCallback callback) {
        BitmapDrawable cached = drawables.get(path);
        if (cached != null) {
            return cached;
        }
        // Concurrent misses for the same path each start their own thread, and whichever posts
        // last leaves its drawable in the cache.
        new Thread(() -> {
            final BitmapDrawable loaded = decode(path);
            if (loaded != null) {
                // Both the cache write and the callback wait for the main looper, so a caller on
                // the main thread never sees them before getBitmap returns.
                mainHandler.post(() -> {
                    drawables.put(path, loaded);
                    callback.onImageLoaded(loaded);
                });
            }
        }).start();
        return null;
    }

    private BitmapDrawable decode(String path) {
        // try-with-resources closes the asset stream whether or not decoding succeeds.
        try (InputStream in = context.getAssets().open(path)) {
            return new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            return null;
        }
    }
}
