package com.taltarex.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * The school server's calls: each posts a JSON body with the session's token.
 */
public interface ApiService {

    @POST("GetFreeTeachers")
    Call<JsonObject> getFreeTeachers(@Header("Authorization") String token, @Body JsonObject body);

    @POST("GetClassResults")
    Call<JsonObject> getClassResults(@Header("Authorization") String token, @Body JsonObject body);

    @POST("GetTermClassResults")
    Call<JsonObject> getTermClassResults(@Header("Authorization") String token, @Body JsonObject body);

    @POST("GetTestResults")
    Call<JsonObject> getTestResults(@Header("Authorization") String token, @Body JsonObject body);

    @POST("GetTermTestResults")
    Call<JsonObject> getTermTestResults(@Header("Authorization") String token, @Body JsonObject body);

    @POST("ChangePassword")
    Call<JsonObject> changePassword(@Header("Authorization") String token, @Body JsonObject body);

    @POST("GetSubjects")
    Call<JsonObject> getSubjects(@Header("Authorization") String token, @Body JsonObject body);

    @POST("GetTripRoute")
    Call<JsonObject> getTripRoute(@Header("Authorization") String token, @Body JsonObject body);

    @POST("GetBusLocation")
    Call<JsonObject> getBusLocation(@Header("Authorization") String token, @Body JsonObject body);
}
