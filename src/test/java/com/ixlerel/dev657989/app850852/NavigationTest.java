/*
 * Checks the Up arrow on every gallery's grid and viewer screens, and the parent lookup in
 * AndromoActivity.ActivityHelper. Up must start MainActivity with FLAG_ACTIVITY_CLEAR_TOP and
 * finish the screen it came from.
 */
package com.ixlerel.dev657989.app850852;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.ActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    @Test
    public void everyScreenShowsItsTitleAndUpReturnsToTheLauncher() {
        for (Galleries gallery : Galleries.ALL) {
            for (Class<? extends AndromoActivity> screen : new Class[] {gallery.index, gallery.viewer}) {
                // Both screens get position 0, the first photo, so the viewer has a valid page to
                // open.
                AndromoActivity activity = Galleries.open(screen, 0).get();
                ActionBar actionBar = activity.getSupportActionBar();
                assertEquals(activity.getString(gallery.title), actionBar.getTitle());
                assertTrue((actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

                // true means AndromoActivity found a parent class and handled Up itself instead of
                // passing the item to the superclass.
                assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
                Intent up = shadowOf(activity).getNextStartedActivity();
                assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
                assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
                assertTrue(activity.isFinishing());
            }
        }
    }

    @Test
    public void helperRefusesAParentThatIsMissingOrTheScreenItself() {
        AndromoActivity.ActivityHelper helper = new AndromoActivity.ActivityHelper();
        // Three cases through findParentClass: an unknown class name is skipped after
        // ClassNotFoundException, a name that resolves to the screen's own class is skipped, and
        // MainActivity is accepted.
        assertFalse(helper.isParentReachable(new ScreenWithParent("com.ixlerel.dev657989.app850852.NoSuchScreen"), "material"));
        assertFalse(helper.isParentReachable(new ScreenWithParent(ScreenWithParent.class.getName()), "material"));
        assertTrue(helper.isParentReachable(new ScreenWithParent(MainActivity.class.getName()), "material"));
    }

    /**
     * The activity is never created. findParentClass calls only getParentClassNamesArray and
     * getClass, so a bare instance is enough, and the override pins the parent list to one name.
     */
    static class ScreenWithParent extends Photogallery_1595868489_fd3ff59872 {
        private final String parent;

        ScreenWithParent(String parent) {
            this.parent = parent;
        }

        @Override
        public String[] getParentClassNamesArray() {
            return new String[] {parent};
        }
    }
}
