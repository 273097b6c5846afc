/*
 * Shows a grid of photo thumbnails loaded from packaged assets. Tapping a photo opens a detail
 * activity, and a long press offers a context menu to set the photo as wallpaper or share it.
 * onCreate sizes the thumbnails from the screen dimensions and builds a PhotoAdapter, whose view
 * holders report taps back to the activity through ItemClickListener. A wallpaper request first
 * checks the storage permission, then either copies the asset to the public pictures folder and
 * offers it through a "set as" chooser, or writes the asset stream straight to WallpaperManager.
 * The wallpaperPending flag links that direct write to the success toast shown by the
 * wallpaper-changed receiver.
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

public class Photogallery_1595868479_54849dfdd4 extends AndromoActivity implements ItemClickListener {

    /**
     * Evaluated once when the class loads. The nested view holder also reads it to decide whether
     * a cell gets a context menu at all.
     */
    private static boolean showWallpaper = !DeviceCapabilities.isWallpaperUnsupported();
    /**
     * Together with showWallpaper, this decides which context menu entries exist and whether
     * onContextItemSelected acts on them.
     */
    private static boolean sharePhoto = true;
    private static ActivityHelper activityHelper = new ActivityHelper();

    /**
     * -1 means no position has been chosen yet. onCreate replaces it with the start position from
     * IndexProvider.
     */
    int selectedPosition = -1;
    private int savedPosition = -1;
    /**
     * Set to true only right before a direct WallpaperManager.setStream call. It is cleared on
     * IOException or after the receiver shows its toast, so the chooser path never produces the
     * success toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it listens only during the
     * activity's lifetime.
     */
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangedReceiver();


    PhotoAdapter photoAdapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * Edge length in pixels of each square thumbnail. onCreate computes it and passes it to the
     * adapter.
     */
    private int itemSize = 0;

    private int columnCount = 0;
    /**
     * 0 selects a vertical list and 1 a grid, and any other value falls back to the list. Only the
     * grid gets spacing decoration.
     */
    private int layoutType = 1;

/**
 * Adapter and View Holder
 */
public static final class PhotoAdapter extends RecyclerView.Adapter {
    private final LayoutInflater inflater;
    private ItemClickListener photoClickListener;


    /**
     * Filled from the photo index string array, with one entry per cell. Each entry is appended to
     * the gallery folder path to form an asset path.
     */
    String[] filePaths;
    private int thumbSize;

    int photoIndexFilesRes = R.array.Photogallery_1595868479_54849dfdd4_photo_index_files;
    Resources resources;

    /**
     * The shared instance returned by ViewerSettings.getInstance. onBindViewHolder treats a
     * non-null drawable from it as ready to show immediately.
     */
    private ViewerSettings imageCache = null;

    /**
     * Reads the file list once here, so the item count stays fixed for the adapter's lifetime.
     */
    public PhotoAdapter(Context context, int thumbSize, ItemClickListener pListener) {
        inflater = LayoutInflater.from(context);
        imageCache = ViewerSettings.getInstance(context);
        resources = context.getResources();
        filePaths = resources.getStringArray(photoIndexFilesRes);
        this.thumbSize = thumbSize;
        photoClickListener = pListener;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // attachToRoot is false because RecyclerView attaches holder views itself.
        View holderView = inflater.inflate(R.layout.index_grid_entry, parent, false);
        return new PhotoViewHolder(holderView, thumbSize, photoClickListener);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final PhotoViewHolder pHolder = (PhotoViewHolder) holder;

        if (pHolder != null && pHolder.thumbnail != null) {
            // get the file path
            String assetPath = "Photogallery_1595868479_54849dfdd4/gallery_0/" + filePaths[position];

            final ImageLoadCallback callback = new ImageLoadCallback(pHolder.thumbnail, assetPath);
            // The asset path is kept as the view's tag only while the image is still loading.
            // Rebinding a recycled holder overwrites the tag with the new path.
            pHolder.thumbnail.setTag(assetPath);

            final BitmapDrawable drawable = imageCache.loadDrawable(assetPath, callback);

            // A drawable is available right away, so it is shown now and the pending-load tag is
            // cleared.
            if (drawable != null) {
                pHolder.thumbnail.setImageDrawable(drawable);
                pHolder.thumbnail.setTag(null);
            }
        }
    }

    @Override
    public final int getItemCount() {
        // Equal to the number of entries in the index array, so an empty array shows an empty
        // grid.
        return filePaths.length;
    }

    /**
     * Holds one grid cell. It sends taps to the listener and builds the long-press menu, encoding
     * the adapter position into each menu item.
     */
    public static final class PhotoViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener,  View.OnCreateContextMenuListener {

        private ItemClickListener photoClickListener;
        ImageView thumbnail = null;

        public PhotoViewHolder(View itemView, int thumbSize, ItemClickListener pl) {
            super(itemView);

            photoClickListener = pl;
            itemView.setOnClickListener(this);
            // The menu listener is attached only when at least one entry would be added, so a long
            // press never opens an empty menu.
            if (showWallpaper || sharePhoto)
                itemView.setOnCreateContextMenuListener(this);

            thumbnail = itemView.findViewById(R.id.thumbnail);
            if (thumbnail != null) {
                // Makes the thumbnail a thumbSize by thumbSize square, so the grid columns fill
                // the screen width exactly.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbSize, thumbSize);
                thumbnail.setLayoutParams(params);
            }
        }

        @Override
        public final void onClick(View view) {
            if(photoClickListener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the item is being
                // laid out or removed, and it is passed on unchanged.
                int position = getAdapterPosition();
                photoClickListener.onItemClick(position);
            }
        }

        @Override
        public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
            int position = getAdapterPosition();
            menu.setHeaderTitle(R.string.photo_context_menu_title);

            if(showWallpaper) {
                // The group id carries the action and the item id carries the photo position.
                // onContextItemSelected decodes both.
                menu.add(MENU_SET_AS_WALLPAPER, position, 0, R.string.photo_context_menu_wallpaper);
            }

            if(sharePhoto) {
                menu.add(MENU_SHARE_PHOTO, position, 0, R.string.photo_context_menu_share);
            }
        }

    }
}

	@Override
	protected boolean isParentReachable()
	{
		// Delegates to the shared ActivityHelper, passing the "material" theme string.
		return activityHelper.isParentReachable(this, "material");
	}

	@Override
	public String[] getParentClassNamesArray()
	{
		// The parent activity class names come from a string array resource.
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.Photogallery_1595868479_54849dfdd4_activity_title);
	}
    
    
    @Override
    protected String getActivityTypeForAnalytics()
    {
        // A fixed label that identifies this screen type in analytics.
        return "Photo Index";
    }
    
    @Override
    protected boolean getHandleCustomWindowColor()
    {
        return false;
    }
    
		@Override
		protected boolean isDetailActivity()
		{
			return false;
		}

		@Override
		protected void setContentView()
		{
			// Inflates the layout that holds the recycler and the content ad container that
			// onCreate looks up.
			setContentView(R.layout.photo_index_main);
		}

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
	 * Activity overrides
	 */
  @Override
  public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      // Register for the particular broadcast based on ACTION string
      IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
      registerReceiver(wallpaperChangeReceiver, filter);


      // The field starts at -1, so every new instance takes its start position from IndexProvider.
      if(selectedPosition == -1)
      {
          selectedPosition = IndexProvider.getStartPosition(this);
      }

      setToolbarTitle(R.string.Photogallery_1595868479_54849dfdd4_activity_title);

      recyclerView = findViewById(R.id.recycler);
      if (recyclerView != null) {
          // Raw display size in pixels, used only to derive the column count and thumbnail size.
          Display myDisplay = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
          int screenWidth = myDisplay.getWidth();
          int screenHeight = myDisplay.getHeight();
          // Example: on a 1080x1920 portrait screen, min(360, 640) gives 360. On a 1920x1080
          // landscape screen, min(640, 360) also gives 360.
          itemSize = Math.min(screenWidth / 3, screenHeight / 3);   // default 3x3 photos as thumb

          // Integer division. In the landscape example, 1920 / 360 gives 5 columns.
          columnCount = screenWidth / itemSize;
          // The floating-point ratio exposes any remainder. 1920 / 360.0 is 5.33, which is greater
          // than 5, so a sixth column is added and no gap is left at the right edge.
          if (columnCount < (double) screenWidth / itemSize) {
              // add extra column if required
              columnCount += 1;
          }
          // Recomputed so the columns divide the width evenly. In the example, 1920 / 6 gives
          // 320-pixel thumbnails; in portrait, 1080 / 3 stays at 360.
          itemSize = screenWidth / columnCount;

          // Allowed because the item count comes from a fixed array and the thumbnails have a
          // fixed size.
          recyclerView.setHasFixedSize(true);
          switch (layoutType)
          {
              case 0:
                  layoutManager = new LinearLayoutManager(this);
                  break;
              case 1:
                  layoutManager = new GridLayoutManager(this, columnCount);
                  break;
              default:
                  layoutManager = new LinearLayoutManager(this);
                  break;
          }
          recyclerView.setLayoutManager(layoutManager);

          // Passes the activity itself as the ItemClickListener, so holder taps arrive in
          // onItemClick.
          photoAdapter = new PhotoAdapter(this, itemSize, this);

          if (layoutType == 1) {
              // Spacing is added only for the grid layout, with 4.0f as the gap value.
              recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
          }

          recyclerView.setAdapter(photoAdapter);
      }


          // Runs even when the recycler view is missing, so the content ad still loads.
          AdBannerLoader.loadContentAd(this, findViewById(R.id.contentAdLayout));

  }

  @Override
  public void onDestroy() {
      // Mirrors the single registration in onCreate, so each created instance unregisters its
      // receiver exactly once.
      super.onDestroy();

      // Unregister on destroy
      unregisterReceiver(wallpaperChangeReceiver);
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
  public void onPause()
  {
      super.onPause();
  }

  @Override
  public void onResume()
  {
      super.onResume();
  }

  @Override
  public void onBackPressed()
  {
      super.onBackPressed();
  }

  @Override
  public void onDelayedAdLoad() {
      super.onDelayedAdLoad();
      // Loads the content ad into the same container that onCreate used.
      AdBannerLoader.loadContentAd(this, findViewById(R.id.contentAdLayout));
  }


  /**
   * Open the ContentActivity if photo clicked
   */
  @Override
  public final void onItemClick(int position) {
    try {
      // The detail activity is looked up by name. If the class cannot be found, the catch block
      // swallows the exception and the tap does nothing.
      Class<?> cls = Class.forName("com.ixlerel.dev657989.app850852.Photogallery_1595868479_54849dfdd4_Content");

      Intent intent = new Intent(this, cls);
      // If the detail activity is already on the back stack, the activities above it are removed.
      // The tapped position reaches it through the "index_position" extra.
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.putExtra("index_position", position);
      Navigator.navigate(this, intent);
    } catch (ClassNotFoundException e) {
    }

  }

	// Wallpaper change receiver
	//-------------------------------------------------

    final class WallpaperChangedReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Only wallpaper changes made through the direct stream path show the success toast.
            // Any other wallpaper change is ignored.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }

    }


	//-------------------------------------------------
	// Permission stuff
  //-------------------------------------------------
    private static final int MENU_SHARE_PHOTO = 3;
    /**
     * Used as menu group ids by the static view holder. Group 2 has no menu entry but is still
     * consumed by onContextItemSelected.
     */
    private static final int MENU_SET_AS_WALLPAPER = 1;


    /**
     * Set to 2 before the permission request. The rationale dialog reads it later, and it matches
     * the case handled in onRequestPermissionsResult.
     */
    int pendingRequestCode;
    /**
     * Remembers which photo was chosen, because the permission result arrives later without a
     * position.
     */
    private int pendingPosition;

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id is the adapter position set in onCreateContextMenu. A value of -1 means no
        // valid position, so the item goes to the superclass.
        int photoPosition = item.getItemId();
        if (photoPosition == -1) {
            return super.onContextItemSelected(item);
        }

        switch (item.getGroupId()) {
            case MENU_SET_AS_WALLPAPER:
                if (showWallpaper) {
	                pendingRequestCode = 2;
                    pendingPosition = photoPosition;

                        // Writing the copied wallpaper image to the public pictures folder needs
                        // external storage permission. Without it, the request is made first and
                        // applyWallpaper runs later from onRequestPermissionsResult.
                        if (ContextCompat.checkSelfPermission(Photogallery_1595868479_54849dfdd4.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // Should we show an explanation?
                            if (ActivityCompat.shouldShowRequestPermissionRationale(Photogallery_1595868479_54849dfdd4.this,Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                // Show an explanation to the user *asynchronously* -- don't block this thread waiting for the user's response! After the user sees the explanation, try again to request the permission.

                                final String message = getString(R.string.file_save_permission_request);
                                // The same listener serves both buttons. Only the positive button
                                // requests the permission; cancel just closes the dialog, and
                                // nothing is applied.
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    public final void onClick(DialogInterface dialog, int which) {
                                        switch (which){
                                            case DialogInterface.BUTTON_POSITIVE:
                                                // if this button is clicked, ask for permission
                                                ActivityCompat.requestPermissions(Photogallery_1595868479_54849dfdd4.this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},pendingRequestCode);
                                                break;
                                        }
                                    }
                                };

                                new AlertDialog.Builder(this)
                                        .setMessage(message)
                                        .setPositiveButton(android.R.string.ok, listener)
                                        .setNegativeButton(android.R.string.cancel, listener).create()
                                        .show();
                            } else {
                                // No explanation needed, we can request the permission.
                                ActivityCompat.requestPermissions(Photogallery_1595868479_54849dfdd4.this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},2);
                            }

                        } else {
                            // Permission has already been granted
                            applyWallpaper(photoPosition);
                        }
                }
                break;
            // Group 2 is consumed without any action, and the method still returns true.
            case 2:
                break;
            case MENU_SHARE_PHOTO:
                if (sharePhoto) {
                  Intent sendIntent = null;
                  // Shares a content Uri built by appending the asset path to the app's
                  // FileAssetProvider authority. The type is always image/jpeg, whatever the file
                  // extension.
                  Intent shareIntent = new Intent(Intent.ACTION_SEND);
                  shareIntent.setType("image/jpeg");
                  String assetPath = getPhotoAssetPath(photoPosition);
                  // When getPhotoAssetPath returns "" for an empty array entry, sendIntent stays
                  // null and nothing is started.
                  if (assetPath != "") {
                      shareIntent.putExtra(Intent.EXTRA_STREAM,
                              Uri.parse("content://com.ixlerel.dev657989.app850852.provider.FileAssetProvider/"
                                      .concat(assetPath)));
                      sendIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                  }
                  if(sendIntent != null)
                    startActivity(sendIntent);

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
        // Only request code 2, the wallpaper permission request, is handled here. Any other code
        // goes to the superclass.
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Uses the position saved in onContextItemSelected, because the permission
                    // callback does not carry one.
                    applyWallpaper(pendingPosition);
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
     * Returns the filepath for the corresponding position.
     */
    private String getPhotoAssetPath(int position) {
        // Reads the full photo file array, not the index array the adapter uses. The position must
        // be within that array's bounds.
        String assetPath = "";
        String[] filePaths = getResources().getStringArray(R.array.Photogallery_1595868479_54849dfdd4_photo_files);
        // An empty array entry produces "", which every caller treats as "no photo".
        if (!"".equals(filePaths[position])) {
            assetPath = "Photogallery_1595868479_54849dfdd4/gallery_0/" + filePaths[position];
        }
        return assetPath;
    }


    /**
     * Apply wallpaper to system
     */
    private void applyWallpaper(int position) {
        if (!showWallpaper) return;

        // On Gingerbread and later, or when WallpaperHelper asks for it, the chooser path is used.
        // Only older devices reach the direct stream write below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.useChooser()) {
            setWallpaperViaChooser(position);
            return;
        }

        String assetPath = getPhotoAssetPath(position);
        if (assetPath == "") return;

        try {
            // Set before setStream, so the flag is already true when the resulting
            // wallpaper-changed broadcast reaches the receiver.
            wallpaperPending = true;

            AssetManager am = getResources().getAssets();
            InputStream stream = am.open(assetPath);

            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
            wallpaperManager.setStream(stream);
            stream.close();

            getActivityTitleForAnalytics();
        } catch (IOException e) {
            // Cleared so that a later unrelated wallpaper change does not show the success toast.
            wallpaperPending = false;

            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        }
    }

    private void setWallpaperViaChooser(int position) {
        if(showWallpaper){

            String assetPath = getPhotoAssetPath(position);
            if (assetPath == "") return;
            
            Uri photoFileUri = saveWallpaperImage(position, showWallpaper);
            Uri imgURI = findMediaStoreUri(this, new File(photoFileUri.getPath()));

            // If no MediaStore entry can be found or created, the request ends without feedback.
            if (imgURI == null) {
                return;
            }

            // ACTION_ATTACH_DATA with an image type lets the user pick any "set as" handler. The
            // "mimeType" extra repeats the type for handlers that read it from the extras.
            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
            intent.setDataAndType(imgURI, "image/*");
            intent.putExtra("mimeType", "image/*");
            // Gives the chosen handler read and write access to the content Uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
            // NEW_TASK lets the chooser start in its own task.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            getActivityTitleForAnalytics();
            try {
                startActivity(chooser);
            } catch (ActivityNotFoundException anf) {
                // The fallbacks run in order: first the chooser, then the WallpaperHelper fallback
                // screen, and finally setting the stream directly.
                if (WallpaperHelper.hasFallback()) {
                    // With no chooser target available, WallpaperHelper's fallback screen is tried
                    // before the direct stream write.
                    WallpaperHelper.runFallback(this);
                } else {
                    try {
                        // Same direct write as in applyWallpaper, including the wallpaperPending
                        // handshake with the receiver.
                        if (assetPath != "") {
                            wallpaperPending = true;
                            AssetManager am = getResources().getAssets();
                            InputStream stream = am.open(assetPath);
                            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                            wallpaperManager.setStream(stream);
                            stream.close();
                            getActivityTitleForAnalytics();
                        }
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    } catch (NullPointerException e) {
                    }
                }
            }
        }
    }

    /**
     * Query the Media Store and get the content:// style Uri
     * to match the supplied file path
     */
    private static Uri findMediaStoreUri(Context context, File file) {
        // Images are matched by their absolute path in the DATA column.
        String path = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Images.ImageColumns._ID},
                MediaStore.Images.ImageColumns.DATA + "=? ",
                new String[] {path}, null);

        try {
            if (cursor != null && cursor.moveToFirst()) {
                // The row id is appended to the images collection Uri, for example
                // .../images/media/42.
                int index = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(index));
            } else if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.ImageColumns.DATA, path);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        } finally {
            // The finally block closes the cursor on every return path, including both early
            // returns.
            if (cursor != null) {
                cursor.close();
            }
        }

        // Neither matched nor present on disk, so the caller gets null and stops.
        return null;
    }

    /**
     * Copies the photo asset into the public pictures folder and returns its file Uri.
     */
    private Uri saveWallpaperImage(int position, boolean wallpaper) {

        String assetPath = getPhotoAssetPath(position);

        Uri uri = null;
        File image = null;
        if (assetPath != "") {
            // The asset path is parsed as a Uri only to take its last segment. For example,
            // "Photogallery_.../gallery_0/sunset.png" gives "sunset.png".
            uri = Uri.parse(assetPath);
            if (uri != null) {
                String appName = "Indian Flag Wallpaper";
                String name = uri.getLastPathSegment();
                String finalName = null;
                // For "sunset.png", this gives ".png".
                String extension = name.substring(name.lastIndexOf(".")); // includes "."

                // For a wallpaper, the base name becomes "wallpaper" and the original extension is
                // kept, so "sunset.png" is saved as "wallpaper.png".
                if (wallpaper) {
                    if (name == null || "".equals(name)) {
                        name = "wallpaper";
                        extension = ".jpg"; // name was empty, so default to jpg
                    } else {
                        extension = name.substring(name.lastIndexOf(".")); // includes "."
                        name = "wallpaper";
                    }
                } else {
                    if (name == null || "".equals(name)) {
                        name = "image";
                        extension = ".jpg"; // name was empty, so default to jpg
                    }
                }

                // new File object for the dir to store the image
                File root;
                // From Froyo on, the app folder goes under the public Pictures directory. Earlier
                // versions build the same path by hand from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    root = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + appName);
                } else {
                    root = new File(Environment.getExternalStorageDirectory()
                            + File.separator + "Pictures" + File.separator + appName);
                }

                // check if the dir exists, and if it doesn't create it
                if (!root.exists()) {
                    // Creates any missing parent directories as well.
                    root.mkdirs();
                }

                // Build string appending directory and file name
                String directoryPath = root.getAbsolutePath();
                if (directoryPath != null) {
                    finalName = buildUniqueFilePath(directoryPath, name, extension);
                }

                // Finally create the Uri and File object we need
                if (finalName != null) {
                    uri = Uri.parse(finalName);
                    if (uri != null) {
                        image = new File(uri.getPath());
                    }
                } else {
                    uri = null;
                }
            }

            if (image != null) {
                try {
                    AssetManager am = getResources().getAssets();
                    // openFd works only for assets stored uncompressed in the package. A
                    // compressed asset throws an IOException, which the catch block below handles.
                    AssetFileDescriptor afd = am.openFd(assetPath);
                    copyAssetToFile(afd, image);

                    // Tell the media scanner about the new file so that it is
                    // immediately available to the user.
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                    // Lets the media scanner index the new file, so findMediaStoreUri can match it
                    // by path.
                    sendBroadcast(mediaScanIntent);
                } catch (IOException e) {
                    e.printStackTrace();
                    // Removes the partially written file before reporting the failure.
                    image.delete();
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
        return uri;
    }

    /**
     * Helper method which constructs a string from the supplied directory, name and extension.
     *
     * If a file is found to exist with this name, then a number is added (starting at 1),
     * and the process repeated until the file path is unique.
     */
    private static String buildUniqueFilePath(String directory, String name, String extension) {
        // The first candidate has no number, for example "wallpaper.jpg".
        String fileName = name + extension;
        File file = new File(directory, fileName);
        int numericExtension = 0;

        // Counts upward until a name is free: "wallpaper.jpg", then "wallpaper1.jpg", then
        // "wallpaper2.jpg", and so on.
        while (file.exists()) {
            numericExtension++;
            fileName = name + numericExtension + extension;
            file = new File(directory, fileName);
        }

        return "file://" + directory + File.separator + fileName;
    }

    /**
     * Generic helper method to copy an asset from the assets folder to the
     * supplied file destination.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File file) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            // Copies in chunks of 8 KB.
            byte[] buf = new byte[8192];
            inputStream = new BufferedInputStream(afd.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            int len;

            // read returns -1 at end of stream. Only len bytes are written, because the last read
            // may fill just part of the buffer.
            while ((len = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, len);
            }
        } catch (IOException e) {
            // Logged and then rethrown, so saveWallpaperImage can delete the partial file and show
            // a toast.
            e.printStackTrace();
            throw e;
        } finally {
            // Closing the output stream also flushes its buffer. A failure while closing is
            // rethrown like a copy failure.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

}
