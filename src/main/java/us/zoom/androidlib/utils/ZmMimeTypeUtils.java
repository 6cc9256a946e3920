package us.zoom.androidlib.utils;

import androidx.annotation.Nullable;

import java.net.URLConnection;

public final class ZmMimeTypeUtils {

    public static final class MimeType {
        public final String mimeType;

        MimeType(String mimeType) {
            this.mimeType = mimeType;
        }
    }

    /**
     * The mime type that the file name's extension stands for, or null when it is unknown.
     */
    @Nullable
    public static MimeType getMimeTypeOfFile(@Nullable String path) {
        String mimeType = path == null ? null : URLConnection.guessContentTypeFromName(path);
        return mimeType == null ? null : new MimeType(mimeType);
    }
}
