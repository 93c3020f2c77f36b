/*
 * Keeps its centre, zoom, bounds and padding readable and printable, unlike the opaque Maps
 * CameraUpdate.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Stand-in for Google Maps' CameraUpdate (play-services-maps, which draws only through Google Play
 * services): a centre with a zoom, or bounds to fit with a padding.
 */
public final class CameraUpdate {

    final LatLng target;
    final float zoom;
    final LatLngBounds bounds;
    final int padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    @Override
    public String toString() {
        return target != null ? "centre " + target + " zoom " + zoom
                : "fit " + bounds.southwest + " to " + bounds.northeast + " padding " + padding + "px";
    }
}
