/*
 * Static ad helpers plus ad state shared across the app. adIndex is advanced by the full-screen
 * house ad activities. The two interstitial fields are assigned in AppController.onCreate, and
 * showInterstitial dereferences adMobInterstitial, so that setup must run first. Each load method
 * builds an ad view or object and wraps the caller's listener in one that forwards its callbacks.
 * It then starts the request and returns right away, so results arrive later through the listener.
 * showStartAppAd loads and displays in one call, and showSplash shows a splash with a custom
 * layout.
 */
package com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.adsconfig;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.ads.splash.SplashConfig;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends AppInfoBase, so its static developerName is also reachable as AdManager.developerName.
 */
@SuppressLint("StaticFieldLeak")
public final class AdManager extends AppInfoBase {

    /**
     * adIndex is the rotation position used by the full-screen house ad activities and must stay
     * within AdCache.hubItems.
     */
    public static int adDisplayCount, adRequestCount, adLoadCount, adIndex, showCount;
    /**
     * adsEnabled starts true; updateAvailable and latestVersion are set together by the version
     * check in AppController.
     */
    public static boolean adsEnabled = true, updateAvailable;
    public static float latestVersion;
    public static int adInterval = 1;
    /**
     * nextFullScreenAd picks the next full-screen ad (1 Basic, 2 Gradient, 3 RoundRect); adMode
     * picks the ad after processing (0 interstitial, 1 full-screen).
     */
    public static int nextFullScreenAd = 1, adMode = 0;
    /**
     * Assigned in AppController.onCreate; null before that runs.
     */
    public static InterstitialAd facebookInterstitial;
    /**
     * Assigned in AppController.onCreate; showInterstitial reloads it after each close and after
     * each call that finds no loaded ad.
     */
    public static com.google.android.gms.ads.InterstitialAd adMobInterstitial;

    /**
     * Requests one Facebook native ad; the view is built and filled only in the loaded callback,
     * after the request finishes. Errors go to listener. An exception while building the view, or
     * from listener, is swallowed and skips the remaining steps, including the final onAdLoaded.
     */
    public static void loadNativeAd(final Context context, final ViewGroup container, final NativeAdListener listener) {

        final NativeAd nativeAd = new NativeAd(context, "YOUR_FACEBOOK_NATIVE_PLACEMENT_ID");
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                try {
                    listener.onError(ad, error);
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                try {
                    if (nativeAd != ad) {
                        listener.onAdLoaded(ad);
                    }

                    // Clears any earlier view registration on this ad before the new views are
                    // registered below.
                    nativeAd.unregisterView();

                    LayoutInflater inflater = LayoutInflater.from(context);
                    // Inflated with attachToRoot false and then added explicitly, so each
                    // successful load appends one more ad view to container.
                    View adView = inflater.inflate(R.layout.native_ad_unit, container, false);
                    container.addView(adView);

                    container.setVisibility(View.VISIBLE);

                    LinearLayout adChoicesContainer = (LinearLayout) adView.findViewById(R.id.ad_choices_container);
                    AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
                    // Index 0 puts the AdChoices view ahead of any other children in its
                    // container.
                    adChoicesContainer.addView(adChoicesView, 0);

                    AdIconView nativeAdIcon = (AdIconView) adView.findViewById(R.id.native_ad_icon);
                    TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
                    TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
                    MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
                    TextView nativeAdSponsoredLabel = (TextView) adView.findViewById(R.id.native_ad_sponsored_label);
                    TextView tvAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
                    Button tvAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

                    tvAdSocialContext.setText(nativeAd.getAdSocialContext());
                    tvAdCallToAction.setText(nativeAd.getAdCallToAction());
                    // INVISIBLE rather than GONE keeps the button's space in the layout when the
                    // ad has no call to action.
                    tvAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                    nativeAdTitle.setText(nativeAd.getAdvertiserName());
                    nativeAdBody.setText(nativeAd.getAdBodyText());
                    nativeAdSponsoredLabel.setText(nativeAd.getSponsoredTranslation());

                    // Only the icon, media and call-to-action views take clicks; title, body and
                    // labels are left out.
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeAdIcon);
                    clickableViews.add(nativeAdMedia);
                    clickableViews.add(tvAdCallToAction);

                    // The media and icon views get no content above because this call hands them
                    // to the SDK to fill.
                    nativeAd.registerViewForInteraction(
                            container,
                            nativeAdMedia,
                            nativeAdIcon,
                            clickableViews);

                    listener.onAdLoaded(ad);
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
            }
        });
        // Returns before the ad arrives; everything above runs later in the callbacks.
        nativeAd.loadAd();
    }

    /**
     * Creates a 300x250 medium-rectangle AdMob view, forwards all seven of its callbacks to
     * listener, and starts a default request. The returned view is not attached anywhere, so the
     * caller must add it to a layout. listener must be non-null because every callback
     * dereferences it.
     */
    public static AdView loadAdMobRectangle(Context context, final AdListener listener) {

        AdView adMobRectangle = new AdView(context);

        adMobRectangle.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adMobRectangle.setAdUnitId("YOUR_ADMOB_BANNER_UNIT_ID");

        adMobRectangle.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                listener.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                listener.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                listener.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                listener.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                listener.onAdLoaded();
            }

            @Override
            public void onAdClicked() {
                listener.onAdClicked();
            }

            @Override
            public void onAdImpression() {
                listener.onAdImpression();
            }
        });

        adMobRectangle.loadAd(new AdRequest.Builder()
                .build());
        return adMobRectangle;
    }


    /**
     * Builds a Facebook banner 50dp high, forwards its four callbacks to listener and starts
     * loading; the caller attaches the returned view.
     */
    public static com.facebook.ads.AdView loadFacebookBanner(Context context, final com.facebook.ads.AdListener listener) {

        com.facebook.ads.AdView facebookBanner = new com.facebook.ads.AdView(context, "YOUR_FACEBOOK_BANNER_PLACEMENT_ID", com.facebook.ads.AdSize.BANNER_HEIGHT_50);

        facebookBanner.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                listener.onError(ad, adError);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                listener.onAdLoaded(ad);
            }

            @Override
            public void onAdClicked(Ad ad) {
                listener.onAdClicked(ad);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                listener.onLoggingImpression(ad);
            }
        });

        facebookBanner.loadAd();
        return facebookBanner;
    }

    /**
     * Same pattern as loadAdMobRectangle but with the standard 320x50 banner size.
     */
    public static AdView loadAdMobBanner(Context context, final AdListener listener) {

        AdView adMobBanner = new AdView(context);
        adMobBanner.setAdSize(AdSize.BANNER);
        adMobBanner.setAdUnitId("YOUR_ADMOB_BANNER_UNIT_ID");

        adMobBanner.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                listener.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                listener.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                listener.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                listener.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                listener.onAdLoaded();
            }

            @Override
            public void onAdClicked() {
                listener.onAdClicked();
            }

            @Override
            public void onAdImpression() {
                listener.onAdImpression();
            }
        });

        adMobBanner.loadAd(new AdRequest.Builder()
                .build());

        return adMobBanner;
    }

    /**
     * Shows the AdMob interstitial only if a load has already finished. Otherwise it starts a load
     * for a later call and reports onAdFailedToLoad(1) at once, so the caller can continue without
     * waiting.
     */
    public static void showInterstitial(final AdListener adListener) {

        if (adMobInterstitial.isLoaded()) {
            // The listener is replaced on every show so the current caller gets this ad's
            // callbacks.
            adMobInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    adListener.onAdLoaded();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    adListener.onAdFailedToLoad(errorCode);
                }

                @Override
                public void onAdOpened() {
                    adListener.onAdOpened();
                }

                @Override
                public void onAdLeftApplication() {
                    adListener.onAdLeftApplication();
                }

                @Override
                public void onAdClosed() {
                    // Requests the next ad as soon as this one closes, before telling the caller,
                    // so a later call can find it loaded.
                    adMobInterstitial.loadAd(new AdRequest.Builder().build());
                    adListener.onAdClosed();
                }
            });
            adMobInterstitial.show();
        } else {
            adMobInterstitial.loadAd(new AdRequest.Builder().build());
            adListener.onAdFailedToLoad(1);
        }
    }

    /**
     * Each call builds a fresh StartAppAd, so nothing is cached between calls. Display events
     * reach adDisplayListener through a wrapper that forwards all four of them, and only after a
     * successful load.
     */
    public static void showStartAppAd(Activity activity, StartAppAd.AdMode mode, final AdDisplayListener adDisplayListener) {

        StartAppAd startAppAd = new StartAppAd(activity);

        AdDisplayListener startAppAdDisplayListener = new AdDisplayListener() {
            @Override
            public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
                adDisplayListener.adHidden(ad);
            }

            @Override
            public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                adDisplayListener.adDisplayed(ad);
            }

            @Override
            public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                adDisplayListener.adNotDisplayed(ad);
            }

            @Override
            public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {
                adDisplayListener.adClicked(ad);
            }
        };

        // The ad is shown once its load has arrived; a load that fails is reported as not displayed.
        AdEventListener showWhenLoaded = new AdEventListener() {
            @Override
            public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                // Showing from inside onReceiveAd guarantees the ad is loaded before showAd runs.
                startAppAd.showAd(startAppAdDisplayListener);
            }

            @Override
            public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                adDisplayListener.adNotDisplayed(ad);
            }
        };

        // Any mode not listed falls back to FULLPAGE.
        switch (mode) {
            case VIDEO:
                startAppAd.loadAd(StartAppAd.AdMode.VIDEO, showWhenLoaded);
                break;
            case OFFERWALL:
                startAppAd.loadAd(StartAppAd.AdMode.OFFERWALL, showWhenLoaded);
                break;
            case AUTOMATIC:
                startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC, showWhenLoaded);
                break;
            // FULLPAGE itself also reaches this branch.
            default:
                startAppAd.loadAd(StartAppAd.AdMode.FULLPAGE, showWhenLoaded);
                break;
        }
    }

    /**
     * Shows the StartApp splash over activity with activity_splash as a user-defined screen;
     * extras is passed straight to the SDK.
     */
    public static void showSplash(Activity activity, Bundle extras) {

        StartAppAd.showSplash(activity, extras,
                new SplashConfig()
                        .setTheme(SplashConfig.Theme.USER_DEFINED)
                        .setCustomScreen(R.layout.activity_splash)
        );
    }
}
