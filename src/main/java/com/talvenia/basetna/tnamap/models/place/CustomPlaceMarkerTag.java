/*
 * A map marker tag that carries a Place and moves between components as a Parcelable. It can be
 * built from a place-result tag, from a bare place with a timestamp, or from a geofence. The
 * parcel holds MarkerTag's own data first and the place after it, so the parcel constructor and
 * writeToParcel must keep that order. Two tags are equal when either their base tags or their
 * places match.
 */
package com.talvenia.basetna.tnamap.models.place;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.talvenia.basetna.tnamap.models.MarkerTag;
import com.talvenia.basetna.tnamap.models.gpsalarm.MyGeofence;
import com.talvenia.basetna.tnamap.models.placeresult.PlaceResultMarkerTag;

@Keep
public class CustomPlaceMarkerTag extends MarkerTag implements Parcelable{

    private Place mCustomPlace;

    public final static Creator<CustomPlaceMarkerTag> CREATOR = new Creator<CustomPlaceMarkerTag>() {
        @Override
        public CustomPlaceMarkerTag createFromParcel(Parcel parcel) {
            return new CustomPlaceMarkerTag(parcel);
        }

        @Override
        public CustomPlaceMarkerTag[] newArray(int size) {
            return new CustomPlaceMarkerTag[size];
        }
    };

    /**
     * Reads in the order writeToParcel writes: the base fields through super, then the place using
     * Place's class loader.
     */
    public CustomPlaceMarkerTag(Parcel parcel) {
        super(parcel);
        mCustomPlace = parcel.readParcelable(Place.class.getClassLoader());
    }


    /**
     * Reuses the source tag's id and timestamp, and stores its PlaceResult directly as the place,
     * which works because PlaceResult extends Place.
     */
    public CustomPlaceMarkerTag(PlaceResultMarkerTag tag)
    {
        super(tag.getId());
        mTimestamp = tag.getTimestamp();
        mCustomPlace = tag.getPlaceResult();
    }


    /**
     * The timestamp also becomes the tag id, so a timestamp of 42 gives the id "42".
     */
    public CustomPlaceMarkerTag(Place customPlace, long timestamp)
    {
        super(String.valueOf(timestamp));
        mCustomPlace = customPlace;
        mTimestamp = timestamp;
    }


    /**
     * The geofence id, as a string, becomes the tag id, and a new Place is built from the
     * geofence's id, name, position and time, with null as the third argument.
     */
    public CustomPlaceMarkerTag(MyGeofence geofence)
    {
        super(String.valueOf(geofence.id));
        mTimestamp = geofence.time;
        mCustomPlace = new Place(geofence.id, geofence.name, null, geofence.latLng, geofence.time);
    }



    public Place getCustomPlace() {
        return mCustomPlace;
    }


    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeParcelable(mCustomPlace, flags);
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj) return true;
        // Because this returns on a base match, two tags holding different places still count as
        // equal whenever MarkerTag.equals reports true.
        if (super.equals(obj)) return true;
        if (!(obj instanceof CustomPlaceMarkerTag)) return false;

        CustomPlaceMarkerTag other = (CustomPlaceMarkerTag) obj;
        boolean placeEquals;
        // A null place matches only another null place.
        if(this.mCustomPlace != null)
            placeEquals = this.mCustomPlace.equals(other.mCustomPlace);
        else placeEquals = other.mCustomPlace == null;

        return placeEquals;
    }

    @Override
    public int hashCode() {
        // A matching base or a matching place alone makes two tags equal, so neither can feed the
        // hash.
        return CustomPlaceMarkerTag.class.hashCode();
    }
}
