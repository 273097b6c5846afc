/*
 * Shows the photos of one asset gallery as a grid of square thumbnails, opens a detail screen when
 * one is tapped, and offers a long-press menu to set a photo as wallpaper or share it. onCreate
 * derives a column width and count from the display size and hands the width to ThumbnailAdapter,
 * whose holders size each thumbnail and report taps and context menus back to this activity. The
 * menu item id carries the adapter position, which getPhotoPath turns into an asset path. Setting
 * a wallpaper may first wait on a storage permission request, then either starts a set-as chooser
 * on a copied file or writes the asset through WallpaperManager. wallpaperPending is shared with
 * WallpaperReceiver, so the success toast appears only after a write made here.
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
import java.io.OutputStream;

/**
 * Acts as the ItemClickListener for its own adapter, so thumbnail taps arrive in onItemClick.
 */
public class Photogallery_1595868485_beac4c2341 extends AndromoActivity implements ItemClickListener {

    /**
     * Computed once when the class loads. It gates the wallpaper menu entry, the wallpaper
     * permission flow and both wallpaper methods.
     */
    private static final boolean isWallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
    /**
     * Always true, so the share entry is always added and every holder registers a context menu
     * listener.
     */
    private static final boolean isExportGalleryEnabled = true;

    /**
     * A single static helper shared by every instance of this activity, used only for the parent
     * reachability check.
     */
    private static AndromoActivity.ActivityHelper activityHelper = new AndromoActivity.ActivityHelper();

    /**
     * -1 means not yet set; onCreate replaces it with the position from IndexProvider on a fresh
     * launch.
     */
    int startPosition = -1;
    private int selectedPosition = -1;
    /**
     * Set true just before a direct WallpaperManager write and cleared on IOException or after the
     * receiver shows its toast. Changes made elsewhere, including through the chooser, therefore
     * show no toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Final, so the same instance registered in onCreate is the one unregistered in onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    /**
     * Both values are 0 until onCreate computes them, and they stay 0 if the layout has no
     * recycler view.
     */
    private int columnWidth = 0;
    private int columnCount = 0;
    // 0 = linear list, 1 = grid
    private int layoutMode = 1;

    @Override
    protected boolean isParentReachable() {
        return activityHelper.isParentReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isToolbarEnabled() { return true; }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isDetailActivity() { return false; }

    @Override
    protected String getActivityTypeForAnalytics() { return "Photo Index"; }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1595868485_beac4c2341_activity_title);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered in onCreate and paired with the unregister in onDestroy, so the receiver
        // lives for the whole activity lifetime.
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        // The activity is freshly launched if startPosition is still unset
        if (startPosition == -1) {
            startPosition = IndexProvider.getStartPosition(this);
        }

        setToolbarTitle(R.string.Photogallery_1595868485_beac4c2341_activity_title);

        // Initialize recycler view
        recyclerView = findViewById(R.id.recycler);
        // Without a recycler view, none of the grid setup runs and recyclerView, layoutManager and
        // adapter stay null.
        if (recyclerView != null) {
            final WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            final Display display = wm.getDefaultDisplay();

            // The base width is a third of the shorter side. At 1000x1920 it is min(333, 640) =
            // 333, 1000 / 333 = 3, and 3 < 3.003 raises the count to 4. At 1080x1920 it is 360,
            // the count is 3, and 3 < 3.0 is false, so the count stays 3.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            // Caution: Integer division here!
            columnCount = display.getWidth() / columnWidth;

            // Always create equally sized columns that will fit and maybe slightly overfill
            // the screen, but never leave screen real estate unused on the right side.
            // Simply enlarge the columns and forget about constant size columns.
            if (columnCount < (double) display.getWidth() / columnWidth) {
                columnCount++;
            }

            // Recomputed from the final count so the columns share the full width. 1000 / 4 gives
            // 250, and only the division remainder (0 here) is left over.
            columnWidth = display.getWidth() / columnCount;

            // Promises the recycler view that adapter changes never alter its own size.
            recyclerView.setHasFixedSize(true);

            // Case 1 builds the grid; 0 and any other value fall back to a single-column list.
            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }

            recyclerView.setLayoutManager(layoutManager);

            // Specify an adapter
            adapter = new ThumbnailAdapter(this, columnWidth, this);

            if (layoutMode == 1) {
                // Spacing is added only for the grid; 4.0f is passed to GridSpacingDecoration as
                // the gap.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }

            recyclerView.setAdapter(adapter);
        }

        // Init content ad
        final LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        // The content ad is loaded here and again in onDelayedAdLoad, both into the same layout.
        AdBannerLoader.loadContentAd(this, contentAdLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregister the wallpaper receiver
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

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        final LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        // Reloads the content ad into the same layout used in onCreate.
        AdBannerLoader.loadContentAd(this, contentAdLayout);
    }

	/**
	 * These three fields are assigned only in onCreate, and only when the layout contains the
	 * recycler view.
	 */
	protected RecyclerView recyclerView;
	protected ThumbnailAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * A non-static inner class, so it reads and clears the activity's wallpaperPending. Receivers
     * registered this way run on the main thread, the same thread as the menu handlers that set
     * the flag.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Wallpaper changes this activity did not start leave the flag false and show nothing.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

        /**
         * Holds the request code, set to 2 before asking, that the rationale dialog passes to
         * requestPermissions. It matches case 2 in onRequestPermissionsResult.
         */
        int permissionRequestCode;
        /**
         * Remembers the photo position across the asynchronous permission request, so
         * onRequestPermissionsResult knows which photo to use.
         */
        private int pendingItemId;
        @Override
        public boolean onContextItemSelected(MenuItem item) {
            final int itemId = item.getItemId();

            // getAdapterPosition gives -1 when the holder had no bound position, so such items are
            // passed to super instead of indexing the photo array.
            if (itemId == -1) {
                return super.onContextItemSelected(item);
            }

            switch (item.getGroupId()) {
                case 1: // set wallpaper
                    if (isWallpaperEnabled) {
                        permissionRequestCode = 2;
                        pendingItemId = itemId;

                        // With the permission already granted, the wallpaper is set at once;
                        // otherwise it is set only from onRequestPermissionsResult.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {

                            // Should we show an explanation?
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                // Shown when the system says a rationale is due. Only the OK
                                // button goes on to request the permission.
                                final String explanation =
                                        getString(R.string.file_save_permission_request);
                                final DialogInterface.OnClickListener listener =
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public final void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                // Cancel does nothing, so pendingItemId stays set
                                                // but no wallpaper is applied.
                                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                                    ActivityCompat.requestPermissions(
                                                            Photogallery_1595868485_beac4c2341
                                                                    .this,
                                                            new String[]{
                                                                    Manifest.permission
                                                                            .WRITE_EXTERNAL_STORAGE
                                                            },
                                                            permissionRequestCode
                                                    );
                                                }
                                            }
                                        };

                                new AlertDialog.Builder(this).setMessage(explanation)
                                        .setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener)
                                        .create()
                                        .show();
                            } else {
                                // No explanation needed, we can request the permission.
                                ActivityCompat.requestPermissions(
                                        this,
                                        new String[]{
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                                        },
                                        2
                                );
                            }
                        } else {
                            setWallpaper(pendingItemId);
                        }
                    }
                    break;
                case 2:
                    // Consumed with no action; onCreateContextMenu never adds an item in group 2.
                    break;
                case 3:
                    if (isExportGalleryEnabled) {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        // getPhotoPath reads the photo_files array, while the adapter shows
                        // thumbnails from photo_index_files. Both arrays must list the same photos
                        // in the same order.
                        final String path = getPhotoPath(itemId);
                        if (path != "") {
                            // The asset path is appended to a fixed content provider uri, so the
                            // receiving app reads the photo through that provider rather than from
                            // a file.
                            shareIntent.putExtra(
                                    Intent.EXTRA_STREAM,
                                    Uri.parse("content://com.ixlerel.dev657989.app850852.provider.FileAssetProvider/"
                                            .concat(path))
                            );
                            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        } else {
                            // An empty entry in the photo array yields no share chooser at all.
                            shareIntent = null;
                        }
                        if (shareIntent != null) {
                            startActivity(shareIntent);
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
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Matches the request code used when asking for the storage permission in
            // onContextItemSelected.
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Uses the position saved before the request, because the grant result itself
                    // says nothing about which photo was chosen.
                    setWallpaper(pendingItemId);

                }
                break;
            }

            default:
                // call super to forward to fragments
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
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
     * Builds photo path.
     */
    private String getPhotoPath(final int id) {

        // The id is used as an index into photo_files, so a value outside the array throws
        // ArrayIndexOutOfBoundsException.
        Resources resources = this.getResources();
        final String[] photoList = resources.getStringArray(R.array.Photogallery_1595868485_beac4c2341_photo_files);

        final String photo = photoList[id];

        if ("".equals(photo)) {
            return "";
        }

        // An entry such as "a.jpg" becomes "Photogallery_1595868485_beac4c2341/gallery_1/a.jpg", a
        // path relative to the app's assets.
        return "Photogallery_1595868485_beac4c2341/gallery_1/" + photo;
    }

    private void setWallpaper(final int id) {
        if (isWallpaperEnabled) {
            // On Gingerbread and later, or when WallpaperHelper.useChooser() is true, the photo
            // goes through the set-as chooser; otherwise the asset bytes are written straight to
            // WallpaperManager.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.useChooser()) {

                setAsWallpaper(id);

            } else {
                final String filePath = getPhotoPath(id);

                if (filePath != "") {

                    try {

                        // Set before setStream so that the wallpaper-changed broadcast caused by
                        // the write finds the flag already true.
                        wallpaperPending = true;
                        final InputStream stream = getResources().getAssets().open(filePath);

                        WallpaperManager wm = WallpaperManager.getInstance(this);
                        wm.setStream(stream);
                        stream.close();
                        getActivityTitleForAnalytics();
                    } catch (final IOException e) {
                        wallpaperPending = false;

                        // An unreadable asset or a failed write clears the flag and reports the
                        // failure instead of success.
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }

                }
            }
        }
    }

    /**
     * Copies the asset to a public pictures folder, finds or creates its MediaStore entry, and
     * offers it to apps that handle ACTION_ATTACH_DATA.
     */
    private void setAsWallpaper(final int id) {

        if (isWallpaperEnabled) {

            final String filePath = getPhotoPath(id);

            if (filePath != "") {

                // The export is needed because the chooser target is given a MediaStore uri, and
                // that needs a real file on external storage.
                final Uri photoUri = exportPhoto(id, isWallpaperEnabled);
                final File photoFile = new File(photoUri.getPath());
                final Uri mediaUri = getMediaUri(this, photoFile);

                // A null result means the file has no MediaStore row and was not found on disk, so
                // nothing further happens.
                if (mediaUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // The grant flags let the chosen app read the MediaStore uri without holding
                    // storage permissions of its own.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    final Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK starts the chooser in a separate task from this activity.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        getActivityTitleForAnalytics();

                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        // When no app handles the intent, the helper's fallback runs if it has
                        // one; otherwise the same direct WallpaperManager write as in setWallpaper
                        // is used.
                        if (WallpaperHelper.hasFallback()) {
                            WallpaperHelper.runFallback(this);
                        } else {
                            // No activity can take the image, set the wallpaper directly
                            try {
                                if (filePath != "") {

                                    try {

                                        wallpaperPending = true;
                                        final InputStream stream = getResources().getAssets().open(filePath);

                                        WallpaperManager wm = WallpaperManager.getInstance(this);
                                        wm.setStream(stream);
                                        stream.close();
                                        getActivityTitleForAnalytics();
                                    } catch (final IOException e2) {
                                        wallpaperPending = false;

                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }

                                }
                            } catch (final NullPointerException e2) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks up the MediaStore image whose DATA column equals the file's absolute path. If there is
     * none and the file exists, a row is inserted; otherwise it returns null.
     */
    private static Uri getMediaUri(final Context context, final File photo) {
        final String photoPath = photo.getAbsolutePath();
        final Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        final Cursor cursor = context.getContentResolver().query(
                uri,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{photoPath}, null);

        try {
            if (cursor != null && cursor.moveToFirst()) {
                final int id = cursor.getInt(
                        cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                // For a found id of 42, this returns the external images uri with "/42" appended.
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            } else if (photo.exists()) {
                ContentValues values = new ContentValues();
                // Only the DATA path is stored. The media scan requested in exportPhoto is
                // separate from this insert.
                values.put(MediaStore.Images.Media.DATA, photoPath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        } finally {
            // Runs for every branch, including the returns above, so the cursor is always closed.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Copies the photo asset to the public pictures folder and returns its file uri.
     */
    private Uri exportPhoto(final int id, boolean isWallpaper) {

        final String filePath = getPhotoPath(id);

        File file = null;

        if (filePath != "") {
            final Uri uri = Uri.parse(filePath);
            if (uri != null) {

                // For ".../gallery_1/a.png", the name is "a.png" and the extension is ".png",
                // taken from the last dot onward.
                String name = uri.getLastPathSegment();
                String ext = name.substring(name.lastIndexOf("."));

                // A wallpaper export keeps the photo's extension but is always named "wallpaper",
                // so "a.png" is saved as wallpaper.png, or as a numbered variant if that file
                // exists.
                if (isWallpaper) {
                    if (name != null && !"".equals(name)) {
                        ext = name.substring(name.lastIndexOf("."));
                        name = "wallpaper";
                    } else {
                        name = "wallpaper";
                        ext = ".jpg";
                    }
                } else if (name == null || "".equals(name)) {
                    name = "image";
                    ext = ".jpg";
                }

                File dir = null;
                // From Froyo on, the folder sits under the public Pictures directory; older
                // versions build the same Pictures path from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    dir = new File(Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Indian Flag Wallpaper");
                } else {
                    dir = new File(Environment.getExternalStorageDirectory()
                            + File.separator + "Pictures" + File.separator + "Indian Flag Wallpaper");
                }

                if (!dir.exists()) {
                    dir.mkdirs();
                }

                final String exportPath = dir.getAbsolutePath();

                String uniqueUri = null;
                if (exportPath != null) {
                    // Picks a file name not yet present in the folder, so earlier exports are
                    // never overwritten.
                    uniqueUri = uniqueFileUri(exportPath, name, ext);
                }
                Uri fileUri = null;
                if (uniqueUri != null) {
                    fileUri = Uri.parse(uniqueUri);
                    if (fileUri != null) {
                        file = new File(fileUri.getPath());
                    }
                }

                if (file != null) {
                    // openFd works only for assets stored uncompressed in the package; a
                    // compressed asset makes it throw, and the export fails through the catch
                    // below.
                    try {
                        // If the copy fails the partial file is deleted and the failure shown, so
                        // getMediaUri finds no file at the returned uri and returns null.
                        copyStream(getResources().getAssets().openFd(filePath), file);

                        // Asks the media scanner to index the new file so it appears in galleries
                        // and MediaStore.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));

                    } catch (IOException e) {
                        e.printStackTrace();
                        // Removes the partial copy and reports the failure with the same wallpaper
                        // error toast.
                        file.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }

                }

                return fileUri;
            }
        }

        return null;
    }

    private static String uniqueFileUri(final String path, final String name, final String ext) {
        String filename = name + ext;
        File file = new File(path, filename);
        int i = 0;

        while (file.exists()) {
            i++;
            filename = name + i + ext;
            file = new File(path, filename);
        }

        return "file://" + path + File.separator + filename;
    }

    private static void copyStream(AssetFileDescriptor src, File dest) throws IOException {
        InputStream fis = null;
        OutputStream fos = null;
        try {
            // Copies in 8 KiB chunks until read returns -1. Each write uses the count actually
            // read, so the last chunk is not padded.
            final byte[] buf = new byte[8192];
            fis = new BufferedInputStream(src.createInputStream());
            fos = new BufferedOutputStream(new FileOutputStream(dest));
            int i = 0;
            while ((i = fis.read(buf)) != -1) {
                fos.write(buf, 0, i);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The error is logged and then rethrown, so exportPhoto still sees the failure and
            // deletes the file.
            throw e;
        } finally {
            try {
                // The input is closed before the output; closing the buffered output also flushes
                // its last bytes to the file.
                if (fis != null) fis.close();
                if (fos != null) fos.close();
            } catch (IOException e1) {
                e1.printStackTrace();
                throw e1;
            }
        }
    }

    @Override
    public final void onItemClick(int position) {
        // The detail activity class is looked up by name at run time; if it cannot be found, the
        // tap is silently ignored.
        try {
            Class<?> c = Class.forName("com.ixlerel.dev657989.app850852.Photogallery_1595868485_beac4c2341_Content");
            Intent intent = new Intent(this, c);
            // CLEAR_TOP reuses a detail screen already in the back stack instead of stacking a new
            // one, and the tapped position is passed under "index_position".
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            Navigator.navigate(this, intent);
        } catch(ClassNotFoundException cnfe) {
        }
    }

    /**
     * A static nested class, so it reaches the activity only through the listener passed in. The
     * thumbnail file names are read once, in the constructor.
     */
    public static final class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ThumbnailHolder> {

        private ViewerSettings imageLoader = null;

        /**
         * Invoked by the layout manager to display an item on
         * screen (at given positon) in specified holder.
         */
        @Override
        public final void onBindViewHolder(final ThumbnailHolder holder, final int position) {
            if (holder != null) {
                if (holder.thumbnail != null) {

                    // Built from photo_index_files, the thumbnail array, under the same gallery
                    // folder that getPhotoPath uses.
                    final String assetPath = "Photogallery_1595868485_beac4c2341/gallery_1/" +
                            files[position];

                    final ImageLoadCallback loadCallback =
                            new ImageLoadCallback(holder.thumbnail, assetPath);

                    // This is how we can reliably see if the same view is used, after the
                    // image is loaded to be able to ignore the loaded image on the wrong view
                    holder.thumbnail.setTag(assetPath);

                    final BitmapDrawable drawable = imageLoader.loadDrawable(assetPath, loadCallback);
                    // A drawable returned at once is shown and the tag is cleared. A null result
                    // leaves the tag set for loadCallback to compare against.
                    if (drawable != null) {
                        holder.thumbnail.setImageDrawable(drawable);
                        holder.thumbnail.setTag(null);
                    }
                }
            }
        }

        private final LayoutInflater inflater;

        private ItemClickListener clickListener;

        int photoListRes = R.array.Photogallery_1595868485_beac4c2341_photo_index_files;

        Resources resources;
        String[] files;

        /**
         * The column width computed in onCreate, used as both the width and the height of every
         * thumbnail.
         */
        private int thumbSize;

        public ThumbnailAdapter(
                final Context context,
                final int thumbnailSize,
                final ItemClickListener listener) {
            inflater = LayoutInflater.from(context);

            imageLoader = ViewerSettings.getInstance(context);

            resources = context.getResources();

            files = resources.getStringArray(photoListRes);

            this.thumbSize = thumbnailSize;

            clickListener = listener;
        }

        @Override
        public final int getItemCount() {
            // The thumbnail array alone decides how many cells the grid shows.
            return files.length;
        }

        public static final class ThumbnailHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            private ItemClickListener listener;

            public ThumbnailHolder(
                    final View view,
                    final int thumbnailSize,
                    final ItemClickListener clickListener) {
                super(view);
                listener = clickListener;
                view.setOnClickListener(this);
                // Always true here, because export is always enabled, so every holder offers a
                // context menu.
                if (isWallpaperEnabled || isExportGalleryEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }

                thumbnail = view.findViewById(R.id.thumbnail);

                if (thumbnail != null) {
                    // Forces a square cell of the given size, regardless of what the inflated
                    // layout declares.
                    final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
                    thumbnail.setLayoutParams(lp);
                }
            }

            @Override
            public final void onClick(final View v) {
                if (listener != null) {
                    // Can be -1 if the holder is no longer bound; the activity passes it on
                    // unchanged.
                    final int position = getAdapterPosition();
                    listener.onItemClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v,
                                                  ContextMenu.ContextMenuInfo menuInfo) {

                // The position becomes the menu item id. Group ids 1 and 3 match the cases handled
                // in onContextItemSelected.
                final int pos =  getAdapterPosition();

                // Sets the header of the context menu
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                // Adds the menu options
                if (isWallpaperEnabled) {
                    menu.add(1, pos, 0, R.string.photo_context_menu_wallpaper);
                }
                if (isExportGalleryEnabled) {
                    menu.add(3, pos, 0, R.string.photo_context_menu_share);
                }
            }
        }

        /**
         * Called when RecyclerView needs a new holder of a given type
         * to represent an item. You should never have to call this
         * method yourself. In this step, you only obtain a handler
         * (ThumbnailHolder) to which layout of items will be linked in next step.
         */
        @Override
        public final ThumbnailHolder onCreateViewHolder(
                final ViewGroup parent, final int viewType) {
            // Inflated without attaching to the parent, as RecyclerView requires; the holder then
            // applies the thumbnail size.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);

            return new ThumbnailAdapter.ThumbnailHolder(v, thumbSize, clickListener);
        }
    }

}
