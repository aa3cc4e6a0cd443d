/*
 * Presents a cached house ad in the round-rect layout, using the same flow as the gradient screen.
 * Here the icon is a plain ImageView and the close control is an ImageView rather than a TextView.
 * onCreate takes the result code from the intent and picks the ad at AdManager.adIndex, then
 * advances that index and fills and wires the views. onClick opens the ad link or just closes,
 * returning the received code either way.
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
import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.R;
import com.bumptech.glide.Glide;

@SuppressLint("ClickableViewAccessibility")
public class FullScreenAdRoundRect extends AppCompatActivity implements View.OnClickListener {

    private ImageView bannerView, iconView;
    /**
     * Defaults to 0 if the intent carries no resultCode extra or reading it fails.
     */
    private int resultCode;
    /**
     * Null only if AdCache.hubItems holds a null entry; onClick checks it before opening a link.
     */
    private AdDetails adData;
    private Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_screen_ad_round_rect);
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

        // Reads the shared AdManager.adIndex, so both full-screen variants step through one
        // rotation together; an empty AdCache.hubItems throws here.
        adData = AdCache.hubItems.get(AdManager.adIndex);
        // Advance to the next cached ad, wrapping around at the end of the list
        AdManager.adIndex++;
        // Example with a single cached ad: the index goes from 0 to 1, which is above 0, so it
        // returns to 0 and the same ad repeats.
        if (AdManager.adIndex > AdCache.hubItems.size() - 1)
            AdManager.adIndex = 0;

        // Every content view and the root share this listener, so a tap anywhere outside close
        // counts as an ad click.
        findViewById(R.id.rootView).setOnClickListener(this);
        iconView = (ImageView) findViewById(R.id.imgAppIcon);
        iconView.setOnClickListener(this);
        TextView appName = (TextView) findViewById(R.id.txtAppName);
        appName.setOnClickListener(this);
        bannerView = (ImageView) findViewById(R.id.imgAppBanner);
        bannerView.setOnClickListener(this);
        TextView rating = (TextView) findViewById(R.id.txtRating);
        rating.setOnClickListener(this);
        TextView installs = (TextView) findViewById(R.id.txtInstalls);
        installs.setOnClickListener(this);

        ((ImageView) findViewById(R.id.btnClose)).setOnClickListener(this);

        // Empty icon or banner paths skip the image load and keep the layout's placeholder; rating
        // and installs are set without an emptiness check.
        if (adData != null) {
            if (!adData.iconUrl.isEmpty()) {
                // Paths from the ad entry are relative and are prefixed with the fixed host.
                String url = "http://ads.example/" + adData.iconUrl;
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
                // Without an appUrl a content tap neither opens anything nor closes the screen.
                if (adData != null && adData.appUrl != null) {
                    AdLinkOpener.openLink(activity, adData.appUrl);
                    setResult(resultCode);
                    finish();
                }
                break;
            // Closing returns the same code as a click, so the caller cannot tell the two exits
            // apart by result.
            case R.id.btnClose:
                setResult(resultCode);
                finish();
                break;
        }
    }
}
