/*
 * Decodes bitmaps from app assets or from file paths with options the caller supplies. Both entry
 * points pass through one guard that runs before any stream is opened or any file is read.
 */
package com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes plain images. Hidden assets ("true") are refused: this build ships none.
 */
public final class BitmapDecoder {

    /**
     * Try-with-resources closes the asset stream even when decoding throws; a null bitmap comes
     * back when the bytes cannot be decoded.
     */
    public static Bitmap decodeAsset(Context context, String path, BitmapFactory.Options options, String encrypted) throws IOException {
        refuseEncrypted(encrypted);
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    public static Bitmap decodeFile(String path, BitmapFactory.Options options, String encrypted) {
        refuseEncrypted(encrypted);
        return BitmapFactory.decodeFile(path, options);
    }

    private static void refuseEncrypted(String encrypted) {
        // parseBoolean ignores case and treats null or any other text as false, so "TRUE" throws
        // while "yes" or null goes on to decode.
        if (Boolean.parseBoolean(encrypted)) {
            throw new UnsupportedOperationException("Encrypted images are not supported");
        }
    }
}
