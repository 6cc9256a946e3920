/*
 * Tests the message search filter screen, launched through SearchFilterPickersTest.open. setUp
 * installs a messenger with Ann and the group Team and fixes the clock CmmTime uses, so relative
 * choices such as Yesterday resolve to known days; tearDown undoes both. texts reads the file
 * type, chat, sender and time labels joined by " / ". pick opens one option's picker, taps a row
 * and hands the result back. apply presses Apply and reads the serialized MMSearchFilterParams
 * from the result intent.
 */
package com.belrozo.videobox.view.mm;

import static com.belrozo.videobox.fragment.SearchFilterPickersTest.open;
import static com.belrozo.videobox.fragment.SearchFilterPickersTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belrozo.cmmlib.CmmTime;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Locale;

import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class MMSearchFilterFragmentTest {
    /**
     * The session id that the screen shows as "All Chats".
     */
    private static final String ALL_CHATS = "filter_selected_type_all_session_id";
    /**
     * The sender id that the screen shows as "Anyone".
     */
    private static final String ANYONE = "search_member_selected_type_anyone_jid";

    @Before
    public void setUp() {
        ZoomMessenger messenger = new ZoomMessenger("me@x", "Me");
        messenger.addBuddy("ann@x", "Ann", true);
        messenger.addGroup("g1", "Team", "me@x", "ann@x");
        messenger.getSessionById("g1").lastMessageTime = 2;
        PTApp.getInstance().setZoomMessenger(messenger);
        // Fixes the clock that day-relative ranges are computed from.
        CmmTime.setMMNow(new GregorianCalendar(2024, 2, 1, 10, 30).getTimeInMillis());
    }

    @After
    public void tearDown() {
        PTApp.getInstance().setZoomMessenger(null);
        // 0 is written back on teardown so the fixed time does not reach other tests.
        CmmTime.setMMNow(0);
    }

    private static ActivityController<SimpleActivity> launch(int type, String sessionId, MMSearchFilterParams params) {
        return open(f -> MMSearchFilterFragment.launch(f, 9, type, sessionId, params));
    }

    /** Clicks an option, taps a row of the picker it opens and hands the result back. */
    private static void pick(ActivityController<SimpleActivity> filters, int option, int row) {
        filters.get().findViewById(option).performClick();
        Intent request = shadowOf(filters.get()).getNextStartedActivity();
        Activity picker = Robolectric.buildActivity(SimpleActivity.class, request).setup().get();
        // The tap result answers the same request intent, so the filter screen treats it as that
        // picker's answer.
        shadowOf(filters.get()).receiveResult(request, Activity.RESULT_OK, tap(picker, row));
        // Runs the screen's pause and resume after the result, before the tests read the updated
        // texts.
        filters.pause().resume();
    }

    private static String texts(Activity a) {
        String texts = "";
        for (int id : new int[] {R.id.txtFileType, R.id.txtSearchIn, R.id.txtSentBy, R.id.txtWhen}) {
            texts += " / " + ((TextView) a.findViewById(id)).getText();
        }
        // Drops the leading " / " added before the first label.
        return texts.substring(3);
    }

    private static MMSearchFilterParams apply(Activity a) {
        a.findViewById(R.id.btnApply).performClick();
        return (MMSearchFilterParams) shadowOf(a).getResultIntent().getSerializableExtra("filters_serializable");
    }

    private static MMSearchFilterParams params(String sessionId, String jid, int whenType, long start, long end) {
        MMSearchFilterParams params = new MMSearchFilterParams();
        // File type 4 shows as "Documents".
        params.setFileType(4);
        params.setSearchInSelectedSessionId(sessionId);
        params.setSentBySelectedJid(jid);
        params.setWhenType(whenType);
        params.setStartTime(start);
        params.setEndTime(end);
        return params;
    }

    @Test
    public void picksFileTypeChatAndYesterdayAndAppliesThem() {
        ActivityController<SimpleActivity> filters = launch(0, null, params(ALL_CHATS, "ann@x", 0, 0, 0));
        assertEquals("Documents / All Chats / Ann / Anytime", texts(filters.get()));

        pick(filters, R.id.optionFileType, 2);
        // Picking a chat also resets the sender from Ann to Anyone, as the texts below show.
        pick(filters, R.id.optionSearchIn, 1);
        pick(filters, R.id.optionWhen, 2);
        assertEquals("Videos / Team / Anyone / Yesterday", texts(filters.get()));

        MMSearchFilterParams result = apply(filters.get());
        // Row 2 of the file-type picker stores 3, following the same row + 1 rule as the picker
        // test.
        assertEquals(3, result.getFileType());
        assertEquals("g1", result.getSearchInSelectedSessionId());
        assertEquals(ANYONE, result.getSentBySelectedJid());
        // Yesterday spans the day before the fixed clock's day, from midnight to 23:59:59.
        assertEquals(new GregorianCalendar(2024, 1, 29).getTimeInMillis(), result.getStartTime());
        assertEquals(new GregorianCalendar(2024, 1, 29, 23, 59, 59).getTimeInMillis(), result.getEndTime());
    }

    @Test
    public void sentByPickerListsTheChatsMembersAndReturnsThePick() {
        Activity picker = open(f -> SentBySelectFragment.show(f, "g1", ANYONE)).get();
        // The group with Me and Ann gives three rows, and row 2 returns ann@x.
        assertEquals(3, ((ListView) picker.findViewById(R.id.listView)).getCount());
        assertEquals("ann@x", tap(picker, 2).getStringExtra("memberSelectedBuddyJid"));
    }

    @Test
    public void typeTwoPinsWhiteboardAndTypeOneShowsMyNotes() {
        Activity whiteboards = launch(2, null, new MMSearchFilterParams()).get();
        assertEquals("Whiteboards / All Chats / Anyone / Anytime", texts(whiteboards));
        // Type 2 fixes the file type: the option takes no clicks and its arrow is hidden.
        assertFalse(whiteboards.findViewById(R.id.optionFileType).isClickable());
        assertEquals(View.GONE, whiteboards.findViewById(R.id.imgFileTypeArrow).getVisibility());
        whiteboards.findViewById(R.id.resetBtn).performClick();
        // Reset keeps Whiteboards, stored as 7.
        assertEquals(7, apply(whiteboards).getFileType());

        Activity notes = launch(1, null, new MMSearchFilterParams()).get();
        assertEquals("All File Types / All Chats / Me (My Notes) / Anytime", texts(notes));
        // Type 1 fixes the sender to my notes, so that option takes no clicks.
        assertFalse(notes.findViewById(R.id.optionSentBy).isClickable());
    }

    @Test
    public void unknownSessionBecomesAllChatsAndResetKeepsAGivenSession() {
        Activity unknown = launch(0, null, params("gone@x", ANYONE, 0, 0, 0)).get();
        // A session id the messenger does not know shows and applies as All Chats.
        assertEquals("Documents / All Chats / Anyone / Anytime", texts(unknown));
        assertEquals(ALL_CHATS, apply(unknown).getSearchInSelectedSessionId());

        Activity given = launch(0, "g1", params(ALL_CHATS, "ann@x", 3, 0, 0)).get();
        // A session passed to launch hides the chat option entirely.
        assertEquals(View.GONE, given.findViewById(R.id.search_in_panel).getVisibility());
        given.findViewById(R.id.resetBtn).performClick();
        // Reset clears the file type, sender and time but keeps the given chat.
        assertEquals("All File Types / Team / Anyone / Anytime", texts(given));
        MMSearchFilterParams result = apply(given);
        assertEquals("g1", result.getSearchInSelectedSessionId());
        assertEquals(0, result.getWhenType());
    }

    @Test
    public void customRangeOfOneDayShowsOneDateAndKeepsItsBounds() {
        long start = new GregorianCalendar(2024, 1, 27).getTimeInMillis();
        long end = new GregorianCalendar(2024, 1, 27, 23, 59, 59).getTimeInMillis();
        Activity a = launch(0, null, params(ALL_CHATS, ANYONE, 5, start, end)).get();

        // A range of one day shows a single formatted date rather than two.
        String day = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault()).format(start);
        assertEquals(day, ((TextView) a.findViewById(R.id.txtWhen)).getText().toString());
        MMSearchFilterParams result = apply(a);
        assertEquals(start, result.getStartTime());
        assertEquals(end, result.getEndTime());
    }
}
