package com.belrozo.videobox.confapp.meeting.reaction;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.ConfMgr;

import us.zoom.videomeetings.R;

/**
 * Gives the emoji reactions' pictures and tells which reactions the meeting allows.
 */
public class ZmEmojiReactionMgr {
    private static final ZmEmojiReactionMgr instance = new ZmEmojiReactionMgr();

    private final EmojiDrawableCtrl emojiDrawableCtrl = new EmojiDrawableCtrl();
    private final VideoEmojiCtrl videoEmojiCtrl = new VideoEmojiCtrl();

    @NonNull
    public static ZmEmojiReactionMgr getInstance() {
        return instance;
    }

    @NonNull
    public EmojiDrawableCtrl getEmojiDrawableCtrl() {
        return emojiDrawableCtrl;
    }

    @NonNull
    public VideoEmojiCtrl getVideoEmojiCtrl() {
        return videoEmojiCtrl;
    }

    public static class EmojiDrawableCtrl {
        /** Indexed by skin tone - 1. */
        private static final int[] CLAP = {R.drawable.zm_emoji_clap_1, R.drawable.zm_emoji_clap_2,
                R.drawable.zm_emoji_clap_3, R.drawable.zm_emoji_clap_4, R.drawable.zm_emoji_clap_5,
                R.drawable.zm_emoji_clap_6};
        private static final int[] THUMBUP = {R.drawable.zm_emoji_thumbup_1,
                R.drawable.zm_emoji_thumbup_2, R.drawable.zm_emoji_thumbup_3,
                R.drawable.zm_emoji_thumbup_4, R.drawable.zm_emoji_thumbup_5,
                R.drawable.zm_emoji_thumbup_6};

        /**
         * The picture of clap (type 1) or thumbs-up (type 2) in skin tone 1–6; null for any other
         * type or tone.
         */
        @Nullable
        public Drawable getNormalVideoReactionDrawable(int type, int skinTone) {
            int[] tones = type == 1 ? CLAP : type == 2 ? THUMBUP : null;
            if (tones == null || skinTone < 1 || skinTone > tones.length) {
                return null;
            }
            return ContextCompat.getDrawable(VideoBoxApplication.getNonNullInstance(), tones[skinTone - 1]);
        }
    }

    public static class VideoEmojiCtrl {
        /** Whether the meeting allows the emoji reactions; false outside a meeting. */
        public boolean isNormalVideoEmojiReactionEnable() {
            CmmConfContext context = ConfMgr.getInstance().getConfContext();
            return context != null && context.isEmojiReactionEnabled();
        }

        /** Whether the meeting allows the yes/no/slower/faster feedback; false outside a meeting. */
        public boolean isNVFVideoEmojiReactionEnable() {
            CmmConfContext context = ConfMgr.getInstance().getConfContext();
            return context != null && context.isFeedbackReactionEnabled();
        }
    }
}
