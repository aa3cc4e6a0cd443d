/*
 * Holds a static developer name that AdManager inherits.
 */
package com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.adsconfig;

public abstract class AppInfoBase {
    public static String developerName = "Sample Studio";
}
