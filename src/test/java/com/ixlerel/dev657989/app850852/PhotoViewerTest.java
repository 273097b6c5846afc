/*
 * Checks the viewer screens: each opens at the given photo, moves to the next one, and toggles
 * captions on every live page, with the choice kept after the activity is recreated.
 */
package com.ixlerel.dev657989.app850852;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {

    @Test
    public void viewerStartsAtTheGivenPhotoAndSwipesToTheNext() throws Exception {
        for (Galleries gallery : Galleries.ALL) {
            AppCompatActivity viewer = Galleries.open(gallery.viewer, 1).get();
            ViewPager pager = viewer.findViewById(R.id.pager);
            assertEquals(1, pager.getCurrentItem());
            assertPageShows(viewer, gallery, 1);

            // false switches pages without a smooth scroll, and idling runs the pager's pending
            // fragment work so page 2 is filled in.
            pager.setCurrentItem(2, false);
            Galleries.idle();
            assertPageShows(viewer, gallery, 2);
        }
    }

    private static void assertPageShows(AppCompatActivity viewer, Galleries gallery, int position) throws Exception {
        View page = Galleries.page(viewer, position);
        assertEquals(viewer.getResources().getStringArray(gallery.titles)[position],
                ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals(viewer.getResources().getStringArray(gallery.captions)[position],
                ((TextView) page.findViewById(R.id.caption)).getText().toString());
        final ImageView photo = page.findViewById(R.id.photo);
        // Waits for the photo to load, then asserts the page draws the loader's cached instance of
        // that photo.
        Galleries.waitUntil(() -> photo.getDrawable() != null);
        assertSame(ViewerSettings.getInstance(viewer).loadDrawable(gallery.assetPath(viewer, position), null),
                photo.getDrawable());
    }

    @Test
    public void captionsToggleOnEveryLivePageAndSurviveRecreation() {
        for (Galleries gallery : Galleries.ALL) {
            ActivityController<? extends AndromoActivity> controller = Galleries.open(gallery.viewer, 1);
            toggleCaptions(controller.get());
            assertCaptions(controller.get(), View.GONE);

            // recreate rebuilds the activity and its fragments, and the pages rebuilt from their
            // saved arguments must still show the captions hidden.
            controller.recreate();
            Galleries.idle();
            assertCaptions(controller.get(), View.GONE);

            toggleCaptions(controller.get());
            assertCaptions(controller.get(), View.VISIBLE);
        }
    }

    private static void toggleCaptions(AndromoActivity viewer) {
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        // One second of looper time lets the fade finish and its end action set the final
        // visibility.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void assertCaptions(AndromoActivity viewer, int visibility) {
        // With page 1 current, the pager's default of one page on each side keeps pages 0, 1 and 2
        // live, so these three positions are the ones checked.
        for (int position = 0; position < 3; position++) {
            assertEquals(visibility, Galleries.page(viewer, position).findViewById(R.id.caption_panel).getVisibility());
        }
    }
}
