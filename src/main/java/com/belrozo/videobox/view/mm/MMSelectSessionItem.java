/*
 * One row of a session picker list: it holds the session id, title, group flag and an optional
 * address book entry, and getView binds them to a reused or newly inflated row view. The avatar,
 * title style and presence icon all depend on the group flag and on the entry's account status; a
 * row without an entry is treated as active. Presence is looked up live from the messenger each
 * time the row is bound.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.AvatarView;
import com.belrozo.videobox.view.IMAddrBookItem;
import com.belrozo.videobox.view.PresenceStateView;

import us.zoom.androidlib.widget.ZMEllipsisTextView;

public final class MMSelectSessionItem {
    private Handler mHandler = new Handler();

    // data model
    private String sessionId;
    private String title;
    private long timestamp;
    private boolean group;

    /**
     * Present only for contact rows that have an address book entry; when null the row counts as
     * online and not inactive.
     */
    @Nullable
    private IMAddrBookItem addrBookItem;

    public final String getSessionId() {
        return sessionId;
    }

    public final void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setGroup(boolean group) {
        this.group = group;
    }

    public final void setAddrBookItem(@Nullable IMAddrBookItem addrBookItem) {
        this.addrBookItem = addrBookItem;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    /**
     * Returns null only without a context or inflater; a row that is reused or inflated is
     * returned even if the messenger is not running, in which case it is returned unbound.
     */
    @Nullable
    public final View getView(@Nullable Context context, @Nullable View convertView, ViewGroup parent) {

        View view = convertView;
        if (context == null) {
            return null;
        }
        // A recycled view is reused only if it carries this row's tag; any other view is replaced
        // by a fresh inflate that gets the tag.
        if (view == null || !"MMSelectSessionListItem".equals(view.getTag())) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            if (layoutInflater == null) {
                return null;
            } else {
                view = layoutInflater.inflate(us.zoom.videomeetings.R.layout.zm_mm_select_session_list_item, parent,
                    false);
                view.setTag("MMSelectSessionListItem");
            }
        }

        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            return view;
        }

        boolean isOnline = isOnline();

        AvatarView avatarView = view.findViewById(us.zoom.videomeetings.R.id.avatarView);
        ZMEllipsisTextView txtTitle = view.findViewById(us.zoom.videomeetings.R.id.txtTitle);
        PresenceStateView imgPresence = view.findViewById(us.zoom.videomeetings.R.id.imgPresence);
        if (avatarView != null) {
            // Inactive accounts are drawn at half opacity.
            avatarView.setAlpha(isOnline ? 1f : 0.5f);
            // A contact with an entry uses its own avatar, a group uses the group icon, and
            // anything else uses the default avatar.
            if (!group && addrBookItem != null) {
                avatarView.show(addrBookItem.getAvatarParamsBuilder());

            } else if (group) {
                AvatarView.AvatarParams avatarParams = new AvatarView.AvatarParams();

                avatarParams.setResource(us.zoom.videomeetings.R.drawable.zm_ic_avatar_group, null);
                avatarView.show(avatarParams);
            } else {
                // A contact without an address book entry gets the plain avatar.
                avatarView.show(new AvatarView.AvatarParams());
            }
        }
        if (txtTitle != null && title != null) {
            txtTitle.setEllipsisText(title, 0);

            // The title style follows the same online test as the avatar fade.
            txtTitle.setTextAppearance(context,
                    isOnline() ? us.zoom.videomeetings.R.style.UIKitTextView_BuddyName_Normal
                            : us.zoom.videomeetings.R.style.UIKitTextView_BuddyName_Deactivate);
        }

        // For a contact row, presence is shown only when the address book entry and its buddy both
        // resolve. Otherwise the presence view is hidden.
        if (!group) {
            imgPresence.setVisibility(View.GONE);
            if (addrBookItem == null) {
                return view;
            }

            ZoomBuddy buddy = zoomMessenger.getBuddyWithJID(addrBookItem.getJid());
            if (buddy == null) {
                return view;
            }

            zoomMessenger.isMyContact(addrBookItem.getJid());
            imgPresence.setVisibility(View.VISIBLE);
            imgPresence.setState(IMAddrBookItem.fromZoomBuddy(buddy));
            imgPresence.refresh();
        } else {
            imgPresence.setVisibility(View.GONE);
        }

        return view;
    }

    // Account status 0 is an active account
    private boolean isOnline() {
        // Groups and rows without an entry count as online; a contact counts as online only when
        // its account status is 0.
        return addrBookItem == null ? true : (addrBookItem.getAccountStatus() == 0);
    }

    /**
     * True only for account status 1 or 2; another nonzero status makes a row not online without
     * making it inactive.
     */
    public final boolean isInactiveAccount() {
        if (addrBookItem == null) {
            return false;
        } else {
            int status = addrBookItem.getAccountStatus();
            return status == 1
                    || status == 2;
        }
    }
}
