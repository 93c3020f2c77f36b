/*
 * Shows a bus on a Google map, either live or as a finished route, for the trip id in the
 * launching intent. When the map is ready, a live trip calls refreshBusLocation every 15 seconds,
 * and each Success reply that has a position redraws the map with one marker at the first logged
 * position. Otherwise loadTripRoute runs once, marks every logged position from start to end and
 * fits the camera to them. Both requests share the progress dialog and the zoomLevel and busMarker
 * fields, and both save the server TimeStamp in SessionUtils. Polling follows the lifecycle:
 * onResume schedules it, onPause, onStop and onDestroy remove it, and an empty live position ends
 * the screen through a dialog.
 */
package com.taltarex.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import core.base.ui.BaseActivity;
import core.network.util.NetworkUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.taltarex.R;
import com.taltarex.api.ApiClient;
import com.taltarex.utils.LoadingDialog;
import com.taltarex.utils.AppUtils;
import com.taltarex.utils.LocationHelper;
import com.taltarex.utils.SessionUtils;
import com.taltarex.utils.DateUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;


import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BusTrackingActivity extends BaseActivity {
    /**
     * Delay in milliseconds, as Handler.postDelayed takes it, so 15000 is 15 seconds between
     * polls.
     */
    private static final int LOCATION_REQUEST_DELAY = 15000;
    /**
     * Zoom for the first camera position and the fallback when the saved zoom is too small;
     * zoomLevel starts at this value.
     */
    private static final float DEFAULT_ZOOM = 15f;
    /**
     * While true, onMapReady sends neither request.
     */
    private boolean approvalPending = false;
    @BindView(R.id.toolbar)
    Toolbar mActionBarToolbar;
    private LoadingDialog progressDialog;
    @BindView(R.id.txt_bus_number)
    TextView mTxtBusNumber;
    /**
     * Handler created in onCreate on the main thread; onResume and onMapReady post refreshRunnable
     * to it, and pause, stop and destroy remove it.
     */
    private Handler refreshHandler;
    /**
     * Sent as TripId in both requests; it is read from the extras as a string and stays null when
     * no extras arrive.
     */
    private String tripId;
    /**
     * Chooses live polling (true) or a single route load (false); a missing extra means true, but
     * with no extras at all the field keeps false.
     */
    private boolean isOnTrip;
    /**
     * Raw "lat,lng" text of the last log entry read; empty values are skipped in a route and open
     * the no-data dialog in live mode.
     */
    private String lastLocation;
    /**
     * Most recent marker added; loadTripRoute reads its position to grow the camera bounds.
     */
    private Marker busMarker;
    private AlertDialog noDataDialog;
    private GoogleMap googleMap;
    /**
     * Placeholder used until the map is ready: it only reposts whatever refreshRunnable holds when
     * it runs, 15 s later, and onMapReady replaces it with a runnable that polls.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {

            refreshHandler.postDelayed(refreshRunnable, LOCATION_REQUEST_DELAY);
        }
    };

    /**
     * Zoom carried between polls so a new marker keeps the user's zoom; refreshBusLocation copies
     * it from the camera before each request.
     */
    private float zoomLevel = DEFAULT_ZOOM;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_bus_tracking;
    }

    /**
     * Fetches the whole location log of a trip once and draws it. Without a network it only shows
     * a toast; otherwise the progress dialog stays up until one of the response branches or
     * onFailure dismisses it.
     */
    private void loadTripRoute() {
        if (!(NetworkUtils.isNetworkAvailable(this))) {
            Toast.makeText(this,
                    getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        progressDialog.show();
        JsonObject param = new JsonObject();
        // ServerDateTime is sent empty and DbCon comes from the session; refreshBusLocation sends
        // the same three fields.
        param.addProperty("ServerDateTime", "");
        param.addProperty("DbCon", SessionUtils.getDbCon(this));
        param.addProperty("TripId", tripId);

        // The token from AppUtils goes with the body; Retrofit's enqueue runs the call off the
        // main thread and delivers the callbacks back on it.
        Call<JsonObject> call = ApiClient.getInstance(this).getApiService().
                getTripRoute(AppUtils.getToken(this), param);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // Status picks the branch, ignoring case: OK only closes the dialog and
                        // draws nothing, Success draws the log, and any other status shows the
                        // server's Message.
                        if (response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {
                            if (progressDialog != null) {
                                progressDialog.dismissDialog(BusTrackingActivity.this);
                            }

                        } else if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                            JsonArray jsonArray = response.body().getAsJsonArray("LocationLog");
                            // The TimeStamp is saved on every Success, even when the log is empty.
                            SessionUtils.setTimeStamp(BusTrackingActivity.this,
                                    response.body().get("TimeStamp").getAsString());
                            int logCount = jsonArray.size();
                            // An empty log keeps the current map and camera; only the dialog is
                            // closed.
                            if (logCount > 0) {
                                if (googleMap != null) {
                                    // Clearing first removes the previous drawing, so repeated
                                    // loads do not stack markers.
                                    googleMap.clear();
                                }
                                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                                // Counts the markers actually added, because entries with no
                                // location, or a missing map, add none, and
                                // LatLngBounds.Builder.build throws when no point was included.
                                int points = 0;
                                for (int i = 0; i < logCount; i++) {
                                    JsonObject objLog = jsonArray.get(i).getAsJsonObject();

                                    lastLocation = objLog.get("Location").getAsString();

                                    // Skipped entries still take their index, so the start or end
                                    // icon is lost when entry 0 or the last entry is empty; e.g.
                                    // with 3 entries and entry 1 empty, entries 0 and 2 get the
                                    // start and end icons and points ends at 2.
                                    if (TextUtils.isEmpty(lastLocation)) {
                                        continue;
                                    }

                                    // VehicleData is read again for each drawn entry, so the label
                                    // ends up as "Bus No :" plus the reply's RegNo, replacing the
                                    // text set in onCreate.
                                    JsonObject vehicleData = response.body().get("VehicleData").getAsJsonObject();
                                    // Runs of spaces in DateTimeAtDt are collapsed to one so the
                                    // text lines up with the single-spaced patterns; the result
                                    // becomes the marker title.
                                    String timestamp = DateUtils.convertDate(
                                            "MMM dd yyyy h:mma",
                                            objLog.get("DateTimeAtDt").getAsString().replaceAll(" +", " "),
                                            "MMM dd yyyy hh:mma");
                                    if (vehicleData != null) {
                                        mTxtBusNumber.setText("Bus No :"
                                                + vehicleData.get("RegNo").getAsString());
                                    }

                                    if (googleMap != null) {
                                        // The start icon goes on entry 0 and the end icon on the
                                        // last entry; every other entry gets a plain marker.
                                        if (i == 0) {
                                            BitmapDescriptor startMarker = BitmapDescriptorFactory.fromResource(R.drawable.route_start);
                                            busMarker = googleMap.addMarker(new MarkerOptions()
                                                    .position(parseLatLng(objLog.get("Location").getAsString()))
                                                    .title(timestamp)
                                                    .icon(startMarker));
                                        }
                                        else if (i == logCount - 1) {
                                            BitmapDescriptor endMarker = BitmapDescriptorFactory.fromResource(R.drawable.route_end);
                                            busMarker = googleMap.addMarker(new MarkerOptions()
                                                    .position(parseLatLng(objLog.get("Location").getAsString()))
                                                    .title(timestamp)
                                                    .icon(endMarker));
                                        } else {
                                            busMarker = googleMap.addMarker(new MarkerOptions()
                                                    .position(parseLatLng(objLog.get("Location").getAsString()))
                                                    .title(timestamp));
                                        }
                                        // A zoom below 5 goes back to 15 before it is used for the
                                        // bounds below.
                                        if (zoomLevel < 5f) {
                                            zoomLevel = DEFAULT_ZOOM;
                                        }
                                        // busMarker holds the marker just added, so its position
                                        // is the one entered into the bounds.
                                        builder.include(busMarker.getPosition());
                                        points++;
                                    }
                                }

                                // The second argument of newLatLngBounds is padding in pixels, so
                                // zoomLevel acts as padding here; 15 gives a 15 px margin around
                                // the route. A route with no position leaves the camera where it is.
                                if (points > 0) {
                                    CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), (int) zoomLevel);
                                    googleMap.moveCamera(cu);
                                }
                            }

                            if (progressDialog != null) {
                                progressDialog.dismissDialog(BusTrackingActivity.this);
                            }
                        } else {
                            if (progressDialog != null) {
                                progressDialog.dismissDialog(BusTrackingActivity.this);
                            }
                            Toast.makeText(BusTrackingActivity.this,
                                    response.body().get("Message").getAsString(),
                                    Toast.LENGTH_SHORT).show();

                        }
                    } else {
                        // A successful reply with no body shows the HTTP message text.
                        if (progressDialog != null) {
                            progressDialog.dismissDialog(BusTrackingActivity.this);
                        }
                        Toast.makeText(BusTrackingActivity.this,
                                response.message(),
                                Toast.LENGTH_SHORT).show();

                    }
                } else {
                    // Non-2xx replies close the dialog and show the HTTP status message.
                    if (progressDialog != null) {
                        progressDialog.dismissDialog(BusTrackingActivity.this);
                    }
                    Toast.makeText(BusTrackingActivity.this,
                            response.message(),
                            Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Network failures and unreadable replies close the dialog and show the generic
                // not-responding text.
                if (progressDialog != null) {
                    progressDialog.dismissDialog(BusTrackingActivity.this);
                }
                Toast.makeText(BusTrackingActivity.this,
                        getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
            }
        });
    }

    // Parses a "lat,lng" string into a LatLng.
    public LatLng parseLatLng(String latlng) {
        if (!TextUtils.isEmpty(latlng)) {
            String[] lalo = latlng.split(",");
            // Splits on commas and parses the first two parts, so "12.5,77.25" gives latitude 12.5
            // and longitude 77.25; further parts are ignored, and text without a comma or with a
            // non-number throws.
            return new LatLng(Double.parseDouble(lalo[0]), Double.parseDouble(lalo[1]));
        }
        // Empty or null text gives null instead of a position.
        return null;
    }

    /**
     * Fetches the bus's current location for a live trip and centres the map on it; the poll
     * runnable, onMapReady and the toolbar refresh item all call it.
     */
    private void refreshBusLocation() {
        if (!(NetworkUtils.isNetworkAvailable(this))) {
            Toast.makeText(this,
                    getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        if (googleMap != null) {
            // Takes the user's current zoom before the request so the redraw keeps it; e.g. a zoom
            // of 17 stays 17, while one below 5 falls back to 15 in the callback.
            zoomLevel = googleMap.getCameraPosition().zoom;
        }

        try {
            // If showing the dialog throws, the stack trace is printed and the request still goes
            // out.
            progressDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        JsonObject param = new JsonObject();
        param.addProperty("ServerDateTime", "");
        param.addProperty("DbCon", SessionUtils.getDbCon(this));
        param.addProperty("TripId", tripId);

        Call<JsonObject> call = ApiClient.getInstance(this).getApiService().
                getBusLocation(AppUtils.getToken(this), param);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {
                            if (progressDialog != null) {
                                progressDialog.dismissDialog(BusTrackingActivity.this);
                            }
                        } else if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                            JsonArray jsonArray = response.body().getAsJsonArray("LocationLog");
                            SessionUtils.setTimeStamp(BusTrackingActivity.this,
                                    response.body().get("TimeStamp").getAsString());

                            // Only the first log entry is used, and only on a live trip; with
                            // isOnTrip false, as when the refresh item is used on a route, the
                            // reply is accepted but nothing is drawn.
                            if (jsonArray.size() > 0 && isOnTrip) {
                                JsonObject objLog = jsonArray.get(0).getAsJsonObject();
                                lastLocation = objLog.get("Location").getAsString();
                                if (TextUtils.isEmpty(lastLocation)) {
                                    // An entry without a location ends the screen through the
                                    // no-data dialog, while an empty log draws nothing and keeps
                                    // the last marker.
                                    showNoDataDialog();
                                } else {
                                    JsonObject vehicleData = response.body().get("VehicleData").getAsJsonObject();
                                    if (vehicleData != null) {
                                        mTxtBusNumber.setText("Bus No :" + vehicleData.get("RegNo").getAsString());
                                    }
                                    if (googleMap != null) {
                                        // Clearing first leaves a single marker on the map, the
                                        // live one.
                                        googleMap.clear();
                                        BitmapDescriptor liveMarker = BitmapDescriptorFactory.fromResource(R.drawable.marker);
                                        // Collapsed spaces let parseDate read the server text, and
                                        // formatDate gives the title two spaces before the hour.
                                        String timestamp = DateUtils.formatDate("MMM dd yyyy  h:mm a",
                                                DateUtils.parseDate("MMM dd yyyy hh:mma",
                                                        objLog.get("DateTimeAtDt").getAsString().replaceAll(" +", " ")));

                                        busMarker = googleMap.addMarker(new MarkerOptions()
                                                .position(parseLatLng(objLog.get("Location").getAsString()))
                                                .title(timestamp).icon(liveMarker));

                                        if (zoomLevel < 5f) {
                                            zoomLevel = DEFAULT_ZOOM;
                                        }

                                        // Centres on the new position at zoomLevel instead of
                                        // fitting bounds, since there is only one point.
                                        CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(parseLatLng(objLog.get("Location").getAsString()), zoomLevel);
                                        googleMap.moveCamera(cu);
                                    }
                                }
                            }

                            if (progressDialog != null) {
                                progressDialog.dismissDialog(BusTrackingActivity.this);
                            }
                        } else {
                            if (progressDialog != null) {
                                progressDialog.dismissDialog(BusTrackingActivity.this);
                            }
                            Toast.makeText(BusTrackingActivity.this,
                                    response.body().get("Message").getAsString(),
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (progressDialog != null) {
                            progressDialog.dismissDialog(BusTrackingActivity.this);
                        }
                        Toast.makeText(BusTrackingActivity.this,
                                response.message(),
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (progressDialog != null) {
                        progressDialog.dismissDialog(BusTrackingActivity.this);
                    }
                    Toast.makeText(BusTrackingActivity.this,
                            response.message(),
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog != null) {
                    progressDialog.dismissDialog(BusTrackingActivity.this);
                }
                Toast.makeText(BusTrackingActivity.this,
                        getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Opens a message whose Ok button closes the whole screen.
     */
    private void showNoDataDialog() {
        // One dialog at a time: a poll while it shows opens no other.
        if (noDataDialog != null && noDataDialog.isShowing()) return;
        noDataDialog = new AlertDialog.Builder(this)
                .setTitle("Message")
                .setMessage("No data found.")
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Finishing leads to onDestroy, which removes pending polls.
                        finish();
                    }
                })
                .create();
        noDataDialog.show();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind fills mActionBarToolbar and mTxtBusNumber, which the toolbar setup and
        // the extras handling below use, so it has to come before them.
        ButterKnife.bind(this);
        setSupportActionBar(mActionBarToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mActionBarToolbar.setNavigationIcon(AppUtils.getDrawable(this, R.drawable.ic_up));

        getSupportActionBar().setTitle(AppUtils.formatTitle(getString(R.string.bus_trip)));
        // The dialog and handler are made here, before onResume posts to the handler and before
        // the map callback shows the dialog.
        progressDialog = new LoadingDialog(this, "Please wait...");
        refreshHandler = new Handler();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            tripId = bundle.getString("TaltaRex.intent.extra.TRIP_ID");

            if (bundle.containsKey("TaltaRex.intent.extra.APPROVAL_STATUS")) {
                approvalPending = false;
            }

            if (bundle.containsKey("TaltaRex.intent.extra.BUS_NUMBER")) {
                // A bus number that is present but empty clears the label instead of showing the
                // prefix.
                mTxtBusNumber.setText(!TextUtils.isEmpty(
                        bundle.getString("TaltaRex.intent.extra.BUS_NUMBER"))
                        ? "Bus Number: " + bundle.getString("TaltaRex.intent.extra.BUS_NUMBER")
                        : "");
            }

            // A missing IS_ON_TRIP counts as a live trip.
            isOnTrip = bundle.getBoolean("TaltaRex.intent.extra.IS_ON_TRIP", true);

        }

        // The map arrives asynchronously, so everything that needs it, the first request included,
        // starts in onMapReady.
        if (googleMap == null) {
            MapFragment mapFragment = (MapFragment)
                    getFragmentManager().findFragmentById(R.id.map);
            mapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap map) {
                    googleMap = map;

                    LocationHelper locationHelper = new LocationHelper(BusTrackingActivity.this);
                    // Centres on the device's own position when LocationHelper can give one,
                    // otherwise offers the location settings; the requests below run either way.
                    if (locationHelper.canGetLocation()) {
                        googleMap.moveCamera(CameraUpdateFactory
                                .newLatLngZoom(new LatLng(locationHelper.getLatitude(),
                                        locationHelper.getLongitude()), DEFAULT_ZOOM));
                    } else {
                        locationHelper.showSettingsAlert();
                    }
                    if (!approvalPending) {
                        progressDialog.show();
                        // A live trip polls; any other trip loads its route once.
                        if (isOnTrip) {
                            refreshBusLocation();
                            // Replaces the placeholder; each run takes the camera zoom, raises
                            // anything below 15 to 15, polls, and schedules itself again 15 s
                            // later while isOnTrip holds.
                            refreshRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    if (googleMap != null) {
                                        zoomLevel = googleMap.getCameraPosition().zoom;
                                    }
                                    if (zoomLevel < 15f) {
                                        zoomLevel = DEFAULT_ZOOM;
                                    }

                                    refreshBusLocation();

                                    if (isOnTrip) {
                                        refreshHandler.postDelayed(refreshRunnable, LOCATION_REQUEST_DELAY);
                                    }
                                }
                            };

                            // Calling run directly starts the cycle at once: it polls now, in
                            // addition to the call above, and schedules the next poll.
                            refreshRunnable.run();
                        } else {
                            loadTripRoute();
                        }
                    }
                }
            });
        }


        SessionUtils.init(this);

        // Clears the stored server timestamp; each Success reply stores a new one.
        SessionUtils.setTimeStamp(this, "");
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_map, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Removes the pending poll before teardown so the handler runs no further refreshes for
        // this screen.
        refreshHandler.removeCallbacks(refreshRunnable);

        if (progressDialog != null) {
            // Closes a dialog still open from a request in flight.
            progressDialog.dismissDialog(this);
        }

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // Available in both modes, but only a live trip draws the reply.
            case R.id.action_refresh:
                //refresh location
                refreshBusLocation();
                return true;

            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a live trip has a poll to stop.
        if (isOnTrip) {
            refreshHandler.removeCallbacks(refreshRunnable);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isOnTrip) {
            // Restarts polling after a full delay, so on returning to the screen the next poll
            // comes 15 s later; onMapReady triggers the first one.
            refreshHandler.postDelayed(refreshRunnable, LOCATION_REQUEST_DELAY);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (isOnTrip) {
            refreshHandler.removeCallbacks(refreshRunnable);
        }
    }
}
