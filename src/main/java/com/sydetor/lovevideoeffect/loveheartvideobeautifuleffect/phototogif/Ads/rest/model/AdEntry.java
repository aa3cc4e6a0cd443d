package com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.rest.model;

import java.util.ArrayList;

/**
 * The home screen's ads: promo banners, the house ads of the hub and the developer.
 */
public class AdEntry {
    public ArrayList<Banner> banners;
    /**
     * AdCache.hubItems holds this list; the full-screen ads and the exit dialog index into it.
     */
    public ArrayList<AdDetails> hubItems;
    public ArrayList<Developer> developers;

    public static class Banner {
        public String imageUrl;
        public String title;
        /**
         * Opened through AdLinkOpener: a full URL or a package name.
         */
        public String link;
    }

    public static class Developer {
        public String name;
    }

    /** One house ad; rating and installs are display text. */
    public static class AdDetails {
        public String name;
        public String iconUrl;
        public String bannerUrl;
        /**
         * Opened through AdLinkOpener, as ExitDialog does on a tapped row.
         */
        public String appUrl;
        public String rating;
        public String installs;
        public String description;
    }
}
