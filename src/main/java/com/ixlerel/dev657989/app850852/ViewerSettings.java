/*
 * Keeps one loader for the whole process. It answers from an LRU memory cache, or decodes the
 * asset on a single background thread and posts the result to the main thread. The decoded image
 * is cached before the callback is posted, so a later loadDrawable for the same path returns that
 * very instance.
 */
package com.ixlerel.dev657989.app850852;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's image loader: decodes photos from the assets off the main thread and keeps them in
 * a memory cache.
 */
public final class ViewerSettings {
    private static ViewerSettings instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * The limit is an eighth of the heap ceiling in bytes, and sizeOf counts each bitmap's bytes,
     * so the units agree. With a 64 MiB ceiling the cache holds 8 MiB, which is two 1000 by 1000
     * ARGB_8888 photos of 4,000,000 bytes each.
     */
    private final LruCache<String, BitmapDrawable> cache =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, BitmapDrawable value) {
                    return value.getBitmap().getByteCount();
                }
            };

    private ViewerSettings(Context context) {
        // Holding the application context rather than the caller's lets the singleton outlive
        // whichever screen first asked for it.
        this.context = context.getApplicationContext();
    }

    public static synchronized ViewerSettings getInstance(Context context) {
        if (instance == null) {
            instance = new ViewerSettings(context);
        }
        return instance;
    }

    /**
     * Returns the cached image at once. Otherwise returns null, and hands the image to the
     * callback on the main thread once it is decoded.
     */
    public BitmapDrawable loadDrawable(final String assetPath, final ImageLoadCallback callback) {
        BitmapDrawable cached = cache.get(assetPath);
        if (cached != null) {
            return cached;
        }
        // The single-thread executor decodes requests one at a time, in the order they were made.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final BitmapDrawable drawable;
                try (InputStream stream = context.getAssets().open(assetPath)) {
                    drawable = new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(stream));
                } catch (IOException e) {
                    // When the asset cannot be opened or read, nothing is cached and the callback
                    // is never called, so the view keeps its tag and shows no image.
                    return;
                }
                cache.put(assetPath, drawable);
                // The callback touches views, so it is posted to the main looper rather than run
                // on the loader's thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onImageLoaded(drawable);
                    }
                });
            }
        });
        return null;
    }
}
