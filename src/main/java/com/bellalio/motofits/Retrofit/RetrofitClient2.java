package com.bellalio.motofits.Retrofit;

import retrofit2.Retrofit;

/**
 * Client of the pincode lookup service, found under "postal/" on the same server setting as
 * RetrofitClient.
 */
public class RetrofitClient2 {

    private static final String BASE_URL = RetrofitClient.SERVER_URL + "postal/";
    private static RetrofitClient2 mInstance;
    private final Retrofit retrofit;

    private RetrofitClient2() {
        retrofit = RetrofitClient.build(BASE_URL);
    }

    public static synchronized RetrofitClient2 getInstance() {
        if (mInstance == null) {
            mInstance = new RetrofitClient2();
        }
        return mInstance;
    }

    public Api getApi() {
        return retrofit.create(Api.class);
    }
}
