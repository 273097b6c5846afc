/*
 * Gives other apps read-only access to bundled assets. openAssetFile maps the Uri path to an asset
 * path, and getType guesses a MIME type from the file extension; query, insert, update and delete
 * change nothing and return null or 0.
 */
package com.ixlerel.dev657989.app850852.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLConnection;

/**
 * Serves the app's assets to other apps: content://&lt;authority&gt;/&lt;asset path&gt;.
 */
public class FileAssetProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // The Uri path starts with a slash that asset paths lack: "/folder/photo.jpg" becomes
        // "folder/photo.jpg".
        String assetPath = uri.getPath().substring(1);
        try {
            return getContext().getAssets().openFd(assetPath);
        } catch (IOException e) {
            // Any asset that cannot be opened is reported as FileNotFoundException, the only
            // checked exception this method may throw.
            throw new FileNotFoundException(assetPath);
        }
    }

    @Override
    public String getType(Uri uri) {
        // The guess uses the name's extension alone; an extension the JDK's table does not know
        // yields null.
        return URLConnection.guessContentTypeFromName(uri.getPath());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
