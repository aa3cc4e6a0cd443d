package com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.rest;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;

public final class RetrofitClient {
    /** The ads API host; AppController asks the version under this host too. */
    public static final String BASE_URL = "http://ads.example/";
    private static Retrofit retrofit;

    /**
     * Callbacks are delivered on the main thread, which the screens that enqueue calls rely on.
     */
    public static synchronized Retrofit getClient() {
        // Built once under the class lock, so every caller shares one instance and its connection
        // pool, which the tests evict through callFactory().
        if (retrofit == null) {
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .callbackExecutor(mainHandler::post)
                    .build();
        }
        return retrofit;
    }
}
