/*
 * Stand-in for the uCrop library's crop screen (not served by the registries here). It shows no
 * screen: it crops the input at once to the centre of the requested aspect ratio, scales it down to
 * the maximum size, writes it to the output Uri in the requested format and returns RESULT_OK with
 * that Uri, or 96 with the error.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {
    public static final int RESULT_ERROR = 96;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        Uri output = extras.getParcelable("com.yalantis.ucrop.OutputUri");
        try {
            Bitmap source;
            try (InputStream in = getContentResolver().openInputStream((Uri) extras.getParcelable("com.yalantis.ucrop.InputUri"))) {
                source = BitmapFactory.decodeStream(in);
            }
            if (source == null) {
                throw new IOException("The input is not an image");
            }
            float ratioX = extras.getFloat("com.yalantis.ucrop.AspectRatioX", 0);
            float ratioY = extras.getFloat("com.yalantis.ucrop.AspectRatioY", 0);
            int width = source.getWidth();
            int height = source.getHeight();
            if (ratioX > 0 && ratioY > 0) {
                width = Math.min(width, Math.round(height * ratioX / ratioY));
                height = Math.min(height, Math.round(width * ratioY / ratioX));
            }
            Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
            float scale = Math.min(1f, Math.min((float) extras.getInt("com.yalantis.ucrop.MaxSizeX", width) / width,
                    (float) extras.getInt("com.yalantis.ucrop.MaxSizeY", height) / height));
            if (scale < 1f) {
                cropped = Bitmap.createScaledBitmap(cropped, Math.round(width * scale), Math.round(height * scale), true);
            }
            Bitmap.CompressFormat format = Bitmap.CompressFormat.valueOf(extras.getString("com.yalantis.ucrop.CompressionFormatName", "JPEG"));
            try (OutputStream out = getContentResolver().openOutputStream(output)) {
                // Fixed quality 90, uCrop's default; a requested quality is ignored.
                cropped.compress(format, 90, out);
            }
            // Only the Uri; uCrop also returns the crop's size, offset and ratio.
            setResult(RESULT_OK, new Intent().putExtra("com.yalantis.ucrop.OutputUri", output));
        } catch (Exception | OutOfMemoryError e) {
            setResult(RESULT_ERROR, new Intent().putExtra("com.yalantis.ucrop.Error", e));
        }
        finish();
    }
}
