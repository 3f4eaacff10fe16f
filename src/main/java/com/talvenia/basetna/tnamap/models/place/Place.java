package com.talvenia.basetna.tnamap.models.place;

import android.os.Parcel;

import androidx.annotation.Keep;

import com.google.android.gms.maps.model.LatLng;
import com.talvenia.basetna.tnamap.models.NamedItem;

import java.util.Objects;

/**
 * A named point with an address, on top of NamedItem's id, name and time. Subclasses parcel their
 * fields after these.
 */
@Keep
public class Place extends NamedItem {
    public String address;
    public LatLng latLng;

    public final static Creator<Place> CREATOR = new Creator<Place>() {
        @Override
        public Place createFromParcel(Parcel in) {
            return new Place(in);
        }

        @Override
        public Place[] newArray(int size) {
            return new Place[size];
        }
    };

    public Place() {
    }

    public Place(long id, String name, String address, LatLng latLng, long time) {
        super(id, name, time);
        this.address = address;
        this.latLng = latLng;
    }

    /**
     * Same order as writeToParcel: NamedItem's fields, address, latLng.
     */
    protected Place(Parcel in) {
        super(in);
        address = in.readString();
        latLng = in.readParcelable(LatLng.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(address);
        dest.writeParcelable(latLng, flags);
    }

    /** Compares every field, so a parcelled or reparsed copy equals its original. */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Place place = (Place) o;
        return id == place.id && time == place.time && Objects.equals(name, place.name)
                && Objects.equals(address, place.address) && Objects.equals(latLng, place.latLng);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name, address, latLng, time);
    }
}
