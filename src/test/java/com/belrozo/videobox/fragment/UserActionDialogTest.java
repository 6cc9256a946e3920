/*
 * Tests which action rows UserActionDialog lists for a participant and which commands its taps
 * send. setUp starts meeting 1 and adds "Me" as host (id 1) and "Ann" (id 2), and each test then
 * changes flags on those users or on the conference context. open shows the dialog for a user id
 * and returns the ListView held in the alert's custom panel. labels and tap work on the adapter's
 * ActionItem labels, and conf.getCommands() records each command sent as one string. tearDown ends
 * the meeting, because ConfMgr is shared through getInstance.
 */
package com.belrozo.videobox.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfAppProtos;
import com.belrozo.videobox.confapp.ConfMgr;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import us.zoom.androidlib.app.ZMActivity;

@RunWith(RobolectricTestRunner.class)
public class UserActionDialogTest {
    private final ConfMgr conf = ConfMgr.getInstance();
    private ZMActivity activity;
    private CmmUser me;
    private CmmUser ann;

    @Before
    public void setUp() {
        // The meeting is started before the users are added to it.
        conf.startMeeting(1);
        me = conf.addUser(1, "Me");
        me.host = true;
        ann = conf.addUser(2, "Ann");
        activity = Robolectric.buildActivity(ZMActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        conf.endMeeting();
    }

    @Test
    public void hostMutesParticipant() {
        tap(open(2), "Mute");
        // The tap sends one handleUserCmd command whose last value is Ann's id, 2.
        assertEquals(List.of("handleUserCmd 53 2"), conf.getCommands());
    }

    @Test
    public void myOwnEntryGetsOnlyTheCommonRows() {
        // The host rows (mute, expel …) would show if my own entry took the host path.
        assertEquals(Arrays.asList("Raise Hand", "Rename"), labels(open(1)));
    }

    @Test
    public void webinarAttendeeGetsChatOnly() {
        // Even with camera control supported and Ann's video sending, a non-host in a webinar sees
        // only the Chat row.
        me.host = false;
        conf.getConfContext().webinar = true;
        conf.getConfContext().meetingSupportCameraControl = true;
        ann.videoStatus = ConfAppProtos.CmmVideoStatus.newBuilder()
                .setIsSending(true).setIsSource(true).setCamFecc(1).build();
        assertEquals(List.of("Chat"), labels(open(2)));
    }

    @Test
    public void silentModeUserGetsLeaveSilentModeAndExpel() {
        conf.getConfContext().meetingSupportSilentMode = true;
        // This capability value, together with the conference and user silent-mode flags, gives
        // exactly these two rows.
        ann.clientCapability = 8;
        ann.silentMode = true;
        assertEquals(Arrays.asList("Leave Silent Mode", "Remove"), labels(open(2)));
    }

    @Test
    public void rowsComeSortedByAction() {
        // These flags add the Lower Hand and Stop Video rows to the default host rows.
        ann.raiseHand = true;
        ann.videoStatus = ConfAppProtos.CmmVideoStatus.newBuilder().setIsSending(true).build();
        ann.videoCanMuteByHost = true;
        // Built as lower hand, mute, chat, make host, co-host, stop video, rename, expel.
        assertEquals(Arrays.asList("Lower Hand", "Mute", "Stop Video", "Chat", "Make Host",
                "Make Co-Host", "Rename", "Remove"), labels(open(2)));
    }

    @Test
    public void noConferenceShowsNothing() {
        conf.endMeeting();
        // With no meeting running, showUserActions returns false and adds no fragment under the
        // class-name tag.
        assertFalse(UserActionDialog.showUserActions(activity.getSupportFragmentManager(), 2));
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(UserActionDialog.class.getName()));
    }

    @Test
    public void muteFollowsTheStateAtTapTime() {
        ListView list = open(2);
        // Ann's mute state changes after the list is built, and the command sent uses code 54
        // rather than the 53 sent in hostMutesParticipant.
        ann.audioStatus = ConfAppProtos.CmmAudioStatus.newBuilder().setIsMuted(true).build();
        tap(list, "Mute");
        assertEquals(List.of("handleUserCmd 54 2"), conf.getCommands());
    }

    @Test
    public void expelAsksThenExpelsOnConfirm() {
        tap(open(2), "Remove");
        // Remove only opens a confirmation, so nothing is sent until its positive button is
        // pressed.
        assertEquals(List.of(), conf.getCommands());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(List.of("handleUserCmd 33 2"), conf.getCommands());
    }

    @Test
    public void changeRoleNamesTheParticipantThenSendsTheChangeOnConfirm() {
        conf.getConfContext().webinar = true;
        // This row appears only because the context is switched to webinar first.
        tap(open(2), "Change Role to Attendee");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The confirmation text includes the participant's name.
        assertEquals("Make Ann an attendee?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(List.of("changeUserRole 2 attendee"), conf.getCommands());
    }

    @Test
    public void refreshesOnAllowedUserEventsOnly() {
        ListView list = open(2);
        ann.raiseHand = true;
        // Event 41 leaves the rows unchanged while event 28 rebuilds them, so only the second
        // shows Lower Hand.
        conf.notifyUserEvent(41, 2);
        assertFalse(labels(list).contains("Lower Hand"));
        conf.notifyUserEvent(28, 2);
        assertTrue(labels(list).contains("Lower Hand"));
    }

    private ListView open(long userId) {
        // Fails the test at once when the dialog is not shown.
        assertTrue(UserActionDialog.showUserActions(activity.getSupportFragmentManager(), userId));
        idle();
        // ZMAlertDialog puts its list in the alert's custom panel.
        return (ListView) ((ViewGroup) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.custom)).getChildAt(0);
    }

    private static List<String> labels(ListView list) {
        List<String> labels = new ArrayList<>();
        // Reads the adapter rather than the child views, so rows outside the visible area are
        // counted too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            labels.add(((UserActionDialog.ActionItem) list.getAdapter().getItem(i)).label);
        }
        return labels;
    }

    private static void tap(ListView list, String label) {
        int position = labels(list).indexOf(label);
        // The label is used as the failure message when it is not among the rows.
        assertTrue(label, position >= 0);
        list.performItemClick(null, position, position);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
