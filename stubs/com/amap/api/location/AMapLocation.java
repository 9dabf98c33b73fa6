/*
 * Stand-in for the AMap SDK (map/location/search service that can't be had here).
 * AMapLocation: an android.location.Location with the SDK's error code and address parts. It
 * travels through Parcels (Intent extras) as itself.
 */
package com.amap.api.location;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

public class AMapLocation extends Location {

    /** Error code of a good location. */
    public static final int LOCATION_SUCCESS = 0;
    /** Error code when locating is not allowed (no permission / no position setting). */
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;

    private int errorCode = LOCATION_SUCCESS;
    private String errorInfo = "success";
    private String address = "";
    private String province = "";
    private String city = "";
    private String cityCode = "";
    private String district = "";
    private String street = "";
    private String poiName = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    private AMapLocation(Location location) {
        super(location);
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * This setter and the others below are package-private here, so only this package can change a
     * location's fields, whereas the AMap SDK's AMapLocation offers its setters publicly.
     */
    void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getAddress() {
        return address;
    }

    void setAddress(String address) {
        this.address = address;
    }

    public String getProvince() {
        return province;
    }

    void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getDistrict() {
        return district;
    }

    void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    void setStreet(String street) {
        this.street = street;
    }

    public String getPoiName() {
        return poiName;
    }

    void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(errorCode);
        dest.writeString(errorInfo);
        dest.writeString(address);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(cityCode);
        dest.writeString(district);
        dest.writeString(street);
        dest.writeString(poiName);
    }

    public static final Parcelable.Creator<AMapLocation> CREATOR = new Parcelable.Creator<AMapLocation>() {
        @Override
        public AMapLocation createFromParcel(Parcel source) {
            AMapLocation location = new AMapLocation(Location.CREATOR.createFromParcel(source));
            location.errorCode = source.readInt();
            location.errorInfo = source.readString();
            location.address = source.readString();
            location.province = source.readString();
            location.city = source.readString();
            location.cityCode = source.readString();
            location.district = source.readString();
            location.street = source.readString();
            location.poiName = source.readString();
            return location;
        }

        @Override
        public AMapLocation[] newArray(int size) {
            return new AMapLocation[size];
        }
    };
}
