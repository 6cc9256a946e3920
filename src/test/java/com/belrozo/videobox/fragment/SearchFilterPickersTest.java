/*
 * Tests three search-filter pickers and provides two public helpers, open and tap, which
 * MMSearchFilterFragmentTest also uses. open lets a picker's static show method start its screen
 * from a fragment attached to a plain FragmentActivity. It then replays the intent that was
 * started into a SimpleActivity. tap clicks a list row and returns the result intent, after
 * asserting that the picker finished with RESULT_OK. tearDown removes any messenger a test
 * installed in PTApp.
 */
package com.belrozo.videobox.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.utils.chat.ChatSessionUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.GregorianCalendar;
import java.util.function.Consumer;

import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class SearchFilterPickersTest {

    /** Lets show start its screen from a host fragment and returns that screen, resumed. */
    public static ActivityController<SimpleActivity> open(Consumer<Fragment> show) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        // commitNow attaches the fragment at once, so show can start an activity from it without
        // waiting for the looper.
        host.getSupportFragmentManager().beginTransaction().add(fragment, null).commitNow();
        show.accept(fragment);
        // If show started nothing, getNextStartedActivity yields null and the SimpleActivity has
        // no picker to show.
        return Robolectric.buildActivity(SimpleActivity.class, shadowOf(host).getNextStartedActivity()).setup();
    }

    /** Taps a row of the picker's list; returns the result the picker finished with. */
    public static Intent tap(Activity picker, int row) {
        ((ListView) picker.findViewById(R.id.listView)).performItemClick(null, row, row);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        return shadowOf(picker).getResultIntent();
    }

    @After
    public void tearDown() {
        // PTApp is a shared instance, so the messenger would otherwise stay visible to other
        // tests.
        PTApp.getInstance().setZoomMessenger(null);
    }

    @Test
    public void fileTypePickerChecksTheCurrentTypeAndReturnsThePick() {
        // Current type 4 is checked at row 3, and tapping row 7 returns type 8, so type = row + 1
        // across the eight rows.
        Activity picker = open(f -> FileTypeSelectFragment.show(f, 4)).get();
        ListView list = picker.findViewById(R.id.listView);
        assertEquals(8, list.getCount());
        assertEquals(3, list.getCheckedItemPosition());
        assertEquals(8, tap(picker, 7).getIntExtra("selectedFileType", 0));
    }

    @Test
    public void sessionPickerAskedForASenderListsContactsOnlyAndReturnsTheJid() {
        ZoomMessenger messenger = new ZoomMessenger("me@x", "Me");
        messenger.addBuddy("ann@x", "Ann", true);
        messenger.addGroup("g1", "Team", "me@x", "ann@x");
        PTApp.getInstance().setZoomMessenger(messenger);

        Activity picker = open(f -> SessionSelectFragment.show(f, new Bundle(), true, false,
                ChatSessionUtil.getSessionSelectOption(), 3, 2, "ann@x")).get();
        ListView list = picker.findViewById(R.id.listView);
        // One buddy and one group give two rows, and row 1, the checked one, returns ann@x.
        assertEquals(2, list.getCount());
        assertEquals(1, list.getCheckedItemPosition());
        assertEquals("ann@x", tap(picker, 1).getStringExtra("selectedItem"));
    }

    @Test
    public void whenPickerReturnsACustomRangeFromTheFirstDaysStartToTheLastDaysEnd() {
        Activity picker = open(f -> WhenSelectFragment.show(f, 0, 0, 0)).get();
        ((ListView) picker.findViewById(R.id.listView)).performItemClick(null, 5, 5);
        // Day 27 is the range's first day and day 28 its last, one dialog each.
        for (int day = 27; day <= 28; day++) {
            DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // Calendar months start at 0, so month 1 is the second month, matching the
            // GregorianCalendar values below.
            dialog.updateDate(2024, 1, day);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }

        Intent result = shadowOf(picker).getResultIntent();
        // The stored when_type equals the tapped row, 5.
        assertEquals(5, result.getIntExtra("when_type", 0));
        assertEquals(new GregorianCalendar(2024, 1, 27).getTimeInMillis(), result.getLongExtra("when_start_time", 0));
        // The range runs from the first day's midnight to 23:59:59 on the last day.
        assertEquals(new GregorianCalendar(2024, 1, 28, 23, 59, 59).getTimeInMillis(),
                result.getLongExtra("when_end_time", 0));
    }
}
