package com.baidu.location;

/**
 * Stand-in for the Baidu location device service: one position fix (latitude, longitude, city),
 * as the run gives it through the setters and LocationClient.setFix.
 */
public class BDLocation {
    private double latitude;
    private double longitude;
    private String city;

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setCity(String city) {
        this.city = city;
    }

    // the fix's latitude
    public double getLatitude() {
        return latitude;
    }

    // the fix's longitude
    public double getLongitude() {
        return longitude;
    }

    // the fix's city name, e.g. "北京市"
    public String getCity() {
        return city;
    }
}
