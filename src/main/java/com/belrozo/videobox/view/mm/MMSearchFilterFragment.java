/*
 * A filter screen for a message or file search: it opens with a filter-parameter object, lets the
 * user change file type, the chat to search in, the sender and the time range, and returns the
 * edited object to the host activity on apply. launch packs the filter type, an optional fixed
 * session id and the parameters into arguments. onActivityCreated copies them into fields unless
 * saved state already restored them in onCreateView. onResume shows or hides rows for the filter
 * type and redraws every label from filterParams. The picker screens opened from onClick report
 * back through onActivityResult, which only edits filterParams. The apply button turns the chosen
 * time range into start and end times and sets the result.
 */
package com.belrozo.videobox.view.mm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belrozo.cmmlib.CmmTime;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.fragment.FileTypeSelectFragment;
import com.belrozo.videobox.fragment.WhenSelectFragment;
import com.belrozo.videobox.fragment.SessionSelectFragment;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.BuddyNameUtil;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.utils.chat.ChatSessionUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmLocaleUtils;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.videomeetings.R;

public class MMSearchFilterFragment extends ZMDialogFragment implements View.OnClickListener {

    /**
     * Argument keys used by launch; the STATE_ keys below are separate names for the same three
     * values in saved instance state.
     */
    private static final String ARG_FILTERS = "filterParams";
    private static final String ARG_FILTERS_SESSION_ID = "filtersSessionId";
    private static final String ARG_FILTERS_TYPE = "filtersType";
    private static final String TAG = "MMSearchFiltersFragment";
    private static final String STATE_FILTERS_TYPE = "mFiltersType";
    private static final String STATE_FILTERS_SESSION_ID = "mSessionId";
    private static final String STATE_FILTERS = "mFilterParams";
    @Nullable
    private View backBtn;
    @Nullable
    private Button resetBtn;
    @Nullable
    private TextView titleText;

    @Nullable
    private View fileTypePanel;
    @Nullable
    private View fileTypeOption;
    @Nullable
    private TextView fileTypeText;
    @Nullable
    private ImageView fileTypeArrow;

    @Nullable
    private View searchInPanel;
    @Nullable
    private View searchInOption;
    @Nullable
    private TextView searchInText;

    @Nullable
    private View sentByOption;
    @Nullable
    private TextView sentByText;
    @Nullable
    private ImageView sentByArrow;

    @Nullable
    private View whenOption;
    @Nullable
    private TextView whenText;

    @Nullable
    private View atMePanel;
    @Nullable
    private View atMeLayout;
    @Nullable
    private CheckedTextView atMeCheck;

    @Nullable
    private Button applyBtn;
    /**
     * The one mutable copy of the user's choices; every picker result, reset and apply writes into
     * it, and the label methods read from it.
     */
    @Nullable
    private MMSearchFilterParams filterParams;
    /**
     * Scratch calendar that the apply branch of onClick resets and mutates to compute day
     * boundaries; its contents between uses carry no meaning.
     */
    @Nullable
    private final Calendar calendar = Calendar.getInstance();

    /**
     * Switches the layout: 3 shows only "search in" and "sent by", 2 locks the file type, 1 locks
     * the sender, and any other value leaves every row editable.
     */
    private int filtersType;
    /**
     * When non-empty, the search is pinned to this session: the "search in" row is hidden and
     * filterParams gets this id on every resume.
     */
    @Nullable
    private String sessionId;

    /**
     * Starts this fragment in a SimpleActivity for a result under requestCode; the edited
     * parameters come back in the result extra "filters_serializable".
     */
    public static void launch(@Nullable Fragment fragment, int requestCode, int filtersType,
            @Nullable String sessionId, @Nullable MMSearchFilterParams params) {
        // Without parameters nothing is launched, so the screen never opens on a null filter set.
        if (params == null) {
            return;
        }
        Bundle args = new Bundle();
        args.putInt(ARG_FILTERS_TYPE, filtersType);
        args.putString(ARG_FILTERS_SESSION_ID, sessionId);
        args.putSerializable(ARG_FILTERS, params);

        SimpleActivity.show(fragment, MMSearchFilterFragment.class.getName(), args, requestCode, 3,
                false, 1);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zm_mm_search_filter_fragment, container, false);

        backBtn = view.findViewById(R.id.btnBack);
        titleText = view.findViewById(R.id.txtTitle);
        resetBtn = view.findViewById(R.id.resetBtn);

        fileTypePanel = view.findViewById(R.id.file_type_panel);
        fileTypeOption = view.findViewById(R.id.optionFileType);
        fileTypeText = view.findViewById(R.id.txtFileType);
        fileTypeArrow = view.findViewById(R.id.imgFileTypeArrow);

        searchInPanel = view.findViewById(R.id.search_in_panel);
        searchInOption = view.findViewById(R.id.optionSearchIn);
        searchInText = view.findViewById(R.id.txtSearchIn);

        sentByOption = view.findViewById(R.id.optionSentBy);
        sentByText = view.findViewById(R.id.txtSentBy);
        sentByArrow = view.findViewById(R.id.imgSentByArrow);

        whenOption = view.findViewById(R.id.optionWhen);
        whenText = view.findViewById(R.id.txtWhen);

        atMePanel = view.findViewById(R.id.atMePanel);
        atMeLayout = view.findViewById(R.id.atMeLayout);
        atMeCheck = view.findViewById(R.id.chkAtMe);

        applyBtn = view.findViewById(R.id.btnApply);

        // Each view may be missing from the layout, so a listener is attached only where the
        // lookup found a view; onClick tells the views apart by identity.
        if (backBtn != null) {
            backBtn.setOnClickListener(this);
        }
        if (resetBtn != null) {
            resetBtn.setOnClickListener(this);
        }
        if (fileTypeOption != null) {
            fileTypeOption.setOnClickListener(this);
        }
        if (searchInOption != null) {
            searchInOption.setOnClickListener(this);
        }
        if (sentByOption != null) {
            sentByOption.setOnClickListener(this);
        }
        if (whenOption != null) {
            whenOption.setOnClickListener(this);
        }
        if (atMeLayout != null) {
            atMeLayout.setOnClickListener(this);
        }
        if (applyBtn != null) {
            applyBtn.setOnClickListener(this);
        }

        // On recreation the fields come from saved state here, and onActivityCreated then skips
        // the arguments so earlier edits are not lost.
        if (savedInstanceState != null) {
            filterParams = (MMSearchFilterParams) savedInstanceState.getSerializable(STATE_FILTERS);
            filtersType = savedInstanceState.getInt(STATE_FILTERS_TYPE);
            sessionId = savedInstanceState.getString(STATE_FILTERS_SESSION_ID);
        }

        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the working filterParams, not the launch arguments, so edits made before a
        // configuration change survive it.
        outState.putInt(STATE_FILTERS_TYPE, filtersType);
        outState.putString(STATE_FILTERS_SESSION_ID, sessionId);
        outState.putSerializable(STATE_FILTERS, filterParams);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle args = getArguments();
        // Saved state, restored in onCreateView, wins over the arguments.
        if (args != null && savedInstanceState == null) {
            filtersType = args.getInt(ARG_FILTERS_TYPE, 0);
            sessionId = args.getString(ARG_FILTERS_SESSION_ID);
            filterParams = (MMSearchFilterParams) args.getSerializable(ARG_FILTERS);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so labels are rebuilt each time the fragment comes back from a
        // picker screen.
        if (!isAdded()) {
            return;
        }

        // A fragment created without parameters still gets a default set, so the later code can
        // use filterParams without a null check.
        if (filterParams == null) {
            filterParams = new MMSearchFilterParams();
        }

        // If any row view was not found, layout setup and label updates are skipped entirely.
        if (fileTypePanel == null || fileTypeOption == null || atMePanel == null
        || whenOption == null || searchInPanel == null || sentByOption == null
        || fileTypeArrow == null || sentByArrow == null) {
            return;
        }

        if (filtersType == 3) {
            // Only the "search in" and "sent by" filters apply here
            fileTypePanel.setVisibility(View.GONE);
            atMePanel.setVisibility(View.GONE);
            whenOption.setVisibility(View.GONE);

            // With no fixed session the user picks one; with a fixed one the row is hidden and the
            // id is forced into filterParams, overriding any earlier choice.
            if (TextUtils.isEmpty(sessionId)) {
                searchInPanel.setVisibility(View.VISIBLE);
                updateSearchInText();
            } else {
                searchInPanel.setVisibility(View.GONE);
                filterParams.setSearchInSelectedSessionId(sessionId);
            }

            updateSentByText();
        } else {
            fileTypePanel.setVisibility(View.VISIBLE);
            // The "at me" row is hidden for every filter type, so its check box is only reset in
            // onClick and never shown here.
            atMePanel.setVisibility(View.GONE);

            // Type 2 fixes the file type, type 1 fixes the sender
            fileTypeOption.setClickable(filtersType != 2);
            fileTypeArrow.setVisibility(filtersType == 2 ? View.GONE : View.VISIBLE);
            sentByOption.setClickable(filtersType != 1);
            sentByArrow.setVisibility(filtersType == 1 ? View.GONE : View.VISIBLE);

            if (TextUtils.isEmpty(sessionId)) {
                searchInPanel.setVisibility(View.VISIBLE);
                updateSearchInText();
            } else {
                searchInPanel.setVisibility(View.GONE);
                filterParams.setSearchInSelectedSessionId(sessionId);
            }

            whenOption.setVisibility(View.VISIBLE);

            // All four labels are redrawn here because onActivityResult changes only the data,
            // never the views.
            updateFileTypeText();
            updateSentByText();
            updateWhenText();
        }
    }

    /**
     * Maps each picker's result onto filterParams by request code; results that are cancelled,
     * carry no data or arrive before filterParams exists are dropped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (filterParams == null) {
            return;
        }

        if (requestCode == 5 && resultCode == Activity.RESULT_OK && data != null) {
            // A missing "selectedFileType" extra falls back to 1, the value shown as "all types".
            filterParams.setFileType(data.getIntExtra("selectedFileType", 1));
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            String selectedId = data.getStringExtra("selectedItem");
            if (ZmStringUtils.isEmptyOrNull(selectedId)) {
                // An empty pick means all chats, stored as the sentinel id that updateSearchInText
                // and the sender button both test for.
                selectedId = "filter_selected_type_all_session_id";
            }

            filterParams.setSearchInSelectedSessionId(selectedId);
            // A new "search in" choice resets the sender to anyone
            filterParams.setSentBySelectedJid("search_member_selected_type_anyone_jid");
        } else if (requestCode == 3 && resultCode == Activity.RESULT_OK && data != null) {
            // Request code 3 reads a sender from the same "selectedItem" extra as the search-in
            // picker; an empty value means anyone.
            String selectedJid = data.getStringExtra("selectedItem");
            if (ZmStringUtils.isEmptyOrNull(selectedJid)) {
                selectedJid = "search_member_selected_type_anyone_jid";
            }
            filterParams.setSentBySelectedJid(selectedJid);
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK && data != null) {
            // Request code 2 reads the sender jid from "memberSelectedBuddyJid" instead; an empty
            // value again falls back to the anyone sentinel.
            String selectedJid = data.getStringExtra("memberSelectedBuddyJid");
            if (ZmStringUtils.isEmptyOrNull(selectedJid)) {
                selectedJid = "search_member_selected_type_anyone_jid";
            }
            filterParams.setSentBySelectedJid(selectedJid);
        } else if (requestCode == 4 && resultCode == Activity.RESULT_OK && data != null) {
            // Time-range result: type, start and end are copied as sent, and missing extras become
            // 0, which means "anytime" and "no bound".
            int whenType = data.getIntExtra("when_type", 0);
            long startTime = data.getLongExtra("when_start_time", 0);
            long endTime = data.getLongExtra("when_end_time", 0);
            filterParams.setWhenType(whenType);
            filterParams.setStartTime(startTime);
            filterParams.setEndTime(endTime);
        }
    }

    /**
     * Sets the file type label from filterParams; returns quietly if the fragment is detached,
     * there are no parameters or the label view is missing.
     */
    private void updateFileTypeText() {
        if (!isAdded()) {
            return;
        }

        if (filterParams == null) {
            return;
        }

        if (fileTypeText == null) {
            return;
        }

        int fileType = filterParams.getFileType();
        String text;

        // Filter type 2 always shows the whiteboard label, whatever file type is stored.
        if (filtersType == 2) {
            text = getString(R.string.zm_lbl_filters_file_type_whiteboard_212356);
            fileTypeText.setText(text);
            return;
        }

        // Stored values 1 to 8 each map to one label; for example 4 shows the document label.
        switch (fileType) {
            case 1:
                fileTypeText.setText(R.string.zm_lbl_filters_file_type_all_type_212356);
                break;
            case 2:
                fileTypeText.setText(R.string.zm_lbl_filters_file_type_image_212356);
                break;
            case 3:
                fileTypeText.setText(R.string.zm_lbl_filters_file_type_video_212356);
                break;
            case 4:
                fileTypeText.setText(R.string.zm_lbl_filters_file_type_document_212356);
                break;
            case 5:
                fileTypeText.setText(R.string.zm_lbl_filters_file_type_presentation_212356);
                break;
            case 6:
                fileTypeText.setText(R.string.zm_lbl_filters_file_type_spreadsheet_212356);
                break;
            case 7:
                fileTypeText.setText(getString(R.string.zm_lbl_filters_file_type_whiteboard_212356));
                break;
            case 8:
                fileTypeText.setText(R.string.zm_lbl_filters_file_type_other_212356);
                break;
            // Any other value leaves the label with its previous text.
            default:
                break;
        }
    }

    /**
     * Resolves the "search in" label from the stored session id and, if it can't be named,
     * rewrites that id to all chats so label and data agree.
     */
    private void updateSearchInText() {
        if (!isAdded()) {
            return;
        }

        if (filterParams == null) {
            return;
        }

        if (searchInText == null) {
            return;
        }

        String selectedId = filterParams.getSearchInSelectedSessionId();
        String text = null;

        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();

        // The two sentinel ids, all chats and starred, are matched first and need no messenger
        // lookup.
        if (ZmStringUtils.isSameStringForNotAllowNull(selectedId, "filter_selected_type_all_session_id")) {
            text = getString(R.string.zm_lbl_filters_search_in_all_chats_212356);
        } else if (ZmStringUtils.isSameStringForNotAllowNull(selectedId, "filter_selected_type_starred_session_id")) {
            text = getString(R.string.zm_mme_starred_message_title_name_65147);
        } else if (zoomMessenger != null && !ZmStringUtils.isEmptyOrNull(selectedId)) {
            ZoomChatSession zoomChatSession = zoomMessenger.getSessionById(selectedId);
            if (zoomChatSession != null) {
                // One-to-one sessions are named through the contact or own-notes label; group
                // sessions take the group's display name.
                if (!zoomChatSession.isGroup()) {
                    text = getSessionDisplayName(selectedId);
                } else {
                    ZoomGroup zoomGroup = zoomMessenger.getGroupById(selectedId);
                    if (zoomGroup != null) {
                        text = zoomGroup.getGroupDisplayName(getContext());
                    }
                }
            }
        }

        // Fall back to all chats when the selected session can't be resolved
        if (ZmStringUtils.isEmptyOrNull(text)) {
            text = getString(R.string.zm_lbl_filters_search_in_all_chats_212356);
            // The stored id is reset as well, so a deleted or unknown session also stops filtering
            // the search.
            filterParams.setSearchInSelectedSessionId("filter_selected_type_all_session_id");
        }

        searchInText.setText(text);
    }

    /**
     * Sets the "sent by" label, resetting the stored jid to anyone when the contact can't be
     * named.
     */
    private void updateSentByText() {
        if (!isAdded()) {
            return;
        }

        if (filterParams == null) {
            return;
        }

        if (sentByText == null) {
            return;
        }

        String selectedJid = filterParams.getSentBySelectedJid();
        String text;

        // With filter type 1 the sender is locked to the current user, so the label is always the
        // user's own-notes name and the stored jid is not read.
        if (filtersType == 1) {
            ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
            String myName = null;
            if (zoomMessenger != null) {
                ZoomBuddy myself = zoomMessenger.getMyself();
                if (myself != null) {
                    myName = BuddyNameUtil.getBuddyDisplayName(myself, null);
                    // The display name is wrapped in the own-notes string; if either lookup fails,
                    // myName stays null and the generic "you" label is used.
                    myName = getString(R.string.zm_mm_msg_my_notes_65147, myName);
                }
            }

            if (ZmStringUtils.isEmptyOrNull(myName)) {
                // Fail to get my name
                myName = getString(R.string.zm_lbl_content_you);
            }
            text = myName;
        } else if (ZmStringUtils.isSameStringForNotAllowNull(selectedJid, "search_member_selected_type_anyone_jid")) {
            text = getString(R.string.zm_lbl_filters_sent_by_anyone_212356);
        } else {
            text = getSessionDisplayName(selectedJid);

            if (ZmStringUtils.isEmptyOrNull(text)) {
                // Fall back to anyone when the selected contact can't be resolved
                text = getString(R.string.zm_lbl_filters_sent_by_anyone_212356);
                filterParams.setSentBySelectedJid("search_member_selected_type_anyone_jid");
            }
        }

        sentByText.setText(text);
    }

    /**
     * Sets the time-range label from the stored type: 0 to 4 are fixed ranges and 5 is a custom
     * range shown as dates.
     */
    private void updateWhenText() {
        if (!isAdded()) {
            return;
        }

        if (filterParams == null) {
            return;
        }

        if (whenText == null) {
            return;
        }

        // Any type outside 0 to 5 leaves text null, which is then set on the label.
        int whenType = filterParams.getWhenType();
        String text = null;

        if (whenType == 0) {
            text = getString(R.string.zm_lbl_filters_when_anytime_212356);
        } else if (whenType == 1) {
            text = getString(R.string.zm_lbl_filters_when_toady_212356);
        } else if (whenType == 2) {
            text = getString(R.string.zm_lbl_filters_when_yesterday_212356);
        } else if (whenType == 3) {
            text = getString(R.string.zm_lbl_filters_when_last_7_days_212356);
        } else if (whenType == 4) {
            text = getString(R.string.zm_lbl_filters_when_last_30_days_212356);
        } else if (whenType == 5) {
            // A custom range with either bound still 0 leaves the label as it was.
            if (filterParams.getStartTime() == 0 || filterParams.getEndTime() == 0) {
                return;
            }

            // Dates are formatted in the default locale with month name, day and year.
            SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy", ZmLocaleUtils.getLocalDefault());
            String startTimeText = sdf.format(filterParams.getStartTime());
            String endTimeText = sdf.format(filterParams.getEndTime());

            // If both bounds format to the same string, for example start and end on the same day,
            // a single date is shown instead of a range.
            if (!ZmStringUtils.isSameStringForNotAllowNull(startTimeText, endTimeText)) {
                text = getString(R.string.zm_lbl_filters_when_custom_range_time_212356, startTimeText, endTimeText);
            } else {
                text = startTimeText;
            }
        }

        whenText.setText(text);
    }

    /**
     * Returns a contact's display name for a jid, the own-notes label when the jid is the current
     * user, or null when the jid is empty, the messenger is not running or the contact is unknown.
     */
    @Nullable
    private String getSessionDisplayName(@Nullable String selectedJid) {
        String text;
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();

        if (ZmStringUtils.isEmptyOrNull(selectedJid) || zoomMessenger == null) {
            return null;
        }

        ZoomBuddy buddy = zoomMessenger.getMyself();
        // The current user is checked first so their own chat shows the own-notes label rather
        // than a plain name.
        if (buddy != null && ZmStringUtils.isSameString(buddy.getJid(), selectedJid)) {
            text = getString(R.string.zm_mm_msg_my_notes_65147, BuddyNameUtil.getMyDisplayName(buddy));
        } else {
            // The buddy variable is reused for the contact lookup; a null result gives a null
            // name, which the callers turn into their fallbacks.
            buddy = zoomMessenger.getBuddyWithJID(selectedJid);
            text = buddy != null ? BuddyNameUtil.getBuddyDisplayName(buddy, null) : null;
        }

        return text;
    }

    /**
     * Dispatches by comparing the clicked view to the stored row views; picker rows open other
     * screens whose results come back to onActivityResult.
     */
    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            dismiss();
        } else if (v == resetBtn) {
            if (filterParams != null) {
                // Reset gives the default file type for the filter type: 1 (all types) normally, 7
                // (whiteboard) when type 2 locks the file type.
                filterParams.setFileType(filtersType != 2 ? 1 : 7);

                // A fixed session and a locked sender are kept on reset; only choices the user
                // could change go back to their defaults.
                if (ZmStringUtils.isEmptyOrNull(sessionId)) {
                    filterParams.setSearchInSelectedSessionId("filter_selected_type_all_session_id");
                }

                if (filtersType != 1) {
                    filterParams.setSentBySelectedJid("search_member_selected_type_anyone_jid");
                }

                filterParams.setWhenType(0);
                filterParams.setStartTime(0);
                filterParams.setEndTime(0);
                filterParams.setAtMeOnly(false);

                updateFileTypeText();
                updateSearchInText();
                updateSentByText();
                updateWhenText();

                // The check box is synced with the cleared "at me" flag, since no label method
                // updates it.
                if (isAdded() && filterParams != null && atMeCheck != null) {
                    atMeCheck.setChecked(filterParams.isAtMeOnly());
                }
            }
        } else if (v == fileTypeOption) {
            if (filterParams != null) {
                // The file type picker opens with the current value preselected.
                FileTypeSelectFragment.show(this, filterParams.getFileType());
            }
        } else if (v == searchInOption) {
            if (filterParams == null) {
                return;
            }

            ZMActivity activity = (ZMActivity) getActivity();
            if (activity != null) {
                // Opens the session picker preselected with the current "search in" id; its result
                // returns under request code 1.
                SessionSelectFragment.show(this, new Bundle(), true, false,
                        ChatSessionUtil.getSessionSelectOption(), 1, 1,
                        filterParams.getSearchInSelectedSessionId());
            }
        } else if (v == sentByOption) {
            if (filterParams == null) {
                return;
            }

            ZMActivity activity = (ZMActivity) getActivity();
            if (activity != null) {
                String groupId = filterParams.getSearchInSelectedSessionId();
                // With no single chat chosen, the sender comes from the general session picker;
                // with a chat chosen, the sender list is limited to that chat.
                if (ZmStringUtils.isSameStringForNotAllowNull(groupId, "filter_selected_type_all_session_id")
                || ZmStringUtils.isSameStringForNotAllowNull(groupId, "filter_selected_type_starred_session_id")) {
                    SessionSelectFragment.show(this, new Bundle(),
                            true, false, ChatSessionUtil.getSessionSelectOption(), 3,
                            2, filterParams.getSentBySelectedJid());
                } else {
                    SentBySelectFragment.show(this, filterParams.getSearchInSelectedSessionId(),
                            filterParams.getSentBySelectedJid());
                }
            }
        } else if (v == whenOption) {
            if (filterParams != null) {
                // The time-range picker gets the current type and bounds so a custom range can be
                // edited.
                WhenSelectFragment.show(this, filterParams.getWhenType(),
                        filterParams.getStartTime(), filterParams.getEndTime());
            }
        } else if (v == atMeLayout) {
            // do nothing
        } else if (v == applyBtn) {
            if (filterParams == null) {
                return;
            }

            // Update endTime and startTime according when_type
            if (calendar != null && getContext() != null && filterParams != null) {
                // If no current time is available, the stored bounds are sent back unchanged.
                long now = CmmTime.getMMNow();

                if (now > 0) {
                    Date nowDate = new Date(now);
                    int whenType = filterParams.getWhenType();

                    // Type 0 clears both bounds, which means no time limit; type 5 falls through
                    // every branch and keeps the bounds from the picker.
                    if (whenType == 0) {
                        filterParams.setStartTime(0);
                        filterParams.setEndTime(0);
                    } else if (whenType == 1) {
                        // mEndTime is fixed to today's 23:59:59 now
                        calendar.setTime(nowDate);
                        // Today: if now is 15:30 on the 10th, end is the 10th at 23:59:59.000, and
                        // start resets the same calendar to the 10th at 00:00:00.000.
                        calendar.set(Calendar.HOUR_OF_DAY, 23);
                        calendar.set(Calendar.MINUTE, 59);
                        calendar.set(Calendar.SECOND, 59);
                        calendar.set(Calendar.MILLISECOND, 0);
                        filterParams.setEndTime(calendar.getTimeInMillis());

                        calendar.set(Calendar.HOUR_OF_DAY, 0);
                        calendar.set(Calendar.MINUTE, 0);
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);
                        filterParams.setStartTime(calendar.getTimeInMillis());
                    } else if (whenType == 2) {
                        // mStartTime is fixed to yesterday's 00:00:00 now
                        calendar.setTime(nowDate);
                        // Yesterday: midnight today minus one day, so on the 10th start is the 9th
                        // at 00:00:00.000.
                        calendar.set(Calendar.HOUR_OF_DAY, 0);
                        calendar.set(Calendar.MINUTE, 0);
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);
                        calendar.add(Calendar.DATE, -1);
                        filterParams.setStartTime(calendar.getTimeInMillis());

                        // mEndTime is fixed to yesterday's 23:59:59 now
                        calendar.setTime(nowDate);
                        // The calendar is reset from nowDate because the previous step moved it a
                        // day back; midnight today minus one second gives the 9th at 23:59:59.000.
                        calendar.set(Calendar.HOUR_OF_DAY, 0);
                        calendar.set(Calendar.MINUTE, 0);
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);
                        calendar.add(Calendar.SECOND, -1);
                        filterParams.setEndTime(calendar.getTimeInMillis());
                    } else if (whenType == 3) {
                        // mEndTime is fixed to today's 23:59:59 now
                        calendar.setTime(nowDate);
                        calendar.set(Calendar.HOUR_OF_DAY, 23);
                        calendar.set(Calendar.MINUTE, 59);
                        calendar.set(Calendar.SECOND, 59);
                        calendar.set(Calendar.MILLISECOND, 0);
                        filterParams.setEndTime(calendar.getTimeInMillis());

                        // mStartTime is fixed to today's 00:00:00 before 6 days from now
                        calendar.set(Calendar.HOUR_OF_DAY, 0);
                        // Last 7 days: start is today's midnight minus 6 days, so on the 10th the
                        // range is the 4th 00:00 to the 10th 23:59:59, seven whole days including
                        // today.
                        calendar.set(Calendar.MINUTE, 0);
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);
                        calendar.add(Calendar.DATE, -6);
                        filterParams.setStartTime(calendar.getTimeInMillis());
                    } else if (whenType == 4) {
                        // mEndTime is fixed to today's 23:59:59 now
                        calendar.setTime(nowDate);
                        calendar.set(Calendar.HOUR_OF_DAY, 23);
                        calendar.set(Calendar.MINUTE, 59);
                        calendar.set(Calendar.SECOND, 59);
                        calendar.set(Calendar.MILLISECOND, 0);
                        filterParams.setEndTime(calendar.getTimeInMillis());

                        // mStartTime is fixed to today's 00:00:00 before 29 days from now
                        calendar.set(Calendar.HOUR_OF_DAY, 0);
                        calendar.set(Calendar.MINUTE, 0);
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);
                        // Last 30 days: 29 days back from today's midnight, so on the 30th start
                        // is the 1st at 00:00, thirty whole days including today.
                        calendar.add(Calendar.DATE, -29);
                        filterParams.setStartTime(calendar.getTimeInMillis());
                    }

                    // The computed bounds are written to the debug log to the millisecond.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS",
                            ZmLocaleUtils.getLocalDefault());
                    ZMLog.d(TAG, "mStartTime: " + sdf.format(filterParams.getStartTime()));
                    ZMLog.d(TAG, "mEndTime: " + sdf.format(filterParams.getEndTime()));
                }
            }

            // The edited parameters go back under "filters_serializable"; the result is set only
            // if the fragment is still attached to an activity.
            Intent data = new Intent();
            data.putExtra("filters_serializable", filterParams);
            Activity activity = getActivity();
            if (activity != null) {
                activity.setResult(Activity.RESULT_OK, data);
            }
            dismiss();
        }
    }

    /**
     * Closing finishes this fragment through the base class rather than dismissing a dialog, so
     * back and apply both close the screen.
     */
    @Override
    public void dismiss() {
        finishFragment(true);
    }
}
