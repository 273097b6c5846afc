/*
 * Shows the gallery's photos as square thumbnails loaded from app assets and opens a detail screen
 * on tap. A long press offers wallpaper and share actions. onCreate sizes the tiles from the
 * display and binds PhotoAdapter. Its view holders report taps through onItemClick and build the
 * context menu, using the adapter position as each item id. onContextItemSelected turns that id
 * into an asset path. Sharing sends a content URI, while wallpaper first asks for storage write
 * permission and then either streams the asset to WallpaperManager or copies it to public Pictures
 * storage, registers it with the media store and opens a "set as" chooser; a receiver registered
 * for the activity's lifetime shows a success toast when a change arrives while wallpaperPending
 * is set.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Photogallery_1595868489_fd3ff59872 extends AndromoActivity implements ItemClickListener {
    /**
     * Evaluated once per process. When false, setWallpaper and setWallpaperViaIntent do nothing
     * and view holders leave out the wallpaper menu entry.
     */
    private static boolean wallpaperEnabled = ! DeviceCapabilities.isWallpaperUnsupported();
    private static boolean shareEnabled = true;
    private static ActivityHelper activityHelper = new ActivityHelper();

    /**
     * -1 means not yet chosen; onCreate fills it from IndexProvider only while it is still -1.
     */
    int startIndex = -1;
    PhotoAdapter adapter;

    /**
     * Adapter position waiting for a wallpaper action. It is kept across the permission request so
     * onRequestPermissionsResult can finish the job.
     */
    private int pendingPosition;
    int permissionRequestCode;
    private int pendingIndex = -1;
    /**
     * Set just before an asset is streamed to WallpaperManager. It is cleared on an IOException or
     * when WallpaperReceiver reports the change, so the success toast only follows wallpapers this
     * activity set.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Edge length in pixels of each square thumbnail, and the number of grid columns; both are
     * computed in onCreate.
     */
    private int itemSize = 0;
    private int spanCount = 0;
    // 0 = linear list, 1 = grid
    private int layoutType = 1;
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return activityHelper.isParentReachable(this, "material");
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1595868489_fd3ff59872_activity_title);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        if (startIndex == -1) {
            startIndex = IndexProvider.getStartPosition(this);
        }
        setToolbarTitle(R.string.Photogallery_1595868489_fd3ff59872_activity_title);

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();

            final int tilesAcrossShortSide = 3;

            // Tiles are first sized so three fit across the shorter side. The column count is then
            // rounded up to cover the width, and the tile shrunk to fill it exactly. Example:
            // 1000x900 gives min(333, 300) = 300, 1000/300 = 3 columns, 3 < 3.33 so 4 columns, and
            // itemSize = 1000/4 = 250. At 1080x1920 it gives 360, 3 columns, no round-up, and 360.
            itemSize = Math.min(display.getWidth() / tilesAcrossShortSide, display.getHeight() / tilesAcrossShortSide);
            spanCount = (display.getWidth() / itemSize);

            if (spanCount < (display.getWidth() / (double)itemSize)) {
                spanCount++;
            }
            itemSize = display.getWidth() / spanCount;

            // Tells RecyclerView that its own size does not change with the adapter's contents, so
            // item changes need no full relayout.
            recyclerView.setHasFixedSize(true);

            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);

            // The activity itself is the click listener, so taps end in onItemClick.
            adapter = new PhotoAdapter(this, itemSize, this);

            if (layoutType == 1) {
                // Spacing is added only for the grid layout; the linear list gets none.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4f));
            }

            recyclerView.setAdapter(adapter);
        }
        AdBannerLoader.loadContentAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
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
     * Called when the delayed banner ad must be shown
     */
    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdBannerLoader.loadContentAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Item ids are adapter positions set in PhotoViewHolder.onCreateContextMenu. -1 is
        // RecyclerView's NO_POSITION for a holder that is no longer bound, and it goes to the
        // superclass.
        int index = item.getItemId();
        if (index == -1) {
            return super.onContextItemSelected(item);
        }
        // Group ids match those added in onCreateContextMenu: 1 for wallpaper and 3 for share.
        // Group 2 is accepted and ignored.
        switch (item.getGroupId()) {
            case 1: // wallpaper
                if (wallpaperEnabled) {
                    // Code 2 is the one onRequestPermissionsResult handles. The position is saved
                    // because the result arrives in a later callback.
                    permissionRequestCode = 2;
                    pendingPosition = index;
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    != PackageManager.PERMISSION_GRANTED) {

                        // When a rationale is due, a dialog explains the need first. Only its OK
                        // button goes on to request the permission; cancel drops the action.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    if (id != DialogInterface.BUTTON_POSITIVE) {
                                        return;
                                    }
                                    ActivityCompat.requestPermissions(Photogallery_1595868489_fd3ff59872.this,
                                            new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
                                }
                            };
                            new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                        } else {
                            ActivityCompat.requestPermissions(this,
                                    new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
                        }

                    } else {
                        // Permission is already held, so the wallpaper is set at once.
                        setWallpaper(pendingPosition);
                    }
                }
                break;
            case 2:
                break;
            case 3: // share
                if (shareEnabled) {
                    Intent retVal = null;
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/jpeg");
                    String photoPath = getPhotoAssetPath(index);
                    if (photoPath != "") {
                        shareIntent.putExtra(Intent.EXTRA_STREAM,
                                Uri.parse("content://com.ixlerel.dev657989.app850852.provider.FileAssetProvider/"
                                        .concat(photoPath)));
                        retVal = Intent.createChooser(shareIntent, getString(R.string.share_using));
                    }
                    // retVal stays null when the file entry is empty, so nothing is started.
                    if (retVal != null) {
                        startActivity(retVal);
                    }
                }
                break;
            default:
                return super.onContextItemSelected(item);
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            // Only code 2 is handled here; other codes go to the superclass. A cancelled request
            // yields empty arrays, and this check treats that as a denial.
            case 2: /* save wallpaper image */ {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(pendingPosition);
                }
                return;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Maps a position in the photo-files array to a path under the gallery's asset folder. It
     * returns an empty string when that entry is empty. The index must lie inside the array;
     * callers pass adapter positions.
     */
    private String getPhotoAssetPath(final int index) {
        String[] photoFiles = getResources().getStringArray(R.array.Photogallery_1595868489_fd3ff59872_photo_files);
        String retVal = "";
        if (!"".equals(photoFiles[index])) {
            retVal = "Photogallery_1595868489_fd3ff59872/gallery_2/" + photoFiles[index];
        }
        return retVal;
    }

    private void setWallpaper(final int index) {
        if (wallpaperEnabled) {
            // The stream is written directly only below Gingerbread and when WallpaperHelper.useChooser()
            // is false. Every other case goes through a "set as" chooser.
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !WallpaperHelper.useChooser()) {
                String photoPath = getPhotoAssetPath(index);
                if (photoPath != "") {
                    try {
                        // Set before setStream so that WallpaperReceiver, on the change broadcast
                        // that follows, shows the success toast.
                        wallpaperPending = true;
                        InputStream is = getResources().getAssets().open(photoPath);
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        wallpaperManager.setStream(is);
                        is.close();

                        // log set wallpaper
                        getActivityTitleForAnalytics();

                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                setWallpaperViaIntent(index);
            }
        }
    }

    /**
     * Copies the asset into public storage, finds or creates its media-store entry and offers it
     * through ACTION_ATTACH_DATA in a chooser, granting read and write access to the URI. If no
     * app can take it, WallpaperHelper's fallback runs when one exists; otherwise the asset is
     * streamed straight to WallpaperManager. It returns silently when the path is empty or no
     * media URI is found.
     */
    private void setWallpaperViaIntent(final int index) {
        if (wallpaperEnabled) {
            String photoPath = getPhotoAssetPath(index);
            if (photoPath != "") {

                final Uri imageUri = buildImageUri(index, wallpaperEnabled);

                Uri mediaUri = getMediaUriForFile(this, new File(imageUri.getPath()));
                if (mediaUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // log set wallpaper
                    getActivityTitleForAnalytics();

                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException e) {
                        // fallback when no app handles the "set as" intent
                        if (WallpaperHelper.hasFallback()) {
                            WallpaperHelper.runFallback(this);
                        } else {
                            try {
                                if (photoPath != "") {
                                    try {
                                        // Same direct route as in setWallpaper, including the
                                        // pending flag that makes the receiver show the success
                                        // toast.
                                        wallpaperPending = true;
                                        InputStream is = getResources().getAssets().open(photoPath);
                                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                        wallpaperManager.setStream(is);
                                        is.close();

                                        // log set wallpaper
                                        getActivityTitleForAnalytics();

                                    } catch (IOException e1) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException npe) {
                                // nothing to do here
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles ACTION_WALLPAPER_CHANGED by reading and clearing the activity's wallpaperPending
     * flag, so wallpaper changes not started here produce no toast.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Looks up an image row whose DATA column equals the file's absolute path and returns
     * EXTERNAL_CONTENT_URI with that row id appended. With no match, it inserts a row for the file
     * if the file exists on disk and returns the inserted URI; otherwise it returns null. The
     * cursor is closed in both cases.
     */
    private static Uri getMediaUriForFile(Context context, File file) {
        String filePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);
        Uri uri = null;
        if(cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor
                    .getColumnIndex(MediaStore.MediaColumns._ID));
            uri = Uri.withAppendedPath(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else {
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                uri = context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return uri;
    }

    private Uri buildImageUri(final int index, boolean forWallpaper) {
        AssetFileDescriptor assetFileDescriptor = null;
        String photoPath = getPhotoAssetPath(index);
        Uri parsedUri = null;
        if (photoPath != "") {
            parsedUri = Uri.parse(photoPath);
            if (parsedUri != null) {
                String fileNameFromPath = parsedUri.getLastPathSegment();
                String fileNamePrefix = fileNameFromPath;
                String fileNameSuffix = fileNameFromPath.substring(fileNameFromPath.lastIndexOf("."));
                if (forWallpaper) {
                    if ((fileNameFromPath != null) && !"".equals(fileNameFromPath)) {
                        fileNamePrefix = "wallpaper";
                        fileNameSuffix = fileNameFromPath.substring(fileNameFromPath.lastIndexOf("."));
                    } else {
                        fileNamePrefix = "wallpaper";
                        fileNameSuffix = ".jpg";
                    }
                } else {
                    if ((fileNameFromPath == null) || "".equals(fileNameFromPath)) {
                        fileNamePrefix = "image";
                        fileNameSuffix = ".jpg";
                    }
                }

                File pathFile = null;
                // getExternalStoragePublicDirectory exists from API 8; older builds put together
                // the same Pictures path by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    pathFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Indian Flag Wallpaper");
                } else {
                    String pathToImages = Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Indian Flag Wallpaper";
                    pathFile = new File(pathToImages);
                }

                // Creates the whole folder chain so that the later file write has a parent
                // directory.
                if (!pathFile.exists()) {
                    pathFile.mkdirs();
                }

                String uriString = pathFile.getAbsolutePath();
                if (uriString != null) {
                    // Picks a file name not yet on disk, so earlier copies are never overwritten.
                    uriString = uniqueFilePath(uriString, fileNamePrefix, fileNameSuffix);
                }
                parsedUri = null;
                File imageFile = null;
                if (uriString != null) {
                    parsedUri = Uri.parse(uriString);
                    if (parsedUri != null) {
                        imageFile = new File(parsedUri.getPath());
                    }
                }

                if (imageFile != null) {
                    try {
                        assetFileDescriptor = getResources().getAssets().openFd(photoPath);
                        copyAssetToFile(assetFileDescriptor, imageFile);
                        final Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, parsedUri);
                        sendBroadcast(scanFileIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        imageFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return parsedUri;
    }

    private static String uniqueFilePath(String dirPath, String prefix, String suffix) {
        int n = 0;
        String fileName = prefix + suffix;
        File file = new File(dirPath, fileName);
        while (file.exists()) {
            n++;
            fileName = prefix + n + suffix;
            file = new File(dirPath, fileName);
        }
        return "file://" + dirPath + File.separator + fileName;
    }

    /**
     * Copies the asset's bytes into imageFile in 8 KiB chunks until read returns -1. Errors are
     * logged and rethrown. Both streams are closed in finally, and a failure while closing is
     * rethrown too.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File imageFile) throws IOException {
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try {
            byte[] buffer = new byte[8192];
            int read;
            in = new BufferedInputStream(assetFileDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(imageFile));
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
            throw ioe;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
                throw ioe;
            }
        }
    }

    /**
     * Binds thumbnails from the photo-index array. Its positions go to onItemClick and become
     * context menu ids, which the activity resolves against the photo-files array. The two arrays
     * must therefore list the same photos in the same order.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        Resources resources;
        String photoFiles[];
        int arrayResId = R.array.Photogallery_1595868489_fd3ff59872_photo_index_files;
        private ViewerSettings viewerSettings = null;

        private final LayoutInflater inflater;
        private ItemClickListener clickListener;
        private int itemSize;

        /**
         * One square thumbnail tile that forwards taps to the listener and builds the long-press
         * menu.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private ItemClickListener clickListener;

            public PhotoViewHolder(View v, int thumbSize, ItemClickListener cl) {
                super(v);
                clickListener = cl;
                // Define click listener for the ViewHolder's View.
                v.setOnClickListener(this);

                // The menu is attached only when at least one action is enabled, so with neither
                // enabled a long press shows nothing.
                if (wallpaperEnabled || shareEnabled) {
                    v.setOnCreateContextMenuListener(this);
                }

                thumbnail = v.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // LinearLayout params assume the thumbnail's parent is a LinearLayout. The
                    // tile is square at thumbSize.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbSize, thumbSize);
                    // The tile is made square at thumbSize. LinearLayout params are used, which
                    // assumes the thumbnail's parent is a LinearLayout.
                    thumbnail.setLayoutParams(params);
                }
            }

            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // The position is read at click time, so it reflects any change since the
                    // holder was bound.
                    int position = getAdapterPosition();
                    clickListener.onItemClick(position);
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                // The adapter position becomes each item's id, and groups 1 and 3 tell
                // onContextItemSelected which action was picked.
                int pos = getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    contextMenu.add(1, pos, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    contextMenu.add(3, pos, 0, R.string.photo_context_menu_share);
                }
            }
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder vh = (PhotoViewHolder) holder;
            if ((vh != null) && (vh.thumbnail != null)) {
                // The view's tag holds the requested path while loading. The tag is cleared only
                // when a drawable comes back at once; otherwise it stays set and the callback
                // keeps the view and the path.
                String photoPath = "Photogallery_1595868489_fd3ff59872/gallery_2/" + photoFiles[position];
                ImageLoadCallback callback = new ImageLoadCallback(vh.thumbnail, photoPath);
                vh.thumbnail.setTag(photoPath);
                BitmapDrawable bitmap = viewerSettings.loadDrawable(photoPath, callback);
                if (bitmap != null) {
                    vh.thumbnail.setImageDrawable(bitmap);
                    vh.thumbnail.setTag(null);
                }
            }
        }

        public PhotoAdapter(Context context, int thumbSize, ItemClickListener itemClickListener) {
            inflater = LayoutInflater.from(context);
            this.viewerSettings = ViewerSettings.getInstance(context);
            resources = context.getResources();
            // The index-files array is read once here; getItemCount and onBindViewHolder both
            // index into it.
            photoFiles = resources.getStringArray(arrayResId);
            itemSize = thumbSize;
            clickListener = itemClickListener;
        }

        // Create new views (invoked by the layout manager)
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Create a new view.
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(v, itemSize, clickListener);
        }

        // Return the size of the dataset (invoked by the layout manager)
        @Override
        public final int getItemCount() {
            // One tile per entry in the index-files array.
            return photoFiles.length;
        }
    }

    /**
     * Opens the detail screen for the tapped position. The class is looked up by name at runtime,
     * and if it cannot be loaded the tap does nothing. CLEAR_TOP reuses an existing instance in
     * the task by clearing the activities above it, and the position travels in the
     * "index_position" extra.
     */
    @Override
    public final void onItemClick(int position) {
        Class<?> clazz;
        try {
            clazz = Class.forName("com.ixlerel.dev657989.app850852.Photogallery_1595868489_fd3ff59872_Content");
        } catch (ClassNotFoundException e) {
            clazz = null;
        }
        if (clazz != null) {
            Intent intent = new Intent(this, clazz);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            Navigator.navigate(this, intent);
        }
    }
}
