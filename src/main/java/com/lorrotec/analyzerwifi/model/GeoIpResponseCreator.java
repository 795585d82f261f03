package com.lorrotec.analyzerwifi.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * CREATOR for GeoIpResponse. It sits in the same package so it can reach the protected Parcel
 * constructor, and bridges the untyped Creator callbacks to typed factories that build
 * GeoIpResponse from a parcel.
 */
final class GeoIpResponseCreator implements Parcelable.Creator
{
    public GeoIpResponse createResponse(Parcel parcel) {
        return new GeoIpResponse(parcel);
    }

    public GeoIpResponse[] createResponseArray(int size) {
        return new GeoIpResponse[size];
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
