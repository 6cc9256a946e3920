/*
 * Builds an MMAlertDialog with a tag, a padding and a listener that supplies its content view. The
 * test checks that the listener receives the dialog being built and that the view's parent frame
 * carries paddings 1, 2, 3 and 4. It also checks that the tag is kept, that the theme is floating
 * with a transparent background, and that back press dismisses the dialog.
 */
package com.belrozo.videobox.view.mm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MMAlertDialogTest {
    @Test
    public void builderMakesThemedCancelableDialogAroundTheListenersView() {
        Context context = RuntimeEnvironment.getApplication();
        TextView body = new TextView(context);
        // A one-element array lets the lambda record the dialog it was handed, because lambdas can
        // only capture effectively final locals.
        MMAlertDialog[] asked = new MMAlertDialog[1];
        MMAlertDialog dialog = new MMAlertDialog.Builder(context)
                .setTag("confirm")
                .setPaddingAndListener(1, 2, 3, 4, d -> {
                    asked[0] = d;
                    return body;
                })
                .create();
        dialog.show();

        assertSame(dialog, asked[0]);
        // The padding lands on the frame that wraps the listener's view, not on the view itself.
        View frame = (View) body.getParent();
        assertEquals(List.of(1, 2, 3, 4), List.of(frame.getPaddingLeft(), frame.getPaddingTop(),
                frame.getPaddingRight(), frame.getPaddingBottom()));
        assertEquals("confirm", dialog.getTag());
        // ZMDialog_Material_Transparent: a floating dialog theme with a transparent window
        TypedValue value = new TypedValue();
        dialog.getContext().getTheme().resolveAttribute(android.R.attr.windowIsFloating, value, true);
        // A true boolean attribute resolves to non-zero data.
        assertNotEquals(0, value.data);
        dialog.getContext().getTheme().resolveAttribute(android.R.attr.windowBackground, value, true);
        assertEquals(Color.TRANSPARENT, value.data);
        dialog.onBackPressed(); // cancelable
        // The dialog is dismissed by the back press, so it is cancelable.
        assertFalse(dialog.isShowing());
    }
}
