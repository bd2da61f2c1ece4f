package com.galvino.livecams.mylivecamerastst.ws;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds Retrofit services, by default for the Live Cams server at AppConst.baseUrl.
 */
public class ServiceGenerator {

    public static <S> S createService(Class<S> serviceClass) {
        // Retrofit rejects a base URL that does not end in '/'.
        return createService(serviceClass, AppConst.baseUrl);
    }

    public static <S> S createService(Class<S> serviceClass, String baseUrl) {
        // Each call builds a new Retrofit instance.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                // callbacks on the main thread, where the screens update their views
                .callbackExecutor(mainHandler::post)
                .build();
        return retrofit.create(serviceClass);
    }
}
