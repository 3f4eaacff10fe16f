/*
 * Holds the per-marker state kept with a map marker (id, timestamp, pinned and selected flags,
 * navigation position, originating app) and carries it across a Parcel. The constructor that takes
 * a Parcel reads fields in exactly the order writeToParcel writes them, so the two must change
 * together. Equality and hashing use the id unless it is null or "0", and otherwise fall back to
 * the timestamp.
 */
package com.talvenia.basetna.tnamap.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.talvenia.basetna.TnaApp;

@Keep
public class MarkerTag implements Parcelable {

    /**
     * Rebuilds tags through the protected Parcel constructor, so a parceled subclass comes back as
     * a plain MarkerTag.
     */
    public final static Creator<MarkerTag> CREATOR = new Creator<MarkerTag>() {
        @Override
        public MarkerTag createFromParcel(Parcel in) {
            return new MarkerTag(in);
        }

        @Override
        public MarkerTag[] newArray(int size) {
            return new MarkerTag[size];
        }
    };
    protected String mID;
    protected boolean mPinned;
    protected boolean mSelected;
    /**
     * Starts at -1 and keeps that value until setNavigationPosition is called or a parceled value
     * is read.
     */
    protected int mNavgationPosition = -1;
    protected long mTimestamp;
    protected TnaApp.TNA_APP mAppOrigin;

    /**
     * Read order is id, timestamp, pinned, navigation position, selected, origin ordinal, the same
     * order writeToParcel writes them.
     */
    protected MarkerTag(Parcel in) {
        mID = in.readString();
        mTimestamp = in.readLong();
        mPinned = in.readByte() != 0;
        mNavgationPosition = in.readInt();
        mSelected = in.readByte() != 0;
        int tmpMAppOrigin = in.readInt();
        // -1 restores a null origin; any other value indexes values(), so the enum's constant
        // order must match between the writer and the reader.
        mAppOrigin = tmpMAppOrigin == -1 ? null : TnaApp.TNA_APP.values()[tmpMAppOrigin];
    }

    public MarkerTag(String id) {
        this.mID = id;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mID);
        dest.writeLong(mTimestamp);
        dest.writeByte((byte) (mPinned ? 1 : 0));
        dest.writeInt(mNavgationPosition);
        dest.writeByte((byte) (mSelected ? 1 : 0));
        // A null origin is written as -1, since ordinals are never negative.
        dest.writeInt(mAppOrigin == null ? -1 : mAppOrigin.ordinal());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return mID;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    public int getNavigationPosition() {
        return mNavgationPosition;
    }

    public void setNavigationPosition(int navigationPosition) {
        this.mNavgationPosition = navigationPosition;
    }

    public boolean isPinned() {
        return mPinned;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        this.mSelected = selected;
    }

    public void setPinned(boolean pinned) {
        this.mPinned = pinned;
    }

    public TnaApp.TNA_APP getAppOrigin() {
        return mAppOrigin;
    }

    public void setAppOrigin(TnaApp.TNA_APP mAppOrigin) {
        this.mAppOrigin = mAppOrigin;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == this) {
            return true;
        }

        if (obj != null && obj instanceof MarkerTag) {
            MarkerTag ot = (MarkerTag) obj;

            // Example: ids "42" and "42" are equal whatever their timestamps, while a tag whose id
            // is null or "0" is equal to any tag with the same timestamp.
            if (mID != null && !mID.equals("0")) {
                return mID.equals(ot.mID);
            } else {
                if (mTimestamp == ot.mTimestamp) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes what equals compares: a real id, or else the timestamp.
        if (mID != null && !mID.equals("0")) {
            return mID.hashCode();
        }
        return (int) (mTimestamp ^ (mTimestamp >>> 32));
    }
}
