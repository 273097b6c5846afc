/*
 * Shows a swipeable pager of photos bundled as app assets, with one PhotoViewerFragment per entry
 * of the photo_files string array, and options to toggle captions, share the current photo or set
 * it as wallpaper. The inner PhotoPagerAdapter builds each page from parallel filename, title and
 * caption arrays and keeps weak references to the live fragments, so the activity-wide
 * captionsShown flag can be pushed to them when it is toggled or a page scrolls into view. Sharing
 * copies the asset into internal storage and exposes it through a FileProvider URI. Setting a
 * wallpaper first checks WRITE_EXTERNAL_STORAGE, then either exports the asset to the public
 * Pictures folder and offers an ACTION_ATTACH_DATA chooser, or streams it straight to
 * WallpaperManager. The wallpaperPending flag links that stream path to WallpaperChangeReceiver,
 * which is registered in onCreate and unregistered in onDestroy.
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
import android.content.res.AssetManager;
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

public class Photogallery_1595868485_beac4c2341_Content extends AndromoActivity implements
        ViewPager.OnPageChangeListener {
    /**
     * Static and shared by every instance of this activity; it is used here only to decide whether
     * the parent screen can be reached.
     */
    private static ActivityHelper activityHelper = new ActivityHelper();

    PhotoViewPager viewPager;
    PhotoPagerAdapter pagerAdapter;
    int currentPosition = -1;
    /**
     * When true, onCreate jumps to the page named by the "index_position" extra; nothing shown
     * here sets it to false.
     */
    private boolean handleIntentIndex = true;
    private boolean wallpaperSupported;
    private boolean shareEnabled;
    private boolean captionsEnabledByDefault;
    /**
     * A single final instance, because unregisterReceiver in onDestroy must receive the same
     * object that was registered in onCreate.
     */
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();
    /**
     * Set to true just before a direct WallpaperManager stream and cleared on IOException or by
     * the receiver, so the success toast appears only for changes started that way and only once.
     */
    private boolean wallpaperPending = false;
    /**
     * Caption visibility shared by all pages; it is saved and restored under the "CaptionState"
     * key and handed to each new fragment by the adapter.
     */
    private boolean captionsShown;
    private ViewerSettings viewerSettings = null;
    /**
     * Request code for the storage permission; it must match the case 2 branch of
     * onRequestPermissionsResult.
     */
    private int permissionRequestCode;

    public Photogallery_1595868485_beac4c2341_Content() {
        // Wallpaper support is read once, when the activity is constructed, and gates the menu
        // entries and both wallpaper routines.
        this.wallpaperSupported = !DeviceCapabilities.isWallpaperUnsupported();
        this.shareEnabled = true;
        this.captionsEnabledByDefault = true;
        this.captionsShown = captionsEnabledByDefault;
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return activityHelper.isParentReachable(this, "material");
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected int getDetailOverridesResId() {
        // Swaps the unpinned detail styles for their pinned counterparts; for example,
        // UnpinnedNoImage becomes PinnedNoImage, and any other style is passed through unchanged.
        int result = super.getDetailOverridesResId();

        if (result == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            result = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (result == R.style.DetailOverrides_UnpinnedNoImage) {
            result = R.style.DetailOverrides_PinnedNoImage;
        }

        return result;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1595868485_beac4c2341_activity_title);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Photogallery_1595868485_beac4c2341_activity_title);

        if (savedInstanceState != null) {
            // A bundle without the key falls back to true, not to captionsEnabledByDefault.
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsShown = captionsEnabledByDefault;
        }

        viewerSettings = ViewerSettings.getInstance(this);

        // Watch for wallpaper changes
        final IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // The registration must stay paired with the unregisterReceiver call in onDestroy,
        // otherwise the receiver would leak past the activity.
        registerReceiver(wallpaperChangeReceiver, intentFilter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        viewPager = findViewById(R.id.pager);
        // Converts 16 dp to pixels for the gap between pages; at a display density of 2.0 this
        // gives 32 px.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        viewPager.setAdapter(pagerAdapter);
        // The adapter is attached before setCurrentItem below, because the pager can only move to
        // a page that its adapter knows about.
        viewPager.setOnPageChangeListener(this);

        if (handleIntentIndex) {
            final Bundle extras = getIntent().getExtras();
            // -1 is the marker for "no starting page", used both when there are no extras and when
            // the key is missing, so the pager stays on page 0.
            final int indexPosition = (extras != null) ? extras.getInt("index_position",
                    -1) : -1;
            if (indexPosition != -1) {
                // false jumps straight to the page instead of animating through every page before
                // it.
                viewPager.setCurrentItem(indexPosition, false);
            }
        }

        // Content top banner
        LinearLayout layout = findViewById(R.id.contentAdLayout);
        AdBannerLoader.load(this, layout, BannerPlacements.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperChangeReceiver);
    }

    @Override
    public void onDelayedAdLoad() {
        // Repeats the banner load from onCreate for ads whose loading was deferred.
        super.onDelayedAdLoad();
        LinearLayout layout = findViewById(R.id.contentAdLayout);
        AdBannerLoader.load(this, layout, BannerPlacements.CONTENT);
    }

    /**
     * Copies the asset into getFilesDir under a name made of the current time plus the original
     * extension; for example, "beach.jpg" at 1700000000000 ms becomes "1700000000000.jpg". It
     * returns a SEND intent that carries a FileProvider content URI, or null when sharing is off,
     * the index has no photo, or any exception occurs during the copy or the URI lookup.
     */
    private Intent createShareIntent(int index) {
        Intent shareIntent = null;
        if (shareEnabled && (shareIntent = new Intent(Intent.ACTION_SEND)) != null) {
            shareIntent.setType("image/*");
            final String path = getPhotoPath(index);
            if (path != "") {
                final String ext = path.substring(path.lastIndexOf("."));
                final String filename = System.currentTimeMillis() + ext;
                File file = new File(getFilesDir(), filename);
                final AssetManager assetManager = getAssets();
                try (InputStream is = assetManager.open(path);
                     FileOutputStream os = new FileOutputStream(file)) {
                    int count;
                    byte[] buffer = new byte[1024];
                    // The copy runs in 1 KB chunks and stops as soon as read returns 0 or -1.
                    while ((count = is.read(buffer, 0, 1024)) > 0) {
                        os.write(buffer, 0, count);
                    }

                    String packageName = getPackageName();
                    // For this package the authority is
                    // "com.ixlerel.dev657989.app850852.provider".
                    packageName = packageName + ".provider";
                    Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(),
                            packageName, file);
                    // Without the read grant, the receiving app could not open the content URI.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                } catch (Exception e) {
                    shareIntent = null;
                }
            } else {
                shareIntent = null;
            }
        }
        return shareIntent;
    }

    /**
     * Wraps the share intent in a chooser titled with share_using; returns null whenever
     * createShareIntent does, and every caller skips startActivity in that case.
     */
    private Intent createChooserIntent(int index) {
        Intent shareIntent = null;
        Intent intent = null;
        if (shareEnabled && (shareIntent = createShareIntent(index)) != null) {
            intent = Intent.createChooser(shareIntent, getString(R.string.share_using));
        }
        return intent;
    }

    /**
     * Resolves a page index to its asset path inside the gallery_1 folder; for example, index 2
     * with an entry of "c.jpg" gives ".../gallery_1/c.jpg". An index outside the array or a blank
     * entry yields "", which the callers treat as "no photo".
     */
    private String getPhotoPath(int index) {
        String path = "";
        final String assetsFolder = "Photogallery_1595868485_beac4c2341/gallery_1/";
        final String[] filenames = getResources().getStringArray(R.array.Photogallery_1595868485_beac4c2341_photo_files);
        if (index >= 0 && index < filenames.length) {
            final String filename = filenames[index];
            if (!"".equals(filename)) {
                path = assetsFolder + filenames[index];
            }
        }
        return path;
    }

    /**
     * instantiateItem returns the fragment that already exists for the position or creates it; the
     * bounds check stops position + 1 from running past the last page.
     */
    private void updateFragmentCaptions(int position, boolean show, boolean animate) {
        if (position >= 0 && position < pagerAdapter.getCount()) {
            final PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(
                    viewPager, position);
            if (fragment != null) {
                fragment.setCaptionVisible(show, animate);
            }
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While a swipe is in progress, both visible pages, position and position + 1, are synced
        // without animation, so a page coming into view already matches the current caption state.
        updateFragmentCaptions(position, captionsShown, false);
        updateFragmentCaptions(position + 1, captionsShown, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    /**
     * A newly selected page gets the current caption state without animation.
     */
    @Override
    public final void onPageSelected(int position) {
        viewPager.currentView = null;
        updateFragmentCaptions(position, captionsShown, false);
    }

    /**
     * The share action is added in code rather than from the menu resource, and it is always shown
     * as a toolbar icon; the caption and wallpaper entries from the resource are removed when
     * their features are off.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null && !captionsEnabledByDefault) {
            menu.removeItem(R.id.captions);
        }

        if (menu != null && !wallpaperSupported) {
            menu.removeItem(R.id.set_as_wallpaper);
        }

        if (shareEnabled) {
            final MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        boolean result = false;
        switch (id) {
            case R.id.set_as_wallpaper:
                setWallpaperWithPermission();
                result = true;
                break;
            case R.id.share:
                final Intent chooser = createChooserIntent(viewPager.getCurrentItem());
                if (chooser != null) {
                    startActivity(chooser);
                }
                result = true;
                break;
            case R.id.captions:
                // Flips the shared flag, animates the change on the visible page, and then applies
                // it without animation to every other fragment the adapter still holds. Positions
                // whose weak reference was never set or has been cleared are skipped; those
                // fragments receive the flag from getItem when they are next created.
                captionsShown = !captionsShown;
                final int currentItem = viewPager.getCurrentItem();
                updateFragmentCaptions(currentItem, captionsShown, true);

                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    Fragment cached = null;
                    WeakReference<Fragment> fragmentRef = pagerAdapter.fragmentRefs.get(i);
                    if (fragmentRef != null) {
                        cached = fragmentRef.get();
                    }
                    PhotoViewerFragment fragment = (PhotoViewerFragment) cached;
                    if (i == currentItem || fragment == null) {
                        continue;
                    }
                    fragment.setCaptionVisible(captionsShown, false);
                }
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    /**
     * With the permission already granted, the wallpaper is set at once; otherwise, after an
     * optional rationale dialog, the system request is made and the result comes back to
     * onRequestPermissionsResult under code 2.
     */
    private void setWallpaperWithPermission() {
        permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            setWallpaperForPosition(viewPager.getCurrentItem());
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionRationale(getString(R.string.file_save_permission_request),
                        new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        // The same listener serves both buttons, so the request is made only on
                        // OK; Cancel simply closes the dialog.
                        if (i == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Photogallery_1595868485_beac4c2341_Content.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            permissionRequestCode);
                        }
                    }
                });
            } else {
                ActivityCompat.requestPermissions(this, new String[] {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE },
                        2);
            }
        }
    }

    /**
     * Shows a two-button dialog whose OK and Cancel buttons both report to the given listener.
     */
    private void showPermissionRationale(String message,
                                         DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .create()
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // perform the action
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaperForPosition(viewPager.getCurrentItem());
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onCreateContextMenu(final ContextMenu menu, final View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Every item uses item id 0, so the group id alone tells onContextItemSelected which
        // action was chosen.
        menu.setHeaderTitle(R.string.photo_context_menu_title);

        // group 1: wallpaper, group 3: share
        if (wallpaperSupported) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        // The action always applies to the page currently shown, whatever view opened the menu.
        final int position = viewPager.getCurrentItem();
        if (position == -1) {
            return super.onContextItemSelected(item);
        }

        switch (item.getGroupId()) {
            case 1:
                if (wallpaperSupported) {
                    setWallpaperWithPermission();
                }
                break;
            // Group 2 is consumed so that the menu is not passed on to super, but it does nothing.
            case 2:
                // no action for this group
                break;
            case 3:
                if (shareEnabled) {
                    final Intent chooser = createChooserIntent(position);
                    if (chooser != null) {
                        startActivity(chooser);
                    }
                }
                break;
            default:
                return super.onContextItemSelected(item);
        }
        return true;
    }

    /**
     * The chooser route is used when the SDK is Gingerbread or later, or when WallpaperHelper.useChooser() says so;
     * otherwise the asset stream is handed straight to WallpaperManager.
     */
    private void setWallpaperForPosition(int position) {
        if (!wallpaperSupported) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD
                || WallpaperHelper.useChooser()) {
            setWallpaperFromIntent(position);
        } else {
            final String path = getPhotoPath(position);
            if (path != "") {
                try {
                    // The flag is raised before setStream, so the wallpaper-changed broadcast that
                    // follows finds it set and the receiver shows the success toast.
                    wallpaperPending = true;
                    final AssetManager assetManager = this.getResources().getAssets();
                    InputStream inStream = assetManager.open(path);
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                    wallpaperManager.setStream(inStream);
                    inStream.close();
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
     * Exports the photo to the public Pictures folder, finds or creates its MediaStore row, and
     * offers an ACTION_ATTACH_DATA chooser, so the user picks which app applies the image. If no
     * activity can handle the chooser, it runs WallpaperHelper's fallback or streams the asset to
     * WallpaperManager directly.
     */
    private void setWallpaperFromIntent(int position) {
        if (!wallpaperSupported) {
            return;
        }

        final String path = getPhotoPath(position);
        if (path != "") {
            // wallpaperSupported is always true at this point, because of the early return above,
            // so the exported file is named "wallpaper" plus the original extension.
            final Uri photoUri = exportPhotoToPictures(position, wallpaperSupported);

            final File photoFile = new File(photoUri.getPath());
            // The MediaStore content URI is attached instead of the file URI, and it is granted to
            // the chosen app through the flags below.
            Uri photoAttachUri = getMediaStoreUri(this, photoFile);

            if (photoAttachUri != null) {
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(photoAttachUri, "image/*");
                intent.putExtra("mimeType", "image/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                // NEW_TASK starts the chooser in a task of its own.
                chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                getActivityTitleForAnalytics();
                try {
                    startActivity(chooserIntent);
                } catch (ActivityNotFoundException e) {
                    if (WallpaperHelper.hasFallback()) {
                        WallpaperHelper.runFallback(this);
                    } else {
                        try {
                            if (path != "") {
                                try {
                                    wallpaperPending = true;
                                    final AssetManager assetManager = this.getResources().getAssets();
                                    InputStream inStream = assetManager.open(path);
                                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                    wallpaperManager.setStream(inStream);
                                    inStream.close();
                                    getActivityTitleForAnalytics();
                                } catch (IOException exception) {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                                      .show();
                                }
                            }
                        } catch (final NullPointerException exception) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks up the image row whose DATA column equals the file's absolute path. An existing row
     * gives its _ID appended to the external images URI, for example ".../images/media/42" for id
     * 42. With no row but an existing file, a new row holding only the path is inserted and its
     * URI returned; otherwise the result is null. The cursor is closed in finally on every path.
     */
    private static Uri getMediaStoreUri(Context context, File file) {
        final String path = file.getAbsolutePath();

        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{
                        MediaStore.Images.ImageColumns._ID}, MediaStore.Images.ImageColumns.DATA
                        + "=? ",
                new String[]{path}, null
        );

        try {
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
                String id = String.valueOf(cursor.getInt(columnIndex));
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
            } else if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.ImageColumns.DATA, path);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values
                );
            } else {
                return null;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private Uri exportPhotoToPictures(int index, boolean generateName) {
        File photoFile = null;
        Uri photoUri = null;
        final String photoAssetPath = getPhotoPath(index);
        if (photoAssetPath != "") {
            photoUri = Uri.parse(photoAssetPath);
            if (photoUri != null) {
                String filename = photoUri.getLastPathSegment();
                String extension = filename.substring(filename.lastIndexOf("."));

                if (generateName) {
                    if (filename == null || "".equals(filename)) {
                        filename = "wallpaper";
                        extension = ".jpg";
                    } else {
                        extension = filename.substring(filename.lastIndexOf("."));
                        filename = "wallpaper";
                    }
                } else {
                    if (filename == null || "".equals(filename)) {
                        filename = "image";
                        extension = ".jpg";
                    }
                }

                File photoPath = null;
                // API 8 and later use the system's public Pictures directory; older versions build
                // the same Pictures path by hand under external storage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    photoPath = new File(Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Indian Flag Wallpaper");
                } else {
                    photoPath = new File(Environment
                            .getExternalStorageDirectory() + File.separator + "Pictures"
                            + File.separator + "Indian Flag Wallpaper");
                }

                if (!photoPath.exists()) {
                    // mkdirs creates any missing parent folders as well, so the nested path exists
                    // before the unique-name check below.
                    photoPath.mkdirs();
                }

                String dir = photoPath.getAbsolutePath();
                String photoUriString = null;
                if (dir != null) {
                    photoUriString = findUniqueFilePath(dir, filename, extension);
                }

                if (photoUriString != null) {
                    photoUri = Uri.parse(photoUriString);
                    if (photoUri != null) {
                        photoFile = new File(photoUri.getPath());
                    }
                } else {
                    photoUri = null;
                }

                // An IOException while copying is logged and shown, and the partial file is
                // deleted, so no MediaStore row is made for the returned URI.
                if (photoFile != null) {
                    try {
                        AssetFileDescriptor afd = getResources().getAssets().openFd(photoAssetPath);
                        copyStream(afd, photoFile);
                        // ask the media scanner to index the copied file
                        Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                photoUri);
                        // The scan broadcast makes the media scanner index the new file, so it
                        // appears in gallery apps.
                        sendBroadcast(scanFileIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        photoFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        return photoUri;
    }

    /**
     * Buffered copy in 8 KB chunks from the asset descriptor's stream into the file. Each
     * IOException is printed and then rethrown to the caller, and the input stream is closed
     * before the output stream.
     */
    private static void copyStream(final AssetFileDescriptor assetFileDescriptor, final File file)
            throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            final byte[] buffer = new byte[8192];
            in = new BufferedInputStream(assetFileDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(file));
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    private static String findUniqueFilePath(String dir, String filename, String ext) {
        String nameExt = filename + ext;
        File file = new File(dir, nameExt);
        for (int i = 1; file.exists(); i++) {
            nameExt = filename + i + ext;
            file = new File(dir, nameExt);
        }
        return "file://" + dir + File.separator + nameExt;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // onCreate and onRestoreInstanceState both read this key back.
            outState.putBoolean("CaptionState", captionsShown);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        if (state != null) {
            // The flag is restored before super, so any restore logic that runs inside super
            // already sees the saved value.
            captionsShown = state.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(state);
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
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * FragmentStatePagerAdapter destroys fragments that go far off screen, so the activity keeps
     * only weak references to fragments, indexed by position, for pushing caption changes to those
     * still alive.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Keys stay in the map after destroyItem; only the reference inside is cleared, so a
         * lookup can return a reference whose get() is null.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {
            // Reads the resource array again on every call; the page count equals the number of
            // photo filenames.
            return getResources().getStringArray(R.array.Photogallery_1595868485_beac4c2341_photo_files).length;
        }

        /**
         * Builds a page from the three parallel arrays at the same index, so the titles and
         * captions arrays must be at least as long as the filenames array. The fragment starts
         * with the caption state current at the time it is created.
         */
        @Override
        public final Fragment getItem(int position) {
            final Resources resources = getResources();
            PhotoViewerFragment fragment = null;
            if (resources != null) {
                final String[] filenames = resources.getStringArray(R.array.Photogallery_1595868485_beac4c2341_photo_files);
                final String[] titles = resources.getStringArray(R.array.Photogallery_1595868485_beac4c2341_photo_titles);
                final String[] captions = resources.getStringArray(R.array.Photogallery_1595868485_beac4c2341_photo_captions);
                if (filenames != null && titles != null && captions != null) {
                    fragment = PhotoViewerFragment.newInstance(
                            "Photogallery_1595868485_beac4c2341/gallery_1/" + filenames[position],
                            titles[position],
                            captions[position],
                            captionsShown,
                            viewerSettings);
                }
            }
            return fragment;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Clears the weak reference for the destroyed page, so the caption loop in
            // onOptionsItemSelected skips it.
            WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
            if (fragmentRef != null) {
                fragmentRef.clear();
            }
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // super returns either the fragment already attached at this position or a fresh one
            // from getItem; in both cases the stored reference is replaced so that it points at
            // the current object.
            Object object = super.instantiateItem(container, position);
            if (object != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) object;
                WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
                if (fragmentRef != null) {
                    fragmentRef.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }
            return object;
        }
    }

    /**
     * Runs for every wallpaper change while the activity is alive, but it only reacts when
     * wallpaperPending is set, and it clears the flag so each pending change produces a single
     * toast.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG)
                  .show();
                wallpaperPending = false;
            }
        }

    }

}
