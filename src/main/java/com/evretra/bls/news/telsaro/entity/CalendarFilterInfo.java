/*
 * Carries a calendar tab's filter groups and the default flag between screens as a Parcelable. The
 * parcel holds the list first and the flag as an int second, and the Parcel constructor reads them
 * back in that order. CREATOR is what the platform calls to rebuild the object and to size arrays
 * of it.
 */
package com.evretra.bls.news.telsaro.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The filter groups handed to a calendar tab in its "action_data" argument. useDefault says the
 * list came from the server defaults rather than from a filter the user saved.
 */
public class CalendarFilterInfo implements Parcelable {

    private List<FilterInfo> filterInfo;
    private boolean useDefault;

    public CalendarFilterInfo(List<FilterInfo> filterInfo, boolean useDefault) {
        this.filterInfo = filterInfo;
        this.useDefault = useDefault;
    }

    protected CalendarFilterInfo(Parcel in) {
        // Uses FilterInfo's companion creator, so each entry is rebuilt by
        // FilterInfo.createFromParcel, nested subCats included.
        filterInfo = in.createTypedArrayList(FilterInfo.CREATOR);
        // The flag travels as an int: 1 means true, and any other value means false.
        useDefault = in.readInt() == 1;
    }

    public List<FilterInfo> getFilterInfo() {
        return filterInfo;
    }

    public void setFilterInfo(List<FilterInfo> filterInfo) {
        this.filterInfo = filterInfo;
    }

    public boolean isUseDefault() {
        return useDefault;
    }

    public void setUseDefault(boolean useDefault) {
        this.useDefault = useDefault;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as an empty one, so after a trip through a parcel getFilterInfo
        // returns an empty list, not null. This write order must match the reads in the Parcel
        // constructor.
        dest.writeTypedList(filterInfo == null ? new ArrayList<>() : filterInfo);
        dest.writeInt(useDefault ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CalendarFilterInfo> CREATOR = new Creator<CalendarFilterInfo>() {
        @Override
        public CalendarFilterInfo createFromParcel(Parcel in) {
            return new CalendarFilterInfo(in);
        }

        @Override
        public CalendarFilterInfo[] newArray(int size) {
            return new CalendarFilterInfo[size];
        }
    };
}
