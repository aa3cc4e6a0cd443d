/*
 * Shows one promoted app full screen: its icon, name, banner image, rating, installs and up to two
 * description lines. On create it reads an optional result code from the launching intent. It
 * takes the next ad from AdCache.hubItems using the rotating AdManager.adIndex. Tapping any part
 * of the ad opens its link through AdLinkOpener and closes the screen, and the close button also
 * closes it; both paths return the same result code to the caller.
 */
package com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.adsconfig.AdManager;
import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.utils.AdCache;
import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.utils.AdLinkOpener;
import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.rest.model.AdEntry;
import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.R;
import com.bumptech.glide.Glide;

@SuppressLint("ClickableViewAccessibility")
public class FullScreenAdBasic extends AppCompatActivity implements View.OnClickListener {

    private AdEntry.AdDetails ad;
    private Activity activity;
    private ImageView appBanner;
    private ImageView appIcon;
    /**
     * Result code returned to the caller, taken from the "resultCode" extra; it is 0 when the
     * intent carries none.
     */
    private int resultCode;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnClose:
                // Closing and opening the ad return the same code, so the caller cannot tell them
                // apart by result alone.
                setResult(resultCode);
                finish();
                break;
            case R.id.imgAppIcon:
            case R.id.txtAppName:
            case R.id.imgAppBanner:
            case R.id.txtRating:
            case R.id.txtInstalls:
            case R.id.txtDescription1:
            case R.id.txtDescription2:
            case R.id.rootView:
                // With no ad or no link, a tap does nothing and the screen stays open.
                if (ad != null && ad.appUrl != null) {
                    AdLinkOpener.openLink(activity, ad.appUrl);
                    setResult(resultCode);
                    finish();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_screen_ad_basic);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        activity = this;
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                resultCode = bundle.getInt("resultCode", 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The index is read before it moves and wraps once it passes the last item, so with 2
        // cached ads successive screens show 0, 1, 0.
        ad = AdCache.hubItems.get(AdManager.adIndex);
        AdManager.adIndex++;
        if (AdManager.adIndex > AdCache.hubItems.size() - 1) {
            AdManager.adIndex = 0;
        }

        View rootView = findViewById(R.id.rootView);
        rootView.setOnClickListener(this);

        appIcon = (ImageView) findViewById(R.id.imgAppIcon);
        appIcon.setOnClickListener(this);
        TextView appName = (TextView) findViewById(R.id.txtAppName);
        appName.setOnClickListener(this);
        appBanner = (ImageView) findViewById(R.id.imgAppBanner);
        appBanner.setOnClickListener(this);
        TextView rating = (TextView) findViewById(R.id.txtRating);
        rating.setOnClickListener(this);
        TextView installs = (TextView) findViewById(R.id.txtInstalls);
        installs.setOnClickListener(this);
        TextView description1 = (TextView) findViewById(R.id.txtDescription1);
        description1.setOnClickListener(this);
        TextView description2 = (TextView) findViewById(R.id.txtDescription2);
        description2.setOnClickListener(this);
        LinearLayout btnClose = (LinearLayout) findViewById(R.id.btnClose);
        btnClose.setOnClickListener(this);

        if (ad != null) {

            // Blank image paths skip loading, so the layout's own images stay in place.
            if (!ad.iconUrl.isEmpty()) {
                String finalIconUrl = "http://ads.example/" + ad.iconUrl;
                Glide.with(getApplicationContext()).load(finalIconUrl).into(appIcon);
            }

            if (!ad.name.isEmpty()) {
                appName.setText(ad.name);
            }

            if (!ad.bannerUrl.isEmpty()) {
                String finalBannerUrl = "http://ads.example/" + ad.bannerUrl;
                Glide.with(getApplicationContext()).load(finalBannerUrl).into(appBanner);
            }

            rating.setText(ad.rating);
            installs.setText(ad.installs);

            if (!ad.description.isEmpty()) {
                // The description is split on every period into sentence parts.
                String[] descriptions = ad.description.split("\\.");

                // A description with no period fills the first line alone, and returns early.
                if (descriptions.length == 1) {
                    description1.setText(descriptions[0]);
                    description2.setVisibility(View.GONE);
                    return;
                }
                // Only the first two parts are used: index 0 fills the first line and every later
                // index reads part 1. So "Fast. Free. Fun" shows "Fast" and " Free", keeping the
                // leading space, and "Fun" is dropped. An empty part hides its line.
                for (int i = 0; i < descriptions.length; i++) {
                    if (i == 0) {
                        if (!descriptions[0].isEmpty()) {
                            description1.setText(descriptions[0]);
                        } else {
                            description1.setVisibility(View.GONE);
                        }
                    } else {
                        if (!descriptions[1].isEmpty()) {
                            description2.setText(descriptions[1]);
                        } else description2.setVisibility(View.GONE);
                    }
                }

            }
        }
    }
}
