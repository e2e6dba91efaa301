/*
 * Builds and caches one Retrofit instance for the API and hands out ApiEndPoint services from it.
 * getApiService rebuilds the instance whenever BASE_URL differs from the URL it was last built
 * for, then returns a fresh service proxy on each call.
 */
package com.valvovan.gardaapp.network;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the ApiEndPoint service. BASE_URL must end with "/"; the client is rebuilt when it changes.
 */
public class RetrofitClient {
    /**
     * Read once at class load from the gardaapp.baseUrl system property, with a local fallback;
     * assigning a new value later takes effect on the next getApiService call.
     */
    public static String BASE_URL = System.getProperty("gardaapp.baseUrl", "http://127.0.0.1:8080/");

    private static Retrofit retrofit;
    private static String builtFor;

    public static synchronized ApiEndPoint getApiService() {
        // synchronized stops two threads from building at the same time or seeing builtFor
        // half-updated.
        if (retrofit == null || !BASE_URL.equals(builtFor)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    // scalars first, for the Call<String> answers in plain text
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    // callbacks touch views: run them on the main thread, as Retrofit does on a device
                    .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                    .build();
            builtFor = BASE_URL;
        }
        // A new proxy is made on every call, sharing the cached instance's converters and callback
        // executor.
        return retrofit.create(ApiEndPoint.class);
    }
}
