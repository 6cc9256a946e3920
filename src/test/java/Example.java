import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.belrozo.videobox.JoinByURLActivity;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.meeting.reaction.ZmEmojiReactionSendingPanel;
import com.belrozo.videobox.fragment.ConfFailedUpdateDialog;
import com.belrozo.videobox.util.SkinToneUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void j3ConfFailedUpdate() {
        JoinByURLActivity activity = Robolectric.buildActivity(JoinByURLActivity.class).setup().get();
        ConfFailedUpdateDialog.show(activity.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(ConfFailedUpdateDialog.class.getName())).getDialog();
        System.out.println("J3 dialog: " + shadowOf(dialog).getTitle() + " | " + shadowOf(dialog).getMessage()
                + " [" + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText()
                + "] [" + dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "]");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("J3 Update opens " + shadowOf(activity).getNextStartedActivity().getDataString()
                + "; JoinByURLActivity finishing: " + activity.isFinishing());
    }

    @Test
    public void j5ReactionPanel() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt(SkinToneUtil.KEY_SKIN_TONE, 3).apply();
        ConfMgr.getInstance().startMeeting(1);
        ConfMgr.getInstance().addUser(1, "Alice").feedback = 4;
        ZmEmojiReactionSendingPanel panel = new ZmEmojiReactionSendingPanel(context);
        panel.setListener(new ZmEmojiReactionSendingPanel.OnSelectListener() {
            @Override
            public void onSelectVideoEmojiReaction(int reactionId, int skinTone, boolean isFeedBackEmoji) {
                System.out.println("J5 reaction " + reactionId + ", skin tone " + skinTone + ", feedback " + isFeedBackEmoji);
            }

            @Override
            public void onSelectVideoEmojiReaction(String emojiId) {
            }

            @Override
            public boolean onRaiseHand(boolean isRaiseHand) {
                System.out.println("J5 raise hand " + isRaiseHand);
                return true;
            }
        });
        System.out.println("J5 my feedback 4 highlights faster: " + panel.findViewById(R.id.fasterBg).isSelected());
        panel.findViewById(R.id.btnClap).performClick();
        panel.findViewById(R.id.yesBg).performClick();
        panel.findViewById(R.id.raiseHandBg).performClick();
        System.out.println("J5 yes highlighted: " + panel.findViewById(R.id.yesBg).isSelected() + ", hand button: "
                + ((TextView) panel.findViewById(R.id.btnRaiseHand)).getText());
        ConfMgr.getInstance().endMeeting();
    }
}
