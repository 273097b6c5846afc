/*
 * Shows a swipeable gallery of bundled asset images, one PhotoViewerFragment per page, with
 * options-menu and long-press actions to toggle captions, share the current image or set it as
 * wallpaper. File names, titles and captions come from three parallel string arrays indexed by
 * page position, and both getPhotoAssetPath and the adapter prefix the same asset folder. The
 * caption flag captionState is shared state: it is saved in the instance bundle, passed into each
 * newly built fragment, and pushed to live fragments through the weak references PhotoPagerAdapter
 * keeps. Setting a wallpaper first passes a storage permission check, then copies the asset into
 * the public Pictures directory, registers it with MediaStore and offers an attach-data chooser.
 * wallpaperPending and WallpaperChangeReceiver turn the system wallpaper-changed broadcast into a
 * success toast after a direct write.
 */
package com.ixlerel.dev657989.app850852;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Horizontal swipe photo gallery built on the {@link ViewPager} widget, with a caption view.
 */
public class Photogallery_1595868489_fd3ff59872_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static helper shared by every instance of this activity; here it only answers whether the
     * parent screen is reachable.
     */
    private static AndromoActivity.ActivityHelper navigationHelper = new AndromoActivity.ActivityHelper();
    PhotoViewPager viewPager;
    PhotoPagerAdapter pagerAdapter;
    int startIndex = -1;

    // Preferences
    private boolean shouldRestorePosition = true;
    /**
     * Wallpaper actions exist only when the device supports wallpaper; this flag gates the options
     * item, the context item and both setWallpaper paths.
     */
    private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;

    private int permissionRequestCode;
    /**
     * Caption visibility applied to every page; starts from captionsEnabled, is replaced from the
     * saved bundle in onCreate and onRestoreInstanceState, and is flipped by the captions menu
     * item.
     */
    private boolean captionState = captionsEnabled;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it listens for the whole life of
     * the activity.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Set just before an image is written through WallpaperManager so the next wallpaper-changed
     * broadcast shows a success toast; cleared by that toast or by a failed write.
     */
    private boolean wallpaperPending = false;
    /**
     * Fetched once in onCreate and handed to every fragment the adapter creates.
     */
    private ViewerSettings viewerSettings = null;

    @Override
    protected boolean isParentReachable() {
        return navigationHelper.isParentReachable(this, "material");
    }

    @Override
    protected int getDetailOverridesResId() {
        // Swaps the two unpinned detail styles for their pinned counterparts, e.g. UnpinnedNoImage
        // becomes PinnedNoImage; any other style from the superclass passes through unchanged.
        int styleRes = super.getDetailOverridesResId();
        if (styleRes == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            styleRes = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (styleRes == R.style.DetailOverrides_UnpinnedNoImage) {
            styleRes = R.style.DetailOverrides_PinnedNoImage;
        }
        return styleRes;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1595868489_fd3ff59872_activity_title);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Photogallery_1595868489_fd3ff59872_activity_title);
        // A restored bundle that lacks the key shows captions (true), whatever captionsEnabled is.
        captionState = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabled;
        viewerSettings = ViewerSettings.getInstance(this);

        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        viewPager = findViewById(R.id.pager);

        // A 16 dp gap between pages converted to pixels for this screen, e.g. 32 px at a display
        // density of 2.0.
        viewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        viewPager.setAdapter(pagerAdapter);
        // The activity itself receives page callbacks, which keep the caption state of the visible
        // and incoming pages in step.
        viewPager.setOnPageChangeListener(this);
        if (shouldRestorePosition) {
            int startPos = -1;
            final Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // The launching intent may carry "index_position"; -1, the default, leaves the
                // pager on its first page, otherwise it jumps there without a scroll animation.
                startPos = extras.getInt("index_position", -1);
            }
            if (startPos != -1) viewPager.setCurrentItem(startPos, false);
        }

        // The banner is loaded here and again in onDelayedAdLoad.
        AdBannerLoader.load(this, findViewById(R.id.contentAdLayout), BannerPlacements.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdBannerLoader.load(this, findViewById(R.id.contentAdLayout), BannerPlacements.CONTENT);
    }

    /**
     * Copies the page's asset into app-private storage under a timestamp name that keeps the
     * extension, e.g. "1700000000000.jpg" for a .jpg asset, and returns a SEND intent whose stream
     * is a provider content Uri with read access granted. Returns null when sharing is off, the
     * index has no file, or any copy or Uri step throws.
     */
    private Intent createShareIntent(int index) {
        if (!shareEnabled) {
            return null;
        }

        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        String assetPath = getPhotoAssetPath(index);
        if (assetPath != "") {
            // Prepare asset for sharing
            final String ext = assetPath.substring(assetPath.lastIndexOf("."));
            final String fileName = System.currentTimeMillis() + ext;

            final File file = new File(getFilesDir(), fileName);
            // try-with-resources closes both streams even when the copy fails part-way.
            try (InputStream stream = getAssets().open(assetPath);
                 FileOutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[1024];
                int read = 0;
                while ((read = stream.read(buffer, 0, buffer.length)) > 0) {
                    out.write(buffer, 0, read);
                }
                // The provider authority is the package name plus ".provider".
                final Uri content = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.putExtra(Intent.EXTRA_STREAM, content);
                return shareIntent;
            } catch (Exception e) {
                return null;
            }
        }

        return null;
    }

    /**
     * Wraps the share intent in a system chooser titled with share_using; gives null whenever
     * createShareIntent does.
     */
    private Intent createShareChooser(int index) {
        if (!shareEnabled) {
            return null;
        }

        final Intent shareIntent = createShareIntent(index);
        if (shareIntent == null) {
            return null;
        }
        return Intent.createChooser(shareIntent, getString(R.string.share_using));
    }

    /**
     * Returns the asset folder plus the file name for an in-range index whose entry is non-empty;
     * otherwise the empty string, which callers treat as "no image".
     */
    private String getPhotoAssetPath(int index) {
        String assetPath = "";

        String[] fileNames = getResources().getStringArray(R.array.Photogallery_1595868489_fd3ff59872_photo_files);
        if (index >= 0 && index < fileNames.length && !"".equals(fileNames[index])) {
            assetPath = "Photogallery_1595868489_fd3ff59872/gallery_2/" + fileNames[index];
        }

        return assetPath;
    }

    /**
     * Asks the adapter for the page's fragment (a fragment already added is returned rather than
     * rebuilt) and sets its caption visibility; indices outside the page range, such as position +
     * 1 on the last page, are ignored.
     */
    private void updateFragment(int index, boolean showCaptionTextView, boolean forceAnimation) {
        if (index >= 0 && index < pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, index);
            if (fragment != null) {
                fragment.setCaptionVisible(showCaptionTextView, forceAnimation);
            }
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a swipe both the page being left and the next one are updated, so the incoming
        // page already matches the caption state.
        updateFragment(position, captionState, false);
        updateFragment(position + 1, captionState, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageSelected(int position) {
        viewPager.currentView = null;
        updateFragment(position, captionState, false);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        // Items for disabled features are dropped from the inflated menu; the share item is added
        // in code instead and shown in the toolbar when there is room.
        if (menu != null) {
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            MenuItem share = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (share != null) {
                share.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                share.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.captions: {
                // Flip first, then animate only the visible page; every other page is updated
                // without animation.
                captionState = !captionState;
                final int index = viewPager.getCurrentItem();
                updateFragment(index, captionState, true);
                // Walks every position, but only fragments still reachable through fragmentRefs
                // are updated; pages without a live fragment receive captionState when getItem
                // next builds them.
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    Fragment cached = null;
                    WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
                    if (ref != null) {
                        cached = ref.get();
                    }
                    PhotoViewerFragment fragment = (PhotoViewerFragment) cached;
                    if (i != index) {
                        if (fragment != null) {
                            fragment.setCaptionVisible(captionState, false);
                        }
                    }
                }
                return true;
            } case R.id.set_as_wallpaper: {
                // The wallpaper is set either at once or later from onRequestPermissionsResult,
                // depending on the permission flow.
                ensureStoragePermission();
                return true;
            } case R.id.share: {
                final Intent shareIntent = createShareChooser(viewPager.getCurrentItem());
                if (shareIntent != null) {
                    startActivity(shareIntent);
                }
                return true;
            } default: {
                return super.onOptionsItemSelected(item);
            }
        }
    }

    /**
     * Request code 2 ties the request to the matching case in onRequestPermissionsResult. With the
     * permission already granted the current page becomes the wallpaper at once; otherwise a
     * rationale dialog may come first, and only its OK button sends the request.
     */
    private void ensureStoragePermission() {
        permissionRequestCode = 2;

        final int hasPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasPermission != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // Cancel reaches this same listener with BUTTON_NEGATIVE, so only OK
                        // requests the permission.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Photogallery_1595868489_fd3ff59872_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                        }
                    }
                });
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {
            setWallpaper(viewPager.getCurrentItem());
        }
    }

    private void showPermissionRationale(String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .create()
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // An empty result array (request interrupted) or a denial leaves the wallpaper
                // unchanged with no message.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(viewPager.getCurrentItem());
                }
                break;
            } default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            // Context items are told apart by group id, 1 for wallpaper and 3 for share; every
            // item id is 0.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        int pos = viewPager.getCurrentItem();
        if (pos == -1) {
            return super.onContextItemSelected(item);
        }
        // Dispatch is on group id because all items above share id 0; group 2 is consumed with no
        // action.
        switch (item.getGroupId()) {
            case 1: { // Wallpaper
                if (wallpaperEnabled) {
                    ensureStoragePermission();
                }
                return true;
            } case 2: {
                return true;
            } case 3: { // Share
                if (shareEnabled) {
                    final Intent shareIntent = createShareChooser(pos);
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                }
                return true;
            } default: {
                return super.onContextItemSelected(item);
            }
        }
    }

    /**
     * On API 9 and later, or when WallpaperHelper asks for the chooser, the image goes through
     * setWallpaperViaIntent; otherwise the asset stream is written directly through
     * WallpaperManager.
     */
    private void setWallpaper(int index) {
        // Set as wallpaper
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.useChooser()) {
                setWallpaperViaIntent(index);
            } else {
                String assetPath = getPhotoAssetPath(index);
                if (assetPath != "") {
                    try {
                        // Raised before the write so the resulting wallpaper-changed broadcast
                        // shows the success toast; lowered again alongside the error toast on
                        // failure.
                        wallpaperPending = true;
                        InputStream stream = getResources().getAssets().open(assetPath);
                        WallpaperManager.getInstance(this).setStream(stream);
                        stream.close();
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Saves a copy to the public gallery, resolves a MediaStore content Uri for it and offers an
     * ACTION_ATTACH_DATA ("set as") chooser with read and write grants. If no activity can handle
     * it, the helper fallback runs when there is one, else the asset is written directly through
     * WallpaperManager as in setWallpaper. Nothing happens when the copy or the MediaStore lookup
     * yields null.
     */
    private void setWallpaperViaIntent(int index) {
        // Set as wallpaper
        if (wallpaperEnabled) {
            String assetPath = getPhotoAssetPath(index);
            if (assetPath != "") {
                final Uri wallpaperUri = saveImageToGallery(index, wallpaperEnabled);

                Uri imageContentUri = null;

                if (wallpaperUri != null) {
                    imageContentUri = getMediaUriForFile(this, new File(wallpaperUri.getPath()));
                }

                if (imageContentUri != null) {
                    Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    wallpaperIntent.setDataAndType(imageContentUri, "image/*");
                    wallpaperIntent.putExtra("mimeType", "image/*");
                    wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    final Intent chooseIntent = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
                    chooseIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();

                    try {
                        startActivity(chooseIntent);
                    } catch (ActivityNotFoundException anfe) {
                        if (WallpaperHelper.hasFallback()) {
                            WallpaperHelper.runFallback(this);
                        } else {
                            try {
                                if (assetPath != "") {
                                    try {
                                        wallpaperPending = true;
                                        InputStream stream = getResources().getAssets().open(assetPath);
                                        WallpaperManager.getInstance(this).setStream(stream);
                                        stream.close();
                                        getActivityTitleForAnalytics();
                                    } catch (IOException e) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException ex) {
                                // ignored
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Finds a MediaStore image row whose DATA column equals the absolute path and returns
     * EXTERNAL_CONTENT_URI/<id>; if none matches but the file exists, inserts a row with that path
     * and returns the new Uri; otherwise null. The cursor is closed in finally on every path,
     * including the early returns.
     */
    private static Uri getMediaUriForFile(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { BaseColumns._ID }, MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            } else if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private Uri saveImageToGallery(int index, boolean forWallpaper) {
        // Get asset path
        String filePath = getPhotoAssetPath(index);
        if (filePath == "") {
            return null;
        }

        // Get file name without ext (for unique file naming), get ext (for file type)
        final Uri uri = Uri.parse(filePath);
        if (uri == null) {
            return null;
        }
        String fileName = uri.getLastPathSegment();
        String extension = fileName.substring(fileName.lastIndexOf("."));
        if (forWallpaper) {
            if (fileName != null && !"".equals(fileName)) {
                extension = fileName.substring(fileName.lastIndexOf("."));
                fileName = "wallpaper"; // Strip ext
            } else {
                fileName = "wallpaper";
                extension = ".jpg";
            }
        } else {
            if (fileName == null || "".equals(fileName)) {
                fileName = "image";
                extension = ".jpg";
            }
        }

        File target = null;
        // Create app dir in gallery if not existing
        final File galleryDir;
        // API 8 and later use getExternalStoragePublicDirectory; older builds assemble the same
        // Pictures path by hand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            galleryDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Indian Flag Wallpaper");
        } else {
            galleryDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Indian Flag Wallpaper");
        }
        // Created on first use, including any missing parent folders.
        if (!galleryDir.exists()) {
            galleryDir.mkdirs();
        }
        // Create target file reference with a unique name in app dir
        String targetPath = galleryDir.getAbsolutePath();
        if (targetPath != null) {
            targetPath = uniqueFilePath(targetPath, fileName, extension);
        }
        final Uri newUri;
        if (targetPath != null) {
            newUri = Uri.parse(targetPath);
            if (newUri != null) {
                target = new File(newUri.getPath());
            }
        } else {
            newUri = null;
        }

        // Copy asset to new location, broadcast scan intent if successful
        if (target != null) {
            try {
                // AssetManager.openFd throws for assets stored compressed, which lands in the
                // catch below.
                copyAssetToFile(getResources().getAssets().openFd(filePath), target);
                // Asks the media scanner to index the new file so gallery apps can list it.
                this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, newUri));
            } catch (IOException e) {
                e.printStackTrace();
                target.delete();
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }

        return newUri;
    }

    private static String uniqueFilePath(String targetPath, String fileName, String extension) {
        String name = fileName + extension;
        File file = new File(targetPath, name);
        int i = 0;
        while (file.exists()) {
            name = fileName + ++i + extension;
            file = new File(targetPath, name);
        }
        return "file://" + targetPath + File.separator + name;
    }

    /**
     * Streams the asset through buffered streams in 8 KB chunks until read returns -1, then closes
     * both in finally; an IOException from copying or closing is logged and rethrown to the
     * caller.
     */
    private static void copyAssetToFile(AssetFileDescriptor fromAssetDescriptor, File to) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(fromAssetDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(to));

            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Builds one PhotoViewerFragment per entry of the file-name array and records each
     * instantiated fragment in fragmentRefs so the activity can reach live pages. Weak references
     * keep the map from holding fragments the state adapter has released.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {
            // The page count is the file-name array's length; titles and captions are read at the
            // same positions, so those arrays need at least as many entries.
            return getResources().getStringArray(R.array.Photogallery_1595868489_fd3ff59872_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {

            Resources res = getResources();
            if (res != null) {
                final String[] fileNames = res.getStringArray(R.array.Photogallery_1595868489_fd3ff59872_photo_files);
                final String[] captions = res.getStringArray(R.array.Photogallery_1595868489_fd3ff59872_photo_captions);
                final String[] titles = res.getStringArray(R.array.Photogallery_1595868489_fd3ff59872_photo_titles);
                if (fileNames != null && captions != null && titles != null) {
                    // Each new fragment takes the caption flag current at the moment it is built.
                    return PhotoViewerFragment.newInstance("Photogallery_1595868489_fd3ff59872/gallery_2/" + fileNames[position], titles[position], captions[position], captionState, viewerSettings);
                }
            }

            return null;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // After the superclass removes the page its weak reference is cleared, but the map
            // entry stays, so lookups yield null until the position is instantiated again.
            super.destroyItem(container, position, object);
            WeakReference<Fragment> ref = fragmentRefs.get(position);
            if (ref != null) {
                ref.clear();
            }
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {

            Object fragment = super.instantiateItem(container, position);
            if (fragment != null) {
                PhotoViewerFragment photoFragment = (PhotoViewerFragment) fragment;
                WeakReference<Fragment> ref = fragmentRefs.get(position);
                if (ref != null) {
                    ref.clear();
                }
                // Replaces any earlier reference for this position, so the map always points at
                // the most recent fragment returned.
                fragmentRefs.put(position, new WeakReference<Fragment>(photoFragment));
            }

            return fragment;
        }
    }

    /**
     * Handles the wallpaper-changed broadcast registered in onCreate; only a change that follows
     * this activity's own direct write, flagged by wallpaperPending, shows the success toast, and
     * lowering the flag keeps it to one toast per write.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Same key that onCreate and onRestoreInstanceState read back.
            outState.putBoolean("CaptionState", captionState);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            captionState = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected boolean isDetailActivity() { return true; }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }
}
