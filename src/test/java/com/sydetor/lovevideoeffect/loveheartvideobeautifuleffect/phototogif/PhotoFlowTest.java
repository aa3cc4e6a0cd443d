/*
 * Tests the photo path through MainActivity: the gallery button, the storage permission (request
 * 102), the picker (request 4972), the uCrop crop (request 69), the saving of the processed photo,
 * an optional full-screen ad (request 200) and SelectEffectActivity, plus the FrameAnimator
 * slideshow. Results are fed to MainActivity's result callbacks directly or through
 * ShadowActivity.receiveResult. The activities it starts are read back from the shadow, and each
 * read uses them up. Before each test, home() builds a fresh MainActivity with the update dialog
 * marked as already shown.
 */
package com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;

import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.activity.FullScreenAdBasic;
import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.adsconfig.AdManager;
import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.rest.model.VersionResponse;
import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.utils.AdCache;
import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.videomaker.activities.SelectEffectActivity;
import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.videomaker.cache.FrameAnimator;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;

public class PhotoFlowTest extends AppTestBase {
    static final String STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    static final String ERROR = "ERROR: Cannot process the selected photo!";
    /**
     * The activity under test and its shadow; home() replaces both, so later reads see only what
     * the new activity started.
     */
    MainActivity activity;
    ShadowActivity shadow;

    @Before
    public void home() {
        VersionResponse.dialogShown = true;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadow = shadowOf(activity);
    }

    File image(String name, int width, int height, int color) throws IOException {
        // Writes a solid PNG of the given size and color into the temp folder; PNG is lossless, so
        // the quality hint of 100 has no effect.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(temp.getRoot(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    IntentForResult pickerOpened() {
        // Takes the next for-result start out of the shadow, so each later picker check needs a
        // new start.
        IntentForResult picker = shadow.getNextStartedActivityForResult();
        assertEquals(4972, picker.requestCode);
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        return picker;
    }

    /** The crop's result as MainActivity gets it back; the photo goes on to processing. */
    Intent effectScreenAfterCropOf(File cropped) throws InterruptedException {
        // A successful crop result, with the output file passed under uCrop's OutputUri extra.
        activity.onActivityResult(69, Activity.RESULT_OK, new Intent().putExtra("com.yalantis.ucrop.OutputUri", Uri.fromFile(cropped)));
        // Processing ends after this call returns, so this waits for either a started activity or
        // a toast; when only the toast came, the method returns null.
        waitFor(() -> shadow.peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null);
        return shadow.getNextStartedActivity();
    }

    @Test
    public void galleryAsksForStorageThenOpensThePicker() {
        // When a rationale is due, the gallery button first shows a dialog, and the permission is
        // requested only after OK, with code 102.
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        activity.findViewById(R.id.ivgallery).performClick();
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNull("no request before OK", shadow.getLastRequestedPermission());
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(102, shadow.getLastRequestedPermission().requestCode);

        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, false);
        home();
        activity.findViewById(R.id.ivgallery).performClick();
        assertEquals(Arrays.asList(STORAGE), Arrays.asList(shadow.getLastRequestedPermission().requestedPermissions));
        // Robolectric records the system's permission request as a for-result start with the same
        // code 102, so the picker has not opened yet.
        assertEquals("the system's request, not the picker", 102, shadow.getNextStartedActivityForResult().requestCode);

        // Once the permission is granted, the result opens the picker, and later taps go straight
        // to it.
        shadowOf((Application) app()).grantPermissions(STORAGE);
        activity.onRequestPermissionsResult(102, new String[]{STORAGE}, new int[]{0});
        pickerOpened();
        activity.findViewById(R.id.ivgallery).performClick();
        pickerOpened();
    }

    @Test
    public void thePermissionResultOpensThePickerUnlessDenied() {
        // A result of -1 is a denial, so nothing opens.
        activity.onRequestPermissionsResult(102, new String[]{STORAGE}, new int[]{-1});
        assertNull(shadow.getNextStartedActivityForResult());
        // A result under another request code is ignored.
        activity.onRequestPermissionsResult(7, new String[]{STORAGE}, new int[]{0});
        assertNull("another request's result", shadow.getNextStartedActivityForResult());
        // Empty arrays hold no denial, so the picker opens.
        activity.onRequestPermissionsResult(102, new String[0], new int[0]);
        pickerOpened();
    }

    @Test
    public void aPickedPhotoIsCopiedAndCroppedToASquareJpeg() throws Exception {
        shadowOf((Application) app()).grantPermissions(STORAGE);
        activity.findViewById(R.id.ivgallery).performClick();
        IntentForResult picker = pickerOpened();
        // Returns a 3000 by 2000 red photo from the picker.
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image("picked.png", 3000, 2000, Color.RED))));

        IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(69, crop.requestCode);
        Uri input = crop.intent.getParcelableExtra("com.yalantis.ucrop.InputUri");
        // The photo is first copied into the folder that d.a.a.c_2.a returns, then handed to
        // uCrop.
        assertEquals(d.a.a.c_2.a(activity), new File(input.getPath()).getParentFile());
        // Creating UCropActivity with the same intent runs the crop and sets its result.
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).create().get();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        Uri output = shadowOf(cropper).getResultIntent().getParcelableExtra("com.yalantis.ucrop.OutputUri");
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(output.getPath(), bounds);
        assertEquals("image/jpeg", bounds.outMimeType);
        // The 3000 by 2000 source comes out as a square JPEG, 1440 pixels on each side.
        assertEquals(1440, bounds.outWidth);
        assertEquals(1440, bounds.outHeight);
    }

    @Test
    public void theCropsErrorAndOtherRequestCodesDoNothing() throws Exception {
        Intent notAnImage = new Intent(app(), UCropActivity.class)
                .putExtra("com.yalantis.ucrop.InputUri", Uri.fromFile(temp.newFile("empty.jpg")))
                .putExtra("com.yalantis.ucrop.OutputUri", Uri.fromFile(new File(temp.getRoot(), "out.jpg")));
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, notAnImage).create().get();
        // An empty file is no image, so uCrop ends with its error code, 96.
        assertEquals(96, shadowOf(cropper).getResultCode());
        // MainActivity must start nothing for that error or for the unknown request code 1234.
        activity.onActivityResult(69, 96, shadowOf(cropper).getResultIntent());
        activity.onActivityResult(1234, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(temp.newFile("other.png"))));
        idle();
        assertNull(shadow.getNextStartedActivity());
        assertNull(shadow.getNextStartedActivityForResult());
    }

    @Test
    public void aCroppedPhotoIsSavedAndOpensTheEffectScreenAfterTheFailedInterstitial() throws Exception {
        // In the default ad mode the interstitial fails, and processing goes on to the effect
        // screen.
        Intent effect = effectScreenAfterCropOf(image("crop.png", 64, 64, Color.BLUE));
        assertEquals(SelectEffectActivity.class.getName(), effect.getComponent().getClassName());
        String path = effect.getStringExtra("processedImagePath");
        assertTrue(path.endsWith("temp/tempPic.jpg"));
        // The saved copy keeps the crop's width of 64.
        assertEquals(64, BitmapFactory.decodeFile(path).getWidth());
        assertEquals(1, AdManager.adMode);
    }

    @Test
    public void inFullScreenAdModeTheAdComesFirstAndOfflineTheEffectScreenOpensAtOnce() throws Exception {
        AdManager.adMode = 1;
        // Full-screen ad mode, with hub items parsed from the served home body.
        AdCache.hubItems = new com.google.gson.Gson().fromJson(served(HomeScreenTest.HOME), com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.rest.model.AdEntry.class).hubItems;
        activity.onActivityResult(69, Activity.RESULT_OK, new Intent().putExtra("com.yalantis.ucrop.OutputUri", Uri.fromFile(image("crop.png", 32, 32, Color.GREEN))));
        waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        IntentForResult ad = shadow.getNextStartedActivityForResult();
        assertEquals(200, ad.requestCode);
        assertEquals(FullScreenAdBasic.class.getName(), ad.intent.getComponent().getClassName());
        // Starting the full-screen ad, with code 200, also sets the ad mode back to 0.
        assertEquals(0, AdManager.adMode);
        // Clears earlier starts, so the next started activity must come from the ad's result.
        shadow.clearNextStartedActivities();
        shadow.receiveResult(ad.intent, 200, null);
        assertEquals(SelectEffectActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // Offline, the ad is skipped: the effect screen opens at once and the ad mode stays 1.
        goOffline();
        AdManager.adMode = 1;
        Intent effect = effectScreenAfterCropOf(image("crop2.png", 32, 32, Color.GREEN));
        assertEquals(SelectEffectActivity.class.getName(), effect.getComponent().getClassName());
        assertEquals("offline, the ad mode stays", 1, AdManager.adMode);
    }

    @Test
    public void aMissingOrUnreadableCropEndsInTheErrorToast() throws Exception {
        // A missing file and an empty file each end in the error toast, with no activity started.
        assertNull(effectScreenAfterCropOf(new File(temp.getRoot(), "missing.jpg")));
        assertEquals(ERROR, ShadowToast.getTextOfLatestToast());
        // Reset, so the second check cannot pass on the first toast.
        ShadowToast.reset();
        assertNull(effectScreenAfterCropOf(temp.newFile("broken.jpg")));
        assertEquals(ERROR, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theEffectScreenPlaysTheSavedPhotoWhileResumed() throws Exception {
        String path = effectScreenAfterCropOf(image("crop.png", 48, 48, Color.MAGENTA)).getStringExtra("processedImagePath");
        ActivityController<SelectEffectActivity> effect = Robolectric.buildActivity(SelectEffectActivity.class,
                new Intent(app(), SelectEffectActivity.class).putExtra("processedImagePath", path)).setup();
        // 200 ms lets the effect screen put its first frame on the preview.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Bitmap shown = ((BitmapDrawable) ((ImageView) effect.get().findViewById(R.id.imgPreview)).getDrawable()).getBitmap();
        assertEquals(48, shown.getWidth());
        int pixel = shown.getPixel(24, 24);
        // The bounds allow for JPEG loss around pure magenta.
        assertTrue(Color.red(pixel) > 240 && Color.green(pixel) < 16 && Color.blue(pixel) > 240);
        // Pausing ends the playback.
        effect.pause();
    }

    @Test
    public void theSlideshowLoopsStopsAndShowsFramesOfAnotherSize() throws Exception {
        ImageView view = activity.findViewById(R.id.imgAd);
        String red = image("red.png", 8, 8, Color.RED).getPath();
        String green = image("green.png", 16, 16, Color.GREEN).getPath();
        String blue = image("blue.png", 8, 8, Color.BLUE).getPath();
        // Frames red at 8 by 8, blue at 8 by 8 and green at 16 by 16, so one frame has another
        // size.
        FrameAnimator.FrameSlideshow slideshow = FrameAnimator.getInstance().new FrameSlideshow(view, Arrays.asList(red, blue, green), 10);
        slideshow.start();
        // After each 100 ms a new frame shows: red, blue, green, then the list starts again.
        int[] expected = {Color.RED, Color.BLUE, Color.GREEN, Color.RED, Color.BLUE};
        for (int color : expected) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertEquals(color, ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0));
        }
        slideshow.stop();
        // After stop, 300 more ms leave the frame that was showing when it stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("stopped on the last frame", Color.BLUE, ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0));
    }
}
