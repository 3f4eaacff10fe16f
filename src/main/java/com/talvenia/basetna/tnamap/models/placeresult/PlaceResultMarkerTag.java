/*
 * A map marker tag that carries a PlaceResult and uses the result's placeId as its tag id. The
 * base MarkerTag data is parceled first and the result after it. CustomPlaceMarkerTag can be built
 * from one of these tags, reusing its id, timestamp and result.
 */
package com.talvenia.basetna.tnamap.models.placeresult;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.talvenia.basetna.tnamap.models.MarkerTag;

@Keep
public class PlaceResultMarkerTag extends MarkerTag{

    /**
     * Reads the base fields through super before the result, in the same order writeToParcel
     * writes them.
     */
    protected PlaceResultMarkerTag(Parcel in) {
        super(in);
        mPlaceResult = in.readParcelable(PlaceResult.class.getClassLoader());
    }

    public static final Parcelable.Creator<PlaceResultMarkerTag> CREATOR = new Parcelable.Creator<PlaceResultMarkerTag>() {
        @Override
        public PlaceResultMarkerTag createFromParcel(Parcel in) {
            return new PlaceResultMarkerTag(in);
        }

        @Override
        public PlaceResultMarkerTag[] newArray(int size) {
            return new PlaceResultMarkerTag[size];
        }
    };

    private PlaceResult mPlaceResult;


    /**
     * placeResult must be non-null, because its placeId is read to form the tag id.
     */
    public PlaceResultMarkerTag(PlaceResult placeResult, long timestamp)
    {
        super(placeResult.placeId);
        mTimestamp = timestamp;
        mPlaceResult = placeResult;
    }

    public PlaceResult getPlaceResult() {

        return mPlaceResult;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeParcelable(mPlaceResult, flags);
    }
}
