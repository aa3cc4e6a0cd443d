/*
 * Shows one cached house ad full screen and hands the caller's result code back when the user
 * leaves. onCreate reads the code from the intent extras and takes the entry at the shared
 * AdManager.adIndex. It then moves that index on, binds the icon, name, banner, rating and install
 * count, and routes every click to onClick. onClick either opens the ad's app link or just closes.
 * Both paths set the same code before finishing.
 */
package com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.adsconfig.AdManager;
import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.rest.model.AdEntry.AdDetails;
import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.utils.AdCache;
import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.utils.AdLinkOpener;
import de.hdodenhof.circleimageview.CircleImageView;
import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.R;
import com.bumptech.glide.Glide;

/**
 * Full-screen house ad that shows the next entry from AdCache.hubItems and returns the caller's
 * resultCode on close or click.
 */
@SuppressLint("ClickableViewAccessibility")
public class FullScreenAdGradient extends AppCompatActivity implements View.OnClickListener {

    private ImageView bannerView;
    private CircleImageView iconView;
    /**
     * Stays 0 when the intent has no extras, has no resultCode key, or reading the extras throws.
     */
    private int resultCode;
    /**
     * Set once in onCreate; onClick opens a link only when this and its appUrl are non-null.
     */
    private AdDetails adData;
    private Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_screen_ad_gradient);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        activity = this;
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                resultCode = extras.getInt("resultCode", 0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // AdManager.adIndex must be a valid index into AdCache.hubItems here; an empty list makes
        // this get throw before any view is set up.
        adData = AdCache.hubItems.get(AdManager.adIndex);
        // Advance to the next cached ad, wrapping around at the end of the list
        AdManager.adIndex++;
        // Example with three cached ads: index 2 becomes 3, which is above size - 1 = 2, so it
        // resets to 0.
        if (AdManager.adIndex > AdCache.hubItems.size() - 1)
            AdManager.adIndex = 0;

        // The root and all content views share one listener, so a tap anywhere on the ad counts as
        // a click; only btnClose dismisses without opening the link.
        findViewById(R.id.rootView).setOnClickListener(this);
        iconView = (CircleImageView) findViewById(R.id.imgAppIcon);
        iconView.setOnClickListener(this);
        TextView appName = (TextView) findViewById(R.id.txtAppName);
        appName.setOnClickListener(this);
        bannerView = (ImageView) findViewById(R.id.imgAppBanner);
        bannerView.setOnClickListener(this);
        TextView rating = (TextView) findViewById(R.id.txtRating);
        rating.setOnClickListener(this);
        TextView installs = (TextView) findViewById(R.id.txtInstalls);
        installs.setOnClickListener(this);

        ((TextView) findViewById(R.id.btnClose)).setOnClickListener(this);

        // Icon and banner values are relative paths joined to a fixed host. An empty name, icon or
        // banner leaves what the layout already shows, while rating and installs are always set.
        if (adData != null) {
            if (!adData.iconUrl.isEmpty()) {
                String url = "http://ads.example/" + adData.iconUrl;
                // Loading through the application context ties the Glide request to the app rather
                // than to this activity's lifecycle.
                Glide.with(getApplicationContext()).load(url).into(iconView);
            }
            if (!adData.name.isEmpty())
                appName.setText(adData.name);
            if (!adData.bannerUrl.isEmpty()) {
                String url = "http://ads.example/" + adData.bannerUrl;
                Glide.with(getApplicationContext()).load(url).into(bannerView);
            }
            rating.setText(adData.rating);
            installs.setText(adData.installs);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rootView:
            case R.id.imgAppIcon:
            case R.id.txtAppName:
            case R.id.imgAppBanner:
            case R.id.txtRating:
            case R.id.txtInstalls:
                // With a null appUrl, content taps do nothing and the screen stays open until
                // close is tapped.
                if (adData != null && adData.appUrl != null) {
                    AdLinkOpener.openLink(activity, adData.appUrl);
                    // The result is set before finish so it is delivered together with this
                    // activity's result.
                    setResult(resultCode);
                    finish();
                }
                break;
            case R.id.btnClose:
                setResult(resultCode);
                finish();
                break;
        }
    }
}
