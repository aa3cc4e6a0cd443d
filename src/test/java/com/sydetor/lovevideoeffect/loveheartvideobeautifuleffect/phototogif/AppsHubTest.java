/*
 * Tests the home screen's hub button, the three full-screen ad activities and AppsHubActivity
 * against the served ads files. They check which activity starts, what each one shows, which store
 * link a click opens, and how the hub falls back to its cache file when the server fails, returns
 * an error or the device is offline. Each test begins from HomeScreenTest.started() and reads the
 * hub items the home screen cached. Helpers build ads and hubs, wait for the hub's data, and read
 * tabs, pages and list counts.
 */
package com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif;

import static com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.HomeScreenTest.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.activity.AppsHubActivity;
import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.activity.FullScreenAdBasic;
import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.activity.FullScreenAdGradient;
import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.activity.FullScreenAdRoundRect;
import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.adsconfig.AdManager;
import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.rest.model.AdEntry;
import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.rest.model.VersionResponse;
import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.utils.AdCache;
import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.utils.CacheFiles;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppsHubTest extends AppTestBase {
    MainActivity home;
    ShadowActivity shadow;
    /**
     * This aliases the live AdCache.hubItems list, so an edit to one of its elements is seen by
     * any ad built afterwards.
     */
    List<AdEntry.AdDetails> items;

    @Before
    public void home() throws Exception {
        // It is marked shown before start so the update dialog does not open over the home screen
        // during these tests.
        VersionResponse.dialogShown = true;
        home = HomeScreenTest.started().get();
        shadow = shadowOf(home);
        items = AdCache.hubItems;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Each click must start an activity for result with request code 800. Taking it consumes that
     * intent, so the next click is checked on its own.
     */
    IntentForResult hubClick(Class<? extends Activity> expected) {
        home.findViewById(R.id.hub).performClick();
        IntentForResult ad = shadow.getNextStartedActivityForResult();
        assertEquals(800, ad.requestCode);
        assertEquals(expected.getName(), ad.intent.getComponent().getClassName());
        return ad;
    }

    static <T extends Activity> T adFor(Class<T> type) {
        // The resultCode extra is what each ad hands back as its result when it finishes, which
        // the tests assert as 800.
        return Robolectric.buildActivity(type, new Intent(app(), type).putExtra("resultCode", 800)).setup().get();
    }

    static AppsHubActivity hubLoaded() throws InterruptedException {
        AppsHubActivity hub = Robolectric.buildActivity(AppsHubActivity.class).setup().get();
        // adsData is static and reset before each test, so non-null means this hub's Store call or
        // cache read has finished. The short idle lets the posted tab and pager setup run.
        waitFor(() -> AppsHubActivity.adsData != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return hub;
    }

    static List<String> tabs(AppsHubActivity hub) {
        TabLayout tabLayout = hub.findViewById(R.id.tabViewPagerApps);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            titles.add(tabLayout.getTabAt(i).getText().toString());
        }
        return titles;
    }

    static View page(AppsHubActivity hub, int position) {
        ViewPager pager = hub.findViewById(R.id.viewpagerApps);
        // Selecting the page and idling lets its fragment create its view before that view is
        // read.
        pager.setCurrentItem(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    /** How many ads the top grid, the list and the bottom grid show; -1 for a hidden one. */
    static List<Integer> split(View page) {
        List<Integer> counts = new ArrayList<>();
        for (int id : new int[]{R.id.recyclerViewAdGridTop, R.id.recyclerViewAdList, R.id.recyclerViewAdGridBottom}) {
            RecyclerView list = page.findViewById(id);
            // A hidden list counts as -1 instead of its adapter size, so [4, 3, -1] means there is
            // no bottom grid.
            counts.add(list.isShown() ? list.getAdapter().getItemCount() : -1);
        }
        return counts;
    }

    @Test
    public void theHubButtonShowsTheFullScreenAdsInTurnThenTheHub() throws Exception {
        // Four clicks cycle Basic, Gradient, RoundRect and then Basic again, so the ad type
        // follows the click count.
        IntentForResult basic = hubClick(FullScreenAdBasic.class);
        hubClick(FullScreenAdGradient.class);
        hubClick(FullScreenAdRoundRect.class);
        hubClick(FullScreenAdBasic.class);
        // This drops the queued intents, so the next check sees only what the ad's result starts.
        shadow.clearNextStartedActivities();
        FullScreenAdBasic ad = Robolectric.buildActivity(FullScreenAdBasic.class, basic.intent).setup().get();
        ad.findViewById(R.id.btnClose).performClick();
        // Handing the closed ad's result back to home is what makes home go on to open the hub.
        shadow.receiveResult(basic.intent, shadowOf(ad).getResultCode(), null);
        assertEquals(AppsHubActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // With no hub items, the button skips the ads and opens the hub directly.
        AdCache.hubItems = null;
        home.findViewById(R.id.hub).performClick();
        assertEquals(AppsHubActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // Offline, the click shows only a toast and starts nothing.
        goOffline();
        home.findViewById(R.id.hub).performClick();
        assertEquals(app().getString(R.string.no_internet_message), ShadowToast.getTextOfLatestToast());
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void fullScreenAdsShowTheNextHubItemAndReturnTheCallersResult() throws Exception {
        // Each new full-screen ad takes the next hub item: Basic shows item 0, Gradient item 1 and
        // RoundRect item 2.
        FullScreenAdBasic basic = adFor(FullScreenAdBasic.class);
        View root = basic.findViewById(R.id.rootView);
        assertEquals(items.get(0).name, text(root, R.id.txtAppName));
        assertEquals(items.get(0).rating, text(root, R.id.txtRating));
        assertEquals(items.get(0).installs, text(root, R.id.txtInstalls));
        // The served description is shown in two parts, and the second part keeps the space that
        // followed the split.
        assertEquals("Love Frames for every photo", text(root, R.id.txtDescription1));
        assertEquals(" Share it with friends", text(root, R.id.txtDescription2));
        // Clicks wait until Glide has put both images in place.
        waitFor(() -> ((ImageView) basic.findViewById(R.id.imgAppBanner)).getDrawable() instanceof GlideDrawable
                && ((ImageView) basic.findViewById(R.id.imgAppIcon)).getDrawable() instanceof GlideDrawable);
        basic.findViewById(R.id.imgAppBanner).performClick();
        // A banner click opens the item's store link, sets result 800 and finishes the ad.
        assertEquals(store(items.get(0).appUrl), link(shadowOf(basic).getNextStartedActivity()));
        assertEquals(800, shadowOf(basic).getResultCode());
        assertTrue(basic.isFinishing());

        FullScreenAdGradient gradient = adFor(FullScreenAdGradient.class);
        assertEquals(items.get(1).name, text(gradient.findViewById(R.id.rootView), R.id.txtAppName));
        gradient.findViewById(R.id.btnClose).performClick();
        assertEquals(800, shadowOf(gradient).getResultCode());
        // Close returns the result without opening any link.
        assertNull(shadowOf(gradient).getNextStartedActivity());

        FullScreenAdRoundRect roundRect = adFor(FullScreenAdRoundRect.class);
        // RoundRect opens its link from a click anywhere on its root view.
        roundRect.findViewById(R.id.rootView).performClick();
        assertEquals(store(items.get(2).appUrl), link(shadowOf(roundRect).getNextStartedActivity()));
        assertEquals(800, shadowOf(roundRect).getResultCode());

        // The fourth ad takes item 3. Afterwards adIndex is back at 0, and a one-sentence
        // description hides the second line.
        items.get(3).description = "One sentence only";
        View single = adFor(FullScreenAdBasic.class).findViewById(R.id.rootView);
        assertEquals("the index wraps after the last hub item", 0, AdManager.adIndex);
        assertEquals("One sentence only", text(single, R.id.txtDescription1));
        assertEquals(View.GONE, single.findViewById(R.id.txtDescription2).getVisibility());
    }

    @Test
    public void theHubMakesATabPerListAndCategoryAndSplitsEachTabsAds() throws Exception {
        AppsHubActivity hub = hubLoaded();
        // The three fixed lists come first, then one tab per category in served order.
        assertEquals(Arrays.asList("Home", "Top", "New", "Frames", "Stickers"), tabs(hub));
        // The raw Store response is written unchanged to the hub's own cache file.
        assertEquals(served("api/public/Store"), new String(Files.readAllBytes(CacheFiles.getCacheFile(hub).toPath())));

        View homeTab = page(hub, 0);
        assertEquals("Home Pick", text(homeTab, R.id.txtAppName));
        // With these served lists, the Home tab shows 4 ads in the top grid, 6 in the list and 2
        // in the bottom grid.
        assertEquals(Arrays.asList(4, 6, 2), split(homeTab));
        homeTab.findViewById(R.id.layout_banner).performClick();
        assertEquals(store("com.example.homepick"), link(shadowOf(hub).getNextStartedActivity()));
        RecyclerView list = homeTab.findViewById(R.id.recyclerViewAdList);
        list.getChildAt(0).performClick();
        String opened = link(shadowOf(hub).getNextStartedActivity());
        // Only the prefix is checked, because the row links to some home package.
        assertTrue(opened, opened.startsWith(store("com.example.home")));

        View frames = page(hub, 3);
        assertEquals("Frames Pick", text(frames, R.id.txtAppName));
        // Shorter lists hide later sections: 7 ads give [4, 3, -1] and 3 ads fill only the top
        // grid.
        assertEquals(Arrays.asList(4, 3, -1), split(frames));
        View stickers = page(hub, 4);
        assertEquals("Stickers Pick", text(stickers, R.id.txtAppName));
        assertEquals(Arrays.asList(3, -1, -1), split(stickers));
    }

    @Test
    public void withNoListsOrAMalformedCacheTheHubSaysItHasNoData() throws Exception {
        // From now on a server that answers only this path handles requests, here with an object
        // that has no lists.
        serve("api/public/Store", "{}");
        AppsHubActivity hub = hubLoaded();
        assertTrue(hub.findViewById(R.id.textNoData).isShown());
        assertEquals(View.GONE, hub.findViewById(R.id.viewpagerApps).getVisibility());

        // Truncated JSON in the cache plus an offline device makes the next hub read a cache it
        // cannot parse, and it still shows the no-data text.
        Files.write(CacheFiles.getCacheFile(hub).toPath(), "{\"homeApps\": [".getBytes());
        goOffline();
        hub = Robolectric.buildActivity(AppsHubActivity.class).setup().get();
        assertTrue(hub.findViewById(R.id.textNoData).isShown());
    }

    @Test
    public void aRecreatedHubIsSetUpAgain() throws Exception {
        ActivityController<AppsHubActivity> controller = Robolectric.buildActivity(AppsHubActivity.class).setup();
        waitFor(() -> AppsHubActivity.adsData != null);
        // Waiting for every call to finish keeps the saved state and the recreated hub from racing
        // an unanswered request.
        waitForNetwork();
        Bundle state = new Bundle();
        controller.saveInstanceState(state);
        // A hub restored from the saved bundle must build all five tabs again.
        AppsHubActivity hub = Robolectric.buildActivity(AppsHubActivity.class).setup(state).get();
        waitForNetwork();
        assertEquals(5, tabs(hub).size());
        hub.findViewById(R.id.img_home).performClick();
        assertTrue(hub.isFinishing());
    }

    @Test
    public void afterAFailureOrOfflineTheHubReadsItsOwnCache() throws Exception {
        // The first load writes the cache. adsData is cleared before each later load so that
        // hubLoaded waits for that load's own data.
        hubLoaded();
        waitForNetwork();
        AppsHubActivity.adsData = null;
        // With nothing listening on the proxy port, the Store call fails to connect and the cache
        // is read.
        serverDown();
        assertEquals(5, tabs(hubLoaded()).size());

        AppsHubActivity.adsData = null;
        // The new server answers only another path, so the Store call gets an error status.
        serve("api/public/elsewhere", "{}");
        assertEquals("an error status reads the cache too", 5, tabs(hubLoaded()).size());

        AppsHubActivity.adsData = null;
        goOffline();
        assertEquals(5, tabs(hubLoaded()).size());
    }

    @Test
    public void onALaterVisitTheHubShowsTheZoomingAdAndTheBottomBanner() throws Exception {
        // This first visit loads adsData, and the hub built next is the later visit that shows the
        // zoom slot and banner.
        hubLoaded();
        ActivityController<AppsHubActivity> controller = Robolectric.buildActivity(AppsHubActivity.class).setup();
        AppsHubActivity hub = controller.get();
        assertTrue(hub.findViewById(R.id.llAdView).isShown());
        assertEquals(items.get(0).name, text(hub.findViewById(R.id.qctbanner), R.id.txtAppNamebanner));
        assertEquals(items.get(0).rating, text(hub.findViewById(R.id.qctbanner), R.id.txtRatingbanner));
        assertEquals("Love Frames for every photo", text(hub.findViewById(R.id.qctbanner), R.id.txtDescriptionbanner));
        // The zooming ad is the newAds entry at adRequestCount, read before the click in case the
        // click moves it on.
        String zoomed = AppsHubActivity.adsData.newAds.get(AdManager.adRequestCount).appUrl;
        hub.findViewById(R.id.imgAd).performClick();
        assertEquals(store(zoomed), link(shadowOf(hub).getNextStartedActivity()));
        hub.findViewById(R.id.btnInstall2).performClick();
        assertEquals(store(items.get(0).appUrl), link(shadowOf(hub).getNextStartedActivity()));
        hub.findViewById(R.id.img_likeApp).performClick();
        // The like button opens this app's own store page.
        assertEquals(store(hub.getPackageName()), link(shadowOf(hub).getNextStartedActivity()));

        // Each pause and resume moves the banner to the next hub item and wraps around: with four
        // items, the fourth resume shows item 0 again.
        for (int i = 1; i <= 4; i++) {
            controller.pause().resume();
            assertEquals("the banner wraps after the last hub item", items.get(i % 4).name, text(hub.findViewById(R.id.qctbanner), R.id.txtAppNamebanner));
        }
        hub.findViewById(R.id.img_home).performClick();
        assertTrue(hub.isFinishing());
    }
}
