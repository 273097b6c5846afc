/*
 * Checks the gallery grid and the image loader under Robolectric. The first test walks every
 * gallery: it waits until each thumbnail has a drawable, then checks the cell size, that the
 * drawable is the loader's cached instance, and that a tap starts the viewer at the tapped
 * position. The other two tests drive the loader and ImageLoadCallback directly.
 */
package com.ixlerel.dev657989.app850852;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GalleryIndexTest {

    @Test
    public void gridShowsEveryPhotoAndATapOpensTheViewerThere() throws Exception {
        for (Galleries gallery : Galleries.ALL) {
            final Activity index = Galleries.open(gallery.index, -1).get();
            RecyclerView grid = index.findViewById(R.id.recycler);
            final int count = index.getResources().getStringArray(gallery.files).length;
            // Robolectric's 320 px wide screen: a third of it rounds up to 4 columns of 80 px.
            assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
            assertEquals(count, grid.getAdapter().getItemCount());

            // Thumbnails arrive asynchronously, so all of them are awaited before the loop below
            // inspects any cell.
            Galleries.waitUntil(() -> {
                for (int i = 0; i < count; i++) {
                    if (thumbnail(index, i).getDrawable() == null) return false;
                }
                return true;
            });
            ViewerSettings loader = ViewerSettings.getInstance(index);
            for (int i = 0; i < count; i++) {
                ImageView thumbnail = thumbnail(index, i);
                // 80 px is one column of the 4-column grid on a 320 px screen, so each thumbnail
                // fills a square cell.
                assertEquals(80, thumbnail.getLayoutParams().width);
                assertEquals(80, thumbnail.getLayoutParams().height);
                // The image is already cached, so loadDrawable returns it at once and the null
                // callback is never used. assertSame shows the grid draws that very instance.
                assertSame(loader.loadDrawable(gallery.assetPath(index, i), null), thumbnail.getDrawable());
                // A null tag shows the pending-asset mark was cleared, either by the callback or
                // by the cache hit.
                assertNull(thumbnail.getTag());
            }

            Galleries.gridItem(index, 1).performClick();
            Intent viewer = shadowOf(index).getNextStartedActivity();
            assertEquals(gallery.viewer.getName(), viewer.getComponent().getClassName());
            // Cell 1 is the second photo, so the viewer must open at index 1.
            assertEquals(1, viewer.getIntExtra("index_position", -1));
        }
    }

    private static ImageView thumbnail(Activity index, int position) {
        return Galleries.gridItem(index, position).findViewById(R.id.thumbnail);
    }

    @Test
    public void loaderAnswersASecondCallFromItsCache() throws Exception {
        // Clearing the singleton gives a loader with an empty cache, so the first call below must
        // miss and load in the background even if an earlier test filled the cache.
        ReflectionHelpers.setStaticField(ViewerSettings.class, "instance", null);
        Context context = RuntimeEnvironment.getApplication();
        String path = "Photogallery_1595868479_54849dfdd4/gallery_0/green.jpg";
        final ImageView view = new ImageView(context);
        // The tag equals the requested path, so the callback accepts the decoded image.
        view.setTag(path);

        ViewerSettings loader = ViewerSettings.getInstance(context);
        assertNull(loader.loadDrawable(path, new ImageLoadCallback(view, path)));
        Galleries.waitUntil(() -> view.getDrawable() != null);
        assertNull(view.getTag());
        assertSame(view.getDrawable(), loader.loadDrawable(path, null));
    }

    @Test
    public void callbackLeavesAViewThatWasBoundToAnotherPhotoAlone() {
        Context context = RuntimeEnvironment.getApplication();
        ImageView view = new ImageView(context);
        view.setTag("Photogallery_1595868479_54849dfdd4/gallery_0/navy.jpg");

        new ImageLoadCallback(view, "Photogallery_1595868479_54849dfdd4/gallery_0/green.jpg")
                .onImageLoaded(new BitmapDrawable(context.getResources(),
                        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        // The tag names a different asset, so the callback must leave both the drawable and the
        // tag as they were.
        assertNull(view.getDrawable());
        assertEquals("Photogallery_1595868479_54849dfdd4/gallery_0/navy.jpg", view.getTag());
    }
}
