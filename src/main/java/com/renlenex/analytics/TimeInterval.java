package com.renlenex.analytics;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Data object for storing the intervals needed to
 * evaluate the duration of an event/session.
 */
public class TimeInterval implements Parcelable {

    /**
     * The time of creation.
     */
    long startTime;

    /**
     * Time to add to the measured duration.
     */
    long elapsedTime;

    public TimeInterval() {
        // A new interval adds no extra time; its duration is measured from creation.
        elapsedTime = 0;
        startTime = System.currentTimeMillis();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the same order the Parcel constructor reads them back.
        dest.writeLong(startTime);
        dest.writeLong(elapsedTime);
    }

    public static final Creator<TimeInterval> CREATOR = new TimeIntervalCreator();

    /**
     * Must read startTime first and then elapsedTime, matching writeToParcel.
     */
    public TimeInterval(Parcel parcel) {
        startTime = parcel.readLong();
        elapsedTime = parcel.readLong();
    }
}
