package com.google.android.gms.maps.model;

import java.util.Locale;

/** Stand-in for Google Maps' LatLng (play-services-maps, which draws only through Google Play services). */
public final class LatLng {

    public final double latitude;
    public final double longitude;

    /**
     * Stored as given; Google Maps clamps latitude and wraps longitude.
     */
    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return String.format(Locale.ENGLISH, "%.4f,%.4f", latitude, longitude);
    }
}
