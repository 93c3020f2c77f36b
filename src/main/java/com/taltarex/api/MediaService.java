/*
 * Built by ApiClient from the same Retrofit instance as ApiService, so it posts to the same base
 * URL.
 */
package com.taltarex.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The school server's media calls, which take no token.
 */
public interface MediaService {

    @POST("GetAudioFile")
    Call<JsonObject> getAudioFile(@Body JsonObject body);
}
