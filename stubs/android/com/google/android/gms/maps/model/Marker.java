package com.google.android.gms.maps.model;

import android.content.res.Resources;

/**
 * Stand-in for Google Maps' Marker (play-services-maps, which draws only through Google Play
 * services): shown as a line of text, its title, position and icon (the default pin when none).
 */
public final class Marker {

    private final MarkerOptions options;
    private final String iconName;

    /**
     * Public here; in Google Maps a Marker comes only from GoogleMap.addMarker.
     */
    public Marker(MarkerOptions options, Resources resources) {
        this.options = options;
        this.iconName = options.icon == null ? "pin" : resources.getResourceEntryName(options.icon.resourceId);
    }

    public LatLng getPosition() {
        return options.position;
    }

    @Override
    public String toString() {
        return options.title + "  " + options.position + "  " + iconName;
    }
}
