package com.google.android.gms.maps;

/** Stand-in for Google Maps' OnMapReadyCallback (play-services-maps, which draws only through Google Play services). */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
