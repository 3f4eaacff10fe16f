/*
 * A geofence record: a named, timed item plus a position, radius, mode, label and flags, parceled
 * after NamedItem's own fields. The Parcel layout is id, name, time, then the geofence fields,
 * then id, name, time again, and the reading constructor consumes that same sequence. Equality and
 * hashing depend only on id and name.
 */
package com.talvenia.basetna.tnamap.models.gpsalarm;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;
import com.talvenia.basetna.tnamap.models.NamedItem;

public class MyGeofence extends NamedItem {
    public boolean enabled;
    public boolean pinned;
    public LatLng latLng;
    public double radius;
    public int mode;
    public boolean repeating;
    public String label;

    public MyGeofence() {
        super();
    }


    public final static Creator<MyGeofence> CREATOR = new Creator<MyGeofence>() {
        @Override
        public MyGeofence createFromParcel(Parcel in) {
            return new MyGeofence(in);
        }

        @Override
        public MyGeofence[] newArray(int size) {
            return new MyGeofence[size];
        }
    };

    protected MyGeofence(Parcel in) {
        // Consumes the first id, name and time that NamedItem.writeToParcel put at the front.
        super(in);
        label = in.readString();
        latLng = in.readParcelable(LatLng.class.getClassLoader());
        radius = in.readDouble();
        mode = in.readInt();
        enabled = in.readByte() != 0;
        pinned = in.readByte() != 0;
        repeating = in.readByte() != 0;
        // the base fields are written a second time after the geofence fields
        id = in.readLong();
        name = in.readString();
        time = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override

    public String toString() {
        return "MyGeofence{" +
                "enabled=" + enabled +
                ", pinned=" + pinned +
                ", name='" + name + '\'' +
                ", radius='" + radius + '\'' +
                ", repeating=" + repeating +
                "', id=" + id +
                '}';
    }


    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        // Requires the exact class, so an instance of a subclass is never equal to a MyGeofence.
        if (o == null || MyGeofence.class != o.getClass()) return false;

        MyGeofence that = (MyGeofence) o;

        if (id != that.id) return false;
        // Example: two geofences with id 7 and name "Home" are equal even if their radius or
        // position differ.
        return name != null ? name.equals(that.name) : that.name == null;
    }

    @Override
    public int hashCode() {
        int result = (int) (id ^ (id >>> 32));
        // Only id and name, the fields equals compares.
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes id, name and time first. Reordering any write here without the matching read in
        // the Parcel constructor shifts every later field.
        super.writeToParcel(dest, flags);
        dest.writeString(label);
        dest.writeParcelable(latLng, flags);
        dest.writeDouble(radius);
        dest.writeInt(mode);
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeByte((byte) (pinned ? 1 : 0));
        dest.writeByte((byte) (repeating ? 1 : 0));
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeLong(time);
    }
}
