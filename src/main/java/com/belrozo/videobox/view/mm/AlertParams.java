/*
 * Holds the settings for an alert dialog that is built around a Context: padding, a listener, a
 * tag, whether it can be cancelled, and a theme resource. Padding and listener can only be written
 * together through one setter, while the tag has its own getter and setter.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;

import us.zoom.androidlib.R;

final class AlertParams {
    private Context context;
    private MMAlertDialog callback;
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    private Object tag;
    private MMAlertDialog.Listener listener;
    private boolean cancelable;
    /**
     * Dialogs use the transparent material dialog style unless this field is changed; no setter
     * for it appears here.
     */
    private int themeResId = R.style.ZMDialog_Material_Transparent;

    AlertParams(Context context) {
        this.context = context;
        // New params start out cancelable, and nothing in this class turns that off.
        this.cancelable = true;
    }

    public final Context getContext() {
        return context;
    }

    public final boolean isCancelable() {
        return cancelable;
    }

    public final int getThemeResId() {
        return themeResId;
    }

    public final void setCallback(MMAlertDialog callback) {
        this.callback = callback;
    }

    public final int getPaddingLeft() {
        return paddingLeft;
    }

    public final int getPaddingTop() {
        return paddingTop;
    }

    public final int getPaddingRight() {
        return paddingRight;
    }

    public final int getPaddingBottom() {
        return paddingBottom;
    }

    public final Object getTag() {
        return tag;
    }

    public final void setTag(Object tag) {
        this.tag = tag;
    }

    public final MMAlertDialog.Listener getListener() {
        return listener;
    }

    /**
     * Replaces all four paddings and the listener in one call. A caller that only wants new
     * padding must pass the current listener back in, or the listener is set to whatever it
     * passes, including null.
     */
    public final void setPaddingAndListener(int l, int t, int r, int b, MMAlertDialog.Listener listener) {
        this.paddingLeft = l;
        this.paddingTop = t;
        this.paddingRight = r;
        this.paddingBottom = b;
        this.listener = listener;
    }
}
