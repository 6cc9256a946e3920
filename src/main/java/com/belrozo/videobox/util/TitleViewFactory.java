/*
 * Builds a dialog title row in code. It is a horizontal, vertically centred LinearLayout holding
 * an optional 40dp image followed by the name in 18sp text. When the image argument yields no
 * drawable, only the name is added.
 */
package com.belrozo.videobox.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import us.zoom.androidlib.utils.ZmUIUtils;

/**
 * Builds a dialog's title: an image, then a name.
 */
public final class TitleViewFactory {

    /**
     * image is "" (or null) for none, an Integer drawable id, or a String picture path; a picture
     * that can't be read shows none.
     */
    @NonNull
    public static View createTitleView(@NonNull Context context, @Nullable String name, @Nullable Object image) {
        // The same 16dp sets three sides of the padding, while half of it sets the bottom and the
        // gap after the image.
        int padding = ZmUIUtils.dip2px(context, 16);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding / 2);

        Drawable drawable = null;
        // Any other type, including null or "", leaves drawable null.
        if (image instanceof Integer) {
            drawable = ContextCompat.getDrawable(context, (Integer) image);
        } else if (image instanceof String && !((String) image).isEmpty()) {
            // createFromPath returns null for a file it can't decode, so the image is then left
            // out.
            drawable = Drawable.createFromPath((String) image);
        }
        if (drawable != null) {
            ImageView imageView = new ImageView(context);
            imageView.setImageDrawable(drawable);
            int size = ZmUIUtils.dip2px(context, 40);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            // A margin at the end follows layout direction, so the gap stays between image and
            // name in right-to-left layouts.
            params.setMarginEnd(padding / 2);
            layout.addView(imageView, params);
        }
        TextView nameView = new TextView(context);
        nameView.setText(name);
        // setTextSize with one argument takes sp, so the name scales with the user's font size.
        nameView.setTextSize(18);
        layout.addView(nameView);
        return layout;
    }
}
