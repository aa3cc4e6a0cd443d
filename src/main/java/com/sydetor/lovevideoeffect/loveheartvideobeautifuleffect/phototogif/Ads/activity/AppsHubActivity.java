/*
 * Shows a tabbed catalogue of promoted apps, a pulsing image ad and a text banner ad, all fed from
 * one ads response. On create it asks the server for that response when online. It parses the
 * response with Gson into the static adsData, writes the raw text to a cache file and builds the
 * tabs. When offline, when the call fails or when parsing fails, it rebuilds from the cache file
 * instead, and if nothing is usable it shows an empty-state text. Each resume moves two shared
 * counters in AdManager to pick the next image ad from adsData.newAds and the next banner from
 * AdCache.hubItems, and taps on those views open the chosen app's link through AdLinkOpener.
 */
package com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import okhttp3.ResponseBody;

import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.adsconfig.AdManager;
import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.apphub.AppHubFragment;
import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.network.ConnectivityChecker;
import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.utils.AdCache;
import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.utils.AdLinkOpener;
import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.utils.CacheFiles;
import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.rest.ApiInterface;
import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.rest.RetrofitClient;
import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.rest.model.AdEntry;
import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.rest.model.AdsResponse;
import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.R;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppsHubActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Static, so the last parsed response stays reachable after this activity ends; each network
     * or cache load replaces it, and it stays null until one has produced a value.
     */
    public static AdsResponse adsData = null;
    /**
     * Filled by populatePager in tab order, fixed tabs first and category names after; index i
     * names the fragment at pager position i.
     */
    private final ArrayList<String> tabTitles = new ArrayList<>();
    private Activity activity;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private TextView noDataText;
    private ProgressBar progressBar;
    /**
     * Running tab total from populatePager; it sets how many fragments the adapter gets.
     */
    private int tabCount;
    private RelativeLayout bannerLayout;
    private ImageView bannerIcon;
    private TextView bannerName;
    private TextView bannerDescription;
    private Button installButton;
    private TextView ratingView;
    private TextView installsView;
    private ImageView adImage;
    private RelativeLayout adContainer;

    /**
     * Banner ad picked on the latest resume; it is null until a resume picks one, and the banner
     * click handlers do nothing while it is null.
     */
    private AdEntry.AdDetails currentAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apps_hub);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        activity = this;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //noinspection ConstantConditions
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
        // The home icon closes this screen and the like icon opens this app's own listing by
        // package name; both are handled in onClick.
        findViewById(R.id.img_home).setOnClickListener(this);
        findViewById(R.id.img_likeApp).setOnClickListener(this);
        // Each of the two animations starts the other when it ends, so the ad container grows and
        // shrinks in an endless pulse.
        final Animation zoomOut = AnimationUtils.loadAnimation(this, R.anim.zoom_out_img_animation);
        final Animation zoomIn = AnimationUtils.loadAnimation(this, R.anim.zoom_in_img_animation);
        adContainer = (RelativeLayout) findViewById(R.id.llAdView);
        adImage = (ImageView) findViewById(R.id.imgAd);
        adImage.setOnClickListener(this);
        adContainer.startAnimation(zoomIn);
        zoomIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                adContainer.startAnimation(zoomOut);
            }

            @Override
            public void onAnimationStart(Animation arg0) {
            }
        });
        zoomOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                adContainer.startAnimation(zoomIn);
            }

            @Override
            public void onAnimationStart(Animation arg0) {
            }

        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        noDataText = (TextView) findViewById(R.id.textNoData);
        viewPager = (ViewPager) findViewById(R.id.viewpagerApps);
        tabLayout = (TabLayout) findViewById(R.id.tabViewPagerApps);

        final ApiInterface apiService = RetrofitClient.getClient().create(ApiInterface.class);

        // Offline, the server is not contacted at all and the tabs come straight from the cache
        // file.
        if (ConnectivityChecker.isOnline()) {
            Call<ResponseBody> call = apiService.getStoreAdsData();
            //noinspection ConstantConditions
            if (call != null)
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            if (response.body() != null) {
                                // The body can only be read once, so its text is kept here to be
                                // both parsed and written to the cache.
                                String adsResponse = response.body().string();
                                adsData = new Gson().fromJson(adsResponse, AdsResponse.class);

                                // Gson yields null for an empty body, which leads to the empty
                                // state; the raw text is cached afterwards in either case.
                                if (adsData != null) {
                                    populatePager(viewPager);
                                } else {
                                    showNoData();
                                }
                                //Save Latest server response for cache
                                CacheFiles.writeToFile(CacheFiles.getCacheFile(activity), adsResponse);
                            } else {
                                // A response without a body falls back to the cached copy.
                                loadCachedAds();
                            }
                        } catch (Exception exception) {
                            // Any exception while reading, parsing, populating or caching also
                            // falls back to the cache file.
                            exception.printStackTrace();
                            loadCachedAds();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // A failed call falls back to the cache the same way.
                        loadCachedAds();
                    }
                });
        } else {
            loadCachedAds();
        }

        // On the offline path the cache load has already given the pager its adapter by this
        // point; on the network path the adapter is set later, from the callback.
        tabLayout.setupWithViewPager(viewPager);

        // Every banner view shares one click target, which is the link of currentAd.
        bannerIcon = (ImageView) findViewById(R.id.imgAppIconbanner);
        bannerIcon.setOnClickListener(this);
        bannerName = (TextView) findViewById(R.id.txtAppNamebanner);
        bannerName.setOnClickListener(this);
        bannerDescription = (TextView) findViewById(R.id.txtDescriptionbanner);
        bannerDescription.setOnClickListener(this);
        installButton = (Button) findViewById(R.id.btnInstall2);
        installButton.setOnClickListener(this);
        ratingView = (TextView) findViewById(R.id.txtRatingbanner);
        ratingView.setOnClickListener(this);
        installsView = (TextView) findViewById(R.id.txtInstallsbanner);
        installsView.setOnClickListener(this);
        bannerLayout = (RelativeLayout) findViewById(R.id.qctbanner);
        bannerLayout.setOnClickListener(this);
    }

    /**
     * The counters live in AdManager, so the rotation carries on across visits to this screen
     * instead of restarting.
     */
    @Override
    public void onResume() {
        super.onResume();

        try {
            // The image ad shows only when the response lists at least one new ad; otherwise its
            // container is hidden.
            if (adsData != null && adsData.newAds != null && adsData.newAds.size() != 0) {
                // The counter moves before it is read and wraps to 0 when it reaches the list
                // size, so with 3 new ads and a counter of 0, successive resumes show indexes 1,
                // 2, 0 and then 1.
                AdManager.adRequestCount++;
                if (AdManager.adRequestCount == adsData.newAds.size()) {
                    AdManager.adRequestCount = 0;
                }
                adContainer.setVisibility(View.VISIBLE);
                String finalAdUrl = "http://ads.example/" + adsData.newAds.get(AdManager.adRequestCount).iconUrl;
                Glide.with(activity).load(finalAdUrl).into(adImage);
            } else {
                adContainer.setVisibility(View.GONE);
            }

            // Banner ads rotate with their own counter, read before incrementing, so with 3
            // banners the order is 0, 1, 2, 0. An empty hubItems list throws here and the catch
            // below leaves the banner as it was.
            if (adsData != null) {
                currentAd = AdCache.hubItems.get(AdManager.adLoadCount);
                AdManager.adLoadCount++;
                if (AdManager.adLoadCount == AdCache.hubItems.size()) {
                    AdManager.adLoadCount = 0;
                }

                // A banner with no icon hides the whole banner layout until one with an icon comes.
                if (!currentAd.iconUrl.isEmpty()) {
                    bannerLayout.setVisibility(View.VISIBLE);
                    String finalAppIconUrl = "http://ads.example/" + currentAd.iconUrl;
                    Glide.with(getApplicationContext()).load(finalAppIconUrl).into(bannerIcon);
                } else {
                    bannerLayout.setVisibility(View.GONE);
                }

                // A blank name leaves whatever text the view already held.
                if (!currentAd.name.isEmpty()) {
                    bannerName.setText(currentAd.name);
                }

                ratingView.setText(currentAd.rating);
                installsView.setText(currentAd.installs);

                if (!currentAd.description.isEmpty()) {
                    // Only the text before the first period is shown, so "Edit photos. Share fast"
                    // shows "Edit photos"; a description that begins with a period leaves the old
                    // text in place.
                    String[] descriptions = currentAd.description.split("\\.");
                    if (!descriptions[0].isEmpty()) {
                        bannerDescription.setText(descriptions[0]);
                    }
                }
            } else {
                // Without a response the banner stays hidden.
                bannerLayout.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Reads the whole cached response file and rebuilds the tabs from it; a missing, unreadable
     * or malformed file, or one that parses to nothing, shows the empty state.
     */
    private void loadCachedAds() {

        // Declared outside the try so the finally block can close it on every path.
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader(CacheFiles.getCacheFile(activity)));
            StringBuilder stringBuilder = new StringBuilder();

            String line;
            // readLine drops line endings, so each line gets a newline back before the whole text
            // goes to Gson.
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line).append("\n");
            }

            adsData = new Gson().fromJson(stringBuilder.toString(), AdsResponse.class);

            if (adsData != null) {
                populatePager(viewPager);
            } else {
                showNoData();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            showNoData();
        } catch (IOException | JsonParseException e) {
            e.printStackTrace();
            showNoData();
        } finally {
            // Runs after success and after every caught failure, so the file is closed either way.
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException ioException) {
                ioException.printStackTrace();
            }
        }
    }

    /**
     * Builds one tab for each non-empty fixed list, in the order Home, Top, New, then one tab per
     * category in the response's order. It then gives the pager an adapter holding one
     * AppHubFragment per tab. For example, with Top empty, Home and New present, and categories A
     * and B, the titles are Home, New, A, B. With no tabs at all it shows the empty state;
     * otherwise it hides the spinner and the empty text.
     */
    private void populatePager(ViewPager pager) {
        int fixedTabCount = 0;
        if (adsData != null) {
            if (adsData.homeApps != null && adsData.homeApps.size() != 0) {
                tabTitles.add("Home");
                tabCount++;
            }

            if (adsData.topApps != null && adsData.topApps.size() != 0) {
                tabTitles.add("Top");
                tabCount++;
            }

            if (adsData.newApps != null && adsData.newApps.size() != 0) {
                tabTitles.add("New");
                tabCount++;
            }

            // Taken before categories are added: with Home and New present and 4 categories it is 2
            // while tabCount is 6.
            fixedTabCount = tabCount;

            if (adsData.categories != null && adsData.categories.size() != 0) {
                for (int i = 0; i < adsData.categories.size(); i++) {
                    tabTitles.add(adsData.categories.get(i).categoryName);
                }
                tabCount += adsData.categories.size();
            }
        }
        if (tabCount != 0) {
            AppsPagerAdapter pagerAdapter = new AppsPagerAdapter(getSupportFragmentManager());
            for (int i = 0; i < tabCount; i++) {
                // Each fragment receives its position, its title and the number of fixed tabs that
                // come before the categories.
                AppHubFragment fragment = AppHubFragment.newInstance(i, tabTitles.get(i), fixedTabCount);
                // The fragment and title lists are filled in step, so index i of each belongs to
                // the same tab.
                pagerAdapter.fragments.add(fragment);
                pagerAdapter.titles.add(tabTitles.get(i));
            }
            pager.setAdapter(pagerAdapter);
            progressBar.setVisibility(View.GONE);
            noDataText.setVisibility(View.GONE);
        } else {
            showNoData();
        }
    }

    /**
     * In the empty state the spinner, tabs and pager are hidden and only the no-data text shows.
     */
    private void showNoData() {
        progressBar.setVisibility(View.GONE);
        noDataText.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_home:
                onBackPressed();
                break;
            case R.id.img_likeApp:
                AdLinkOpener.openLink(activity, getPackageName());
                break;
            case R.id.btnInstall2:
            case R.id.imgAppIconbanner:
            case R.id.txtAppNamebanner:
            case R.id.txtDescriptionbanner:
            case R.id.txtRatingbanner:
            case R.id.txtInstallsbanner:
            case R.id.qctbanner:
                // Before the first resume picks a banner, or for an ad without a link, banner taps
                // do nothing.
                if (currentAd != null && currentAd.appUrl != null) {
                    AdLinkOpener.openLink(activity, currentAd.appUrl);
                }
                break;
            case R.id.imgAd:
                // Opens the ad now on screen, then advances the same counter onResume uses, with
                // the same wrap. With 3 ads and index 1 showing, a tap opens 1 and moves the
                // counter to 2, and the next resume wraps and shows 0.
                AdLinkOpener.openLink(activity, adsData.newAds.get(AdManager.adRequestCount).appUrl);
                AdManager.adRequestCount++;
                if (AdManager.adRequestCount == adsData.newAds.size()) {
                    AdManager.adRequestCount = 0;
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back only finishes this activity.
        finish();
    }

    /**
     * Pager adapter whose fragment and title lists are filled by populatePager before setAdapter;
     * the page count follows the fragment list.
     */
    final class AppsPagerAdapter extends FragmentPagerAdapter {
        final ArrayList<Fragment> fragments = new ArrayList<>();
        final ArrayList<String> titles = new ArrayList<>();


        @Override
        public final Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public final int getCount() {
            return fragments.size();
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        AppsPagerAdapter(FragmentManager fm) {
            super(fm);
        }
    }
}
