package com.taltarex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in server calls of a bus trip, worked out from Buses, Trips and the buses' LocationLogs
 * (DateTimeAtDt in the server's "Mar  5 2021  9:05AM" form, Location "lat,lng" or "" when the bus
 * had no fix).
 */
final class BusCalls {

    private BusCalls() {
    }

    static void register(SchoolServer server) {
        server.register("GetTripRoute", (request, user) -> tripLog(server, request, false));
        server.register("GetBusLocation", (request, user) -> tripLog(server, request, true));
    }

    /** The trip's log in time order, or newest first, with its bus. */
    static JsonObject tripLog(SchoolServer server, JsonObject request, boolean newestFirst) {
        String tripId = request.has("TripId") ? request.get("TripId").getAsString() : "";
        JsonObject trip = server.find("Trips", t -> t.get("TripId").getAsString().equals(tripId));
        if (trip == null) {
            return SchoolServer.failure("No trip " + tripId);
        }
        List<JsonObject> log = new ArrayList<>();
        for (JsonElement e : server.table("LocationLogs")) {
            if (e.getAsJsonObject().get("TripId").getAsString().equals(tripId)) {
                log.add(e.getAsJsonObject());
            }
        }
        Comparator<JsonObject> byTime = Comparator.comparing(BusCalls::time);
        log.sort(newestFirst ? byTime.reversed() : byTime);
        JsonArray rows = new JsonArray();
        for (JsonObject entry : log) {
            JsonObject row = new JsonObject();
            row.add("Location", entry.get("Location"));
            row.add("DateTimeAtDt", entry.get("DateTimeAtDt"));
            rows.add(row);
        }
        JsonObject reply = SchoolServer.success("LocationLog", rows);
        reply.addProperty("TimeStamp",
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date()));
        reply.add("VehicleData", server.find("Buses",
                b -> b.get("BusId").getAsInt() == trip.get("BusId").getAsInt()));
        return reply;
    }

    private static Date time(JsonObject entry) {
        try {
            return new SimpleDateFormat("MMM d yyyy h:mma", Locale.ENGLISH)
                    .parse(entry.get("DateTimeAtDt").getAsString().replaceAll(" +", " "));
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }
}
