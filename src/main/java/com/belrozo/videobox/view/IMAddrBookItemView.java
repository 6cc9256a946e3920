/*
 * Draws one contact row from an IMAddrBookItem. The constructor inflates the row layout into this
 * LinearLayout and keeps its three child views, and setAddrBookItem() fills in the avatar, name
 * and signature. getDescription() reads back what the row currently shows, so it reflects the last
 * item bound.
 */
package com.belrozo.videobox.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.videomeetings.R;

/**
 * A contact row: avatar, name and signature.
 */
public class IMAddrBookItemView extends LinearLayout {
    private final AvatarView avatarView;
    private final TextView txtScreenName;
    private final TextView txtSignature;

    public IMAddrBookItemView(@NonNull Context context) {
        super(context);
        // Inflates with this view as the parent, so the layout's views become children of this row
        // and the findViewById calls below can find them.
        inflate(context, R.layout.zm_addrbook_item, this);
        avatarView = findViewById(R.id.avatarView);
        txtScreenName = findViewById(R.id.txtScreenName);
        txtSignature = findViewById(R.id.txtSignature);
    }

    void setAddrBookItem(@NonNull IMAddrBookItem item) {
        avatarView.show(item.getAvatarParamsBuilder());
        txtScreenName.setText(item.getScreenName());
        setSignature(item.getSignature());
    }

    /**
     * An empty signature hides its line.
     */
    public void setSignature(String signature) {
        txtSignature.setText(signature);
        // GONE rather than INVISIBLE, so the hidden line takes no space; getDescription decides
        // from this same visibility.
        txtSignature.setVisibility(TextUtils.isEmpty(signature) ? View.GONE : View.VISIBLE);
    }

    /**
     * The name, then the signature when shown, for screen readers.
     */
    @NonNull
    public String getDescription() {
        // Example: the name "Ana" with the visible signature "Away" gives "Ana, Away"; with the
        // signature hidden it gives just "Ana".
        String description = txtScreenName.getText().toString();
        if (txtSignature.getVisibility() == View.VISIBLE) {
            description += ", " + txtSignature.getText();
        }
        return ZmStringUtils.safeString(description);
    }
}
