/*
 * Shows a swipeable pager of gallery photos stored as app assets, where each page is a
 * PhotoViewerFragment built from three parallel string arrays of files, titles and captions. A
 * single caption visibility flag is kept here and pushed into every live page when pages scroll in
 * or when the user toggles it. Setting a wallpaper first makes sure storage write permission is
 * granted. It then copies the asset into the public Pictures folder, registers the copy with
 * MediaStore and offers it through an ACTION_ATTACH_DATA chooser, writing straight to
 * WallpaperManager only as a fallback. Sharing copies the asset into private app storage and
 * exposes it through a FileProvider URI.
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
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
 * Implements the pager's page change listener so that caption state can be reapplied to each page
 * as it scrolls into view.
 */
public class Photogallery_1595868479_54849dfdd4_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static, so one helper is shared by every instance of this activity; it is only used to
     * decide whether the parent screen is reachable.
     */
    private static AndromoActivity.ActivityHelper parentNavHelper = new AndromoActivity.ActivityHelper();
    int selectedPosition = -1;
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager viewPager;
    /**
     * When true, onCreate jumps to the page given by the "index_position" intent extra.
     */
    private boolean useIntentPosition = true;
    /**
     * Evaluated once per instance at construction. It gates the wallpaper menu item, the wallpaper
     * context item and both wallpaper paths.
     */
    private boolean wallpaperAllowed = !DeviceCapabilities.isWallpaperUnsupported();
    private boolean shareAllowed = true;
    private boolean captionsAllowed = true;
    /**
     * Final, so the instance registered in onCreate is the same one unregistered in onDestroy.
     */
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();
    /**
     * Set to true just before a direct WallpaperManager write. It is cleared on an IOException, or
     * by the receiver after it shows the success toast, so that toast only follows wallpaper
     * changes this activity started.
     */
    private boolean wallpaperPending = false;
    /**
     * One visibility flag for captions on all pages; it is saved and restored under the
     * "CaptionState" key.
     */
    private boolean captionsShown = captionsAllowed;
    private ViewerSettings viewerSettings = null;
    /**
     * Set to 2 before each wallpaper permission request, matching the literal 2 used in the direct
     * request and in onRequestPermissionsResult.
     */
    private int storagePermissionRequestCode;

    protected boolean isDetailActivity() {
        return true;
    }

    protected int getDetailOverridesResId() {
        // Swaps each unpinned detail style for its pinned counterpart; any other style id is
        // returned unchanged.
        int resId = super.getDetailOverridesResId();
        if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage)  {
            resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (resId == R.style.DetailOverrides_UnpinnedNoImage)  {
            resId = R.style.DetailOverrides_PinnedNoImage;
        }
        return resId;
    }

    protected boolean isParentReachable() {
        return parentNavHelper.isParentReachable(this, "material");
    }

    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1595868479_54849dfdd4_activity_title);
    }

    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    /**
     * Caption state and viewerSettings are set before the adapter is created, because getItem
     * reads both when it builds fragments.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Photogallery_1595868479_54849dfdd4_activity_title);

        if (savedInstanceState != null) {
            // Falls back to showing captions when the bundle lacks the key.
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsShown = captionsAllowed;
        }

        viewerSettings = ViewerSettings.getInstance(this);

        final IntentFilter actionWallpaperChangeFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy; the receiver only reacts while
        // wallpaperPending is true.
        registerReceiver(wallpaperChangeReceiver, actionWallpaperChangeFilter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        viewPager = findViewById(R.id.pager);
        final DisplayMetrics resolution = getResources().getDisplayMetrics();
        // Converts a 16dp gap between pages into pixels for the current screen; for example, at
        // density 2.0 the margin is 32 px.
        viewPager.setPageMargin((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 16, resolution));

        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);

        if (useIntentPosition) {
            Bundle extras = getIntent().getExtras();
            // This local shadows the field. It is -1 both when there are no extras and when the
            // key is missing, and -1 leaves the pager on its first page.
            int selectedPosition = extras != null ? extras.getInt("index_position", -1) : -1;

            // Passing false jumps straight to the page without a scroll animation.
            if (selectedPosition != -1) viewPager.setCurrentItem(selectedPosition, false);
        }

        final LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        // The same banner load is repeated in onDelayedAdLoad for the same layout and placement.
        AdBannerLoader.load(this, adLayout, BannerPlacements.CONTENT);
    }

    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperChangeReceiver);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        final LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdBannerLoader.load(this, adLayout, BannerPlacements.CONTENT);
    }

    @Override
    public void onPageScrolled(int page, float positionOffset, int positionOffsetPixels) {

        // While dragging, the page being left and the next one are both on screen, so both get the
        // current caption state; scrolling from page 3 updates pages 3 and 4. applyFragmentState
        // ignores out-of-range positions, so page + 1 past the last page does nothing.
        applyFragmentState(page, captionsShown, false);
        applyFragmentState(page + 1, captionsShown, false);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int page) {

        viewPager.currentView = null;
        // Only the newly selected page is updated here, without a forced refresh.
        applyFragmentState(page, captionsShown, false);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        final MenuInflater menuInflater = getMenuInflater();
        // The inflated captions and wallpaper items are removed when the matching feature flag is
        // off. Share is not part of the XML menu and is added in code instead.
        menuInflater.inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!captionsAllowed) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperAllowed) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        MenuItem shareMenuItem;
        if (shareAllowed) {
            shareMenuItem = menu.add(Menu.NONE, R.id.share, 0, R.string.options_menu_share);
            if (shareMenuItem != null) {
                // Shown as an always-visible toolbar action with its own icon.
                shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        final int menuItemId = menuItem.getItemId();
        int itemPosition;
        Intent shareIntent;

        switch (menuItemId) {
            case R.id.set_as_wallpaper:
                requestWallpaperSet();
                return true;
            case R.id.captions:
                // The toggle flips the shared flag. The current page is updated with a forced
                // refresh, and other live pages are updated without one.
                captionsShown = !captionsShown;
                itemPosition = viewPager.getCurrentItem();
                applyFragmentState(itemPosition, captionsShown, true);
                // Update the other pages that are still held by the adapter
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    Fragment existing = null;
                    WeakReference<Fragment> reference = pagerAdapter.fragmentRefs.get(i);
                    if (reference != null) {
                        existing = reference.get();
                    }
                    PhotoViewerFragment fragment = (PhotoViewerFragment) existing;
                    // Skips the current page, which was already updated above with forceRefresh
                    // set to true.
                    if (i != itemPosition && fragment != null) {
                        fragment.setCaptionVisible(captionsShown, false);
                    }
                }
                return true;
            case R.id.share:
                // createShareChooser returns null when sharing is off or the asset copy fails, and
                // in that case nothing is started.
                shareIntent = createShareChooser(viewPager.getCurrentItem());
                if (shareIntent != null) {
                    startActivity(shareIntent);
                }
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    /**
     * Has three outcomes. If permission is already granted, the wallpaper is applied at once. If a
     * rationale is needed, a dialog is shown first and the request is made from its OK button.
     * Otherwise the permission is requested directly. Both requests end in
     * onRequestPermissionsResult with code 2.
     */
    private void requestWallpaperSet() {
        storagePermissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                String msg = getString(R.string.file_save_permission_request);
                final DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        // The dialog's cancel button uses this same listener, so this check makes
                        // sure only the OK button triggers the request.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Photogallery_1595868479_54849dfdd4_Content.this,
                                    new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                    storagePermissionRequestCode);
                        }
                    }
                };

                showPermissionRationale(msg, okListener);

            } else {

                ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                        2);
            }

        } else {
            applyWallpaper(viewPager.getCurrentItem());
        }
    }

    private void showPermissionRationale(String msg, DialogInterface.OnClickListener positiveListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg)
                .setPositiveButton(android.R.string.ok, positiveListener).setNegativeButton(android.R.string.cancel, positiveListener);
        AlertDialog dialog = builder.create();

        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case 2: {
                // An empty result array (for example, a cancelled request) or a denial does
                // nothing. On a grant, the wallpaper is taken from the page current when the
                // result arrives.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    applyWallpaper(viewPager.getCurrentItem());
                }
                return;
            }
        }
        // Only request codes other than 2 reach the superclass.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // The two items share item id 0 and are told apart only by group id: 1 for wallpaper and 3
        // for share. onContextItemSelected switches on those groups.
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperAllowed) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareAllowed) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        final int itemPosition = viewPager.getCurrentItem();

        // Returns early for a -1 pager position, passing the item to the superclass.
        if (itemPosition == -1) {
            return super.onContextItemSelected(menuItem);
        }

        final int groupId = menuItem.getGroupId();
        Intent shareIntent;

        switch (groupId) {
            case 1:
                if (wallpaperAllowed) {
                    requestWallpaperSet();
                }
                break;
            // No item in group 2 is added in onCreateContextMenu; if one arrives, it is consumed
            // without any action.
            case 2:
                break;
            case 3:
                if (shareAllowed) {
                    shareIntent = createShareChooser(itemPosition);
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                }
                break;
            default:
                return super.onContextItemSelected(menuItem);
        }
        return true;

    }

    /**
     * On GINGERBREAD or later, or whenever WallpaperHelper asks for the chooser, the chooser path
     * is used. The direct WallpaperManager stream below only runs on older devices when no chooser
     * is requested.
     */
    private void applyWallpaper(int position) {
        if (wallpaperAllowed) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.useChooser()) {
                setWallpaperViaChooser(position);
                return;
            }

            String assetPath = getPhotoAssetPath(position);
            // An empty path means the position is out of range or its file entry is empty, and
            // then nothing happens.
            if (assetPath != "") {
                try {
                    // Raised before the write so the ACTION_WALLPAPER_CHANGED broadcast that
                    // follows leads the receiver to show the success toast.
                    wallpaperPending = true;
                    InputStream photoStream = getResources().getAssets().open(assetPath);
                    WallpaperManager.getInstance(this).setStream(photoStream);
                    photoStream.close();
                    getActivityTitleForAnalytics();
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                            .show();
                }
            }
        }
    }

    /**
     * Copies the asset to a public file, gets a MediaStore content URI for it, and offers it to
     * apps that accept ACTION_ATTACH_DATA for images, granting read and write on that URI. If no
     * MediaStore URI can be found or created, it returns without any message.
     */
    private void setWallpaperViaChooser(int position) {
        if (!wallpaperAllowed) return;

        String assetPath = getPhotoAssetPath(position);
        if (assetPath == "") return;

        final Uri imgUri = saveWallpaperImage(position, wallpaperAllowed);
        File file = new File(imgUri.getPath());
        Uri imgMediaStoreUri = findMediaStoreUri(this, file);
        if (imgMediaStoreUri == null) return;

        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setDataAndType(imgMediaStoreUri, "image/*");
        intent.putExtra("mimeType", "image/*");

        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        Intent wallpaperIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
        // NEW_TASK starts the chooser in its own task.
        wallpaperIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivityTitleForAnalytics();
        try {
            startActivity(wallpaperIntent);

        } catch (ActivityNotFoundException e) {
            // With no app to handle the chooser, the WallpaperHelper fallback is tried first. Only
            // if none exists is the asset streamed straight into WallpaperManager, as in
            // applyWallpaper.
            if (WallpaperHelper.hasFallback()) {
                WallpaperHelper.runFallback(this);
                return;
            }
            // No app handles the chooser: set the wallpaper directly
            try {
                if (assetPath != "") {
                    try {
                        wallpaperPending = true;
                        InputStream fis = getResources().getAssets().open(assetPath);
                        WallpaperManager.getInstance(this).setStream(fis);
                        fis.close();
                        getActivityTitleForAnalytics();
                    } catch (IOException e2) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                                .show();
                    }
                }
            } catch (NullPointerException e3) {
            }
        }

    }

    /**
     * Looks for an image row whose DATA column equals the file's absolute path. If a row is found,
     * it builds a content URI from its _ID; id 42 gives EXTERNAL_CONTENT_URI/42. Otherwise, if the
     * file exists, it inserts a row holding just that path and returns the new URI. If neither
     * applies, it returns null. The cursor is closed on every path that opened it.
     */
    private static Uri findMediaStoreUri(Context context, File file) {
        Uri uri = null;
        final String filePath = file.getAbsolutePath();
        Cursor c = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);
        if (c != null && c.moveToFirst()) {
            int id = c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID));
            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            uri = context.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        if (c != null) {
            c.close();
        }
        return uri;
    }

    private Uri saveWallpaperImage(int position, boolean forSetAs) {
        String assetPath = getPhotoAssetPath(position);

        if (assetPath == "") return null;

        Uri assetUri = Uri.parse(assetPath);
        if (assetUri == null)
            return null;

        String baseName = assetUri.getLastPathSegment();
        // The extension includes the dot; "a.b.jpg" gives ".jpg" because the last dot is used.
        String extension = baseName.substring(baseName.lastIndexOf("."));
        File wallpaperFile = null;
        String wallpaperUriString;
        Uri imageUri = null;

        if (forSetAs) {
            if (baseName != null && !"".equals(baseName)) {
                extension = baseName.substring(baseName.lastIndexOf("."));
                baseName = "wallpaper";
            } else {
                baseName = "wallpaper";
                extension = ".jpg";
            }
        } else if (baseName == null || "".equals(baseName)) {
            baseName = "image";
            extension = ".jpg";
        }

        File exportDir = null;
        // FROYO and later use the platform's public Pictures directory. Older versions build the
        // same Pictures path from the external storage root, and both append the same subfolder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            exportDir = new File(Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Indian Flag Wallpaper");
        } else {
            exportDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" +
                    File.separator + "Indian Flag Wallpaper");
        }

        if (!exportDir.exists()) {
            exportDir.mkdirs();
        }

        wallpaperUriString = exportDir.getAbsolutePath();
        if (wallpaperUriString != null) {
            wallpaperUriString = buildUniqueFilePath(wallpaperUriString, baseName, extension);
        }
        if (wallpaperUriString != null) {
            imageUri = Uri.parse(wallpaperUriString);
            if (imageUri != null) {
                wallpaperFile = new File(imageUri.getPath());
            }
        }

        if (wallpaperFile != null) {
            try {
                AssetFileDescriptor assetDescriptor = getResources().getAssets().openFd(assetPath);
                copyAssetToFile(assetDescriptor, wallpaperFile);
                // Asks the media scanner to index the new file so it appears in MediaStore and
                // gallery apps.
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        imageUri);
                sendBroadcast(mediaScanIntent);
            } catch (IOException e) {
                e.printStackTrace();
                // Deletes the partly written file after a failed copy, so a later call can reuse
                // the name.
                wallpaperFile.delete();
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }

        return imageUri;
    }

    /**
     * Wraps the send intent in a chooser titled from resources; it returns null when sharing is
     * off or no intent could be built.
     */
    private Intent createShareChooser(int position) {

        if (!shareAllowed) return null;

        final Intent shareIntent = createShareIntent(position);
        if (shareIntent != null) return Intent.createChooser(shareIntent, getString(R.string.share_using));

        return null;
    }

    /**
     * Copies the asset into the app's private files directory, named with the current time in
     * milliseconds plus the asset's extension so each share gets a new file. It then exposes the
     * file through a FileProvider URI whose authority is the package name plus ".provider", with
     * read permission granted. Any exception during the copy or URI lookup yields null.
     */
    private Intent createShareIntent(int position) {
        if (!shareAllowed) return null;

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        String assetPath = getPhotoAssetPath(position);

        if (assetPath != "") {
            final String extension = assetPath.substring(assetPath.lastIndexOf("."));
            File localFile = new File(getFilesDir(), System.currentTimeMillis() + extension);

            try (InputStream is = getAssets().open(assetPath);
                 FileOutputStream fos = new FileOutputStream(localFile)) {
                byte[] buffer = new byte[1024];
                int total = 0;
                // Copies up to 1024 bytes per read and stops when read returns -1 at the end of
                // the stream; the try-with-resources closes both streams.
                while ((total = is.read(buffer, 0, 1024)) > 0) {
                    fos.write(buffer, 0, total);
                }

                Uri contentUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", localFile);

                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);

                return shareIntent;
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Maps a pager position to the asset path inside the gallery folder; for example, position 2
     * with entry "c.jpg" gives the folder path plus "c.jpg". A negative position, one past the
     * array or an empty entry returns "", which every caller checks before using the path.
     */
    private String getPhotoAssetPath(int position) {
        String assetFileName;
        final String photoDir = "Photogallery_1595868479_54849dfdd4/gallery_0/";

        final Resources resources = getResources();
        final String[] photoFiles = resources.getStringArray(R.array.Photogallery_1595868479_54849dfdd4_photo_files);
        if (position >= 0 && position < photoFiles.length && !"".equals(photoFiles[position])) {
            assetFileName = photoFiles[position];
            return photoDir + assetFileName;
        } else {
            return "";
        }
    }

    private static String buildUniqueFilePath(String uriString, String prefix,
                                              String extension) {
        String filename = prefix + extension;
        String filepath = uriString;
        File wallpaperFile = new File(filepath, filename);
        int counter = 0;
        while (wallpaperFile.exists()) {
            filename = prefix + ++counter + extension;
            wallpaperFile = new File(filepath, filename);
        }

        return "file://" + uriString + File.separator + filename;
    }

    /**
     * instantiateItem returns the fragment already held for a position or creates one, and it also
     * records a weak reference to it for the caption toggle. The range check turns out-of-range
     * positions, such as page + 1 on the last page, into no-ops.
     */
    private void applyFragmentState(int position, boolean captionState, boolean forceRefresh) {
        if (position >= 0 && position < pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter
                    .instantiateItem(viewPager, position);
            if (fragment != null) {
                fragment.setCaptionVisible(captionState, forceRefresh);
            }
        }
    }

    /**
     * Copies the asset through buffered streams in 8 KB chunks. An IOException is logged and
     * rethrown so saveWallpaperImage can delete the file, and the finally block closes both
     * streams, logging and rethrowing close failures the same way.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetDescriptor, File wallpaperFile) throws IOException {
        InputStream input = null;
        OutputStream output = null;
        try {
            byte[] buffer = new byte[8192];
            input = new BufferedInputStream(assetDescriptor.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(wallpaperFile));
            for (int n; (n = input.read(buffer)) != -1; ) {
                output.write(buffer, 0, n);
            }
        } catch (IOException ioError) {
            ioError.printStackTrace();
            throw ioError;
        } finally {
            try {
                if (input != null) input.close();
                if (output != null) output.close();
            } catch (IOException ioError) {
                ioError.printStackTrace();
                throw ioError;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // The key and the true default match what onCreate and onRestoreInstanceState read
            // back.
            savedInstanceState.putBoolean("CaptionState", captionsShown);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Uses the same key and default as onCreate; the flag is read before the superclass
            // restore runs.
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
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

    /**
     * Reports success only for a change this activity started, as marked by wallpaperPending. It
     * clears the flag so any later wallpaper change made by other means gets no toast.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * The page count comes from the photo files array. getItem indexes the titles and captions
     * arrays by the same position, so those arrays must be at least as long as the files array.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Maps each position to a weak reference to its fragment, so the map does not keep
         * destroyed fragments alive; the caption toggle reads it to reach live pages.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager mgr) {
            super(mgr);
        }

        @Override
        public int getCount() {
            return getResources().getStringArray(R.array.Photogallery_1595868479_54849dfdd4_photo_files).length;
        }

        @Override
        public Fragment getItem(int position) {

            final Resources resources = getResources();
            if (resources == null) return null;

            final String[] photoFiles = resources.getStringArray(R.array.Photogallery_1595868479_54849dfdd4_photo_files);
            final String[] photoTitles = resources.getStringArray(R.array.Photogallery_1595868479_54849dfdd4_photo_titles);
            final String[] photoCaptions = resources.getStringArray(R.array.Photogallery_1595868479_54849dfdd4_photo_captions);

            if (photoFiles == null || photoTitles == null || photoCaptions == null) return null;

            final String photoDir = "Photogallery_1595868479_54849dfdd4/gallery_0/";
            // captionsShown is read when the fragment is built, so newly created pages match the
            // current toggle state.
            return PhotoViewerFragment.newInstance(photoDir + photoFiles[position],
                    photoTitles[position], photoCaptions[position], captionsShown, viewerSettings);
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            super.destroyItem(container, position, object);
            // Only the reference is cleared and the map entry stays, so later lookups for this
            // position get a reference that returns null.
            WeakReference<Fragment> reference = fragmentRefs.get(position);
            if (reference != null) {
                reference.clear();
            }
        }

        /**
         * Called to ensure that a page has been instantiated. Insert the
         * created fragment into the collection used for updating captions when
         * such need arises.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // An old reference for the same position is cleared before a new one replaces it, so
            // at most one entry exists per position.
            Object obj = super.instantiateItem(container, position);
            if (obj != null) {
                PhotoViewerFragment frag = (PhotoViewerFragment) obj;
                WeakReference<Fragment> ref = fragmentRefs.get(position);

                if (ref != null) {
                    ref.clear();
                }
                fragmentRefs.put(position, new WeakReference<>(frag));
            }
            return obj;
        }
    }
}
