package com.google.android.gms.maps.model;

/** Stand-in for Google Maps' CameraPosition (play-services-maps, which draws only through Google Play services): the zoom. */
public final class CameraPosition {

    public final float zoom;

    /**
     * Takes the zoom only, where Google Maps also takes target, tilt and bearing.
     */
    public CameraPosition(float zoom) {
        this.zoom = zoom;
    }
}
