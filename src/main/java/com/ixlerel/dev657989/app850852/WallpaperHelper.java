package com.ixlerel.dev657989.app850852;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Build;

/**
 * How the running platform lets the screens set a wallpaper.
 */
public final class WallpaperHelper {
    private WallpaperHelper() {
    }

    /**
     * True from Gingerbread (API 9) on, where the photo goes to the app picked in the "Set as"
     * chooser; older releases have the stream set directly.
     */
    public static boolean useChooser() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    /**
     * True from Jelly Bean (API 16) on, where apps can open the system's live wallpaper chooser.
     */
    public static boolean hasFallback() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * Opens the system's live wallpaper chooser.
     */
    public static void runFallback(Activity activity) {
        activity.startActivity(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER));
    }
}
