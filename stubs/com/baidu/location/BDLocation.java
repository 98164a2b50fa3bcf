// Stand-in for the Baidu location SDK's BDLocation (the SDK is not served by any registry and loads native libraries): one position fix, latitude and longitude in degrees.
package com.baidu.location;

/**
 * A position fix as LocationClient delivers it. A client that has no fix delivers the smallest
 * double (4.9E-324) for both coordinates, which the app's listener tells apart by its text.
 */
public class BDLocation {
    private double latitude = Double.MIN_VALUE;
    private double longitude = Double.MIN_VALUE;

    public BDLocation() {
    }

    public BDLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
