/*
 * Holds one geolocation lookup result that Gson decodes from JSON whose keys carry the geoplugin_
 * prefix, with each @SerializedName tying a key to a field. It is Parcelable so an instance can
 * travel inside a Parcel. writeToParcel and the Parcel constructor must handle the eighteen fields
 * in exactly the same order, and GeoIpResponseCreator rebuilds instances through that constructor.
 * Only some fields have getters; the rest are carried through parcels but not read here.
 */
package com.lorrotec.analyzerwifi.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GeoIpResponse implements Parcelable
{
    @SerializedName("geoplugin_request")
    private String request;

    /**
     * Boxed Integer rather than int, so a missing or null key leaves it null, and
     * writeValue/readValue carry that null through a parcel.
     */
    @SerializedName("geoplugin_status")
    private Integer status;

    @SerializedName("geoplugin_credit")
    private String credit;

    @SerializedName("geoplugin_city")
    private String city;

    @SerializedName("geoplugin_region")
    private String region;

    @SerializedName("geoplugin_areaCode")
    private String areaCode;

    @SerializedName("geoplugin_dmaCode")
    private String dmaCode;

    @SerializedName("geoplugin_countryCode")
    private String countryCode;

    @SerializedName("geoplugin_countryName")
    private String countryName;

    @SerializedName("geoplugin_continentCode")
    private String continentCode;

    /**
     * Coordinates are kept as the received strings; getLatitude and getLongitude return them
     * unparsed.
     */
    @SerializedName("geoplugin_latitude")
    private String latitude;

    @SerializedName("geoplugin_longitude")
    private String longitude;

    @SerializedName("geoplugin_regionCode")
    private String regionCode;

    @SerializedName("geoplugin_regionName")
    private String regionName;

    @SerializedName("geoplugin_currencyCode")
    private String currencyCode;

    @SerializedName("geoplugin_currencySymbol")
    private String currencySymbol;

    @SerializedName("geoplugin_currencySymbol_UTF8")
    private String currencySymbolUtf8;

    /**
     * Boxed Double, so a null value is kept in the same way as status.
     */
    @SerializedName("geoplugin_currencyConverter")
    private Double currencyConverter;

    public String getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    public String getRegionName() {
        return regionName;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getRequest() {
        return request;
    }

    public String getContinentCode() {
        return continentCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getLatitude() {
        return latitude;
    }

    /**
     * Zero means the parcel holds no file descriptors or other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Write order must match the read order in the Parcel constructor; adding or moving a
        // field here without the same change there shifts every later value.
        parcel.writeString(request);
        // writeValue records a type tag before the number, so a null status survives the round
        // trip, whereas writeInt would fail on unboxing null.
        parcel.writeValue(status);
        parcel.writeString(credit);
        parcel.writeString(city);
        parcel.writeString(region);
        parcel.writeString(areaCode);
        parcel.writeString(dmaCode);
        parcel.writeString(countryCode);
        parcel.writeString(countryName);
        parcel.writeString(continentCode);
        parcel.writeString(latitude);
        parcel.writeString(longitude);
        parcel.writeString(regionCode);
        parcel.writeString(regionName);
        parcel.writeString(currencyCode);
        parcel.writeString(currencySymbol);
        parcel.writeString(currencySymbolUtf8);
        parcel.writeValue(currencyConverter);
    }

    /**
     * Raw creator: createFromParcel returns Object, so callers cast to GeoIpResponse.
     */
    public static final Parcelable.Creator CREATOR = new GeoIpResponseCreator();

    /**
     * No-argument constructor that Gson uses before filling the fields reflectively.
     */
    public GeoIpResponse() {
    }

    /**
     * Protected so that GeoIpResponseCreator, in the same package, can call it from
     * createFromParcel.
     */
    protected GeoIpResponse(Parcel in) {
        this.request = in.readString();
        // readValue returns Object, so the tagged value is cast back, using the class loader of
        // the expected boxed type.
        this.status = (Integer) in.readValue(Integer.class.getClassLoader());
        this.credit = in.readString();
        this.city = in.readString();
        this.region = in.readString();
        this.areaCode = in.readString();
        this.dmaCode = in.readString();
        this.countryCode = in.readString();
        this.countryName = in.readString();
        this.continentCode = in.readString();
        this.latitude = in.readString();
        this.longitude = in.readString();
        this.regionCode = in.readString();
        this.regionName = in.readString();
        this.currencyCode = in.readString();
        this.currencySymbol = in.readString();
        this.currencySymbolUtf8 = in.readString();
        this.currencyConverter = (Double) in.readValue(Double.class.getClassLoader());
    }
}
