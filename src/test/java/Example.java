/*
 * Drives app screens, dialogs and widgets under Robolectric, one short job per test method, and
 * prints what each shows or returns instead of asserting. Zero-padded names make j10 sort after
 * j09, so the jobs run j01 to j12 in order. Jobs that need meeting or chat data first fill the
 * shared singletons: ConfMgr for a meeting and its users, and a messenger installed into PTApp.
 * Screens are built by Robolectric and the main looper is idled before views are read, and results
 * between screens are passed back by hand through the shadows.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.ApproveOrBlockRegionsOptionActivity;
import com.belrozo.videobox.JoinByURLActivity;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.TrackFieldOptionActivity;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.meeting.ApproveOrBlockRegionsOptionParcelItem;
import com.belrozo.videobox.confapp.meeting.reaction.ZmEmojiReactionSendingPanel;
import com.belrozo.videobox.fragment.ConfFailedUpdateDialog;
import com.belrozo.videobox.fragment.UserActionDialog;
import com.belrozo.videobox.ptapp.IMProtos;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.TrackingFieldInfo;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.util.SkinToneUtil;
import com.belrozo.videobox.view.IMAddrBookItem;
import com.belrozo.videobox.view.mm.MMAlertDialog;
import com.belrozo.videobox.view.mm.MMSearchFilterFragment;
import com.belrozo.videobox.view.mm.MMSearchFilterParams;
import com.belrozo.videobox.view.mm.MMSelectSessionItem;
import com.belrozo.videobox.view.mm.MMZoomGroup;
import com.belrozo.videobox.view.mm.SlashCommandPopup;
import com.belrozo.videobox.view.mm.ZMSnackbar;
import com.belrozo.videobox.view.mm.message.FontStyleUtils;
import com.belrozo.videobox.view.mm.message.MessageMenuItem;
import com.google.protobuf.TextFormat;

import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.videomeetings.R;

/** README's start: plays the host, runs each job once and prints what comes back. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class Example {
    // Each job is one short @Test method; they run in the order of their names.

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Opens a screen with one Parcelable extra, runs it through create to resume, then idles the
     * main looper so work the screen posted has run before the caller reads its views.
     */
    private static Activity start(Class<? extends Activity> screen, String extra, android.os.Parcelable item) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(extra, item);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The texts of a list's rows. */
    private static String rows(Activity activity, int listId) {
        // Works for a RecyclerView or a ListView, since both are ViewGroups; only rows laid out as
        // children are read, so off-screen rows are missing.
        ViewGroup list = activity.findViewById(listId);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each child must hold a txtTitle TextView; the texts are joined with "; ", including
            // one after the last row.
            names.append(((TextView) list.getChildAt(i).findViewById(R.id.txtTitle)).getText()).append("; ");
        }
        return names.toString();
    }

    @Test
    public void j01TrackFieldValue() {
        Activity activity = start(TrackFieldOptionActivity.class, TrackFieldOptionActivity.ARG_TRACKING_FIELD,
                new TrackingFieldInfo("Department", "Sales^^^Support^^^Marketing", "Support"));
        System.out.println("Track field values: " + rows(activity, R.id.recyclerView));
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The printed label assumes the options string splits on ^^^ into Sales, Support and
        // Marketing, which makes Marketing position 2; the holder exists only because start()
        // idled the layout.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The result is read after back, so the screen is expected to set its result intent when
        // back is pressed.
        activity.findViewById(R.id.btnBack).performClick();
        System.out.println("Track field: picked Marketing, returns: "
                + shadowOf(activity).getResultIntent().getStringExtra("RESULT_SELECT_TRACK_FIELD_ITEM"));
    }

    @Test
    public void j02Regions() {
        // The item carries type 1, the selected FR and JP, then US and the four regions offered.
        Activity activity = start(ApproveOrBlockRegionsOptionActivity.class,
                ApproveOrBlockRegionsOptionActivity.ARG_REGIONS_ITEM,
                new ApproveOrBlockRegionsOptionParcelItem(1, new ArrayList<>(Arrays.asList("FR", "JP")),
                        "US", Arrays.asList("US", "DE", "FR", "JP")));
        System.out.println("Region types: " + rows(activity, R.id.lvSelectType));
        System.out.println("Denied regions: " + rows(activity, R.id.rvSelectCountry));
        // The country picker's reply, built by hand: DE added and JP removed.
        Intent picked = new Intent()
                .putStringArrayListExtra("RESULT_ARG_ADD_DIALIN_COUNTRIES", new ArrayList<>(Arrays.asList("DE")))
                .putStringArrayListExtra("RESULT_ARG_MINUS_DIALIN_COUNTRIES", new ArrayList<>(Arrays.asList("JP")));
        activity.findViewById(R.id.txtEditCountry).performClick();
        // The click starts the picker; its intent is taken from the shadow and answered with
        // RESULT_OK and the reply, as no picker screen runs here.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, picked);
        activity.findViewById(R.id.btnBack).performClick();
        ApproveOrBlockRegionsOptionParcelItem item = shadowOf(activity).getResultIntent()
                .getParcelableExtra("RESULT_SELECT_REGIONS_ITEM");
        System.out.println("Regions: picker added DE, removed JP; returns type " + item.getmSelectedType()
                + " countries " + item.getmSelectedCountries());
    }

    @Test
    public void j03ConfFailedUpdate() {
        // setup() brings the activity to resumed, so its fragment manager can show a dialog
        // fragment.
        JoinByURLActivity activity = Robolectric.buildActivity(JoinByURLActivity.class).setup().get();
        ConfFailedUpdateDialog.show(activity.getSupportFragmentManager());
        // Idling commits the show transaction and creates the dialog before it is looked up by its
        // class-name tag.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(ConfFailedUpdateDialog.class.getName())).getDialog();
        System.out.println("Update dialog: " + shadowOf(dialog).getTitle() + " | " + shadowOf(dialog).getMessage()
                + " [" + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText()
                + "] [" + dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "]");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idle again so any work posted by the click has run before the started activity and the
        // finishing state are read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Update dialog: Update opens " + shadowOf(activity).getNextStartedActivity().getDataString()
                + "; JoinByURLActivity finishing: " + activity.isFinishing());
    }

    @Test
    public void j04UserActions() {
        // The meeting singleton is filled before the dialog is built: user 1 is the host and user
        // 2, Ann, has a raised hand.
        ConfMgr conf = ConfMgr.getInstance();
        conf.startMeeting(1);
        conf.addUser(1, "Host").host = true;
        conf.addUser(2, "Ann").raiseHand = true;
        ZMActivity activity = Robolectric.buildActivity(ZMActivity.class).setup().get();

        UserActionDialog.showUserActions(activity.getSupportFragmentManager(), 2);
        shadowOf(Looper.getMainLooper()).idle();
        // The action list is the first child of the dialog's android.R.id.custom frame, where an
        // AlertDialog places its content view.
        ListView list = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.custom)).getChildAt(0);
        System.out.println("User actions for Ann:");
        // mute keeps the index of the row labelled Mute and stays -1 until one is found.
        int mute = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView builds a fresh row for each position, so every label is read, including rows
            // that are not laid out.
            String label = ((TextView) list.getAdapter().getView(i, null, list)
                    .findViewById(us.zoom.videomeetings.R.id.txtLabel)).getText().toString();
            System.out.println("  " + label);
            mute = label.equals("Mute") ? i : mute;
        }
        // The tap goes through the list's item click listener; getCommands then shows what the
        // meeting engine received.
        list.performItemClick(null, mute, mute);
        System.out.println("User actions: after tapping Mute the engine got: " + conf.getCommands());
        // Ends the meeting on the shared singleton so it does not carry into later jobs.
        conf.endMeeting();
    }

    @Test
    public void j05ReactionPanel() {
        Context context = RuntimeEnvironment.getApplication();
        // Skin tone 3 is saved before the panel is built; apply() updates the in-memory
        // preferences at once, so the panel can read it.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt(SkinToneUtil.KEY_SKIN_TONE, 3).apply();
        ConfMgr.getInstance().startMeeting(1);
        // Alice is user 1 with feedback 4, which the printed line expects to highlight the faster
        // button.
        ConfMgr.getInstance().addUser(1, "Alice").feedback = 4;
        ZmEmojiReactionSendingPanel panel = new ZmEmojiReactionSendingPanel(context);
        // Each report is printed except the string-id variant, which stays silent.
        panel.setListener(new ZmEmojiReactionSendingPanel.OnSelectListener() {
            @Override
            public void onSelectVideoEmojiReaction(int reactionId, int skinTone, boolean isFeedBackEmoji) {
                System.out.println("Reaction " + reactionId + ", skin tone " + skinTone + ", feedback " + isFeedBackEmoji);
            }

            @Override
            public void onSelectVideoEmojiReaction(String emojiId) {
            }

            @Override
            public boolean onRaiseHand(boolean isRaiseHand) {
                System.out.println("Reactions: raise hand " + isRaiseHand);
                // Returning true accepts the hand change, so the panel may update its hand button.
                return true;
            }
        });
        System.out.println("Reactions: my feedback 4 highlights faster: " + panel.findViewById(R.id.fasterBg).isSelected());
        // Clap, yes, then raise hand; the line after shows the state once all three taps are done.
        panel.findViewById(R.id.btnClap).performClick();
        panel.findViewById(R.id.yesBg).performClick();
        panel.findViewById(R.id.raiseHandBg).performClick();
        System.out.println("Reactions: yes highlighted: " + panel.findViewById(R.id.yesBg).isSelected() + ", hand button: "
                + ((TextView) panel.findViewById(R.id.btnRaiseHand)).getText());
        ConfMgr.getInstance().endMeeting();
    }

    @Test
    public void j06SearchFilters() {
        // Chat data for the job: the local user, buddy Ann and group g1 named Team, whose
        // lastMessageTime is set to 1.
        ZoomMessenger messenger = new ZoomMessenger("me@x", "Me");
        messenger.addBuddy("ann@x", "Ann", true);
        messenger.addGroup("g1", "Team", "me@x", "ann@x");
        messenger.getSessionById("g1").lastMessageTime = 1;
        PTApp.getInstance().setZoomMessenger(messenger);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment caller = new Fragment();
        // The filter screen is launched for a result from a fragment, so that fragment is attached
        // to a resumed host with commitNow first.
        host.getSupportFragmentManager().beginTransaction().add(caller, null).commitNow();

        MMSearchFilterFragment.launch(caller, 1, 0, null, new MMSearchFilterParams());
        // The filter screen is built from the intent the launch started.
        SimpleActivity filters = Robolectric.buildActivity(SimpleActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        filters.findViewById(R.id.optionSearchIn).performClick();
        Intent request = shadowOf(filters).getNextStartedActivity();
        SimpleActivity picker = Robolectric.buildActivity(SimpleActivity.class, request).setup().get();
        ((ListView) picker.findViewById(R.id.listView)).performItemClick(null, 1, 1); // Team
        // Passes the picker's result code and intent into the filter screen, as a real result
        // delivery would.
        shadowOf(filters).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Apply puts the chosen filters into the result intent, where they are read as a
        // Serializable under filters_serializable.
        filters.findViewById(R.id.btnApply).performClick();

        MMSearchFilterParams result = (MMSearchFilterParams) shadowOf(filters).getResultIntent()
                .getSerializableExtra("filters_serializable");
        System.out.println("Search filters: file type " + result.getFileType() + ", search in "
                + result.getSearchInSelectedSessionId() + ", sent by " + result.getSentBySelectedJid()
                + ", when " + result.getWhenType());
    }

    @Test
    public void j07SessionRow() {
        Context context = RuntimeEnvironment.getApplication();
        ZoomMessenger messenger = new ZoomMessenger("me@x", "Me");
        ZoomBuddy bob = messenger.addBuddy("bob@x", "Bob", true);
        // Bob's accountStatus is 1; the printed colour, avatar alpha and presence visibility show
        // how the row reflects it.
        bob.accountStatus = 1;
        PTApp.getInstance().setZoomMessenger(messenger);
        MMSelectSessionItem item = new MMSelectSessionItem();
        item.setTitle("Bob");
        item.setAddrBookItem(IMAddrBookItem.fromZoomBuddy(bob));

        // The row is built without a recycled view, against a FrameLayout parent.
        View row = item.getView(context, null, new FrameLayout(context));
        TextView title = row.findViewById(R.id.txtTitle);
        // toHexString prints the ARGB colour without a prefix, so opaque black prints ff000000.
        System.out.println("Session row: " + title.getText() + ", title colour #"
                + Integer.toHexString(title.getCurrentTextColor()) + ", avatar alpha "
                + row.findViewById(R.id.avatarView).getAlpha() + ", presence shown "
                + (row.findViewById(R.id.imgPresence).getVisibility() == View.VISIBLE));
    }

    @Test
    public void j08SlashCommandPopup() {
        ZoomMessenger messenger = new ZoomMessenger("me@chat", "Me");
        PTApp.getInstance().setZoomMessenger(messenger);
        // The poll bot is a robot with prefix /poll and one command, and is in team with Ann;
        // design is the only recently opened session.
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
        // The input fills the width with its own height, at the bottom of the screen; -1 and -2
        // are MATCH_PARENT and WRAP_CONTENT.
        root.addView(input, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();

        String[] typed = {"/po", "@", "#de"}; // modes 1 commands, 2 members, 3 channels
        for (int mode = 1; mode <= 3; mode++) {
            String text = typed[mode - 1];
            // A new popup for each mode, for the session team.
            SlashCommandPopup popup = new SlashCommandPopup(activity, input, mode, "team", true);
            popup.setOnCommandClickListener((item, start) -> System.out.println("Slash popup: clicked "
                    + (item instanceof IMAddrBookItem ? ((IMAddrBookItem) item).getScreenName()
                    : item instanceof MMZoomGroup ? ((MMZoomGroup) item).getGroupName()
                    : ((SlashCommandPopup.CommandItem) item).getCommand2().getCommand()) + " from " + start));
            // Feeds every prefix with the cursor after its last character: for "/po" the calls are
            // ("/", 1), ("/p", 2) and ("/po", 3).
            for (int i = 1; i <= text.length(); i++) {
                popup.setFilter(text.substring(0, i), i); // each key as the input reports it
            }
            popup.scheduleShow();
            // Idle after scheduleShow so the popup is shown and filled before its list is read.
            shadowOf(Looper.getMainLooper()).idle();
            ListView list = popup.getContentView().findViewById(R.id.slash_command_listView);
            ListAdapter adapter = list.getAdapter();
            System.out.println("Slash popup: typed \"" + text + "\", showing " + popup.isShowing());
            for (int i = 0; i < adapter.getCount(); i++) {
                System.out.println("Slash popup   row: " + adapter.getView(i, null, list).getContentDescription());
            }
            // Taps the last row; the listener prints its name by row type, a member's screen name,
            // a channel's group name or a command.
            list.performItemClick(null, adapter.getCount() - 1, 0);
        }
    }

    @Test
    public void j09Snackbar() {
        ZMActivity activity = Robolectric.buildActivity(ZMActivity.class).setup().get();
        CoordinatorLayout screen = new CoordinatorLayout(activity);
        TextView chat = new TextView(activity);
        screen.addView(chat);
        activity.setContentView(screen);
        // The snackbar is anchored on chat, which sits under a CoordinatorLayout root; 4000 goes
        // in as the duration and is printed back by getDuration.
        ZMSnackbar bar = ZMSnackbar.create(chat, "Message copied", 4000)
                .setAction(v -> System.out.println("Snackbar: action clicked"));
        bar.show();
        shadowOf(Looper.getMainLooper()).idle();
        TextView message = bar.getView().findViewById(R.id.snackbar_message);
        System.out.println("Snackbar: shown " + bar.isShown() + ": \"" + message.getText() + "\", read as \""
                + message.getContentDescription() + "\", duration " + bar.getDuration());
        bar.getView().findViewById(R.id.snackbar_action_btn).performClick();
    }

    @Test
    public void j10MessageRichText() throws Exception {
        ZoomMessenger messenger = new ZoomMessenger("me@chat", "Me");
        // Font style version 1 is set on the messenger before it is installed and styles are
        // extracted.
        messenger.setFontStyleVersion(1);
        PTApp.getInstance().setZoomMessenger(messenger);
        ArrayList<IMProtos.FontStyleItem> files = new ArrayList<>();
        // A file item is added for a temporary plan.txt, which TemporaryFolder deletes after the
        // test.
        FontStyleUtils.addFileItems(files, List.of(tmp.newFile("plan.txt").getPath()), null, 21);
        SpannableString typed = new SpannableString("Hi team, see the plan");
        // Bold covers [3, 7), which is "team" in "Hi team, see the plan".
        typed.setSpan(new StyleSpan(Typeface.BOLD), 3, 7, 0);

        IMProtos.FontStyle style = FontStyleUtils.extractFontStyle(typed, files);
        System.out.println("Rich text extracted: " + TextFormat.shortDebugString(style));
        // The round trip is shown by printing the first StyleSpan's style, 1 for Typeface.BOLD,
        // and the text it covers.
        Spanned shown = (Spanned) FontStyleUtils.applyFontStyle(typed.toString(), style);
        StyleSpan bold = shown.getSpans(0, shown.length(), StyleSpan.class)[0];
        System.out.println("Rich text applied: style " + bold.getStyle() + " on \""
                + shown.subSequence(shown.getSpanStart(bold), shown.getSpanEnd(bold)) + "\"");
    }

    @Test
    public void j11MessageMenuItem() {
        MessageMenuItem item = new MessageMenuItem("Copy", 1);
        System.out.println("Menu item: action " + item.getAction() + ", label " + item.getLabel()
                + ", icon " + item.getIcon());
    }

    @Test
    public void j12AlertDialog() {
        Context context = RuntimeEnvironment.getApplication();
        // The builder gets a tag and padding of 16 on each side, plus a lambda that makes the
        // content text view.
        MMAlertDialog dialog = new MMAlertDialog.Builder(context)
                .setTag("leave-chat")
                .setPaddingAndListener(16, 16, 16, 16, d -> {
                    TextView text = new TextView(context);
                    text.setText("Leave this chat?");
                    return text;
                })
                .create();
        dialog.show();
        System.out.println("Alert dialog: tag " + dialog.getTag() + ", showing " + dialog.isShowing());
    }
}
