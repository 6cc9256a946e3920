/*
 * Reads a content uri's size from its provider and pairs it with the mime type the resolver
 * reports for the same uri.
 */
package us.zoom.androidlib.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import us.zoom.androidlib.data.FileInfo;

public final class ZmFileUtils {

    /**
     * Size and mime type of a content uri, or null when its provider gives no row.
     */
    @Nullable
    public static FileInfo dumpImageMetaData(@NonNull Context context, @NonNull Uri uri) {
        // The try-with-resources block closes the cursor on every path, including the early
        // return.
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[] {OpenableColumns.SIZE}, null, null, null)) {
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            // A null size column gives 0 rather than failing; the mime type from getType may still
            // be null.
            long size = cursor.isNull(0) ? 0 : cursor.getLong(0);
            return new FileInfo(size, context.getContentResolver().getType(uri));
        }
    }
}
