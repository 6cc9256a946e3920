import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.belrozo.videobox.ptapp.IMProtos;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.IMAddrBookItem;
import com.belrozo.videobox.view.mm.MMZoomGroup;
import com.belrozo.videobox.view.mm.SlashCommandPopup;
import com.belrozo.videobox.view.mm.ZMSnackbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.videomeetings.R;

/** README's start: plays the host, runs each job once and prints what comes back. */
@RunWith(RobolectricTestRunner.class)
public class Example {
    // Each issue adds its job below as one more short @Test method.

    @Test
    public void j8SlashCommandPopup() {
        ZoomMessenger messenger = new ZoomMessenger("me@chat", "Me");
        PTApp.getInstance().setZoomMessenger(messenger);
        ZoomBuddy poll = messenger.addBuddy("poll@bot", "Poll Bot", false);
        poll.robot = true;
        poll.robotCmdPrefix = "/poll";
        poll.robotCommands.add(IMProtos.RobotCommand.newBuilder().setCommand("/poll create")
                .setShortDescription("Start a poll").setJid("poll@bot").build());
        messenger.addBuddy("ann@chat", "Ann", false);
        messenger.addGroup("team", "Team", "me@chat", "poll@bot", "ann@chat");
        messenger.addGroup("design", "Design", "me@chat", "ann@chat");
        messenger.lastOpenedSessions.add("design");
        ZMActivity activity = Robolectric.buildActivity(ZMActivity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        EditText input = new EditText(activity);
        root.addView(input, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();

        String[] typed = {"/po", "@", "#de"}; // modes 1 commands, 2 members, 3 channels
        for (int mode = 1; mode <= 3; mode++) {
            String text = typed[mode - 1];
            SlashCommandPopup popup = new SlashCommandPopup(activity, input, mode, "team", true);
            popup.setOnCommandClickListener((item, start) -> System.out.println("J8 clicked "
                    + (item instanceof IMAddrBookItem ? ((IMAddrBookItem) item).getScreenName()
                    : item instanceof MMZoomGroup ? ((MMZoomGroup) item).getGroupName()
                    : ((SlashCommandPopup.CommandItem) item).getCommand2().getCommand()) + " from " + start));
            for (int i = 1; i <= text.length(); i++) {
                popup.setFilter(text.substring(0, i), i); // each key as the input reports it
            }
            popup.scheduleShow();
            shadowOf(Looper.getMainLooper()).idle();
            ListView list = popup.getContentView().findViewById(R.id.slash_command_listView);
            ListAdapter adapter = list.getAdapter();
            System.out.println("J8 typed \"" + text + "\", showing " + popup.isShowing());
            for (int i = 0; i < adapter.getCount(); i++) {
                System.out.println("J8   row: " + adapter.getView(i, null, list).getContentDescription());
            }
            list.performItemClick(null, adapter.getCount() - 1, 0);
        }
    }

    @Test
    public void j9Snackbar() {
        ZMActivity activity = Robolectric.buildActivity(ZMActivity.class).setup().get();
        CoordinatorLayout screen = new CoordinatorLayout(activity);
        TextView chat = new TextView(activity);
        screen.addView(chat);
        activity.setContentView(screen);
        ZMSnackbar bar = ZMSnackbar.create(chat, "Message copied", 4000)
                .setAction(v -> System.out.println("J9 action clicked"));
        bar.show();
        shadowOf(Looper.getMainLooper()).idle();
        TextView message = bar.getView().findViewById(R.id.snackbar_message);
        System.out.println("J9 shown " + bar.isShown() + ": \"" + message.getText() + "\", read as \""
                + message.getContentDescription() + "\", duration " + bar.getDuration());
        bar.getView().findViewById(R.id.snackbar_action_btn).performClick();
    }
}
