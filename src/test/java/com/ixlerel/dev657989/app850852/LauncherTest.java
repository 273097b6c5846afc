/*
 * Checks that the launch screen is the manifest's launcher, that it lists every gallery title in
 * Galleries.ALL order, and that each row starts that gallery's grid screen.
 */
package com.ixlerel.dev657989.app850852;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherListsTheGalleriesAndOpensTheOneTapped() {
        MainActivity launcher = Galleries.open(MainActivity.class, -1).get();
        Intent launch = launcher.getPackageManager().getLaunchIntentForPackage(launcher.getPackageName());
        // The manifest's launcher is the parent screen that every gallery names.
        assertEquals(launcher.getResources().getStringArray(R.array.activity_000_classes)[0],
                launch.getComponent().getClassName());

        // MainActivity passes its ListView straight to setContentView, so the list is the only
        // child of the content frame.
        ListView list = (ListView) ((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(Galleries.ALL.length, list.getCount());
        for (int i = 0; i < Galleries.ALL.length; i++) {
            assertEquals(launcher.getString(Galleries.ALL[i].title), list.getItemAtPosition(i));
            // getNextStartedActivity removes the intent it returns, so each iteration sees only
            // the start caused by its own click.
            list.performItemClick(list.getChildAt(i), i, i);
            assertEquals(Galleries.ALL[i].index.getName(),
                    shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
