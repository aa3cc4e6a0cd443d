package com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.rest.model;

import java.util.ArrayList;

/**
 * The versions the server knows of the app, newest first.
 */
public class VersionResponse {
    /** Whether the update dialog was shown in this process. */
    public static boolean dialogShown;

    public ArrayList<VersionEntry> versions;

    public static class VersionEntry {
        /**
         * A float, so versions compare as numbers: 1.10 equals 1.1.
         */
        public float version;
    }
}
