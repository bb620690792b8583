/*
 * Rebuilds `TimeInterval` objects from a parcel for the `CREATOR` field and allocates arrays of
 * them.
 */
package com.renlenex.analytics;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator.
 */
final class TimeIntervalCreator implements Parcelable.Creator<TimeInterval> {
    @Override
    public final TimeInterval createFromParcel(Parcel in) {
        // Reads the fields in the order that `writeToParcel` wrote them.
        return new TimeInterval(in);
    }

    @Override
    public final TimeInterval[] newArray(int size) {
        return new TimeInterval[size];
    }
}
