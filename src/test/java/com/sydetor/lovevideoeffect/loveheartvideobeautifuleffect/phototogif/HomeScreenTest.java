/*
 * Tests app start-up and the home screen with Robolectric. They cover SDK setup and the version
 * check with its update dialog, the served home ad data and its file cache, the zoom ad slot and
 * the rotating promo, the banner chain, rate, back and destroy, and what happens offline or after
 * a failed call. State lives in statics of AdManager, AdCache, VersionResponse, StartAppAd and
 * NativeAd, so each test sets the flags it depends on before building MainActivity. Network
 * answers arrive later, so tests poll with waitFor or waitForNetwork before they assert.
 */
package com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.MobileAds;
import com.onesignal.ak;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.adsconfig.AdManager;
import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.adsconfig.AppController;
import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.rest.model.AdEntry;
import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.rest.model.VersionResponse;
import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.utils.AdCache;
import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.utils.CacheFiles;
import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.videomaker.cache.BitmapLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeScreenTest extends AppTestBase {
    /**
     * The path the home ad data is served under; its body is compared with the cache file here and
     * parsed again by PhotoFlowTest.
     */
    static final String HOME = "api/public/" + "com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif" + "/Home";

    /**
     * Runs a MainActivity through setup, then blocks until the home call has filled
     * AdCache.adEntry, so callers can read banners and hub items at once.
     */
    static ActivityController<MainActivity> started() throws InterruptedException {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> AdCache.adEntry != null);
        return controller;
    }

    /**
     * The market link the app is expected to start for a package id; tests compare started intents
     * against it through link().
     */
    static String store(String id) {
        return "market://details?id=" + id;
    }

    @Test
    public void appStartSetsUpTheSdksAsksTheVersionAndShowsTheSplashOncePerProcess() throws Exception {
        assertEquals("false", BitmapLoader.getInstance().assetEncrypted);
        // The AdMob app id must be the admob_pub_key string resource.
        assertEquals(app().getString(R.string.admob_pub_key), MobileAds.appId);
        assertEquals("11111", StartAppSDK.appId);
        assertNotNull(AdManager.adMobInterstitial);
        assertEquals(ak.k.c, ak.initialized.i);
        assertFalse(ak.c().h);
        // The version call starts at app start; once the flag is set, the served list has been
        // read and its newest version is 3.
        waitFor(() -> AdManager.updateAvailable);
        assertEquals(3f, AdManager.latestVersion, 0f);

        // With ads enabled, the first MainActivity shows the StartApp splash.
        AdManager.adsEnabled = true;
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(StartAppAd.splash.isShowing());
        assertNotNull(first.findViewById(R.id.ivgallery));
        // The splash is cleared, so a null after the second activity proves that no second splash
        // was shown in the same process.
        StartAppAd.splash = null;
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(StartAppAd.splash);
    }

    @Test
    public void updateDialogOpensTheStorePageAndShowsOncePerProcess() throws Exception {
        waitFor(() -> AdManager.updateAvailable);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The title carries the newest served version, 3, written as "3.0".
        assertEquals("New Version 3.0 Available", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the work posted by the click run before its effects are checked.
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(store(activity.getPackageName()), link(shadowOf(activity).getNextStartedActivity()));

        Robolectric.buildActivity(MainActivity.class).setup();
        // The same dialog object is still the latest one, so the second activity built no new
        // dialog.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void noThanksClosesTheUpdateDialog() throws Exception {
        waitFor(() -> AdManager.updateAvailable);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button only closes the dialog and starts nothing.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aVersionOfTwoOrLessIsNoUpdate() throws Exception {
        // Waits out the start-up version call first, so it cannot set the flag again after the
        // reset below.
        waitForNetwork();
        AdManager.updateAvailable = false;
        // Serves a list whose only version is 2, then asks again by running
        // AppController.onCreate.
        serve("api/public/" + app().getPackageName() + "/Version", "{\"versions\":[{\"version\":2}]}");
        ((AppController) app()).onCreate();
        waitForNetwork();
        assertFalse(AdManager.updateAvailable);
    }

    @Test
    public void homeAdsFillTheZoomSlotAndTheRotatingPromoAndAreCached() throws Exception {
        // Marks the update dialog as already shown, so it does not cover the home screen.
        VersionResponse.dialogShown = true;
        ActivityController<MainActivity> controller = started();
        MainActivity activity = controller.get();
        List<AdEntry.Banner> banners = AdCache.adEntry.banners;
        assertEquals(4, AdCache.hubItems.size());
        // The cache file holds exactly the served body.
        assertEquals(served(HOME), new String(Files.readAllBytes(CacheFiles.getCacheFile(activity).toPath())));

        // The zoom slot shows the banner after the first, and a click opens it and moves on.
        assertEquals(1, AdManager.adRequestCount);
        // The slot is visible once the home data is in.
        assertTrue(activity.findViewById(R.id.llAdView).isShown());
        activity.findViewById(R.id.imgAd).performClick();
        assertEquals(store(banners.get(1).link), link(shadowOf(activity).getNextStartedActivity()));
        controller.pause().resume();
        // Three banners are served, so after the click and one resume the index has run past the
        // last banner and is back at 0.
        assertEquals("the count wraps after the last banner", 0, AdManager.adRequestCount);

        TextView promo = activity.findViewById(R.id.promo_button_text);
        // The promo first appears after 4.5 seconds of main-looper time, showing banner 1, then
        // changes every 4 seconds: 1, 2, then back to 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
        assertTrue(activity.findViewById(R.id.llPromo).isShown());
        assertEquals(banners.get(1).title, promo.getText());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(banners.get(2).title, promo.getText());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("the promo wraps after the last banner", banners.get(0).title, promo.getText());
        // A click opens the store page of the banner shown at that moment.
        activity.findViewById(R.id.llPromo).performClick();
        assertEquals(store(banners.get(0).link), link(shadowOf(activity).getNextStartedActivity()));

        controller.pause();
        // Paused, 8 seconds would have moved the promo on twice if the rotation still ran.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals("paused, the promo stays", banners.get(0).title, promo.getText());
    }

    @Test
    public void withoutBannersThePromoOpensTheDeveloperPage() throws Exception {
        // A home body with one developer and no banners.
        serve(HOME, "{\"developers\":[{\"name\":\"Example Studio\"}]}");
        MainActivity activity = started().get();
        assertEquals(View.GONE, activity.findViewById(R.id.llAdView).getVisibility());
        activity.findViewById(R.id.llPromo).performClick();
        // The promo falls back to the developer page built from the developer's name, with the
        // space left unencoded.
        assertEquals("https://play.google.com/store/apps/developer?id=Example Studio", link(shadowOf(activity).getNextStartedActivity()));
    }

    @Test
    public void theBannerChainRunsFromTheNativeAdToAHiddenContainer() throws Exception {
        // With NativeAd.fill left false, the chain ends with the ad container gone.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View container = activity.findViewById(R.id.adView);
        assertEquals(View.GONE, container.getVisibility());

        // Once the native ad fills, the next activity shows it, with its title and a
        // call-to-action button that takes clicks.
        NativeAd.fill = true;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(activity.findViewById(R.id.adView).isShown());
        assertEquals("Test advertiser", ((TextView) activity.findViewById(R.id.native_ad_title)).getText());
        assertTrue("the shown ad takes clicks", activity.findViewById(R.id.native_ad_call_to_action).hasOnClickListeners());
    }

    @Test
    public void aStartAppAdShowsOnceItsLoadArrives() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<String> events = new ArrayList<>();
        AdDisplayListener listener = new AdDisplayListener() {
            public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
            }

            public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                events.add("displayed");
            }

            public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {
            }

            public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                events.add("not displayed");
            }
        };
        StartAppAd.fill = true;
        // The ad is shown only when its load arrives: with a fill the listener hears adDisplayed;
        // without one, as in the second call, it hears adNotDisplayed.
        AdManager.showStartAppAd(activity, StartAppAd.AdMode.VIDEO, listener);
        idle();
        StartAppAd.fill = false;
        AdManager.showStartAppAd(activity, StartAppAd.AdMode.FULLPAGE, listener);
        idle();
        // Each idle runs one request to its end, so the events come in the order of the calls.
        assertEquals(Arrays.asList("displayed", "not displayed"), events);
    }

    @Test
    public void rateOpensTheStorePageOrSaysThereIsNoStore() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.rate).performClick();
        assertEquals(store(activity.getPackageName()), link(shadowOf(activity).getNextStartedActivity()));

        // With checkActivities on, starting an intent that no activity resolves fails, so rate
        // must fall back to the toast.
        shadowOf((Application) app()).checkActivities(true);
        activity.findViewById(R.id.rate).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAsksWithTheHubItemsWhenOnline() throws Exception {
        // Online, back opens a dialog that lists the hub items; item 1 opens the store page of its
        // appUrl.
        VersionResponse.dialogShown = true;
        MainActivity activity = started().get();
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog.getListView()).performItemClick(1);
        assertEquals(store(AdCache.hubItems.get(1).appUrl), link(shadowOf(activity).getNextStartedActivity()));

        activity.onBackPressed();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button keeps the activity open; the positive one below finishes it.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());

        AdCache.hubItems = null;
        MainActivity plain = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Cleared again after setup, since starting an activity can fill the hub items again; with
        // none, back finishes at once.
        AdCache.hubItems = null;
        plain.onBackPressed();
        assertTrue(plain.isFinishing());
    }

    @Test
    public void destroyEmptiesThePickersTempFolder() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // A file placed in the folder that d.a.a.c_2.a returns for the activity; destroy must
        // delete it.
        File picked = new File(d.a.a.c_2.a(controller.get()), "picked.jpg");
        assertTrue(picked.createNewFile());
        controller.pause().stop().destroy();
        assertFalse(picked.exists());
    }

    @Test
    public void afterAFailedCallTheHomeScreenReadsItsCacheAndANullBodyChangesNothing() throws Exception {
        // This first run writes the cache file that the later calls fall back to.
        MainActivity first = started().get();
        waitForNetwork();
        AdCache.adEntry = null;
        // Serving the body only at another path leaves the home call without a body, and adEntry
        // must stay null instead of being read from the cache.
        serve(HOME + "-elsewhere", "{}");
        Robolectric.buildActivity(MainActivity.class).setup();
        waitForNetwork();
        assertNull("a null body loads nothing", AdCache.adEntry);

        // A failed call makes the screen read the cached body back, which has three banners.
        serverDown();
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> AdCache.adEntry != null);
        assertEquals(3, AdCache.adEntry.banners.size());
        assertTrue(CacheFiles.getCacheFile(first).exists());
    }

    @Test
    public void offlineTheHomeScreenReadsItsCacheAndHidesTheAds() throws Exception {
        // Fills the cache file first.
        started();
        waitForNetwork();
        AdCache.adEntry = null;
        AdCache.hubItems = null;
        goOffline();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Offline, the cache is read during setup itself, since the asserts run without any wait.
        assertEquals(3, AdCache.adEntry.banners.size());
        assertEquals(4, AdCache.hubItems.size());
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.llAdView).getVisibility());
        activity.findViewById(R.id.llPromo).performClick();
        // Offline, a tap on the promo only shows the no-internet toast.
        assertEquals(app().getString(R.string.no_internet_message), ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        assertTrue("offline, back needs no dialog", activity.isFinishing());
    }
}
