/*
 * Holds per-gallery test data and the Robolectric steps the tests share. Each entry pairs a
 * gallery's grid screen and viewer screen with its asset folder and the resource ids of its title
 * and photo arrays. assetPath joins the folder and a file name into the key the image loader
 * caches under. open starts a screen and drains the main looper, and waitUntil alternates sleeping
 * with draining so results that the loader's thread posts get delivered.
 */
package com.ixlerel.dev657989.app850852;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.function.BooleanSupplier;

/**
 * The three galleries as the tests drive them, and the steps they share.
 */
final class Galleries {
    /**
     * index is the grid screen and viewer the page-by-page screen. folder ends with a slash so a
     * file name can be appended directly.
     */
    final Class<? extends AndromoActivity> index;
    final Class<? extends AndromoActivity> viewer;
    final String folder;
    final int title;
    final int files;
    /**
     * files, titles and captions are array resource ids read in parallel: entry i of each
     * describes the same photo.
     */
    final int titles;
    final int captions;

    private Galleries(Class<? extends AndromoActivity> index, Class<? extends AndromoActivity> viewer,
                      String folder, int title, int files, int titles, int captions) {
        this.index = index;
        this.viewer = viewer;
        this.folder = folder;
        this.title = title;
        this.files = files;
        this.titles = titles;
        this.captions = captions;
    }

    static final Galleries[] ALL = {
            new Galleries(Photogallery_1595868479_54849dfdd4.class, Photogallery_1595868479_54849dfdd4_Content.class,
                    "Photogallery_1595868479_54849dfdd4/gallery_0/",
                    R.string.Photogallery_1595868479_54849dfdd4_activity_title,
                    R.array.Photogallery_1595868479_54849dfdd4_photo_files,
                    R.array.Photogallery_1595868479_54849dfdd4_photo_titles,
                    R.array.Photogallery_1595868479_54849dfdd4_photo_captions),
            new Galleries(Photogallery_1595868485_beac4c2341.class, Photogallery_1595868485_beac4c2341_Content.class,
                    "Photogallery_1595868485_beac4c2341/gallery_1/",
                    R.string.Photogallery_1595868485_beac4c2341_activity_title,
                    R.array.Photogallery_1595868485_beac4c2341_photo_files,
                    R.array.Photogallery_1595868485_beac4c2341_photo_titles,
                    R.array.Photogallery_1595868485_beac4c2341_photo_captions),
            new Galleries(Photogallery_1595868489_fd3ff59872.class, Photogallery_1595868489_fd3ff59872_Content.class,
                    "Photogallery_1595868489_fd3ff59872/gallery_2/",
                    R.string.Photogallery_1595868489_fd3ff59872_activity_title,
                    R.array.Photogallery_1595868489_fd3ff59872_photo_files,
                    R.array.Photogallery_1595868489_fd3ff59872_photo_titles,
                    R.array.Photogallery_1595868489_fd3ff59872_photo_captions),
    };

    String assetPath(Activity activity, int position) {
        // A position past the end of the files array throws ArrayIndexOutOfBoundsException.
        return folder + activity.getResources().getStringArray(files)[position];
    }

    /** Starts a screen as a tap on a photo does, with "index_position" unless it is -1. */
    static <T extends Activity> ActivityController<T> open(Class<T> screen, int position) {
        Intent intent = new Intent();
        // -1 stands for no extra, matching IndexProvider's default, so the screen sees the same
        // intent as one opened without a position.
        if (position != -1) {
            intent.putExtra("index_position", position);
        }
        // setup drives the screen through create, start, resume and becoming visible. Idling
        // afterwards runs whatever those steps posted to the main looper.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        idle();
        return controller;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the loader's thread and the main looper run until the condition holds. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of 10 ms, about two seconds. When time runs out the loop returns
        // quietly, so the caller's next assertion reports the failure.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    static View gridItem(Activity index, int position) {
        RecyclerView grid = index.findViewById(R.id.recycler);
        // findViewHolderForAdapterPosition returns null for a cell the grid has not laid out, so
        // the position must be on screen or this throws NullPointerException.
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The view of the viewer's page at that position. */
    static View page(Activity viewer, int position) {
        ViewPager pager = viewer.findViewById(R.id.pager);
        // For a page the pager already holds, instantiateItem hands back that same fragment, so
        // the view read here is the live page.
        return ((Fragment) ((FragmentStatePagerAdapter) pager.getAdapter()).instantiateItem(pager, position)).getView();
    }

    /** Long-presses the view and picks the context menu entry with that title. */
    static MenuItem contextMenuItem(Activity activity, View view, int title) {
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        // createContextMenu asks the view's registered listener to fill the menu. The fragment
        // registered the photo with its activity, so the activity's entries appear here.
        view.createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().toString().equals(activity.getString(title))) {
                return menu.getItem(i);
            }
        }
        throw new AssertionError("no context menu entry " + activity.getString(title));
    }

    static byte[] read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads in 4096-byte chunks until read returns -1 at end of stream. try-with-resources
            // closes the given stream even when a read fails.
            for (int n; (n = stream.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
