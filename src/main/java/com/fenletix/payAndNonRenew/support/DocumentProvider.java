/*
 * Read-only content provider for files in the app's files folder. uriFor builds the content URI
 * for a file name, and openFile maps that URI back to the file. Every other provider operation
 * answers null or 0.
 */
package com.fenletix.payAndNonRenew.support;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Serves the documents saved in the app's files folder, read-only, as content URIs, so a viewer
 * that is granted read access to such a URI can open the file.
 */
public class DocumentProvider extends ContentProvider {

    /**
     * The content URI under which openFile serves the named file of the files folder.
     */
    public static Uri uriFor(Context context, String localFileName) {
        // The authority is the package name plus ".documents", and Android routes the URI here
        // only if the provider is declared under that authority. Uri.encode also encodes "/", but
        // getPath decodes it again, so a name containing a slash points into a subfolder, which
        // openFile refuses.
        return Uri.parse("content://" + context.getPackageName() + ".documents/" + Uri.encode(localFileName));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Only a file directly in the files folder opens; a path leading out of it is not found.
        try {
            // Both paths are made canonical so that ".." and symbolic links are resolved before
            // comparing. Example: "/notes.pdf" opens, while "/sub/notes.pdf" and "/../x" are not
            // found.
            File dir = getContext().getFilesDir().getCanonicalFile();
            File file = new File(dir, uri.getPath()).getCanonicalFile();
            if (dir.equals(file.getParentFile())) {
                // The mode argument is ignored; the file is always opened read-only.
                return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            }
        } catch (IOException e) {
            // reported below as not found
        }
        throw new FileNotFoundException(uri.getPath());
    }

    @Override
    public String getType(Uri uri) {
        return null;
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
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
