package com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.utils;

import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.rest.model.AdEntry;

import java.util.ArrayList;

/**
 * The home ads of this process: the last entry parsed, and its hub items, which the full-screen
 * ads and the exit dialog show.
 */
public final class AdCache {
    public static AdEntry adEntry;
    /**
     * Null until set; ExitDialog reads it, and a null list makes the hub button skip the
     * full-screen ads.
     */
    public static ArrayList<AdEntry.AdDetails> hubItems;
}
