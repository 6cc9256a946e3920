/*
 * Shows ConfFailedUpdateDialog in a JoinByURLActivity's fragment manager and checks the
 * AlertDialog it builds. The tests cover the default title and message, the positive button
 * opening the app's store page, and the fallback to both defaults when one resource id is 0. They
 * also check that a second show adds no second fragment and that the negative button finishes the
 * activity. shownDialog idles the main looper before looking the fragment up by its tag.
 */
package com.belrozo.videobox.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.JoinByURLActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class ConfFailedUpdateDialogTest {
    /**
     * Must equal the tag that show and showWithTitleAndMessage use, or findFragmentByTag returns
     * null.
     */
    private static final String TAG = ConfFailedUpdateDialog.class.getName();
    private JoinByURLActivity activity;
    private FragmentManager fm;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(JoinByURLActivity.class).setup().get();
        fm = activity.getSupportFragmentManager();
    }

    private AlertDialog shownDialog() {
        // The dialog fragment's transaction and dialog creation only run once the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ((DialogFragment) fm.findFragmentByTag(TAG)).getDialog();
    }

    private void assertDefaultTexts(AlertDialog dialog) {
        ShadowAlertDialog shadow = shadowOf(dialog);
        assertEquals(activity.getString(R.string.zm_alert_start_conf_failed), shadow.getTitle().toString());
        assertEquals(activity.getString(R.string.zm_msg_conffail_needupdate_confirm), shadow.getMessage().toString());
    }

    @Test
    public void showGivesDefaultTextsAndUpdateOpensTheStorePage() {
        ConfFailedUpdateDialog.show(fm);
        AlertDialog dialog = shownDialog();
        assertDefaultTexts(dialog);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The update button starts an ACTION_VIEW intent whose market: URI names this app's
        // package.
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), intent.getDataString());
    }

    @Test
    public void oneIdZeroFallsBackToBothDefaults() {
        // A valid title id paired with a message id of 0 still gives the default title as well as
        // the default message.
        ConfFailedUpdateDialog.showWithTitleAndMessage(fm, R.string.zm_btn_update, 0);
        assertDefaultTexts(shownDialog());
    }

    @Test
    public void secondShowAddsNoneAndClosingFinishesTheActivity() {
        ConfFailedUpdateDialog.show(fm);
        AlertDialog dialog = shownDialog();
        ConfFailedUpdateDialog.show(fm);
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment list holds exactly one entry after two show calls.
        assertEquals(1, fm.getFragments().size());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button ends the hosting activity as well as the dialog.
        assertTrue(activity.isFinishing());
    }
}
