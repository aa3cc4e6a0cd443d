/*
 * Tells callers whether the device is online by asking the system connectivity service through the
 * application-wide AppController context, so no caller needs to pass a context of its own.
 */
package com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.adsconfig.AppController;

public final class ConnectivityChecker {

    /**
     * True while the active network of the application's context is connected.
     */
    public static boolean isOnline() {
        ConnectivityManager manager = (ConnectivityManager) AppController.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is null when there is no active network at all, and that case reads as offline.
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
