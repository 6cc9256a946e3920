/*
 * The Builder collects settings into one AlertParams, and create() hands that object to the
 * private constructor. The constructor applies the theme and the cancelable flag at once and links
 * the params back to the dialog. The content is built later, in onCreate, by asking the params'
 * listener for a view, so the listener runs when the dialog is first created rather than when it
 * is built.
 */
package com.belrozo.videobox.view.mm;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Dialog built from an AlertParams: its theme, cancelable flag, and the content that the listener
 * gives, inside the params' padding.
 */
public class MMAlertDialog extends Dialog {

    public interface Listener {
        /**
         * Gives the dialog's content view when the dialog is created; null leaves it empty.
         */
        @Nullable
        View onCreateContentView(@NonNull MMAlertDialog dialog);
    }

    @NonNull
    private final AlertParams params;

    private MMAlertDialog(@NonNull AlertParams params) {
        super(params.getContext(), params.getThemeResId());
        this.params = params;
        setCancelable(params.isCancelable());
        params.setCallback(this);
    }

    @Nullable
    public Object getTag() {
        return params.getTag();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A wrapper frame carries the padding, so the listener's view needs none of its own. The
        // frame is set as the content even when the listener gives nothing, leaving an empty
        // padded frame.
        FrameLayout frame = new FrameLayout(getContext());
        frame.setPadding(params.getPaddingLeft(), params.getPaddingTop(),
                params.getPaddingRight(), params.getPaddingBottom());
        Listener listener = params.getListener();
        // The listener receives this dialog, so the content it builds can dismiss it or read its
        // tag.
        View content = listener == null ? null : listener.onCreateContentView(this);
        if (content != null) {
            frame.addView(content);
        }
        setContentView(frame);
    }

    /**
     * Each builder owns one AlertParams, so calling create() twice gives two dialogs that share
     * the same params object.
     */
    public static class Builder {
        @NonNull
        private final AlertParams params;

        public Builder(@NonNull Context context) {
            params = new AlertParams(context);
        }

        @NonNull
        public Builder setTag(@Nullable Object tag) {
            params.setTag(tag);
            return this;
        }

        /**
         * The padding values are in pixels and go unchanged to the content frame.
         */
        @NonNull
        public Builder setPaddingAndListener(int left, int top, int right, int bottom,
                @Nullable Listener listener) {
            params.setPaddingAndListener(left, top, right, bottom, listener);
            return this;
        }

        @NonNull
        public MMAlertDialog create() {
            return new MMAlertDialog(params);
        }
    }
}
