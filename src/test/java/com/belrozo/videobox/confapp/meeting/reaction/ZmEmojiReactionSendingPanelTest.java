/*
 * Checks the emoji reaction panel against a fresh meeting in the ConfMgr singleton: each test
 * starts meeting 1 with user "Me", builds a panel and records every listener call as a string in
 * order. Tests cover the yes toggle, a raised hand the listener refuses to lower, the feedback
 * switch, button widths at phone size, and taps with no listener.
 */
package com.belrozo.videobox.confapp.meeting.reaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;


import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class ZmEmojiReactionSendingPanelTest {
    /**
     * Reports in call order: "id skinTone feedback", an emoji id, or "hand " followed by the raise
     * flag.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * What onRaiseHand answers; a test sets false so the panel keeps its hand state.
     */
    private boolean handAllowed = true;
    private CmmUser me;

    private final ZmEmojiReactionSendingPanel.OnSelectListener listener =
            new ZmEmojiReactionSendingPanel.OnSelectListener() {
                @Override
                public void onSelectVideoEmojiReaction(int reactionId, int skinTone, boolean feedback) {
                    calls.add(reactionId + " " + skinTone + " " + feedback);
                }

                @Override
                public void onSelectVideoEmojiReaction(String emojiId) {
                    calls.add(emojiId);
                }

                @Override
                public boolean onRaiseHand(boolean raise) {
                    calls.add("hand " + raise);
                    return handAllowed;
                }
            };

    @Before
    public void setUp() {
        ConfMgr.getInstance().startMeeting(1);
        // The tests treat user 1 as the local user, so feedback and raiseHand set on me become the
        // panel's own state.
        me = ConfMgr.getInstance().addUser(1, "Me");
    }

    @After
    public void tearDown() {
        // Ending the meeting keeps ConfMgr's singleton state from leaking into the next test.
        ConfMgr.getInstance().endMeeting();
    }

    private ZmEmojiReactionSendingPanel panel() {
        // Each call builds a new panel with the shared listener, so state on me must be set before
        // this call for the panel to show it.
        ZmEmojiReactionSendingPanel panel =
                new ZmEmojiReactionSendingPanel(RuntimeEnvironment.getApplication());
        panel.setListener(listener);
        return panel;
    }

    @Test
    public void yesTapReportsAndHighlightsSecondTapClears() {
        View yes = panel().findViewById(R.id.yesBg);
        yes.performClick();
        // Yes reports id 2 with skin tone 1 as feedback, and a second tap clears it by reporting
        // id 0.
        assertEquals(List.of("2 1 true"), calls);
        assertTrue(yes.isSelected());
        yes.performClick();
        assertEquals(List.of("2 1 true", "0 1 true"), calls);
        assertFalse(yes.isSelected());
    }

    @Test
    public void myRaisedHandShowsLowerAndARefusalKeepsIt() {
        // Feedback 2 is the yes id, yet with the hand raised yes is expected to stay unselected.
        me.feedback = 2;
        me.raiseHand = true;
        handAllowed = false;
        ZmEmojiReactionSendingPanel panel = panel();
        View hand = panel.findViewById(R.id.raiseHandBg);
        TextView label = panel.findViewById(R.id.btnRaiseHand);
        assertTrue(hand.isSelected());
        assertFalse(panel.findViewById(R.id.yesBg).isSelected());
        assertEquals("Lower Hand", label.getText().toString());
        // Lowering asks the listener, which refuses, so the hand stays selected and the label
        // unchanged.
        hand.performClick();
        assertEquals(List.of("hand false"), calls);
        assertTrue(hand.isSelected());
        assertEquals("Lower Hand", label.getText().toString());
    }

    @Test
    public void feedbackRowHidesWhenItsSwitchIsOff() {
        // Set on the conference context before the panel is built.
        ConfMgr.getInstance().getConfContext().feedbackReactionEnabled = false;
        ZmEmojiReactionSendingPanel panel = panel();
        assertEquals(View.GONE, panel.findViewById(R.id.feedbacks).getVisibility());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.emojis).getVisibility());
    }

    @Test
    @Config(qualifiers = "w411dp-h731dp-xxhdpi")
    public void everyButtonHasRoomAtPhoneWidth() {
        ZmEmojiReactionSendingPanel panel = panel();
        // At xxhdpi the density is 3, so 1080 px is 360 dp, narrower than the configured 411 dp;
        // every listed button must still get a positive width.
        panel.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        panel.layout(0, 0, panel.getMeasuredWidth(), panel.getMeasuredHeight());
        for (int id : new int[] {R.id.btnTada, R.id.yesBg, R.id.noBg, R.id.slowerBg, R.id.fasterBg,
                R.id.raiseHandBg}) {
            assertTrue(panel.findViewById(id).getWidth() > 0);
        }
    }

    @Test
    public void withoutListenerATapChangesNothing() {
        View yes = new ZmEmojiReactionSendingPanel(RuntimeEnvironment.getApplication())
                .findViewById(R.id.yesBg);
        yes.performClick();
        // With no listener set, the tap is expected to leave yes unselected.
        assertFalse(yes.isSelected());
    }
}
