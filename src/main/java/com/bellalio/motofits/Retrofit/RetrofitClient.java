package com.bellalio.motofits.Retrofit;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Client of the app's own server. The server's address is the setting "motofits.server" (a Java
 * system property), which defaults to this machine.
 */
public class RetrofitClient {

    public static final String SERVER_URL = System.getProperty("motofits.server", "http://localhost:8080/");
    private static final String BASE_URL = SERVER_URL + "api/";
    private static RetrofitClient mInstance;
    private final Retrofit retrofit;

    private RetrofitClient() {
        // Callbacks run on the main thread, as Retrofit does on a device.
        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }

    public static synchronized RetrofitClient getInstance() {
        if (mInstance == null) {
            mInstance = new RetrofitClient();
        }
        return mInstance;
    }

    public Api getApi() {
        return retrofit.create(Api.class);
    }
}
