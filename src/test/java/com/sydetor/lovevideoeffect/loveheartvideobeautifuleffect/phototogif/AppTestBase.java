package com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.facebook.ads.NativeAd;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.activity.AppsHubActivity;
import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.adsconfig.AdManager;
import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.rest.model.VersionResponse;
import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.utils.AdCache;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import adsserver.AdsServer;

/** Runs the app as the manifest joins it, with the ads server stand-in behind the proxy setting. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static AdsServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new AdsServer(Paths.get("stubs/ads-server"));
        server.useAsProxy();
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    /** The app keeps its ad state in statics, which outlive a test; a new process starts clean. */
    @Before
    public void newProcess() {
        // The home screen's zoom pulse never ends: frames run only as the test moves the clock.
        ShadowChoreographer.setPaused(true);
        server.useAsProxy();
        AdCache.adEntry = null;
        AdCache.hubItems = null;
        AppsHubActivity.adsData = null;
        AdManager.adsEnabled = false;
        AdManager.adRequestCount = AdManager.adLoadCount = AdManager.adIndex = AdManager.adMode = 0;
        AdManager.buttonVisibility = 1;
        VersionResponse.dialogShown = false;
        NativeAd.fill = false;
        StartAppAd.splash = null;
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds, as the server's answers arrive. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    static void goOffline() {
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    static String link(Intent intent) {
        return intent == null ? null : intent.getDataString();
    }
}
