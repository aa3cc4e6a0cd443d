/*
 * Stand-in for the Facebook Audience Network SDK, an ad service that is not rebuilt here: only the
 * members this app calls. Every load answers "no fill" at once on the calling thread, unless a test
 * sets NativeAd.fill.
 */
package com.facebook.ads;

public interface Ad {
}
