/*
 * Clips its drawing to a rounded rectangle the size of the view whenever a positive radius is set.
 * setRadius() stores the radius and asks for a redraw, and onDraw() rebuilds the clip path at the
 * current size before letting the image view draw.
 */
package com.belrozo.videobox.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that can round its corners.
 */
public class ZMGifView extends AppCompatImageView {
    /**
     * The path and rectangle are reused on every draw, so onDraw allocates nothing.
     */
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private int radius;

    public ZMGifView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Corner radius in pixels; 0 draws square corners.
     */
    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A zero or negative radius skips clipping, so the corners stay square.
        if (radius > 0) {
            // The clip is rebuilt on every draw so it follows size changes. The path is reset
            // first; otherwise rectangles from earlier draws would accumulate in it.
            bounds.set(0, 0, getWidth(), getHeight());
            clipPath.reset();
            clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
    }
}
