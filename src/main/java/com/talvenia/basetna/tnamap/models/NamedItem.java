/*
 * A Parcelable pair of a name and a timestamp with a long id, used as the base for saved named
 * items. The fields are public and are parceled in the order id, name, time.
 */
package com.talvenia.basetna.tnamap.models;

import android.os.Parcel;
import android.os.Parcelable;

public class NamedItem implements Parcelable {
    public final static Creator<NamedItem> CREATOR = new Creator<NamedItem>() {
        @Override
        public NamedItem createFromParcel(Parcel in) {
            return new NamedItem(in);
        }

        @Override
        public NamedItem[] newArray(int size) {
            return new NamedItem[size];
        }
    };
    public String name;
    public long id;
    public long time;

    /**
     * Subclasses such as MyGeofence call this first, so it consumes the leading id, name and time
     * from the Parcel.
     */
    protected NamedItem(Parcel in) {
        id = in.readLong();
        name = in.readString();
        time = in.readLong();
    }

    /**
     * Leaves name null and both id and time at 0.
     */
    public NamedItem() {

    }

    public NamedItem(long id, String name, long time) {
        this.name = name;
        this.time = time;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeLong(time);
    }
}
