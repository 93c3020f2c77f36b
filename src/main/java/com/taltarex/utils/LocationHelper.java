package com.taltarex.utils;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

/**
 * The device's last known position from the platform's LocationManager (GPS, else network), when
 * location is allowed and on; otherwise an alert that leads to the location settings.
 */
public class LocationHelper {

    private final Context context;
    private Location location;

    public LocationHelper(Context context) {
        this.context = context;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (location == null && manager.isProviderEnabled(provider)) {
                    location = manager.getLastKnownLocation(provider);
                }
            }
        }
    }

    public boolean canGetLocation() {
        return location != null;
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    public void showSettingsAlert() {
        new AlertDialog.Builder(context)
                .setTitle("Location")
                .setMessage("Location is off. Turn it on in the settings?")
                .setPositiveButton("Settings", (dialog, which) ->
                        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)))
                .setNegativeButton("Cancel", null)
                .show();
    }
}
