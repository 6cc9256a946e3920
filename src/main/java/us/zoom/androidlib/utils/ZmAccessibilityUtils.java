/*
 * Gathers small accessibility helpers: one reports whether spoken feedback is active, one speaks
 * text through a view, and one moves screen-reader focus to a view after a delay. A null context
 * gives false, and a null view or text makes the announcement do nothing.
 */
package us.zoom.androidlib.utils;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ZmAccessibilityUtils {

    /**
     * True while a screen reader is on: accessibility with touch exploration.
     */
    public static boolean isSpokenFeedbackEnabled(@Nullable Context context) {
        if (context == null) {
            return false;
        }
        AccessibilityManager manager =
                (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Touch exploration is required as well as accessibility being enabled, since other
        // accessibility services can be on without a screen reader.
        return manager != null && manager.isEnabled() && manager.isTouchExplorationEnabled();
    }

    public static void announceForAccessibilityCompat(@Nullable View view, @Nullable String text) {
        if (view != null && text != null) {
            view.announceForAccessibility(text);
        }
    }

    /**
     * Moves the screen reader's focus to the view after the delay.
     */
    public static void sendAccessibilityFocusEventDelayed(@NonNull final View view, long delayMillis) {
        // Posted through the view, so the event fires on the UI thread after at least delayMillis,
        // and the view stays referenced until then.
        view.postDelayed(() -> view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED),
                delayMillis);
    }
}
