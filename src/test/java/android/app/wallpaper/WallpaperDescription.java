package android.app.wallpaper;

/**
 * Test-only stand-in: Robolectric 4.18.1's WallpaperManager shadow names this Android 16 (SDK 36)
 * class in a method signature, and SDK 35's android-all lacks it, so without this empty class
 * WallpaperManager cannot load in the tests.
 */
public final class WallpaperDescription {
}
