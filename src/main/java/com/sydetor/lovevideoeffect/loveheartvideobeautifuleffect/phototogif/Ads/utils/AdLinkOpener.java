package com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

public final class AdLinkOpener {

    /**
     * Opens an ad's link: a full URL as it is, a package name as its store page.
     */
    public static void openLink(Activity activity, String link) {
        Uri uri = link.contains("://") ? Uri.parse(link) : Uri.parse("market://details?id=" + link);
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
