/*
 * Holds one location result, success or failure, as a Parcelable value so it can be passed in an
 * Intent or Bundle. Callers set the public fields directly, and status holds either the success
 * code or a failure code, with locationFailStr set only on failure. writeToParcel and the Parcel
 * constructor must keep the same field order, and CREATOR uses that constructor to rebuild each
 * instance.
 */
package com.evmeto.yuba.util.location;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * describe:    定位信息
 */
public class  LocationInfoBean implements Parcelable{
    /**
     * 纬度
     */
    public double latitude;
    /**
     * 经度
     */
    public double longitude;
    /**
     * 省
     */
    public String province;
    /**
     * 城市
     */
    public String city;
    /**
     * 街道
     */
    public String street;
    /**
     * 区域
     */
    public String district;
    /**
     * 城市code
     */
    public String cityCode;
    /**
     * 地址
     */
    public String addr;

    public int status;

    public String locationFailStr;

    /**
     * Joins longitude first, then latitude, province, city, district and addr, with commas between
     * them; street and cityCode are left out. A null string is written as "null" by StringBuilder,
     * so longitude 116.4 and latitude 39.9 with no province give "116.4,39.9,null,...".
     */
    public String getLocation() {
        StringBuilder loc = new StringBuilder();
        loc.append(longitude)//经度
                .append(",")
                .append(latitude)//纬度
                .append(",")
                .append(province)//province
                .append(",")
                .append(city)//city
                .append(",")
                .append(district)//area
                .append(",")
                .append(addr);//addr
        return loc.toString();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor exactly, so a new
        // field has to be added at the same position in both.
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.street);
        dest.writeString(this.district);
        dest.writeString(this.cityCode);
        dest.writeString(this.addr);
        dest.writeInt(this.status);
        dest.writeString(this.locationFailStr);
    }

    /**
     * Callers fill the fields one by one after using this constructor.
     */
    public LocationInfoBean() {
    }

    protected LocationInfoBean(Parcel in) {
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.province = in.readString();
        this.city = in.readString();
        this.street = in.readString();
        this.district = in.readString();
        this.cityCode = in.readString();
        this.addr = in.readString();
        this.status = in.readInt();
        this.locationFailStr = in.readString();
    }

    /**
     * Android finds this static field by its name when unmarshalling, and it hands the Parcel to
     * the protected constructor.
     */
    public static final Parcelable.Creator<LocationInfoBean> CREATOR = new Parcelable.Creator<LocationInfoBean>() {
        @Override
        public LocationInfoBean createFromParcel(Parcel source) {
            return new LocationInfoBean(source);
        }

        @Override
        public LocationInfoBean[] newArray(int size) {
            return new LocationInfoBean[size];
        }
    };
}
