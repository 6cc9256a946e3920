/*
 * Drives TrackFieldOptionActivity for a tracking field whose options string "Sales^^^Support"
 * gives two predefined rows, Sales and Support, and whose current value start sets. checks() reads
 * the three check marks, two predefined rows then the custom row, as one string of booleans. The
 * value dialog's Done button is enabled only for non-empty text that differs exactly from the
 * predefined values. back() returns the value the activity finishes with.
 */
package com.belrozo.videobox.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.TrackFieldOptionActivity;
import com.belrozo.videobox.ptapp.TrackingFieldInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class TrackFieldValueFragmentTest {
    private Activity activity;

    private void start(String current) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(),
                TrackFieldOptionActivity.class).putExtra(TrackFieldOptionActivity.ARG_TRACKING_FIELD,
                new TrackingFieldInfo("Team", "Sales^^^Support", current));
        activity = Robolectric.buildActivity(TrackFieldOptionActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View row(int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Returns null for a row that is not laid out, so callers depend on the idle in start.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The check marks of the two predefined rows and of the custom row. */
    private String checks() {
        View panel = activity.findViewById(R.id.zmInputValuePanel);
        // The leading "" turns the sum into string concatenation, so "falsetruefalse" means only
        // row 1 is checked.
        return "" + row(0).findViewById(R.id.imgSelected).isShown()
                + row(1).findViewById(R.id.imgSelected).isShown()
                + panel.findViewById(R.id.imgSelected).isShown();
    }

    private AlertDialog openDialog(int opener) {
        click(activity.findViewById(opener));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private boolean doneEnabledFor(AlertDialog dialog, String text) {
        ((EditText) dialog.findViewById(R.id.edtValue)).setText(text);
        // Reads the button right after setText, so the dialog must update Done as the text
        // changes.
        return dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled();
    }

    private String back() {
        click(activity.findViewById(R.id.btnBack));
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getResultIntent().getStringExtra("RESULT_SELECT_TRACK_FIELD_ITEM");
    }

    @Test
    public void picksPredefinedThenTypedValue() {
        start("");
        click(row(1));
        // With an empty current value, tapping row 1 checks only that row.
        assertEquals("falsetruefalse", checks());
        AlertDialog dialog = openDialog(R.id.txtAddValue);
        // The add dialog opens with empty text, so Done starts disabled.
        assertFalse(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        doneEnabledFor(dialog, "Partners");
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("falsefalsetrue", checks());
        // After a custom value is chosen, the add-value link is hidden.
        assertFalse(activity.findViewById(R.id.txtAddValue).isShown());
        assertEquals("Partners", back());
    }

    @Test
    public void customCurrentValueShowsAsCustomRowAndOnePredefinedRowStaysSelected() {
        start("Other");
        // A current value outside the predefined options shows in the custom row.
        assertEquals("Other", ((TextView) activity.findViewById(R.id.txtTrackValue)).getText().toString());
        assertFalse(activity.findViewById(R.id.txtAddValue).isShown());
        assertEquals("falsefalsetrue", checks());
        click(row(0));
        // Tapping a predefined row moves the single check off the custom row.
        assertEquals("truefalsefalse", checks());
        click(row(1));
        assertEquals("falsetruefalse", checks());
        assertEquals("Support", back());
    }

    @Test
    public void doneIsDisabledForEmptyTextAndForPredefinedValue() {
        start("Other");
        AlertDialog dialog = openDialog(R.id.btnEdit);
        // The edit dialog opens holding the current custom value, so Done starts enabled.
        assertEquals("Other", ((EditText) dialog.findViewById(R.id.edtValue)).getText().toString());
        assertTrue(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        assertFalse(doneEnabledFor(dialog, ""));
        assertFalse(doneEnabledFor(dialog, "Sales"));
        // "sales" differs from "Sales" only in case yet enables Done, so the comparison is
        // case-sensitive.
        assertTrue(doneEnabledFor(dialog, "sales"));
    }
}
