/*
 * Turns a bitmap into JPEG bytes held in memory.
 */
package com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.tools.image;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public final class ImageEncoder {

    /** The bitmap as JPEG bytes. */
    public static byte[] encode(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 95 on the 0 to 100 scale keeps nearly full detail.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        return out.toByteArray();
    }
}
