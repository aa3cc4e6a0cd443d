/* Stand-in for the StartApp SDK (see SplashConfig). */
package com.startapp.android.publish.adsCommon;

public class Ad {
}
