// Stand-in for the Google Maps SDK (play-services-maps), which no registry here serves: only the
// members that MbtilesProvider uses.
package com.google.android.gms.maps.model;

/**
 * A point in degrees.
 */
public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
