/*
 * Tests SlashCommandPopup in the three modes picked by its int argument: 1 lists robot commands, 2
 * lists people to mention and 3 lists channels. setUp installs a ZoomMessenger on PTApp and shows
 * a ZMActivity with an EditText at the bottom as the anchor. Each test fills the messenger with
 * buddies, robots and groups, builds a popup, and feeds setFilter the text and cursor as typing
 * would. It then reads the rows back from the list adapter. tearDown clears both pieces of PTApp
 * state that the tests set.
 */
package com.belrozo.videobox.view.mm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.belrozo.videobox.ptapp.IMProtos;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.IMAddrBookItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class SlashCommandPopupTest {
    private ZoomMessenger messenger;
    private ZMActivity activity;
    private EditText input;

    @Before
    public void setUp() {
        messenger = new ZoomMessenger("me", "Me");
        PTApp.getInstance().setZoomMessenger(messenger);
        // setup() drives the activity to the resumed state, so the content set below is attached
        // to a window.
        activity = Robolectric.buildActivity(ZMActivity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        input = new EditText(activity);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: a full-width input pinned to the bottom of
        // the screen.
        root.addView(input, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        activity.setContentView(root);
        // Idling runs pending layout and posted work before any test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        PTApp.getInstance().setZoomMessenger(null);
        PTApp.getInstance().setVerifiedPhoneNumber(null);
    }

    /** Types the text key by key, as the chat input reports each change with its cursor. */
    private static void type(SlashCommandPopup popup, String text) {
        // Sends every prefix with the cursor at its end. For "hi /po" that is ("h",1), ("hi",2)
        // and so on up to ("hi /po",6). The final idle lets posted list updates and show or
        // dismiss calls take effect.
        for (int i = 1; i <= text.length(); i++) {
            popup.setFilter(text.substring(0, i), i);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView list(SlashCommandPopup popup) {
        return popup.getContentView().findViewById(R.id.slash_command_listView);
    }

    /** What each row shows: a command, a contact's name or a group's name. */
    private static List<String> rows(SlashCommandPopup popup) {
        ListAdapter adapter = list(popup).getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Any item that is neither a command nor an address-book item is cast to MMZoomGroup,
            // so an unexpected type fails with ClassCastException.
            Object o = adapter.getItem(i);
            rows.add(o instanceof SlashCommandPopup.CommandItem
                    ? ((SlashCommandPopup.CommandItem) o).getCommand2().getCommand()
                    : o instanceof IMAddrBookItem ? ((IMAddrBookItem) o).getScreenName()
                    : ((MMZoomGroup) o).getGroupName());
        }
        return rows;
    }

    private static IMProtos.RobotCommand command(String command, String jid) {
        return IMProtos.RobotCommand.newBuilder().setCommand(command).setJid(jid).build();
    }

    private ZoomBuddy robot(String jid, String prefix, String... commands) {
        // A robot's screen name is its jid, and each of its commands carries that jid.
        ZoomBuddy robot = messenger.addBuddy(jid, jid, false);
        robot.robot = true;
        robot.robotCmdPrefix = prefix;
        for (String c : commands) {
            robot.robotCommands.add(command(c, jid));
        }
        return robot;
    }

    @Test
    public void commandModeFiltersByPrefixThenCommand() {
        robot("poll", "/poll", "/poll create", "/poll close");
        ZoomBuddy giphy = robot("giphy", "/giphy", "/giphy search");
        messenger.addGroup("g1", "Team", "me", "poll", "giphy");
        messenger.lastUsedRobotCommand = command("/poll close", "poll");
        SlashCommandPopup popup = new SlashCommandPopup(activity, input, 1, "g1", true);
        // Worked order: the last-used "/poll close" is pinned first and appears again in its
        // robot's list. The rest come alphabetically in this example: "/giphy search", "/poll
        // close", "/poll create".
        assertEquals(Arrays.asList("/poll close", "/giphy search", "/poll close", "/poll create"), rows(popup));

        // A slash after other text still opens the popup. The filter "po" keeps only commands of
        // the "/poll" robot, including the pinned one.
        type(popup, "hi /po");
        assertTrue(popup.isShowing());
        assertEquals(Arrays.asList("/poll close", "/poll close", "/poll create"), rows(popup));
        // Once the whole "/poll" prefix is typed, filtering moves on to the command text, so "cr"
        // leaves only "/poll create" and drops the pinned "/poll close".
        type(popup, "hi /poll cr");
        assertEquals(Arrays.asList("/poll create"), rows(popup));
        // With no slash before cursor 3, the popup dismisses.
        popup.setFilter("hi poll cr", 3); // the '/' deleted
        assertFalse(popup.isShowing());

        // a one-to-one chat takes the robots of contact group 61
        messenger.lastUsedRobotCommand = null;
        messenger.addBuddy("ann", "Ann", true);
        // Only giphy is put into group 61, so only its command is listed; clearing
        // lastUsedRobotCommand removes the pinned first row.
        messenger.setBuddyGroup(61, giphy);
        assertEquals(Arrays.asList("/giphy search"),
                rows(new SlashCommandPopup(activity, input, 1, "ann", false)));
    }

    @Test
    public void mentionModeListsPeopleAndReportsClick() {
        messenger.addBuddy("bob", "Bob", false);
        messenger.addBuddy("evan", "Evan", false);
        messenger.addBuddy("ann", "Ann", false);
        // The robot, the deactivated buddy (accountStatus 1), the room device and Mia, whose phone
        // number equals the verified number set below, are all missing from the expected rows, as
        // is "me".
        messenger.addBuddy("bot", "Bot", false).robot = true;
        messenger.addBuddy("gone", "Gone", false).accountStatus = 1;
        messenger.addBuddy("tv", "TV", false).roomDevice = true;
        messenger.addBuddy("mia", "Mia", false).phoneNumber = "+100";
        PTApp.getInstance().setVerifiedPhoneNumber("+100");
        messenger.addGroup("g1", "Team", "me", "bob", "evan", "ann", "bot", "gone", "tv", "mia");
        SlashCommandPopup popup = new SlashCommandPopup(activity, input, 2, "g1", true);
        // "everyone" comes first, then names in alphabetical order, although the buddies were
        // added as bob, evan, ann.
        assertEquals(Arrays.asList("everyone", "Ann", "Bob", "Evan"), rows(popup));

        List<Object> clicked = new ArrayList<>();
        popup.setOnCommandClickListener((item, start) -> {
            clicked.add(item);
            clicked.add(start);
        });
        // "@EV" matches case-insensitively, and "everyone" stays because it also starts with "ev".
        type(popup, "hi @EV");
        assertEquals(Arrays.asList("everyone", "Evan"), rows(popup));
        ListView list = list(popup);
        // Row 1 is Evan. The listener gets his address-book item and start 4, the index just after
        // the '@' at index 3 of "hi @EV".
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals("evan", ((IMAddrBookItem) clicked.get(0)).getJid());
        assertEquals(4, clicked.get(1));
        // The dismissal is posted, so the looper must idle before isShowing turns false.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup.isShowing());
    }

    @Test
    public void channelModeShowsRecentGroupsThenFiltersAll() {
        // Setup for the channel test: g0 is the current session, d2 is a broadcast, non-room group
        // with only "me", and t1 has only "me". s1 and d1 get message times 200 and 100, and d1,
        // t1 and g0 are marked as last opened.
        messenger.addGroup("g0", "Current", "me", "a", "b");
        messenger.addGroup("d1", "Design Team", "me", "a", "b");
        messenger.addGroup("d2", "design ops", "me").broadcast = true;
        messenger.addGroup("s1", "Sales", "me", "a");
        messenger.addGroup("t1", "Tiny", "me");
        messenger.getGroupById("d2").room = false;
        messenger.getSessionById("s1").lastMessageTime = 200;
        messenger.getSessionById("d1").lastMessageTime = 100;
        messenger.lastOpenedSessions.addAll(Arrays.asList("d1", "t1", "g0"));
        messenger.starredSessions.addAll(Arrays.asList("s1", "d1"));
        SlashCommandPopup popup = new SlashCommandPopup(activity, input, 3, "g0", true);
        // Before any filter, only Sales and Design Team show, newest lastMessageTime first (200
        // before 100). The current group g0 and Tiny are left out.
        assertEquals(Arrays.asList("Sales", "Design Team"), rows(popup));

        type(popup, "#DES");
        assertTrue(popup.isShowing());
        // A filter searches all groups case-insensitively, so "design ops", absent from the first
        // list, now shows. It sorts before "Design Team" in this example.
        assertEquals(Arrays.asList("design ops", "Design Team"), rows(popup));
        type(popup, "#");
        // After going back to a bare "#", removing s1 updates the shown rows with no further
        // setFilter call.
        popup.removeGroup("s1");
        assertEquals(Arrays.asList("Design Team"), rows(popup));
    }
}
