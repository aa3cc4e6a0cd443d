package com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.utils;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * The last server response of each screen, read back when offline or when a call fails.
 */
public final class CacheFiles {

    /** Each screen passes itself and so gets a file of its own. */
    public static File getCacheFile(Context context) {
        // Named by class, so two instances of one screen share a file, e.g. AppsHubActivity.json.
        return new File(context.getCacheDir(), context.getClass().getSimpleName() + ".json");
    }

    public static void writeToFile(File file, String text) throws IOException {
        // FileWriter truncates, so each write replaces the last response; it uses the default
        // charset.
        try (Writer writer = new FileWriter(file)) {
            writer.write(text);
        }
    }
}
