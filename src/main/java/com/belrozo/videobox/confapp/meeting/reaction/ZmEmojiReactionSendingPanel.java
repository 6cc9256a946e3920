/*
 * Shows a panel of emoji reaction buttons and feedback toggles (yes, no, slower, faster, raise
 * hand), and forwards each tap to an OnSelectListener. The feedback toggles and raise hand share
 * one selection held in selectedId, so at most one of them is selected at a time.
 * updateCurrentStatus seeds that selection from the current user's meeting state. onClick changes
 * it as toggles are tapped. refreshBtnVisibility then copies it onto the views. Taps have no
 * effect until setListener has been called, because onClick returns early without a listener.
 */
package com.belrozo.videobox.confapp.meeting.reaction;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.belrozo.videobox.eventlog.MeetingEventLogger;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.util.SkinToneUtil;

import us.zoom.videomeetings.R;

/**
 * The panel shows the buttons to allow to send various reactions.
 */
public class ZmEmojiReactionSendingPanel extends LinearLayout implements View.OnClickListener {

    private ImageView mBtnHeart;

    private ImageView mBtnJoy;

    private ImageView mBtnOpenMouth;

    private ImageView mBtnTada;

    private ImageView mBtnClap;

    private ImageView mBtnThumbup;

    private TextView mBtnYes;

    private TextView mBtnNo;

    private TextView mBtnSlower;

    private TextView mBtnFaster;

    /**
     * Holds the id of the selected text button (btnYes, btnNo, btnSlower, btnFaster,
     * btnRaiseHand), or -1 when nothing is selected. Clicks arrive from the background views
     * (yesBg and so on), so onClick maps each background id to its button id before comparing.
     */
    private int selectedId = -1;

    private TextView mBtnRaiseHand;

    @Nullable
    private OnSelectListener mListener;

    private View emojis;

    private View feedBacks;
    private View yesBg;
    private View noBg;
    private View slowerBg;
    private View fasterBg;
    private View raiseHandBg;

    /**
     * The int overload receives a reaction code, a skin tone and whether the code is a feedback
     * toggle rather than an emoji. onRaiseHand returns whether the change took effect, and the
     * panel moves its selection only when it returns true.
     */
    public interface OnSelectListener {
        void onSelectVideoEmojiReaction(int reactionId, int skinTone, boolean isFeedBackEmoji);
        void onSelectVideoEmojiReaction(String emojiId);
        boolean onRaiseHand(boolean isRaiseHand);
    }

    public ZmEmojiReactionSendingPanel(Context context) {
        super(context);
        init(context);
    }

    public ZmEmojiReactionSendingPanel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ZmEmojiReactionSendingPanel(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    /**
     * All three constructors call this, so the views exist and the initial selection is applied
     * before the panel is shown.
     */
    private void init(Context context) {
        inflate(context, R.layout.zm_emoji_reaction_sending_panel, this);
        emojis = findViewById(R.id.emojis);
        mBtnHeart = findViewById(R.id.btnHeart);
        mBtnJoy = findViewById(R.id.btnJoy);
        mBtnOpenMouth = findViewById(R.id.btnOpenMouth);
        mBtnTada = findViewById(R.id.btnTada);
        mBtnClap = findViewById(R.id.btnClap);
        mBtnThumbup = findViewById(R.id.btnThumbup);

        feedBacks = findViewById(R.id.feedbacks);
        mBtnYes = findViewById(R.id.btnYes);
        mBtnNo = findViewById(R.id.btnNo);
        mBtnSlower = findViewById(R.id.btnSlower);
        mBtnFaster = findViewById(R.id.btnFaster);
        mBtnRaiseHand = findViewById(R.id.btnRaiseHand);
        yesBg = findViewById(R.id.yesBg);
        noBg = findViewById(R.id.noBg);
        slowerBg = findViewById(R.id.slowerBg);
        fasterBg = findViewById(R.id.fasterBg);
        raiseHandBg = findViewById(R.id.raiseHandBg);

        // Click listeners go on the emoji image views and on the feedback background views, not on
        // the feedback text views, so onClick sees the background ids for feedback taps.
        mBtnHeart.setOnClickListener(this);
        mBtnJoy.setOnClickListener(this);
        mBtnOpenMouth.setOnClickListener(this);
        mBtnTada.setOnClickListener(this);
        mBtnClap.setOnClickListener(this);
        mBtnThumbup.setOnClickListener(this);


        yesBg.setOnClickListener(this);
        noBg.setOnClickListener(this);
        slowerBg.setOnClickListener(this);
        fasterBg.setOnClickListener(this);
        raiseHandBg.setOnClickListener(this);

        // Each feedback background gets a spoken label built from one shared button template and
        // the toggle's own text.
        if (getResources() != null) {
            yesBg.setContentDescription(getResources().getString(R.string.zm_accessibility_button_99142, getResources().getString(R.string.zm_mm_lbl_yes_12050)));
            noBg.setContentDescription(getResources().getString(R.string.zm_accessibility_button_99142, getResources().getString(R.string.zm_mm_lbl_no_12050)));
            slowerBg.setContentDescription(getResources().getString(R.string.zm_accessibility_button_99142, getResources().getString(R.string.zm_reaction_label_slow_234726)));
            fasterBg.setContentDescription(getResources().getString(R.string.zm_accessibility_button_99142, getResources().getString(R.string.zm_reaction_label_fast_234726)));
            raiseHandBg.setContentDescription(getResources().getString(R.string.zm_accessibility_button_99142, getResources().getString(R.string.zm_btn_raise_hand)));
        }

        // The clap and thumbs-up images are drawn with the skin tone read at build time, while
        // onClick reads the skin tone again at each tap.
        int skinTone = SkinToneUtil.getSkinTone();
        Drawable clap = ZmEmojiReactionMgr.getInstance().getEmojiDrawableCtrl().getNormalVideoReactionDrawable(1, skinTone);
        Drawable thumbsup = ZmEmojiReactionMgr.getInstance().getEmojiDrawableCtrl().getNormalVideoReactionDrawable(2, skinTone);
        mBtnClap.setImageDrawable(clap);
        mBtnThumbup.setImageDrawable(thumbsup);

        // The emoji row and the feedback row are shown or hidden separately, each by its own
        // enable flag from the reaction manager. Raise hand is hidden in view-only meetings.
        emojis.setVisibility(ZmEmojiReactionMgr.getInstance().getVideoEmojiCtrl().isNormalVideoEmojiReactionEnable() ? View.VISIBLE : View.GONE);
        feedBacks.setVisibility(ZmEmojiReactionMgr.getInstance().getVideoEmojiCtrl().isNVFVideoEmojiReactionEnable() ? View.VISIBLE : View.GONE);
        raiseHandBg.setVisibility(ConfMgr.getInstance().isViewOnlyMeeting() ? View.GONE : View.VISIBLE);

        // try to get my current status to update buttons
        updateCurrentStatus();
    }

    /**
     * Maps the user's feedback code to a button id, and a raised hand overrides that mapping. For
     * example, feedback 2 with the hand down selects btnYes, but feedback 2 with the hand up
     * selects btnRaiseHand. Codes outside 1 to 5 leave selectedId as it was, and so does a null
     * current user. The views are refreshed in every case.
     */
    public void updateCurrentStatus() {
        CmmUser me = ConfMgr.getInstance().getMyself();
        if (me != null) {
            int feedback = me.getFeedback();
            switch (feedback) {
                case 1:
                    selectedId = R.id.btnRaiseHand;
                    break;
                case 2:
                    selectedId = R.id.btnYes;
                    break;
                case 3:
                    selectedId = R.id.btnNo;
                    break;
                case 4:
                    selectedId = R.id.btnFaster;
                    break;
                case 5:
                    selectedId = R.id.btnSlower;
                    break;
                default:
                    break;
            }
            if (me.getRaiseHandState()) {
                selectedId = R.id.btnRaiseHand;
            }
        }
        refreshBtnVisibility();
    }

    public void setListener(OnSelectListener listener) {
        mListener = listener;
    }

    /**
     * Emoji buttons send fixed reaction codes with isFeedBackEmoji false, using skin tone 1 except
     * for clap and thumbs-up, which use the current skin tone. An action is logged only when a
     * branch sets logActionType.
     */
    @Override
    public void onClick(View v) {

        if (mListener == null) return;

        int logActionType = -1;
        int id = v.getId();
        if (id == R.id.btnHeart) {
            mListener.onSelectVideoEmojiReaction(3, 1, false);
            logActionType = 97;
        } else if (id == R.id.btnJoy) {
            mListener.onSelectVideoEmojiReaction(4, 1, false);
            logActionType = 98;
        } else if (id == R.id.btnOpenMouth) {
            mListener.onSelectVideoEmojiReaction(5, 1, false);
            logActionType = 99;
        } else if (id == R.id.btnTada) {
            mListener.onSelectVideoEmojiReaction(6, 1, false);
            logActionType = 100;
        } else if (id == R.id.btnClap) {
            mListener.onSelectVideoEmojiReaction(1, SkinToneUtil.getSkinTone(), false);
        } else if (id == R.id.btnThumbup) {
            mListener.onSelectVideoEmojiReaction(2, SkinToneUtil.getSkinTone(), false);
            logActionType = 90;
        } else if (id == R.id.yesBg) {
            if (selectedId != R.id.btnYes) {
                mListener.onSelectVideoEmojiReaction(2, 1, true);
                logActionType = 84;
                selectedId = R.id.btnYes;
            } else {
                mListener.onSelectVideoEmojiReaction(0, 1, true);
                selectedId = -1;
            }

        } else if (id == R.id.noBg) {
            if (selectedId != R.id.btnNo) {
                mListener.onSelectVideoEmojiReaction(3, 1, true);
                logActionType = 85;
                selectedId = R.id.btnNo;
            } else {
                mListener.onSelectVideoEmojiReaction(0, 1, true);
                selectedId = -1;
            }
        } else if (id == R.id.slowerBg) {
            if (selectedId != R.id.btnSlower) {
                mListener.onSelectVideoEmojiReaction(5, 1, true);
                logActionType = 86;
                selectedId = R.id.btnSlower;
            } else {
                mListener.onSelectVideoEmojiReaction(0, 1, true);
                selectedId = -1;
            }

        } else if (id == R.id.fasterBg) {
            if (selectedId != R.id.btnFaster) {
                mListener.onSelectVideoEmojiReaction(4, 1, true);
                logActionType = 87;
                selectedId = R.id.btnFaster;
            } else {
                mListener.onSelectVideoEmojiReaction(0, 1, true);
                selectedId = -1;
            }

        } else if (id == R.id.raiseHandBg) {
            // The selection changes only when the listener accepts the request, so a refused raise
            // or lower request leaves the button as it was.
            if (selectedId == R.id.btnRaiseHand) {
                if (mListener.onRaiseHand(false)) {
                    selectedId = -1;
                }
            } else {
                if (mListener.onRaiseHand(true)) {
                    selectedId = R.id.btnRaiseHand;
                }
            }
        }
        if (logActionType != -1) {
            MeetingEventLogger.logAction(logActionType);
        }
        // The refresh runs after every tap, including emoji taps that do not change selectedId.
        refreshBtnVisibility();
    }

    /**
     * Sets the selected state of each feedback background from selectedId, not the visibility of
     * any view. The null checks let this run even when a view was not found in the inflated
     * layout.
     */
    public void refreshBtnVisibility() {
        if (yesBg != null) {
            yesBg.setSelected(selectedId == R.id.btnYes);
        }
        if (noBg != null) {
            noBg.setSelected(selectedId == R.id.btnNo);
        }
        if (slowerBg != null) {
            slowerBg.setSelected(selectedId == R.id.btnSlower);
        }
        if (fasterBg != null) {
            fasterBg.setSelected(selectedId == R.id.btnFaster);
        }
        if (raiseHandBg != null) {
            raiseHandBg.setSelected(selectedId == R.id.btnRaiseHand);
        }
        // The raise hand text and its spoken label switch between raise and lower hand, so they
        // always name the action the next tap will perform.
        if (mBtnRaiseHand != null && getResources() != null) {
            if (selectedId == R.id.btnRaiseHand) {
                mBtnRaiseHand.setText(R.string.zm_btn_lower_hand);
                raiseHandBg.setContentDescription(getResources().getString(R.string.zm_accessibility_button_99142, getResources().getString(R.string.zm_btn_lower_hand)));
            } else {
                mBtnRaiseHand.setText(R.string.zm_btn_raise_hand);
                raiseHandBg.setContentDescription(getResources().getString(R.string.zm_accessibility_button_99142, getResources().getString(R.string.zm_btn_raise_hand)));

            }
        }
    }
}
