/*
 * Implements the Material snackbar's content animation callbacks. When the bar animates in or out,
 * it runs the same alpha fade on each direct child, from transparent to opaque or back, using the
 * delay and duration the snackbar passes.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.snackbar.ContentViewCallback;

/**
 * Root of zm_snackbar_view: the snackbar's content, whose children fade in and out with the bar.
 */
public class ZMSnackbarView extends LinearLayout implements ContentViewCallback {

    public ZMSnackbarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void animateContentIn(int delay, int duration) {
        fade(0f, 1f, delay, duration);
    }

    @Override
    public void animateContentOut(int delay, int duration) {
        fade(1f, 0f, delay, duration);
    }

    private void fade(float from, float to, int delay, int duration) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Alpha is set to the start value first, so each fade begins from a known state even
            // if an earlier animation left a partial alpha.
            child.setAlpha(from);
            child.animate().alpha(to).setStartDelay(delay).setDuration(duration).start();
        }
    }
}
