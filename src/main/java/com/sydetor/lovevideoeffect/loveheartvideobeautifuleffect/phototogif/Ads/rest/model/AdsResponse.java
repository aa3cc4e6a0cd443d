package com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.rest.model;

import java.util.ArrayList;

/**
 * The apps hub's store data: the fixed lists, the categories and the ads of the zooming slot.
 */
public class AdsResponse {
    public ArrayList<HubApp> homeApps;
    public ArrayList<HubApp> topApps;
    public ArrayList<HubApp> newApps;
    /**
     * Each category becomes a tab after the three fixed lists.
     */
    public ArrayList<Category> categories;
    /**
     * The zooming slot shows the entry at AdManager.adRequestCount.
     */
    public ArrayList<AdEntry.AdDetails> newAds;

    public static class Category {
        public String categoryName;
        public ArrayList<HubApp> apps;
    }

    public static class HubApp {
        public String name;
        public String image;
        /**
         * May be a package name, which opens as its store page.
         */
        public String link;
        public ArrayList<HubAppAd> ads;

        public static class HubAppAd {
            public String name;
            public String icon;
            public String link;
        }
    }
}
