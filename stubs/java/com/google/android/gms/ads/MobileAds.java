/* Stand-in for the Google Mobile Ads SDK (see AdListener): records the app id it is started with. */
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    public static String appId;

    public static void initialize(Context context, String applicationId) {
        appId = applicationId;
    }
}
