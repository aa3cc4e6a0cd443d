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
import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.rest.RetrofitClient;
import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.rest.model.VersionResponse;
import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.utils.AdCache;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import adsserver.AdsServer;
import okhttp3.OkHttpClient;

/** Runs the app as the manifest joins it, with the ads server stand-in behind the proxy setting. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * One server for the class; tests may proxy elsewhere, and stopOtherServers points back here.
     */
    static AdsServer server;
    private final List<AdsServer> otherServers = new ArrayList<>();

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new AdsServer(Paths.get("stubs/ads-server"));
        // serverDown later overwrites only http.proxyPort, so the host set here stays.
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
        // Every static the app keeps is reset, or one test's ads would carry into the next.
        AdCache.adEntry = null;
        AdCache.hubItems = null;
        AppsHubActivity.adsData = null;
        AdManager.adsEnabled = false;
        AdManager.adRequestCount = AdManager.adLoadCount = AdManager.adIndex = AdManager.adMode = 0;
        // Starts at 1, not 0, as in a fresh process.
        AdManager.nextFullScreenAd = 1;
        VersionResponse.dialogShown = false;
        NativeAd.fill = false;
        StartAppAd.splash = null;
        StartAppAd.fill = false;
    }

    /** The next test's app asks its version as it starts, before any @Before runs. */
    @After
    public void stopOtherServers() throws InterruptedException {
        // Pointed back before the servers close, so the next app's startup call meets a live
        // server.
        proxyTo(server);
        for (AdsServer other : otherServers) {
            other.close();
        }
    }

    /** Another ads server that answers only the given path, behind the proxy setting from now on. */
    void serve(String path, String json) throws IOException, InterruptedException {
        // A fresh folder per call, so only this one file is served.
        Path dir = temp.newFolder().toPath();
        // Makes the parent folders, e.g. api/public for api/public/Store.
        Files.createDirectories(dir.resolve(path).getParent());
        Files.write(dir.resolve(path), json.getBytes(StandardCharsets.UTF_8));
        AdsServer other = new AdsServer(dir);
        otherServers.add(other);
        proxyTo(other);
    }

    /** Sends the app's requests to a loopback port where nothing listens. */
    static void serverDown() throws InterruptedException {
        dropConnections();
        // Calls then fail on connect rather than reach an earlier server.
        System.setProperty("http.proxyPort", "1");
    }

    static void proxyTo(AdsServer adsServer) throws InterruptedException {
        dropConnections();
        adsServer.useAsProxy();
    }

    /** A pooled connection would still lead to the server behind the old proxy setting. */
    private static void dropConnections() throws InterruptedException {
        // Waits up to 500 × 10 ms = 5 s for running calls to end, since eviction closes idle
        // connections only.
        for (int i = 0; i < 500 && client().dispatcher().runningCallsCount() > 0; i++) {
            Thread.sleep(10);
        }
        client().connectionPool().evictAll();
    }

    static OkHttpClient client() {
        // RetrofitClient's shared instance, so this is the pool the app uses.
        return (OkHttpClient) RetrofitClient.getClient().callFactory();
    }

    /** Lets the main looper run what a click posted, such as a dialog's button handler. */
    static void idle() {
        // 100 ms of looper time covers what a click posts, without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static String served(String path) throws IOException {
        // Relative to the working directory, the same folder startServer serves.
        return new String(Files.readAllBytes(Paths.get("stubs/ads-server", path)), StandardCharsets.UTF_8);
    }

    /** Waits until every call the app made has been answered and its callback has run. */
    static void waitForNetwork() throws InterruptedException {
        // No running calls can still leave callbacks queued on the main looper; idle runs them.
        waitFor(() -> client().dispatcher().runningCallsCount() == 0);
        idle();
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds, as the server's answers arrive. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Moves both clocks, the looper's and real time for network threads; at most 500 rounds,
        // about 5 s.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // Fails the test if the condition still does not hold.
        assertTrue(condition.getAsBoolean());
    }

    static void goOffline() {
        // A null active network is what ConnectivityChecker.isOnline reads as offline.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    static String link(Intent intent) {
        // Null when no activity was started.
        return intent == null ? null : intent.getDataString();
    }
}
