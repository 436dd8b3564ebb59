/*
 * Holds the result of one location fix. The coordinates are fixed by the constructor. The address
 * strings start empty and are filled by the code that looks the address up. The setters store
 * whatever they are given, null included.
 */
package com.evmeto.lib.location.core;

/** A located position with its address parts (empty when the address could not be looked up). */
public class Location {

    /**
     * Not final, but with no setter, latitude and longitude cannot change after construction.
     */
    private double latitude;
    private double longitude;
    private String province = "";
    private String city = "";
    private String cityCode = "";
    private String district = "";
    private String street = "";
    private String address = "";
    /**
     * Set separately, not derived here. LocationRequest fills it from the address and the
     * coordinates.
     */
    private String detail = "";

    public Location(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /** Address with the coordinates, for logs and the live-room location line. */
    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    @Override
    public String toString() {
        // cityCode and detail are left out of this text.
        return "Location{lat=" + latitude + ", lon=" + longitude + ", province=" + province + ", city=" + city
                + ", district=" + district + ", street=" + street + ", address=" + address + "}";
    }
}
