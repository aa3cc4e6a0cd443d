package com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.adsconfig.AdManager;
import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.rest.model.VersionResponse;
import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.utils.AdCache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as README says: the ads server stand-in answers, MainActivity goes through its
 * lifecycle, and what the home screen shows is printed and saved as target/home-screen.png.
 */
public class AppStart extends AppTestBase {
    @Test
    public void start() throws Exception {
        // The base class turns ads off before each test; this run turns them on to show them.
        AdManager.adsEnabled = true;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Both the home ads and the version answer must arrive before the screen is checked.
        waitFor(() -> AdCache.adEntry != null && AdManager.updateAvailable);
        // Back to the screen, as a user returns to it: the promo starts rotating while resumed.
        controller.pause().resume();
        // Four seconds of looper time let the promo rotation's posted steps run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        ImageView promoImage = activity.findViewById(R.id.promo_button_image);
        ImageView adImage = activity.findViewById(R.id.imgAd);
        // Glide loads off the main thread; a GlideDrawable in both views means both images
        // arrived.
        waitFor(() -> promoImage.getDrawable() instanceof GlideDrawable && adImage.getDrawable() instanceof GlideDrawable);
        View root = activity.getWindow().getDecorView();
        System.out.println("Home screen: promo \"" + ((TextView) activity.findViewById(R.id.promo_button_text)).getText()
                + "\", " + AdCache.adEntry.banners.size() + " banners, " + AdCache.hubItems.size() + " hub items, "
                + "zoom slot " + (activity.findViewById(R.id.llAdView).isShown() ? "shown" : "hidden")
                + ", banner ads " + (activity.findViewById(R.id.adView).isShown() ? "shown" : "hidden")
                + ", update dialog for " + AdManager.latestVersion + (VersionResponse.dialogShown ? " shown" : " not shown"));
        // Frames do not run here: end Glide's fade-in and the zoom pulse as a user sees them once run.
        endAnimations(root);
        // Drawn at the decor view's laid-out size, which setup gave it.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The target folder must exist; FileOutputStream does not create it.
        try (FileOutputStream out = new FileOutputStream("target/home-screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/home-screen.png");
    }

    /**
     * clearAnimation ends a view's Animation; the recursion reaches every child.
     */
    private static void endAnimations(View view) {
        view.clearAnimation();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                endAnimations(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
