/* Stand-in for the Facebook Audience Network SDK (see Ad): an interstitial that is never loaded. */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    public final String placementId;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }
}
