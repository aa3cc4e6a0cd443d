package com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.rest;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Url;

/**
 * The ads API; each call returns the raw JSON so that it can be both parsed and cached.
 */
public interface ApiInterface {
    /**
     * The package name fills the path, so each app gets its own home ads.
     */
    @GET("api/public/{packageName}/Home")
    Call<ResponseBody> getHomeAdsData(@Path("packageName") String packageName);

    @GET
    Call<ResponseBody> getVersionDataFromServer(@Url String url);

    @GET("api/public/Store")
    Call<ResponseBody> getStoreAdsData();
}
