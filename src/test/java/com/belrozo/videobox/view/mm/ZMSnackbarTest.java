/*
 * Tests ZMSnackbar.create and the bar it builds. Covered: where the bar is attached (a
 * CoordinatorLayout ancestor, the android.R.id.content frame or the outermost FrameLayout, else an
 * IllegalArgumentException), its message, action, content descriptions and code-snippet views,
 * taps with null listeners, and how the duration follows accessibility timeouts. show() posts
 * work, so the tests idle the main looper before checking.
 */
package com.belrozo.videobox.view.mm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.behavior.SwipeDismissBehavior;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAccessibilityManager;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class ZMSnackbarTest {
    private ZMActivity activity;
    private View button;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(ZMActivity.class).setup().get();
        // The anchor view starts detached, and each test places it in a hierarchy before calling
        // create.
        button = new View(activity);
    }

    @Test
    public void showsMessageInCoordinatorLayoutAndReportsAction() {
        CoordinatorLayout coordinator = new CoordinatorLayout(activity);
        FrameLayout frame = new FrameLayout(activity);
        frame.addView(button);
        coordinator.addView(frame);
        activity.setContentView(coordinator);
        List<View> clicks = new ArrayList<>();
        ZMSnackbar bar = ZMSnackbar.create(button, "Saved", ZMSnackbar.LENGTH_LONG).setAction(clicks::add);
        bar.show();
        shadowOf(Looper.getMainLooper()).idle();

        // The bar's parent is the CoordinatorLayout, not the nearer FrameLayout, so create walks
        // past the frame to the coordinator.
        assertSame(coordinator, bar.getView().getParent());
        assertTrue(bar.isShown());
        // The bar lies in the lower half of the coordinator.
        assertTrue(bar.getView().getTop() > coordinator.getHeight() / 2);
        TextView message = bar.getView().findViewById(R.id.snackbar_message);
        assertEquals("Saved", message.getText().toString());
        // The content description prefixes the message with "Notification: ".
        assertEquals("Notification: Saved", message.getContentDescription());
        SwipeDismissBehavior<?> behavior = (SwipeDismissBehavior<?>)
                ((CoordinatorLayout.LayoutParams) bar.getView().getLayoutParams()).getBehavior();
        // Swipe-to-dismiss is off: the bar's SwipeDismissBehavior refuses the bar's own view.
        assertFalse(behavior.canSwipeDismissView(bar.getView()));
        bar.getView().findViewById(R.id.snackbar_action_btn).performClick();
        // One tap on the action button calls the listener exactly once.
        assertEquals(1, clicks.size());
    }

    private static ViewParent shownIn(View view) {
        ZMSnackbar bar = ZMSnackbar.create(view, "Saved", ZMSnackbar.LENGTH_SHORT);
        bar.show();
        shadowOf(Looper.getMainLooper()).idle();
        return bar.getView().getParent();
    }

    @Test
    public void picksContentOrOutermostFrameElseThrows() {
        activity.setContentView(button);
        // When the anchor is the whole content view, the bar goes into the android.R.id.content
        // frame that setContentView created.
        assertEquals(android.R.id.content, ((View) shownIn(button)).getId());

        FrameLayout outer = new FrameLayout(activity);
        FrameLayout inner = new FrameLayout(activity);
        View child = new View(activity);
        inner.addView(child);
        outer.addView(inner);
        // This hierarchy is never attached to the activity, and the walk picks the outermost
        // FrameLayout (outer), not the nearest one (inner).
        assertSame(outer, shownIn(child));

        // A view with no parent gives no container, and create itself throws, before any show.
        assertThrows(IllegalArgumentException.class,
                () -> ZMSnackbar.create(new View(activity), "c", ZMSnackbar.LENGTH_SHORT));
    }

    @Test
    public void codeSnippetReplacesMessage() {
        activity.setContentView(button);
        View view = ZMSnackbar.create(button, "Saved", ZMSnackbar.LENGTH_SHORT)
                .setCodeSnippet("", "int x = 1;").getView();
        assertEquals(View.GONE, view.findViewById(R.id.snackbar_message).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.code_snippet_title).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.code_snippet_first_line).getVisibility());
        View panel = view.findViewById(R.id.panel_for_code_snippet);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The panel's description uses the snippet text, not the "Saved" message.
        assertEquals("Notification: int x = 1;", panel.getContentDescription());
    }

    @Test
    public void tapsWithoutListenersAreIgnored() {
        activity.setContentView(button);
        View view = ZMSnackbar.create(button, "Saved", ZMSnackbar.LENGTH_SHORT)
                .setAction(null).setClickListener(null).getView();
        // The test passes if neither tap throws, even with both listeners set to null.
        view.findViewById(R.id.snackbar_action_btn).performClick();
        view.findViewById(R.id.zm_snackbar_view).performClick();
    }

    @Test
    public void durationFollowsAccessibilityTimeouts() {
        ShadowAccessibilityManager manager = shadowOf(
                (AccessibilityManager) activity.getSystemService(Context.ACCESSIBILITY_SERVICE));
        // Timeouts of 6000 ms for non-interactive UI and 10000 ms for interactive UI.
        manager.setNonInteractiveUiTimeout(6000);
        manager.setInteractiveUiTimeout(10000);
        activity.setContentView(button);
        ZMSnackbar bar = ZMSnackbar.create(button, "Saved", 3000);
        // The requested 3000 ms becomes the 6000 ms non-interactive timeout.
        assertEquals(6000, bar.getDuration());
        bar.setAction(v -> { });
        // Adding an action makes the bar interactive, so the 10000 ms timeout applies.
        // LENGTH_INDEFINITE is then kept as is.
        assertEquals(10000, bar.getDuration());
        bar.setDuration(ZMSnackbar.LENGTH_INDEFINITE);
        assertEquals(ZMSnackbar.LENGTH_INDEFINITE, bar.getDuration());
    }
}
