/*
 * A bottom bar built on Material's BaseTransientBottomBar that shows a message with an optional
 * image, action button, click handler or code-snippet panel. create walks up from a given view to
 * find a host group, inflates a ZMSnackbarView to serve as both content and content callback, sets
 * the message and duration, stretches the bar across the bottom and turns off swipe dismissal. The
 * fluent setters each look up the inner view by id and return this, doing nothing if it is absent.
 * getDuration asks the accessibility service how long to keep the bar up, and the hasAction flag
 * set by setAction feeds that choice.
 */
package com.belrozo.videobox.view.mm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.ContentViewCallback;
import com.belrozo.videobox.view.ZMGifView;

import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.utils.ZmUIUtils;
import us.zoom.videomeetings.R;

public final class ZMSnackbar
        extends BaseTransientBottomBar<ZMSnackbar> {
    /**
     * Set by setAction and never cleared; getDuration reads it to decide whether action controls
     * count toward the timeout.
     */
    private boolean hasAction;
    @Nullable
    private final AccessibilityManager accessibilityManager;
    /**
     * Prefix placed before the text in the content descriptions set by setMessage and
     * setCodeSnippet; the constructor replaces this empty default with a string resource.
     */
    @NonNull
    private String descriptionPrefix = "";

    private ZMSnackbar(@NonNull ViewGroup parent, @NonNull View content,
            @NonNull com.google.android.material.snackbar.ContentViewCallback contentViewCallback) {
        super(parent, content, contentViewCallback);
        // May be null when the service is not available, and getDuration then keeps the bar up
        // indefinitely.
        this.accessibilityManager = (AccessibilityManager) parent.getContext().
                getSystemService(Context.ACCESSIBILITY_SERVICE);
        this.descriptionPrefix = getContext().getString(R.string.zm_description_snackbar_message_prefix_196619);
        // The base view gets a transparent background and no padding, so only the inflated
        // content's own styling shows.
        getView().setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        getView().setPadding(0, 0, 0, 0);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public boolean isShown() {
        return super.isShown();
    }

    @SuppressWarnings("WeakerAccess")
    @NonNull
    public static ZMSnackbar create(@NonNull View view, @NonNull CharSequence text, @Duration int duration) {
        // While climbing, parent is overwritten by each FrameLayout met, so if neither a
        // CoordinatorLayout nor the content frame is found, the outermost FrameLayout on the path
        // is used.
        ViewGroup parent = null;
        View input = view;
        while (input != null) {
            if (input instanceof CoordinatorLayout) {
                // We've found a CoordinatorLayout, use it
                parent = (ViewGroup) input;
                break;
            } else if (input instanceof FrameLayout) {
                if (input.getId() == android.R.id.content) {
                    // If we've hit the decor content view, then we didn't find a CoL in the
                    // hierarchy, so use it.
                    parent = (ViewGroup) input;
                    break;
                }
                // It's not the content view but we'll use it as our fallback
                parent = (ViewGroup) input;
            }

            if (input != null) {
                final ViewParent viewParent = input.getParent();
                input = viewParent instanceof View ? (View) viewParent : null;
            }
        }

        // parent is still null only when no CoordinatorLayout or FrameLayout lies anywhere between
        // the view and the root.
        if (parent == null) {
            throw new IllegalArgumentException(
                    "No suitable parent found from the given view. Please provide a valid view.");
        }

        // The same object is passed as both content and ContentViewCallback, so the layout's root
        // must be a ZMSnackbarView or this cast fails.
        final ZMSnackbarView snackbarView = (ZMSnackbarView) LayoutInflater.from(parent.getContext()).inflate(
                R.layout.zm_snackbar_view, parent, false);
        final ZMSnackbar snackbar = new ZMSnackbar(parent, snackbarView, snackbarView);
        snackbar.setMessage(text);
        snackbar.setDuration(duration);

        // Inflating with parent as root gives layout params of the parent's type, and parent is
        // only ever a CoordinatorLayout or a FrameLayout, so the else branch casts without
        // checking.
        final ViewGroup.LayoutParams paramsReal = snackbar.getView().getLayoutParams();
        if (paramsReal instanceof CoordinatorLayout.LayoutParams) {
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) paramsReal;
            params.width = CoordinatorLayout.LayoutParams.MATCH_PARENT;
        } else {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) paramsReal;
            params.width = FrameLayout.LayoutParams.MATCH_PARENT;
        }
        snackbar.getView().setLayoutParams(paramsReal);

        // Width is MATCH_PARENT and gravity is CENTER_HORIZONTAL | BOTTOM, so the bar spans the
        // parent along the bottom.
        final ViewGroup.LayoutParams paramsReal2 = snackbar.getView().getLayoutParams();
        if (paramsReal2 instanceof CoordinatorLayout.LayoutParams) {
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) paramsReal2;
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        } else {
            ((FrameLayout.LayoutParams) paramsReal2).gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        }
        snackbar.getView().setLayoutParams(paramsReal2);

        // canSwipeDismissView always returns false, so the user cannot swipe the bar away; it has
        // to time out or be dismissed in code.
        snackbar.setBehavior(new Behavior() {
            @Override
            public boolean canSwipeDismissView(View child) {
                return false;
            }
        });
        return snackbar;
    }

    @NonNull
    private ZMSnackbar setMessage(@NonNull CharSequence text) {
        final ZMSnackbarView snackbarView = this.view.findViewById(R.id.zm_snackbar_view);
        if (snackbarView == null) {
            return this;
        }

        final TextView textView = snackbarView.findViewById(R.id.snackbar_message);
        textView.setText(text);
        textView.setVisibility(View.VISIBLE);
        // The spoken description is the prefix followed by the message, so "Saved" becomes the
        // prefix text directly joined to "Saved".
        textView.setContentDescription(descriptionPrefix + text.toString());
        return this;
    }

    @NonNull
    public ZMSnackbar setAction(@Nullable final View.OnClickListener listener) {
        final ZMSnackbarView snackbarView = this.view.findViewById(R.id.zm_snackbar_view);
        if (snackbarView == null) {
            return this;
        }

        final ImageButton actionButton = snackbarView.findViewById(R.id.snackbar_action_btn);
        hasAction = true;
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return this;
    }

    @NonNull
    public ZMSnackbar setClickListener(@Nullable final View.OnClickListener listener) {
        final ZMSnackbarView snackbarView = this.view.findViewById(R.id.zm_snackbar_view);
        if (snackbarView == null) {
            return this;
        }

        // The wrapper listener is installed even for a null listener, which leaves the whole bar
        // clickable with no effect.
        snackbarView.setVisibility(View.VISIBLE);
        snackbarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return this;
    }

    @Override
    public int getDuration() {
        int duration = super.getDuration();
        // An indefinite duration is passed through unchanged, whatever the accessibility settings.
        if (duration == LENGTH_INDEFINITE) {
            return LENGTH_INDEFINITE;
        }

        if (accessibilityManager == null) {
            return LENGTH_INDEFINITE;
        }

        // On Android Q and later, the system's recommended timeout is returned for content that
        // has text and icons, plus controls when an action was set, so user accessibility settings
        // can lengthen the requested duration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            int mask = (this.hasAction ? AccessibilityManager.FLAG_CONTENT_CONTROLS : 0);
            mask |= AccessibilityManager.FLAG_CONTENT_TEXT;
            mask |= AccessibilityManager.FLAG_CONTENT_ICONS;
            return accessibilityManager.getRecommendedTimeoutMillis(duration, mask);
        } else {
            // Touch exploration is enabled, and there is an action. Don't set a duration.
            if (this.hasAction && accessibilityManager.isTouchExplorationEnabled()) {
                return LENGTH_INDEFINITE;
            } else {
                return duration;
            }
        }
    }

    @NonNull
    public ZMSnackbar setImage(@Nullable Drawable icon) {
        final ZMSnackbarView snackbarView = this.view.findViewById(R.id.zm_snackbar_view);
        if (snackbarView == null) {
            return this;
        }

        final ZMGifView imageView = snackbarView.findViewById(R.id.snackbar_message_image);
        imageView.setImageDrawable(icon);
        imageView.setVisibility(View.VISIBLE);
        // Rounds the image corners by 4dp, converted to pixels for the current screen density.
        imageView.setRadius(ZmUIUtils.dip2px(getContext(), 4f));
        return this;
    }

    @NonNull
    public ZMSnackbar setImageResource(@DrawableRes int resId) {
        final ZMSnackbarView snackbarView = this.view.findViewById(R.id.zm_snackbar_view);
        if (snackbarView == null) {
            return this;
        }

        final ZMGifView imageView = snackbarView.findViewById(R.id.snackbar_message_image);
        imageView.setImageResource(resId);
        imageView.setVisibility(View.VISIBLE);
        imageView.setRadius(ZmUIUtils.dip2px(getContext(), 4f));
        return this;
    }

    @SuppressLint("NewApi")
    @NonNull
    public ZMSnackbar clearImageBackground() {
        final ZMSnackbarView snackbarView = this.view.findViewById(R.id.zm_snackbar_view);
        if (snackbarView == null) {
            return this;
        }

        // Unlike the other image setters, this one checks the image view for null. It removes only
        // the background and keeps any drawable already set.
        final ZMGifView imageView = snackbarView.findViewById(R.id.snackbar_message_image);
        if (imageView == null) {
            return this;
        }

        imageView.setBackground(null);
        imageView.setVisibility(View.VISIBLE);
        imageView.setRadius(ZmUIUtils.dip2px(getContext(), 4f));
        return this;
    }

    @NonNull
    public ZMSnackbar setImagePadding() {
        final ZMSnackbarView snackbarView = this.view.findViewById(R.id.zm_snackbar_view);
        if (snackbarView == null) {
            return this;
        }

        final ZMGifView imageView = snackbarView.findViewById(R.id.snackbar_message_image);
        imageView.setVisibility(View.VISIBLE);
        // Pads each side by 4dp in pixels; unlike the other image setters, it does not set the
        // corner radius.
        int pd = ZmUIUtils.dip2px(getContext(), 4f);
        imageView.setPadding(pd, pd, pd, pd);
        return this;
    }

    @NonNull
    public ZMSnackbar setCodeSnippet(String title, String firstLine) {
        final ZMSnackbarView snackbarView = this.view.findViewById(R.id.zm_snackbar_view);
        if (snackbarView == null) {
            return this;
        }
        final ViewGroup frameLayoutCodeSnippet =
                snackbarView.findViewById(R.id.panel_for_code_snippet);
        // Shows the snippet panel in place of the plain message text, which is hidden.
        frameLayoutCodeSnippet.setVisibility(View.VISIBLE);

        final TextView textViewMessage = snackbarView.findViewById(R.id.snackbar_message);
        textViewMessage.setVisibility(View.GONE);

        final TextView textViewTitle = snackbarView.findViewById(R.id.code_snippet_title);
        final TextView textViewFirstLine = snackbarView.findViewById(R.id.code_snippet_first_line);
        // A null or empty title or first line hides that row. This method never makes a row
        // visible again, so calling it a second time with non-empty values leaves previously
        // hidden rows hidden.
        if (ZmStringUtils.isEmptyOrNull(title)) {
            textViewTitle.setVisibility(View.GONE);
        }
        if (ZmStringUtils.isEmptyOrNull(firstLine)) {
            textViewFirstLine.setVisibility(View.GONE);
        }

        textViewTitle.setText(title);
        textViewFirstLine.setText(firstLine);
        // The panel's description joins the prefix, the title and the first line, with each part
        // passed through safeString.
        frameLayoutCodeSnippet.setContentDescription(descriptionPrefix + ZmStringUtils.safeString(title)
                + ZmStringUtils.safeString(firstLine));
        return this;
    }

    @NonNull
    public ZMSnackbar self() {
        return this;
    }
}
