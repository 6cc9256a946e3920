/*
 * Carries a meeting's region rule between screens as a Parcelable, so it can travel in an intent
 * extra and come back as a result. writeToParcel writes the four fields, and the Parcel
 * constructor reads them back in the same order. CREATOR is how the platform rebuilds the item
 * from a Parcel. The getters and setters read and change the fields directly.
 */
package com.belrozo.videobox.confapp.meeting;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * A meeting's region rule: the type (-1 none, 0 allowed list, 1 denied list), the country codes of
 * that list, the default region and every country that can be chosen.
 */
public class ApproveOrBlockRegionsOptionParcelItem implements Parcelable {
    /**
     * Kept at -1 by the no-argument constructor, so a new item starts with no rule.
     */
    private int selectedType = -1;
    @Nullable
    private List<String> selectedCountries;
    @Nullable
    private String defaultRegions;
    @Nullable
    private List<String> allCountries;

    public ApproveOrBlockRegionsOptionParcelItem() {
    }

    public ApproveOrBlockRegionsOptionParcelItem(int selectedType,
            @Nullable List<String> selectedCountries, @Nullable String defaultRegions,
            @Nullable List<String> allCountries) {
        this.selectedType = selectedType;
        this.selectedCountries = selectedCountries;
        this.defaultRegions = defaultRegions;
        this.allCountries = allCountries;
    }

    protected ApproveOrBlockRegionsOptionParcelItem(@NonNull Parcel in) {
        // Java evaluates these arguments left to right, so the reads follow the write order of
        // writeToParcel: int, list, string, list. A list written as null is read back as null.
        this(in.readInt(), in.createStringArrayList(), in.readString(), in.createStringArrayList());
    }

    public int getmSelectedType() {
        return selectedType;
    }

    public void setmSelectedType(int selectedType) {
        this.selectedType = selectedType;
    }

    @Nullable
    public List<String> getmSelectedCountries() {
        return selectedCountries;
    }

    public void setmSelectedCountries(@Nullable List<String> selectedCountries) {
        this.selectedCountries = selectedCountries;
    }

    @Nullable
    public String getmDefaultRegions() {
        return defaultRegions;
    }

    @Nullable
    public List<String> getmAllCountries() {
        return allCountries;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(selectedType);
        // Changing the order or count of these writes without changing the Parcel constructor to
        // match would shift every later read.
        dest.writeStringList(selectedCountries);
        dest.writeString(defaultRegions);
        dest.writeStringList(allCountries);
    }

    public static final Creator<ApproveOrBlockRegionsOptionParcelItem> CREATOR =
            new Creator<ApproveOrBlockRegionsOptionParcelItem>() {
                @Override
                public ApproveOrBlockRegionsOptionParcelItem createFromParcel(Parcel in) {
                    return new ApproveOrBlockRegionsOptionParcelItem(in);
                }

                @Override
                public ApproveOrBlockRegionsOptionParcelItem[] newArray(int size) {
                    return new ApproveOrBlockRegionsOptionParcelItem[size];
                }
            };
}
