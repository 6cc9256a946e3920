/*
 * Converts between styled message text and IMProtos font-style items. applyFontStyle reads the
 * items of a FontStyle and places bold, italic, bold-italic, bullet, strikethrough or
 * placeholder-image spans on a copy of the text. extractFontStyle works the other way: it collects
 * the same span kinds from a Spanned and appends the file items built by addFileItems into one
 * FontStyle. Item end positions are inclusive, so extraction stores the span end minus one and
 * application adds one back.
 */
package com.belrozo.videobox.view.mm.message;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.ParcelableSpan;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BulletSpan;
import android.text.style.ImageSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;

import androidx.annotation.Nullable;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.ptapp.IMProtos;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.data.FileInfo;
import us.zoom.androidlib.utils.ZmCollectionsUtils;
import us.zoom.androidlib.utils.ZmFileUtils;
import us.zoom.androidlib.utils.ZmMimeTypeUtils;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.utils.ZmUIUtils;
import us.zoom.videomeetings.R;

public final class FontStyleUtils {

    @Nullable
    public static CharSequence applyFontStyle(@Nullable CharSequence content,
            @Nullable IMProtos.FontStyle fontStyle) {
        // When either argument is null, content is returned unchanged; otherwise a new
        // SpannableString is returned even if no item applies.
        if (fontStyle != null && content != null) {
            final int itemCount = fontStyle.getItemCount();
            final SpannableString spannableString = new SpannableString(content);
            for (int i = 0; i < itemCount; i++) {
                final IMProtos.FontStyleItem fontStyleItem = fontStyle.getItem(i);
                final long type = fontStyleItem.getType();
                // Items with a type of zero or less carry no style and are skipped.
                if (type <= 0) {
                    continue;
                }
                int startpos = fontStyleItem.getStartpos();
                int endpos = fontStyleItem.getEndpos();
                final int len = content.length();
                // skip items whose range does not fit the content
                boolean invalid = !(startpos >= 0 && endpos >= 0
                        && startpos <= endpos && startpos < len && endpos <= len);
                if (invalid) {
                    continue;
                }
                // The item's end is inclusive but a span's end is exclusive, so one is added, and
                // the clamp keeps the end within the text.
                endpos++;
                if (endpos > content.length()) {
                    endpos = content.length();
                }
                if (1 == type) {
                    spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), startpos, endpos,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                } else if (2 == type) {
                    spannableString.setSpan(new StyleSpan(android.graphics.Typeface.ITALIC), startpos, endpos,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                } else if (3 == type) {
                    spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD_ITALIC), startpos, endpos,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                } else if (8 == type) {
                    // Splits the covered text on newlines and puts a 20-pixel-gap BulletSpan on
                    // each non-empty line, moving startpos past each line and its newline. For
                    // "ab\ncd" starting at 0, spans go on 0 to 1 and 3 to 4.
                    String bullet = content.subSequence(startpos, endpos).toString();
                    String[] bulletLines = bullet.split("\n");
                    for (int j = 0; j < bulletLines.length; j++) {
                        if (bulletLines[j].length() != 0) {
                            spannableString.setSpan(new BulletSpan(20), startpos,
                                    startpos + bulletLines[j].length() - 1,
                                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        }
                        startpos += bulletLines[j].length() + 1;
                    }
                } else if (4 == type) {
                    spannableString.setSpan(new StrikethroughSpan(), startpos, endpos,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                } else if ((type < 1048576L || type > 549755813888L)
                        && (type < 1099511627776L || type > 576460752303423488L)) {
                    //not support now
                    Context context = VideoBoxApplication.getGlobalContext();
                    if (context != null) {
                        int thumbnailSize = ZmUIUtils.dip2px(context, 20);
                        Drawable drawable = context.getResources()
                                .getDrawable(R.drawable.question);
                        drawable.setBounds(0, 0, thumbnailSize, thumbnailSize);
                        spannableString.setSpan(new ImageSpan(drawable), startpos, endpos,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            return spannableString;
        }
        return content;
    }

    @Nullable
    public static IMProtos.FontStyle extractFontStyle(
            CharSequence content, @Nullable ArrayList<IMProtos.FontStyleItem> fileSpans) {
        // A plain String has no spans, so it yields null. Any other CharSequence is cast to
        // Spanned, and one that is not Spanned throws ClassCastException.
        if (content == null || content instanceof String) {
            return null;
        }
        final int len = content.length();
        final Spanned spanned = (Spanned) content;
        StyleSpan[] styleSpans = spanned.getSpans(0, len, StyleSpan.class);
        BulletSpan[] bulletSpans = spanned.getSpans(0, len, BulletSpan.class);
        StrikethroughSpan[] strikethroughSpans = spanned.getSpans(0, len, StrikethroughSpan.class);
        ArrayList<IMProtos.FontStyleItem> fontStyleItems = new ArrayList<>();

        // Items are collected as style spans, then bullets, then strikethroughs, and file items
        // are appended last.
        collectSpanItems(styleSpans, spanned, fontStyleItems);
        collectSpanItems(bulletSpans, spanned, fontStyleItems);
        collectSpanItems(strikethroughSpans, spanned, fontStyleItems);

        if (!ZmCollectionsUtils.isCollectionEmpty(fileSpans)) {
            fontStyleItems.addAll(fileSpans);
        }

        // Returns null rather than an empty FontStyle when there are neither spans nor file items.
        if (ZmCollectionsUtils.isCollectionEmpty(fontStyleItems)) {
            return null;
        }

        return IMProtos.FontStyle.newBuilder()
                .addAllItem(fontStyleItems)
                .build();
    }

    /**
     * Builds one item per existing file at consecutive single-character positions from index. With
     * index 10 and three files, the positions are 10, 11 and 12, but a missing file is skipped and
     * does not use up a position. pathList is read only when pathUrlList is null or empty.
     */
    public static void addFileItems(
            ArrayList<IMProtos.FontStyleItem> fileSpans,
            @Nullable List<String> pathUrlList, @Nullable List<String> pathList, int index) {
        // image types are only detected for entries of the first list
        boolean checkImageType = true;
        if (ZmCollectionsUtils.isCollectionEmpty(pathUrlList)) {
            if (ZmCollectionsUtils.isCollectionEmpty(pathList)) {
                return;
            } else {
                pathUrlList = pathList;
                checkImageType = false;
            }
        }
        int startPos = index;
        for (String path : pathUrlList) {
            boolean fileExists = false;
            long fileSize = 0;
            String type = "";
            // content uris: read size and mime type from the resolved metadata
            if (path.startsWith("content://")) {
                fileExists = true;
                Context context = VideoBoxApplication.getNonNullInstance();
                FileInfo imageMetaData = ZmFileUtils.dumpImageMetaData(context, Uri.parse(path));
                if (imageMetaData != null) {
                    fileSize = imageMetaData.getSize();
                    type = imageMetaData.getMimeType();
                }
            } else {
                File file = new File(path);
                fileExists = file.exists();
                fileSize = file.length();
                ZmMimeTypeUtils.MimeType mimeTypeOfFile = ZmMimeTypeUtils.getMimeTypeOfFile(path);
                if (mimeTypeOfFile != null) {
                    type = mimeTypeOfFile.mimeType;
                }
            }
            if (!fileExists) {
                continue;
            }
            final IMProtos.FontStyleItem.Builder builder = IMProtos.FontStyleItem.newBuilder();
            // gif, png and jpeg MIME types each get their own type value plus a pixel size. Every
            // other type, an empty type, or any entry taken from pathList gets the shared fallback
            // value.
            if (!ZmStringUtils.isEmptyOrNull(type) && checkImageType) {
                if ("image/gif".equals(type)) {
                    builder.setType(16777216L);
                    setImageSize(path, builder);
                } else if ("image/png".equals(type)) {
                    builder.setType(8388608L);
                    setImageSize(path, builder);
                } else if ("image/jpeg".equals(type)) {
                    builder.setType(1048576L);
                    setImageSize(path, builder);
                } else {
                    builder.setType(33554432L);
                }
            } else {
                builder.setType(33554432L);
            }
            builder.setFilePath(path);
            builder.setFileSize(fileSize);
            ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
            if (zoomMessenger != null) {
                builder.setVersion(zoomMessenger.getFontStyleVersion());
            }
            fileSpans.add(builder.setStartpos(startPos)
                    .setEndpos(startPos)
                    .build());
            startPos++;
        }
    }

    /**
     * The bounds-only decode reads the image dimensions without loading its pixels. When EXIF
     * reports a 90 or 270 degree rotation, width and height are swapped, so a stored 4000x3000
     * image rotated by 90 degrees is recorded as 3000x4000.
     */
    private static void setImageSize(String path, IMProtos.FontStyleItem.Builder builder) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        boolean isRotated = false;
        int orientation = getExifOrientation(path);
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90
                || orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            isRotated = true;
        }
        int width = isRotated ? options.outHeight : options.outWidth;
        int height = isRotated ? options.outWidth : options.outHeight;
        builder.setImageSize(IMProtos.zImageSize.newBuilder()
                .setCx(width)
                .setCy(height)
                .build());
    }

    private static int getExifOrientation(String filepath) {
        int orientation = ExifInterface.ORIENTATION_NORMAL;
        // An IOException while reading EXIF leaves the orientation at normal, so the dimensions
        // are not swapped.
        try {
            orientation = new ExifInterface(filepath).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            // unreadable file: keep the normal orientation
        }
        return orientation;
    }

    private static void collectSpanItems(final ParcelableSpan[] spans, final Spanned spanned,
                                         ArrayList<IMProtos.FontStyleItem> fontStyleItems) {
        if (spans == null) {
            return;
        }
        for (final ParcelableSpan span : spans) {
            final int startPos = spanned.getSpanStart(span);
            final int endPos = spanned.getSpanEnd(span);
            // A StyleSpan whose style is not bold, italic or bold-italic keeps type -1, which
            // applyFontStyle later skips.
            long type = -1;
            if (span instanceof StyleSpan) {
                if (android.graphics.Typeface.BOLD == ((StyleSpan) span).getStyle()) {
                    type = 1;
                } else if (android.graphics.Typeface.ITALIC == ((StyleSpan) span).getStyle()) {
                    type = 2;
                } else if (android.graphics.Typeface.BOLD_ITALIC == ((StyleSpan) span).getStyle()) {
                    type = 3;
                }
            } else if (span instanceof BulletSpan) {
                type = 8;
            } else if (span instanceof StrikethroughSpan) {
                type = 4;
            }
            // The version is fetched once per span; it stays 0 when there is no messenger, whereas
            // addFileItems leaves it unset in that case.
            long version = 0;
            ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
            if (zoomMessenger != null) {
                version = zoomMessenger.getFontStyleVersion();
            }
            fontStyleItems.add(IMProtos.FontStyleItem.newBuilder()
                    .setType(type)
                    .setStartpos(startPos)
                    .setEndpos(endPos-1)
                    .setVersion(version)
                    .build());
        }
    }
}
