/*
 * Drives the set-as-wallpaper action for every gallery in Galleries.ALL and for both entry points,
 * on a freshly opened screen each time. What a test sets on the application (a granted permission,
 * a rationale flag, registered activities) holds across all its iterations. Each open empties the
 * public wallpaper folder, so copy names start over. With the storage permission the screen writes
 * a copy of photo index 1 there, records it in the MediaStore and starts a chooser for
 * ACTION_ATTACH_DATA. The other tests cover the permission request, its rationale dialog and the
 * fallbacks when no chooser app exists.
 */
package com.ixlerel.dev657989.app850852;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

/**
 * Photo 2 of each gallery set as wallpaper, from the grid (long-press) and from the viewer
 * (options menu).
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    /**
     * Asked for with request code 2, which the tests check and feed back to
     * onRequestPermissionsResult.
     */
    private static final String PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * false stands for the grid screen and true for the viewer, matching the flag taken by open
     * and askForWallpaper.
     */
    private static final boolean[] GRID_AND_VIEWER = {false, true};

    private static Activity open(Galleries gallery, boolean viewer) {
        // Emptied first so that the first copy made on this screen is named wallpaper.jpg.
        emptyWallpaperFolder();
        Class<? extends AndromoActivity> screen = viewer ? gallery.viewer : gallery.index;
        return Galleries.open(screen, viewer ? 1 : -1).get();
    }

    private static void askForWallpaper(Activity screen, boolean viewer) {
        if (viewer) {
            screen.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
        } else {
            // The grid's route is the wallpaper entry of the context menu for grid item 1.
            screen.onContextItemSelected(Galleries.contextMenuItem(screen, Galleries.gridItem(screen, 1),
                    R.string.photo_context_menu_wallpaper));
        }
        // Lets work posted by the screen finish before the caller checks its results.
        Galleries.idle();
    }

    private static File wallpaperFolder() {
        // Must match the folder the app writes copies to, or the byte comparison finds no file.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Indian Flag Wallpaper");
    }

    private static void emptyWallpaperFolder() {
        File[] files = wallpaperFolder().listFiles();
        // listFiles gives null when the folder does not exist yet, which the loop condition
        // covers.
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
    }

    private static void assertChooserOffersCopy(Activity screen, Galleries gallery, String name) throws Exception {
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The data must be a row under the external images table.
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));

        List<ShadowContentResolver.InsertStatement> rows = shadowOf(screen.getContentResolver()).getInsertStatements();
        File copy = new File(wallpaperFolder(), name);
        // Reads only the last insert, so rows from earlier asks on the same screen cannot match by
        // accident; its DATA path must name the expected copy.
        assertEquals(copy.getAbsolutePath(),
                rows.get(rows.size() - 1).getContentValues().getAsString(MediaStore.Images.Media.DATA));
        // The copy's bytes must equal asset index 1 of this gallery.
        assertArrayEquals(Galleries.read(screen.getAssets().open(gallery.assetPath(screen, 1))),
                Galleries.read(new FileInputStream(copy)));
    }

    @Test
    public void withPermissionTheChooserOffersANewCopyOfThePhotoEachTime() throws Exception {
        // Granted on the application, so it holds for every gallery and screen in the loop.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSION);
        for (Galleries gallery : Galleries.ALL) {
            for (boolean viewer : GRID_AND_VIEWER) {
                Activity screen = open(gallery, viewer);
                askForWallpaper(screen, viewer);
                assertChooserOffersCopy(screen, gallery, "wallpaper.jpg");
                // A second ask on the same screen finds wallpaper.jpg still present and must write
                // wallpaper1.jpg instead of overwriting it.
                askForWallpaper(screen, viewer);
                assertChooserOffersCopy(screen, gallery, "wallpaper1.jpg");
            }
        }
    }

    @Test
    public void withoutPermissionItIsRequestedAndOnlyAGrantGoesOn() throws Exception {
        for (Galleries gallery : Galleries.ALL) {
            for (boolean viewer : GRID_AND_VIEWER) {
                Activity screen = open(gallery, viewer);
                askForWallpaper(screen, viewer);
                ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
                assertEquals(2, request.requestCode);
                assertArrayEquals(new String[] {PERMISSION}, request.requestedPermissions);
                // The first recorded start is the permission dialog; after it, nothing else may
                // have been started before an answer.
                shadowOf(screen).getNextStartedActivity(); // the system's permission dialog
                assertNull(shadowOf(screen).getNextStartedActivity());

                // A denial must start nothing. The grant that follows must go on, and since the
                // folder was emptied at open and nothing was written, the copy is wallpaper.jpg.
                screen.onRequestPermissionsResult(2, request.requestedPermissions,
                        new int[] {PackageManager.PERMISSION_DENIED});
                assertNull(shadowOf(screen).getNextStartedActivity());

                screen.onRequestPermissionsResult(2, request.requestedPermissions,
                        new int[] {PackageManager.PERMISSION_GRANTED});
                assertChooserOffersCopy(screen, gallery, "wallpaper.jpg");
            }
        }
    }

    @Test
    public void rationaleDialogRequestsThePermissionOnlyFromItsPositiveButton() {
        Application app = RuntimeEnvironment.getApplication();
        // With the rationale flag set, the first ask shows a dialog instead of requesting.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSION, true);
        for (Galleries gallery : Galleries.ALL) {
            for (boolean viewer : GRID_AND_VIEWER) {
                Activity screen = open(gallery, viewer);
                askForWallpaper(screen, viewer);
                clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
                // The negative button leaves no permission request recorded.
                assertNull(shadowOf(screen).getLastRequestedPermission());

                askForWallpaper(screen, viewer);
                clickDialogButton(DialogInterface.BUTTON_POSITIVE);
                assertEquals(2, shadowOf(screen).getLastRequestedPermission().requestCode);
            }
        }
    }

    private static void clickDialogButton(int which) {
        // The dialog must be showing before its button is clicked; idling afterwards runs what the
        // click posted.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(which).performClick();
        Galleries.idle();
    }

    @Test
    public void withNoAppForTheChooserTheSystemChooserOrADirectSetTakesOver() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PERMISSION);
        // From here a started intent with no matching activity fails, so the chooser finds no app.
        // The live wallpaper picker is registered with a DEFAULT-category filter so its intent
        // resolves.
        shadowOf(app).checkActivities(true);
        ComponentName picker = new ComponentName("com.android.wallpaper.livepicker", "LiveWallpaperActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(picker);
        IntentFilter pickerFilter = new IntentFilter(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
        pickerFilter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(picker, pickerFilter);

        for (Galleries gallery : Galleries.ALL) {
            for (boolean viewer : GRID_AND_VIEWER) {
                Activity screen = open(gallery, viewer);
                askForWallpaper(screen, viewer);
                assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER,
                        shadowOf(screen).getNextStartedActivity().getAction());

                // Before Jelly Bean there is no system chooser to open: the photo is set directly.
                int sdk = Build.VERSION.SDK_INT;
                // Set to API 15, the level below Jelly Bean, to take the direct-set path. The
                // finally block restores the real level even if the ask throws, so later
                // iterations and tests see it.
                ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1);
                try {
                    askForWallpaper(screen, viewer);
                } finally {
                    ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
                }
                assertNull(shadowOf(screen).getNextStartedActivity());
                // The photo now sits in the shadow WallpaperManager as the system wallpaper
                // bitmap.
                assertNotNull(shadowOf(WallpaperManager.getInstance(screen)).getBitmap(WallpaperManager.FLAG_SYSTEM));

                // The first ACTION_WALLPAPER_CHANGED broadcast after the direct set adds exactly
                // one toast with the success text; a second broadcast adds none.
                int toasts = ShadowToast.shownToastCount();
                screen.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
                Galleries.idle();
                assertEquals(toasts + 1, ShadowToast.shownToastCount());
                assertEquals(screen.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
                screen.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
                Galleries.idle();
                assertEquals(toasts + 1, ShadowToast.shownToastCount());
            }
        }
    }
}
