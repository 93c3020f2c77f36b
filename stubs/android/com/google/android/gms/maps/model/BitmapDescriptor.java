package com.google.android.gms.maps.model;

/** Stand-in for Google Maps' BitmapDescriptor (play-services-maps, which draws only through Google Play services): a drawable resource. */
public final class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
