package com.belrozo.videobox.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * A round avatar: the picture at the params' path, else their drawable, else a plain grey disc.
 * The name in the params becomes the content description.
 */
public class AvatarView extends AppCompatImageView {

    public static class AvatarParams {
        @Nullable
        private String name;
        @Nullable
        private String path;
        @DrawableRes
        private int resId;

        /**
         * A drawable avatar; name is what screen readers hear, or null.
         */
        public AvatarParams setResource(@DrawableRes int resId, @Nullable String name) {
            this.resId = resId;
            this.name = name;
            return this;
        }

        /**
         * A picture file avatar; name is what screen readers hear.
         */
        public AvatarParams setPath(@Nullable String path, @Nullable String name) {
            this.path = path;
            this.name = name;
            return this;
        }
    }

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AvatarView(@NonNull Context context) {
        this(context, null);
    }

    public AvatarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(0);
    }

    public void show(@NonNull AvatarParams params) {
        Bitmap bitmap = params.path == null ? null : BitmapFactory.decodeFile(params.path);
        if (bitmap != null) {
            setImageBitmap(bitmap);
        } else if (params.resId != 0) {
            setImageResource(params.resId);
        } else {
            // No intrinsic size, so the disc fills the view.
            GradientDrawable disc = new GradientDrawable();
            disc.setShape(GradientDrawable.OVAL);
            disc.setColor(Color.GRAY);
            setImageDrawable(disc);
        }
        setContentDescription(params.name);
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    public void setBorderSize(int size) {
        borderPaint.setStrokeWidth(size);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = borderPaint.getStrokeWidth();
        if (width > 0) {
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f,
                    (Math.min(getWidth(), getHeight()) - width) / 2f, borderPaint);
        }
    }
}
