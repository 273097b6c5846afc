/*
 * Checks the share action from both gallery screens for every gallery in Galleries.ALL. Each test
 * triggers the action, then reads the started chooser and the ACTION_SEND intent inside it to get
 * the EXTRA_STREAM uri. The grid hands over a uri on the asset provider's authority and the viewer
 * one on the plain provider authority. In both cases the bytes read through the content resolver
 * must equal the asset for photo index 1.
 */
package com.ixlerel.dev657989.app850852;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.io.FileNotFoundException;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * Authority the asset uris must carry; the viewer test expects the shorter authority without
     * the FileAssetProvider suffix, so the two routes stay distinguishable.
     */
    private static final String ASSET_AUTHORITY = "com.ixlerel.dev657989.app850852.provider.FileAssetProvider";

    @Test
    public void gridShareHandsOnTheAssetThroughTheAssetProvider() throws Exception {
        for (Galleries gallery : Galleries.ALL) {
            Activity index = Galleries.open(gallery.index, -1).get();
            index.onContextItemSelected(Galleries.contextMenuItem(index, Galleries.gridItem(index, 1),
                    R.string.photo_context_menu_share));

            Uri stream = sharedStream(index);
            assertEquals(ASSET_AUTHORITY, stream.getAuthority());
            assertSharesAsset(index, gallery, stream);
        }
    }

    @Test
    public void viewerShareHandsOnACopyThroughTheFileProvider() throws Exception {
        for (Galleries gallery : Galleries.ALL) {
            AppCompatActivity viewer = Galleries.open(gallery.viewer, 1).get();
            View photo = Galleries.page(viewer, 1).findViewById(R.id.photo);
            viewer.onContextItemSelected(Galleries.contextMenuItem(viewer, photo, R.string.photo_context_menu_share));

            Uri stream = sharedStream(viewer);
            assertEquals("com.ixlerel.dev657989.app850852.provider", stream.getAuthority());
            assertSharesAsset(viewer, gallery, stream);
        }
    }

    @Test
    public void viewerMenuShareStartsNothingWhenTheCopyFails() throws Exception {
        // A plain file where the files folder was: the copy to share cannot be written.
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        // Recreated as a regular file, the path stays occupied by something that is not a folder,
        // so any write under it fails.
        files.delete();
        files.createNewFile();
        for (Galleries gallery : Galleries.ALL) {
            AppCompatActivity viewer = Galleries.open(gallery.viewer, 1).get();
            // Uses the options menu rather than the context menu; a failed copy must start no
            // chooser at all.
            viewer.onOptionsItemSelected(new RoboMenuItem(R.id.share));
            assertNull(shadowOf(viewer).getNextStartedActivity());
        }
    }

    private static Uri sharedStream(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT, so the shared uri sits
        // one level down.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    private static void assertSharesAsset(Activity activity, Galleries gallery, Uri stream) throws Exception {
        // Compares whole byte arrays, so a truncated or re-encoded copy fails as well as a wrong
        // photo.
        assertArrayEquals(Galleries.read(activity.getAssets().open(gallery.assetPath(activity, 1))),
                Galleries.read(activity.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void assetProviderRefusesAnAssetThatDoesNotExist() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri missing = Uri.parse("content://" + ASSET_AUTHORITY + "/Photogallery_1595868479_54849dfdd4/gallery_0/missing.jpg");
        // A missing asset must surface as FileNotFoundException from openInputStream, while
        // getType still answers image/jpeg for an existing .jpg path.
        assertThrows(FileNotFoundException.class, () -> resolver.openInputStream(missing));
        assertEquals("image/jpeg", resolver.getType(
                Uri.parse("content://" + ASSET_AUTHORITY + "/Photogallery_1595868479_54849dfdd4/gallery_0/green.jpg")));
    }
}
