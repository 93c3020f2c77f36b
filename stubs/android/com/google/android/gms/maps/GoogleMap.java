/*
 * Writes the camera and markers as text lines into a TextView instead of drawing a map. A bounds
 * update leaves getCameraPosition's zoom as it was, unlike the real map.
 */
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Maps' GoogleMap (play-services-maps, which draws only through Google Play
 * services): it keeps the camera and the markers and writes them, a line each, into the map's view.
 */
public class GoogleMap {

    private final TextView view;
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(2f);
    private CameraUpdate cameraUpdate;

    GoogleMap(TextView view) {
        this.view = view;
    }

    public void clear() {
        markers.clear();
        show();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, view.getResources());
        markers.add(marker);
        show();
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            camera = new CameraPosition(update.zoom);
        }
        cameraUpdate = update;
        show();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    private void show() {
        List<String> lines = new ArrayList<>();
        if (cameraUpdate != null) {
            lines.add("camera: " + cameraUpdate);
        }
        for (Marker marker : markers) {
            lines.add(marker.toString());
        }
        view.setText(String.join("\n", lines));
    }
}
