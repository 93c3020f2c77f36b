package com.google.android.gms.maps.model;

/** Stand-in for Google Maps' BitmapDescriptorFactory (play-services-maps, which draws only through Google Play services). */
public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    /**
     * Google Maps throws here until Maps is initialized; this stub never does.
     */
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
