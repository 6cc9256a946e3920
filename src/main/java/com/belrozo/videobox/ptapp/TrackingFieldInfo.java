/*
 * Holds a tracking field's three strings and carries them across a Parcel. writeToParcel writes
 * the field, its values and its current value in that order. The Parcel constructor reads them
 * back in the same order through the main constructor, and CREATOR is how Android rebuilds
 * instances.
 */
package com.belrozo.videobox.ptapp;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * One tracking field of a meeting: its name, its predefined values joined by "^^^", and the value
 * it has now.
 */
public class TrackingFieldInfo implements Parcelable {
    @Nullable
    private final String trackingField;
    @Nullable
    private final String trackingValue;
    @Nullable
    private final String trackingMtValue;

    public TrackingFieldInfo(@Nullable String trackingField, @Nullable String trackingValue,
            @Nullable String trackingMtValue) {
        this.trackingField = trackingField;
        this.trackingValue = trackingValue;
        this.trackingMtValue = trackingMtValue;
    }

    /**
     * The three reads must stay in the order of the writes in writeToParcel, or the fields come
     * back swapped.
     */
    protected TrackingFieldInfo(@NonNull Parcel in) {
        this(in.readString(), in.readString(), in.readString());
    }

    @Nullable
    public String getTrackingField() {
        return trackingField;
    }

    @Nullable
    public String getTrackingValue() {
        return trackingValue;
    }

    @Nullable
    public String getTrackingMtValue() {
        return trackingMtValue;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to report.
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(trackingField);
        dest.writeString(trackingValue);
        dest.writeString(trackingMtValue);
    }

    /**
     * Parcelable requires a public static field named CREATOR to rebuild objects.
     */
    public static final Creator<TrackingFieldInfo> CREATOR = new Creator<TrackingFieldInfo>() {
        @Override
        public TrackingFieldInfo createFromParcel(Parcel in) {
            return new TrackingFieldInfo(in);
        }

        @Override
        public TrackingFieldInfo[] newArray(int size) {
            return new TrackingFieldInfo[size];
        }
    };
}
