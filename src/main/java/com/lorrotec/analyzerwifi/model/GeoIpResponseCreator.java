package com.lorrotec.analyzerwifi.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Bridges the untyped Creator callbacks to typed factories that build GeoIpResponse2 from a parcel.
 */
final class GeoIpResponseCreator implements Parcelable.Creator
{
    public GeoIpResponse2 createResponse(Parcel parcel) {
        return new GeoIpResponse2(parcel);
    }

    public GeoIpResponse2[] createResponseArray(int size) {
        return new GeoIpResponse2[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createResponse(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return createResponseArray(i);
    }
}
