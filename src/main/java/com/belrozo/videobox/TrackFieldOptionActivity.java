package com.belrozo.videobox;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.belrozo.videobox.fragment.TrackFieldValueFragment;
import com.belrozo.videobox.ptapp.TrackingFieldInfo;

import us.zoom.androidlib.app.ZMActivity;

/**
 * Screen that lets the user pick the value of the tracking field in its intent; it finishes with
 * "RESULT_SELECT_TRACK_FIELD_ITEM", the value chosen.
 */
public class TrackFieldOptionActivity extends ZMActivity {
    /** Intent extra: the TrackingFieldInfo to edit. */
    public static final String ARG_TRACKING_FIELD = "ARG_TRACKING_FIELD";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            TrackingFieldInfo item = getIntent().getParcelableExtra(ARG_TRACKING_FIELD);
            TrackFieldValueFragment.show(this, item);
        }
    }
}
