/*
 * Sets up process-wide services when the app starts. It stores the singleton, initializes the
 * bitmap cache and the ad SDKs, and creates AdManager's interstitial objects. When online, it also
 * asks the server for version data in the background. The response is parsed with Gson, and if the
 * first entry's version is above 2, AdManager.latestVersion and updateAvailable are set.
 * attachBaseContext runs before onCreate.
 */
package com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.adsconfig;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.support.v7.app.AppCompatDelegate;

import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.network.ConnectivityChecker;
import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.rest.ApiInterface;
import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.rest.RetrofitClient;
import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.rest.model.VersionResponse;
import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.rest.model.VersionResponse.VersionEntry;
import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.R;
import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.videomaker.cache.BitmapLoader;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.onesignal.ak;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.ArrayList;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppController extends MultiDexApplication {

    public static String appVersion = "";
    private static AppController instance;

    /**
     * Returns null until onCreate has run, then the same instance for the life of the process.
     */
    public static synchronized AppController getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        BitmapLoader.getInstance().initialize(this);

        MobileAds.initialize(this, getResources().getString(R.string.admob_pub_key));
        StartAppSDK.init(this, "11111", false);
        AdManager.facebookInterstitial = new InterstitialAd(this, "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID");
        AdSettings.addTestDevice("1111");
        // AdManager.showInterstitial dereferences this field, so it must be assigned before any
        // screen asks for an interstitial.
        AdManager.adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        AdManager.adMobInterstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        ak.a_2 builder = ak.b(this);
        builder.c = new NotificationListener();
        builder.b = new SessionListener();
        int displayOption = ak.k.c;
        ak.c().h = false;
        builder.i = displayOption;

        ak.a(builder);

        // Offline starts skip the check entirely, leaving updateAvailable false.
        if (ConnectivityChecker.isOnline()) {
            ApiInterface apiService = RetrofitClient.getClient().create(ApiInterface.class);
            String url = "http://ads.example/api/public/" + getPackageName() + "/Version";

            Call<ResponseBody> call = apiService.getVersionDataFromServer(url);
            // enqueue is asynchronous, so onCreate returns before the version data arrives.
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        if (response.body() != null) {
                            String json = response.body().string();
                            Gson gson = new Gson();
                            // If the JSON has no versions list, the field stays null and the check
                            // below skips it; malformed JSON throws into the ignored catch.
                            VersionResponse versionResponse = gson.fromJson(json, VersionResponse.class);
                            ArrayList<VersionEntry> results = versionResponse.versions;
                            if (results != null && results.size() != 0) {
                                // Only the first entry is read. A version of 3 sets latestVersion
                                // to 3 and updateAvailable to true; 2 or lower changes nothing.
                                if (results.get(0).version > 2) {
                                    AdManager.latestVersion = results.get(0).version;
                                    AdManager.updateAvailable = true;
                                }
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                }
            });
        }
    }

    @Override
    public void attachBaseContext(Context paramContext) {
        // MultiDex.install must follow super.attachBaseContext because it needs the attached base
        // context.
        super.attachBaseContext(paramContext);
        MultiDex.install(this);
    }

    private final class NotificationListener implements ak.j {
    }

    private final class SessionListener implements ak.i {

        @Override
        public void a() {
            ak.p();
        }
    }
}
