package com.belrozo.videobox;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.meeting.ApproveOrBlockRegionsOptionParcelItem;
import com.belrozo.videobox.fragment.ApproveOrBlockRegionsFragment;

import us.zoom.androidlib.app.ZMActivity;

/**
 * Screen that edits the region rule in its intent; it finishes with
 * "RESULT_SELECT_REGIONS_ITEM", the updated item.
 */
public class ApproveOrBlockRegionsOptionActivity extends ZMActivity {
    /** Intent extra: the ApproveOrBlockRegionsOptionParcelItem to edit. */
    public static final String ARG_REGIONS_ITEM = "ARG_REGIONS_ITEM";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            ApproveOrBlockRegionsOptionParcelItem item =
                    getIntent().getParcelableExtra(ARG_REGIONS_ITEM);
            ApproveOrBlockRegionsFragment.show(this, item);
        }
    }
}
