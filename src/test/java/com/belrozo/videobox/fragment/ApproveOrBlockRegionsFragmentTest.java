/*
 * Drives the region-option activity through Robolectric and checks what its country panel shows
 * and which parcel item it hands back. start builds an item from a selected type and its country
 * codes, with "US" and the four pickable codes US, DE, FR and JP, and must run before any other
 * helper because they all read the activity field. Tests then click rows of the type list, read
 * the panel through shown(), and finish with back(). The tests show that type row 0 hides the
 * panel and returns type -1, row 1 returns type 0 and row 2 returns type 1. tearDown ends any
 * meeting, because ConfMgr is shared through getInstance.
 */
package com.belrozo.videobox.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.ApproveOrBlockRegionsOptionActivity;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.meeting.ApproveOrBlockRegionsOptionParcelItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class ApproveOrBlockRegionsFragmentTest {
    private ActivityController<ApproveOrBlockRegionsOptionActivity> controller;
    private Activity activity;

    @After
    public void tearDown() {
        // Clears the meeting that lockedSettingTakesNoClicks starts, so its locked region setting
        // cannot reach a later test.
        ConfMgr.getInstance().endMeeting();
    }

    /**
     * With no countries given, the item's selected list starts empty. The codes are copied into an
     * ArrayList because Arrays.asList returns a fixed-size list.
     */
    private void start(int type, String... countries) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(),
                ApproveOrBlockRegionsOptionActivity.class).putExtra(
                ApproveOrBlockRegionsOptionActivity.ARG_REGIONS_ITEM,
                new ApproveOrBlockRegionsOptionParcelItem(type, new ArrayList<>(Arrays.asList(countries)),
                        "US", Arrays.asList("US", "DE", "FR", "JP")));
        // setup() takes the activity through create, start and resume. The controller is kept so
        // that recreationKeepsTheChosenTypeAndItsList can call recreate on it.
        controller = Robolectric.buildActivity(ApproveOrBlockRegionsOptionActivity.class, intent).setup();
        activity = controller.get();
        idle();
    }

    private static void idle() {
        // Runs the tasks posted to the main looper so that clicks, results and RecyclerView layout
        // take effect before a test asserts anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void clickType(int position) {
        RecyclerView types = activity.findViewById(R.id.lvSelectType);
        // findViewHolderForAdapterPosition gives null for a row that has not been laid out, so
        // this relies on the idle at the end of start.
        types.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** The names the country list shows, or "hidden" while its panel is gone. */
    private String shown() {
        // isShown is false when the panel or any of its ancestors is not visible, so the panel
        // hidden by type row 0 reads as "hidden".
        if (!activity.findViewById(R.id.llSelectCountryPanel).isShown()) {
            return "hidden";
        }
        RecyclerView list = activity.findViewById(R.id.rvSelectCountry);
        List<String> names = new ArrayList<>();
        // Counts only the row views attached to the RecyclerView. That is enough here because each
        // list holds at most two entries.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.txtTitle)).getText().toString());
        }
        return names.toString();
    }

    private ApproveOrBlockRegionsOptionParcelItem back() {
        activity.findViewById(R.id.btnBack).performClick();
        assertTrue(activity.isFinishing());
        // The extra key must match the one the activity writes when it finishes; a missing extra
        // gives null and the callers then fail.
        return shadowOf(activity).getResultIntent().getParcelableExtra("RESULT_SELECT_REGIONS_ITEM");
    }

    @Test
    public void switchesToAllowedListAndEditsItThroughPicker() {
        start(-1);
        assertEquals("hidden", shown());
        clickType(1);
        // With no stored countries, row 1 shows the "US" entry.
        assertEquals("[United States]", shown());

        activity.findViewById(R.id.txtEditCountry).performClick();
        Intent pickerIntent = shadowOf(activity).getNextStartedActivity();
        Activity picker = Robolectric.buildActivity(SimpleActivity.class, pickerIntent).setup().get();
        idle();
        ListView countries = picker.findViewById(R.id.listCountries);
        // The picker opens with only US checked, which matches the single United States row.
        assertEquals("[true, false, false, false]", Arrays.toString(new boolean[] {
                countries.isItemChecked(0), countries.isItemChecked(1),
                countries.isItemChecked(2), countries.isItemChecked(3)}));
        // Position 0 unchecks US and position 1 checks DE. Position 2 is clicked twice, so FR ends
        // unchanged and appears in neither result list.
        for (int position : new int[] {0, 1, 2, 2}) {  // uncheck US, check DE, check and uncheck FR
            countries.performItemClick(countries.getChildAt(position), position, position);
        }
        picker.findViewById(R.id.btnDone).performClick();
        Intent data = shadowOf(picker).getResultIntent();
        assertEquals(Arrays.asList("DE"), data.getStringArrayListExtra("RESULT_ARG_ADD_DIALIN_COUNTRIES"));
        assertEquals(Arrays.asList("US"), data.getStringArrayListExtra("RESULT_ARG_MINUS_DIALIN_COUNTRIES"));

        // The result must answer the same intent the activity started, or it would not be
        // delivered as the answer to that request.
        shadowOf(activity).receiveResult(pickerIntent, Activity.RESULT_OK, data);
        idle();
        assertEquals("[Germany]", shown());
        ApproveOrBlockRegionsOptionParcelItem result = back();
        // Row 1 maps to stored type 0, and the item's list now holds only DE.
        assertEquals(0, result.getmSelectedType());
        assertEquals(Arrays.asList("DE"), result.getmSelectedCountries());
    }

    @Test
    public void switchingTypesShowsEachTypesOwnList() {
        start(0, "DE", "FR");
        assertEquals("[Germany, France]", shown());
        clickType(2);
        // Row 2 does not show the item's DE and FR but the "US" entry.
        assertEquals("[United States]", shown());
        clickType(1);
        assertEquals("[Germany, France]", shown());
    }

    @Test
    public void editsUnderOneTypeStayOutOfTheOtherTypeAndTheItem() {
        start(-1, "DE");
        clickType(1);
        activity.findViewById(R.id.txtEditCountry).performClick();
        // An add-only result with no minus extra, so FR should join the DE already listed.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("RESULT_ARG_ADD_DIALIN_COUNTRIES", new ArrayList<>(List.of("FR"))));
        idle();
        assertEquals("[Germany, France]", shown());
        clickType(2);
        // FR, added under row 1, is missing from row 2's list.
        assertEquals("[Germany]", shown());
        clickType(0);
        // Going back through row 0 returns the item's original list, without the FR edit made
        // under row 1.
        assertEquals(Arrays.asList("DE"), back().getmSelectedCountries());
    }

    @Test
    public void recreationKeepsTheChosenTypeAndItsList() {
        start(-1, "DE");
        clickType(2);
        // recreate builds a new activity instance, so the field must be reassigned before shown()
        // or back() reads it.
        activity = controller.recreate().get();
        idle();
        assertEquals("[Germany]", shown());
        assertEquals(1, back().getmSelectedType());
    }

    @Test
    public void choosingNoneHandsItemBackWithCountriesUnchanged() {
        start(0, "DE", "FR");
        // Row 2 is visited first, so the test checks that a later choice of row 0 still returns
        // the stored countries.
        clickType(2);
        clickType(0);
        assertEquals("hidden", shown());
        ApproveOrBlockRegionsOptionParcelItem result = back();
        assertEquals(-1, result.getmSelectedType());
        assertEquals(Arrays.asList("DE", "FR"), result.getmSelectedCountries());
    }

    @Test
    public void lockedSettingTakesNoClicks() {
        // A meeting is started first so that getConfContext has a context whose lock flag can be
        // set.
        ConfMgr.getInstance().startMeeting(1);
        ConfMgr.getInstance().getConfContext().regionSettingLocked = true;
        start(-1);
        clickType(1);
        activity.findViewById(R.id.txtEditCountry).performClick();
        assertEquals("hidden", shown());
        // A locked setting opens no picker, and row 1 was ignored because the panel stays hidden.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(-1, back().getmSelectedType());
    }
}
