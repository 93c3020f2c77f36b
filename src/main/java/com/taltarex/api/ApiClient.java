/*
 * Builds one Retrofit instance per application context and base URL and hands out the two service
 * interfaces made from it. getInstance compares the stored context and URL with the current ones
 * and rebuilds the client when either differs. References to ApiService taken before a rebuild
 * keep calling the old server.
 */
package com.taltarex.api;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.taltarex.utils.AppUtils;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client for the school server at the session's base URL.
 */
public final class ApiClient {

    private static ApiClient instance;

    private final Context context;
    private final String baseUrl;
    private final ApiService apiService;
    private final MediaService mediaService;

    private ApiClient(Context context, String baseUrl) {
        this.context = context;
        this.baseUrl = baseUrl;
        // Retrofit needs the base URL to end in "/", and the relative @POST paths resolve against
        // it; callbacks run on the main thread through the main executor.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(ContextCompat.getMainExecutor(context))
                .build();
        apiService = retrofit.create(ApiService.class);
        mediaService = retrofit.create(MediaService.class);
    }

    /**
     * Synchronized so that two threads cannot each build a client at the same moment.
     */
    public static synchronized ApiClient getInstance(Context context) {
        // The application context is stored rather than the caller's, so the shared instance does
        // not hold on to an activity.
        Context app = context.getApplicationContext();
        String baseUrl = AppUtils.getBaseUrl(context);
        // A new sign-in may point the session at another server.
        if (instance == null || instance.context != app || !instance.baseUrl.equals(baseUrl)) {
            instance = new ApiClient(app, baseUrl);
        }
        return instance;
    }

    public ApiService getApiService() {
        return apiService;
    }

    public MediaService getMediaService() {
        return mediaService;
    }
}
