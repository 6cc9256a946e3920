/*
 * Holds an immutable pair of a file's size and mime type; the type may be null, and the size is
 * stored as given without a range check.
 */
package us.zoom.androidlib.data;

import androidx.annotation.Nullable;

/**
 * Size and mime type of a file.
 */
public class FileInfo {
    private final long size;
    @Nullable
    private final String mimeType;

    public FileInfo(long size, @Nullable String mimeType) {
        this.size = size;
        this.mimeType = mimeType;
    }

    public long getSize() {
        return size;
    }

    @Nullable
    public String getMimeType() {
        return mimeType;
    }
}
