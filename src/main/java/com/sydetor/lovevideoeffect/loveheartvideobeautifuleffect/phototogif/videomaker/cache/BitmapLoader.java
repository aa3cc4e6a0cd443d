/*
 * Keeps one shared loader that decodes bitmaps from assets or file paths through BitmapDecoder,
 * passing along an encryption flag read from string resources. initialize must run before either
 * load method, because it supplies the context used for asset decoding and sets the flags. Both
 * load methods swallow every exception and return null instead.
 */
package com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.videomaker.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;

import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.R;
import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.common.base.ContextModule;
import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.common.image.BitmapDecoder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BitmapLoader extends ContextModule 
{
    private static final String TAG;
    private static final BitmapLoader INSTANCE;

    public String assetEncrypted;
    public boolean debugMode;
    public Bitmap defaultBitmap;
    public Typeface typeface;
    
    private Map<String, List<Bitmap>> bitmapCache;
    
    static {
        // Created eagerly when the class loads, so getInstance always returns this one object and
        // its public fields are shared by every caller.
        INSTANCE = new BitmapLoader();
        TAG = BitmapLoader.class.getSimpleName();
    }
    
    private BitmapLoader() {}
    
    public static BitmapLoader getInstance() {
        return INSTANCE;
    }

    @Override
    public final void initialize(Context context) {
        super.initialize(context);
        debugMode = Boolean.valueOf( context.getString(R.string.debug_mode) );
        // Boolean.valueOf yields true only for the text true in any letter case, so this field
        // ends up holding exactly "true" or "false". That string is what the decoder receives.
        assetEncrypted = String.valueOf(Boolean.valueOf( context.getString(R.string.asset_encrypted) ));
        bitmapCache = new HashMap<String, List<Bitmap>>();
    }

    public final Bitmap loadAsset(final String path, final BitmapFactory.Options options) {
        try {
            Bitmap bitmap = BitmapDecoder.decodeAsset(context, path, options, assetEncrypted);
            return bitmap;

        } catch (Exception e) {
        }
        return null;
    }

    public final Bitmap loadFile(final String path, final BitmapFactory.Options options) 
    {
        try {
            Bitmap bitmap = BitmapDecoder.decodeFile(path, options, assetEncrypted);
            return bitmap;

        } catch (Exception e) {
        }
        
        return null;
    }
}
