/*
 * A search-result place that extends Place with identifiers, opening state, rating, contact
 * details and user flags such as visited, favourite and hidden. Results are built through the long
 * constructor, restored from a Parcel, or refreshed by addDetails, which copies another result's
 * data over them. Its parcel data follows Place's own, so the read constructor and writeToParcel
 * must list the fields in the same order. Two results of the same class are equal when their
 * placeIds are equal, and hashCode uses only placeId.
 */
package com.talvenia.basetna.tnamap.models.placeresult;

import android.os.Parcel;

import androidx.annotation.Keep;

import com.google.android.gms.maps.model.LatLng;
import com.talvenia.basetna.tnamap.models.place.Place;

import java.util.Objects;

@Keep
public class PlaceResult extends Place {
    
    public String gId;
    public String placeId;
    /**
     * Boxed so that an unknown state can be held as null, and the parcel keeps that third state.
     */
    public Boolean openNow;
    public Boolean permClosed;
    public int priceLevel;
    public double rating;
    public String reference;
    public String types;
    public String vicinity;
    public String iconUrl;
    public boolean visited;
    public boolean favourite;
    public boolean hidden;
    public String visitedTime;
    public boolean reviewed;
    public String phoneNumber;
    public String url;
    public String openingHours;
    public String periods;
    public String webSite;
    public String formattedAddress;
    /**
     * The keyword is neither parceled nor copied by addDetails, so it comes back null after a
     * Parcel round trip.
     */
    private Keyword keyword;
    /**
     * Set only through setHasDetailsLoaded or addDetails, and carried through the parcel as its
     * last byte.
     */
    private boolean hasDetailsLoaded;
    
    public final static Creator<PlaceResult> CREATOR = new Creator<PlaceResult>() {
        
        public PlaceResult createFromParcel(Parcel in) {
            return new PlaceResult(in);
        }
        
        public PlaceResult[] newArray(int size) {
            return new PlaceResult[size];
        }
    };
    
    public PlaceResult() {
    }
    
    /**
     * The id argument is stored as placeId. permClosed is boxed from a primitive, so it is never
     * null here. The user flags, visitedTime, keyword and hasDetailsLoaded keep their defaults.
     */
    public PlaceResult(String name, String gId, String id, Boolean openNow, boolean permClosed, double rating, String reference, String types, String vicinity, LatLng latLng,
                       String iconUrl, String phoneNumber, String url, String openingHours, String periods, String webSite, int priceLevel,
                       String formattedAddress) {
        super();
        this.name = name;
        this.gId = gId;
        this.placeId = id;
        this.openNow = openNow;
        this.permClosed = permClosed;
        this.priceLevel = priceLevel;
        this.rating = rating;
        this.reference = reference;
        this.types = types;
        this.vicinity = vicinity;
        this.latLng = latLng;
        this.iconUrl = iconUrl;
        this.phoneNumber = phoneNumber;
        this.url = url;
        this.openingHours = openingHours;
        this.periods = periods;
        this.webSite = webSite;
        this.priceLevel = priceLevel;
        this.formattedAddress = formattedAddress;
    }
    
    /**
     * Must mirror writeToParcel field for field after Place's part, because one shifted read
     * misreads every value after it.
     */
    protected PlaceResult(Parcel parcel) {
        super(parcel);
        gId = parcel.readString();
        placeId = parcel.readString();
        byte tmpOpenNow = parcel.readByte();
        
        // Byte 0 restores null, 1 restores true, and any other value restores false, matching the
        // 2 that writeToParcel writes for false.
        openNow = tmpOpenNow == 0 ? null : tmpOpenNow == 1;
        
        byte tmpPermClosed = parcel.readByte();
        
        permClosed = tmpPermClosed == 0 ? null : tmpPermClosed == 1;
        
        rating = parcel.readDouble();
        reference = parcel.readString();
        types = parcel.readString();
        vicinity = parcel.readString();
        iconUrl = parcel.readString();
        visited = parcel.readByte() != 0;
        favourite = parcel.readByte() != 0;
        hidden = parcel.readByte() != 0;
        visitedTime = parcel.readString();
        reviewed = parcel.readByte() != 0;
        phoneNumber = parcel.readString();
        url = parcel.readString();
        openingHours = parcel.readString();
        periods = parcel.readString();
        webSite = parcel.readString();
        formattedAddress = parcel.readString();
        priceLevel = parcel.readInt();
        hasDetailsLoaded = parcel.readByte() != 0;
    }
    
    /**
     * Writes into vicinity, not formattedAddress.
     */
    private void setAddress(String address) {
        this.vicinity = address;
    }
    
    private void setLatLng(double lat, double lng) {
        latLng = new LatLng(lat, lng);
    }
    
    private void setName(String name) {
        this.name = name;
    }
    
    private void setPlaceId(String placeId) {
        this.placeId = placeId;
    }
    
    private void setRating(double rating) {
        this.rating = rating;
    }
    
    private void setTypes(String types) {
        this.types = types;
    }
    
    /**
     * This method will move from the new to the old details
     *
     * @param other The place to copy the details from
     */
    public void addDetails(PlaceResult other) {
        // Copies every field except keyword, including id, the user flags and hasDetailsLoaded, so
        // this object takes on other's identity. Object fields such as latLng are shared, not
        // cloned.
        this.hasDetailsLoaded = other.hasDetailsLoaded();
        this.id = other.id;
        this.gId = other.gId;
        this.placeId = other.placeId;
        this.name = other.name;
        this.openNow = other.openNow;
        this.permClosed = other.permClosed;
        this.rating = other.rating;
        this.reference = other.reference;
        this.types = other.types;
        this.vicinity = other.vicinity;
        this.latLng = other.latLng;
        this.iconUrl = other.iconUrl;
        this.visited = other.visited;
        this.favourite = other.favourite;
        this.hidden = other.hidden;
        this.visitedTime = other.visitedTime;
        this.reviewed = other.reviewed;
        this.phoneNumber = other.phoneNumber;
        this.url = other.url;
        this.openingHours = other.openingHours;
        this.periods = other.periods;
        this.webSite = other.webSite;
        this.formattedAddress = other.formattedAddress;
        this.priceLevel = other.priceLevel;
        
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        PlaceResult other = (PlaceResult) obj;
        // Equal placeIds, both null included, make the results equal. Past this check the method
        // returns false.
        if (Objects.equals(placeId, other.placeId)) {
            return true;
        }
        if (gId == null) {
            if (other.gId != null)
                return false;
        } else if (gId.equals(other.gId))
            ;
        return false;
    }
    
    public Keyword getKeyword() {
        return keyword;
    }
    
    public boolean hasDetailsLoaded() {
        return hasDetailsLoaded;
    }
    
    @Override
    public int hashCode() {
        // Hashes only placeId, so it stays consistent with equals. For example, a null placeId
        // gives 31 * 1 + 0 = 31.
        final int prime = 31;
        int result = 1;
        result = prime * result + (placeId == null ? 0 : placeId.hashCode());
        return result;
    }
    
    public void setGid(String id) {
        this.gId = id;
    }
    
    public void setHasDetailsLoaded(boolean value) {
        this.hasDetailsLoaded = value;
    }
    
    public void setKeyword(Keyword k) {
        this.keyword = k;
    }
    
    public void setReference(String ref) {
        this.reference = ref;
    }
    
    @Override
    public String toString() {
        // Returns the name, which may be null.
        return name;
    }
    
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        
        super.writeToParcel(parcel, flags);
        parcel.writeString(gId);
        parcel.writeString(placeId);
        // Tri-state encoding: null is written as 0, true as 1 and false as 2.
        parcel.writeByte((byte) (openNow == null ? 0 : openNow ? 1 : 2));
        parcel.writeByte((byte) (permClosed == null ? 0 : permClosed ? 1 : 2));
        parcel.writeDouble(rating);
        parcel.writeString(reference);
        parcel.writeString(types);
        parcel.writeString(vicinity);
        parcel.writeString(iconUrl);
        parcel.writeByte((byte) (visited ? 1 : 0));
        parcel.writeByte((byte) (favourite ? 1 : 0));
        parcel.writeByte((byte) (hidden ? 1 : 0));
        parcel.writeString(visitedTime);
        parcel.writeByte((byte) (reviewed ? 1 : 0));
        parcel.writeString(phoneNumber);
        parcel.writeString(url);
        parcel.writeString(openingHours);
        parcel.writeString(periods);
        parcel.writeString(webSite);
        parcel.writeString(formattedAddress);
        parcel.writeInt(priceLevel);
        // Written last, so the parcel constructor must also read it last.
        parcel.writeByte((byte) (hasDetailsLoaded ? 1 : 0));
        
    }
}
