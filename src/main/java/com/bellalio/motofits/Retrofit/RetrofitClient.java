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

    /**
     * Read once when the class loads, so changing the property later has no effect. The value must
     * end with "/", since Retrofit rejects a base URL whose path does not.
     */
    public static final String SERVER_URL = System.getProperty("motofits.server", "http://localhost:8080/");
    private static final String BASE_URL = SERVER_URL + "api/";
    private static RetrofitClient mInstance;
    private final Retrofit retrofit;

    private RetrofitClient() {
        retrofit = build(BASE_URL);
    }

    /** A Gson client whose callbacks run on the main thread, as Retrofit's do on a device. */
    static Retrofit build(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }

    /**
     * Synchronized so that two threads never build two clients.
     */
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
