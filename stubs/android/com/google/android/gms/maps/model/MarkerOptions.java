package com.google.android.gms.maps.model;

/** Stand-in for Google Maps' MarkerOptions (play-services-maps, which draws only through Google Play services). */
public final class MarkerOptions {

    LatLng position;
    String title;
    BitmapDescriptor icon;

    /**
     * A null position is kept here; Google Maps throws IllegalArgumentException.
     */
    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }
}
