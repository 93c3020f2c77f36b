/*
 * Shows text lines rather than a map; getMapAsync just posts the callback with a map over whatever
 * getView() returns.
 */
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for Google Maps' MapFragment (play-services-maps, which draws only through Google Play
 * services): its view lists the map's camera and markers as lines of text.
 */
public class MapFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new TextView(inflater.getContext());
    }

    /** Hands the map to the callback on the main thread once the fragment's view exists. */
    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(
                () -> callback.onMapReady(new GoogleMap((TextView) getView())));
    }
}
