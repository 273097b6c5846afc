package com.ixlerel.dev657989.app850852;

import android.content.res.Resources;

/**
 * What the running device can do.
 */
public final class DeviceCapabilities {
    private DeviceCapabilities() {
    }

    /**
     * True on devices whose platform is built without the wallpaper service
     * (config_enableWallpaperService off, as on some low-end builds): no app can set a wallpaper.
     */
    public static boolean isWallpaperUnsupported() {
        Resources system = Resources.getSystem();
        int id = system.getIdentifier("config_enableWallpaperService", "bool", "android");
        return id != 0 && !system.getBoolean(id);
    }
}
