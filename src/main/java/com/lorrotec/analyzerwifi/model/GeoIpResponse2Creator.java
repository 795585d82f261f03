package com.lorrotec.analyzerwifi.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * CREATOR for GeoIpResponse2. It sits in the same package so it can reach the protected Parcel
 * constructor.
 */
final class GeoIpResponse2Creator implements Parcelable.Creator
{
    public GeoIpResponse2 createResponse2(Parcel parcel) {
        return new GeoIpResponse2(parcel);
    }

    public GeoIpResponse2[] createResponse2Array(int size) {
        return new GeoIpResponse2[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createResponse2(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return createResponse2Array(i);
    }
}
