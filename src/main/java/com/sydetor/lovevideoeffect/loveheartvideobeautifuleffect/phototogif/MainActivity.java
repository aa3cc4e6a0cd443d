/*
 * Runs the home screen: it takes a picked photo through a square crop and a re-encode to
 * SelectEffectActivity, and shows promo banners and third-party ads around that flow. onStart
 * fetches the ads JSON, or reads a cached copy, into the static AdCache.adEntry. onCreate,
 * onResume, the click handlers and slideRunnable all read that shared entry, so callers check for
 * a null entry or an empty banners list before indexing it. A gallery tap checks the storage
 * permission. Picker results pass through onActivityResult to PhotoPickerCallback, which starts
 * the crop under request 69, and the crop result feeds ProcessPhotoTask. Full-screen ads started
 * under request codes 800 and 200 return to onActivityResult, which then opens the apps hub or the
 * effect screen.
 */
package com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import okhttp3.ResponseBody;

import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.activity.AppsHubActivity;
import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.activity.FullScreenAdBasic;
import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.activity.FullScreenAdGradient;
import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.activity.FullScreenAdRoundRect;
import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.adsconfig.AdManager;
import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.adsconfig.AppInfoBase;
import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.network.ConnectivityChecker;
import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.utils.AdCache;
import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.utils.AdLinkOpener;
import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.utils.CacheFiles;
import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.rest.RetrofitClient;
import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.rest.ApiInterface;
import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.rest.model.AdEntry;
import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.rest.model.VersionResponse;
import de.hdodenhof.circleimageview.CircleImageView;
import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.tools.model.ProcessResult;
import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.tools.image.ImageEncoder;
import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.tools.image.ImageSaver;
import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.dialogs.ExitDialog;
import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.videomaker.activities.SelectEffectActivity;
import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.videomaker.cache.BitmapLoader;
import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.gson.Gson;
import com.yalantis.ucrop.UCropActivity;
import com.yalantis.ucrop.b_2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class MainActivity extends DialogActivity implements View.OnClickListener {
    /**
     * Name of the crop output file inside the app cache directory. PhotoPickerCallback points the
     * crop's destination URI at it, and onActivityResult reads the result back through the output
     * URI the crop returns.
     */
    public static String cropFileName = "CropImage.jpg";
    /**
     * Holds the same object as this and is set in onCreate. It is passed where an Activity is
     * needed from listener code and to Glide in showAdSlide.
     */
    private MainActivity activityInstance;
    private RelativeLayout adLayout;
    private ImageView adImage;
    private RelativeLayout nativeAdContainer;
    /**
     * Path returned by ImageSaver.save in processPhoto. It is written on the AsyncTask worker
     * thread and read in onPostExecute, and again in onActivityResult for request 200, so the
     * image still reaches SelectEffectActivity after a full-screen ad closes. A null value makes
     * onPostExecute show the error toast.
     */
    String processedImagePath;
    private RelativeLayout adsContainer;
    private CircleImageView promoImage;
    RelativeLayout promoLayout;
    private TextView promoText;
    protected ProgressDialog progressDialog;
    /**
     * Main-thread Handler that schedules only the first run of slideRunnable from onResume. Later
     * runs are posted on promoImage instead.
     */
    private final Handler handler = new Handler();

    /**
     * Built in onResume only when an update is flagged and the prompt has not yet been shown. Both
     * dialog buttons dismiss it through this reference.
     */
    private AlertDialog updateDialog;
    /**
     * Index into AdCache.adEntry.banners for the promo button. slideRunnable advances it and the
     * llPromo click reads it, so the link that opens matches the banner currently shown.
     */
    private int slideIndex = 0;
    /**
     * True while rotation is running. onResume sets it and onPause clears it, and slideRunnable
     * checks it on each run, so clearing it stops any queued run from posting again.
     */
    private boolean autoSlide = false;
    // Rotates the promo banner every 4 seconds while autoSlide is set
    private final Runnable slideRunnable = new Runnable() {
        public final void run() {
            if (MainActivity.this.autoSlide) {
                // With 3 banners the index goes 0, 1, 2, then reaches 3, which equals the size,
                // and wraps to 0. A null or empty list also resets the index to 0, and the branch
                // below then hides the container instead of loading an image.
                MainActivity.this.slideIndex = MainActivity.this.slideIndex + 1;
                if (AdCache.adEntry.banners == null || AdCache.adEntry.banners.size() == 0) {
                    MainActivity.this.slideIndex = 0;
                } else if (MainActivity.this.slideIndex == AdCache.adEntry.banners.size()) {
                    MainActivity.this.slideIndex = 0;
                }
                // With no banners the container is hidden. The runnable still re-posts itself while
                // autoSlide is true.
                if (AdCache.adEntry.banners == null || AdCache.adEntry.banners.size() == 0) {
                    MainActivity.this.adsContainer.setVisibility(View.INVISIBLE);
                } else {
                    try {
                        MainActivity.this.promoLayout.setVisibility(View.VISIBLE);
                        MainActivity.this.adsContainer.setVisibility(View.VISIBLE);
                        // The banner imageUrl is relative and is joined to the server base. Glide
                        // is given the application context, so the load is tied to the application
                        // rather than to this activity.
                        Glide.with(MainActivity.this.getApplicationContext()).load("http://ads-server.example/" + AdCache.adEntry.banners.get(MainActivity.this.slideIndex).imageUrl).into(MainActivity.this.promoImage);
                        MainActivity.this.promoText.setText(AdCache.adEntry.banners.get(MainActivity.this.slideIndex).title);
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                // This re-post goes through the view's queue, not through handler, so onPause
                // removes it from the view as well.
                MainActivity.this.promoImage.postDelayed(this, 4000);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activityInstance = this;
        // AdManager.adsEnabled is static. Clearing it before showSplash means the splash appears
        // only on the first creation in the process, not when the activity is recreated.
        if (AdManager.adsEnabled) {
            AdManager.adsEnabled = false;
            AdManager.showSplash(this.activityInstance, savedInstanceState);
        }
        setContentView(R.layout.activity_main);
        this.nativeAdContainer = (RelativeLayout) findViewById(R.id.adView);
        this.adsContainer = (RelativeLayout) findViewById(R.id.rel_ads);
        // ProcessPhotoTask.onPreExecute shows this dialog and onPostExecute dismisses it.
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setTitle(getString(R.string.title_please_wait));
        // The spinner style shows no percentage.
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // GalleryClickListener runs the storage-permission check before the picker starts.
        findViewById(R.id.ivgallery).setOnClickListener(new GalleryClickListener());
        ((ImageView) findViewById(R.id.rate)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                try {
                    // The market: URI opens the store listing for this package. A device with no
                    // handler for that scheme throws ActivityNotFoundException, which becomes a
                    // toast.
                    MainActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + MainActivity.this.getPackageName())));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(MainActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
        findViewById(R.id.hub).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                // When offline, the tap shows only a toast. When online with hubItems loaded, a
                // full-screen ad runs first under request 800, and onActivityResult then opens
                // AppsHubActivity. In every other case AppsHubActivity opens directly.
                if (!ConnectivityChecker.isOnline()) {
                    Toast.makeText(MainActivity.this, MainActivity.this.getString(R.string.no_internet_message), Toast.LENGTH_LONG).show();
                } else if (AdCache.hubItems != null) {
                    // nextFullScreenAd picks the full-screen ad style: 1 gives Basic, 2 gives
                    // Gradient, and 3 resets the value to 0 before RoundRect. The increment below
                    // makes the value cycle 1, 2, 3, 1. Any other value launches nothing but still
                    // advances.
                    if (AdManager.nextFullScreenAd == 1) {
                        MainActivity.this.startActivityForResult(new Intent(MainActivity.this, FullScreenAdBasic.class).putExtra("resultCode", 800), 800);
                    } else if (AdManager.nextFullScreenAd == 2) {
                        MainActivity.this.startActivityForResult(new Intent(MainActivity.this, FullScreenAdGradient.class).putExtra("resultCode", 800), 800);
                    } else if (AdManager.nextFullScreenAd == 3) {
                        AdManager.nextFullScreenAd = 0;
                        MainActivity.this.startActivityForResult(new Intent(MainActivity.this, FullScreenAdRoundRect.class).putExtra("resultCode", 800), 800);
                    }
                    AdManager.nextFullScreenAd = AdManager.nextFullScreenAd + 1;
                } else {
                    MainActivity.this.startActivity(new Intent(MainActivity.this, AppsHubActivity.class));
                }
            }
        });
        // Each animation's listener restarts the other when it ends, so adLayout keeps zooming in
        // and out with no stopping point.
        final Animation zoomOut = AnimationUtils.loadAnimation(this, R.anim.zoom_out_img_animation);
        final Animation zoomIn = AnimationUtils.loadAnimation(this, R.anim.zoom_in_img_animation);
        this.adLayout = (RelativeLayout) findViewById(R.id.llAdView);
        this.adImage = (ImageView) findViewById(R.id.imgAd);
        this.adImage.setOnClickListener(this);
        this.adLayout.startAnimation(zoomIn);
        zoomIn.setAnimationListener(new Animation.AnimationListener() {
            public final void onAnimationRepeat(Animation animation) {
            }

            public final void onAnimationStart(Animation animation) {
            }

            public final void onAnimationEnd(Animation animation) {
                MainActivity.this.adLayout.startAnimation(zoomOut);
            }
        });
        zoomOut.setAnimationListener(new Animation.AnimationListener() {
            public final void onAnimationRepeat(Animation animation) {
            }

            public final void onAnimationStart(Animation animation) {
            }

            public final void onAnimationEnd(Animation animation) {
                MainActivity.this.adLayout.startAnimation(zoomIn);
            }
        });
        this.promoLayout = (RelativeLayout) findViewById(R.id.llPromo);
        this.promoLayout.setOnClickListener(this);
        this.promoText = (TextView) findViewById(R.id.promo_button_text);
        this.promoImage = (CircleImageView) findViewById(R.id.promo_button_image);
        // Without banners the promo is removed, and the early return skips loading the first
        // banner.
        if (AdCache.adEntry == null || AdCache.adEntry.banners == null || AdCache.adEntry.banners.size() == 0) {
            this.promoLayout.setVisibility(View.GONE);
            this.adsContainer.setVisibility(View.INVISIBLE);
            return;
        }
        // The first banner, at index 0, shows at once. slideRunnable starts advancing only after
        // the 4-second delay set in onResume.
        Glide.with(getApplicationContext()).load("http://ads-server.example/" + AdCache.adEntry.banners.get(this.slideIndex).imageUrl).into(this.promoImage);
        this.promoText.setText(AdCache.adEntry.banners.get(this.slideIndex).title);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The empty catch means an exception in the banner setup leaves the banner and rotation as
        // they are, and the update check below still runs.
        try {
            // showAdSlide indexes banners without checking them, so this guard is what supplies a
            // non-empty list. Each resume advances the shared ad count, so a different image shows
            // each time the screen returns.
            if (ConnectivityChecker.isOnline() && AdCache.adEntry != null && AdCache.adEntry.banners != null && AdCache.adEntry.banners.size() != 0) {
                showAdSlide();
            } else {
                this.adLayout.setVisibility(View.GONE);
            }
            // Rotation starts only when banners exist and it is not already running, so repeated
            // resumes do not queue extra runnables. removeCallbacksAndMessages(null) drops every
            // pending message on this handler before the single new post.
            if (!(AdCache.adEntry == null || this.autoSlide || AdCache.adEntry.banners == null || AdCache.adEntry.banners.size() == 0)) {
                this.handler.removeCallbacks(this.slideRunnable);
                this.handler.removeCallbacksAndMessages(null);
                this.autoSlide = true;
                this.handler.postDelayed(this.slideRunnable, 4000);
            }
        } catch (Exception e) {
        }
        // VersionResponse.dialogShown is static and is set in showUpdateDialog. The prompt
        // therefore appears at most once per process, even across many resumes.
        if (AdManager.updateAvailable && !VersionResponse.dialogShown) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setTitle("New Version " + AdManager.latestVersion + " Available");
            dialogBuilder.setMessage(getResources().getString(R.string.getUpdateData));
            dialogBuilder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface dialog, int which) {
                    MainActivity.this.onUpdateClicked(dialog, which);
                }
            });
            dialogBuilder.setNegativeButton("No Thanks", new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface dialog, int which) {
                    MainActivity.this.onUpdateLaterClicked(dialog, which);
                }
            });
            try {
                this.updateDialog = dialogBuilder.create();
                // onResume already runs on the UI thread, and there runOnUiThread runs the
                // Runnable at once rather than queueing it.
                runOnUiThread(new Runnable() {
                    public final void run() {
                        MainActivity.this.showUpdateDialog();
                    }
                });
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // This uses the same guard as onResume. It removes the runnable from both the handler,
        // which holds the first post, and promoImage, which holds the later ones, then clears
        // autoSlide.
        if (!(AdCache.adEntry == null || AdCache.adEntry.banners == null || AdCache.adEntry.banners.size() == 0)) {
            this.handler.removeCallbacks(this.slideRunnable);
            this.handler.removeCallbacksAndMessages(null);
            this.promoImage.removeCallbacks(this.slideRunnable);
            this.autoSlide = false;
        }
    }

    /**
     * The count is advanced before the image loads, so with 3 banners and a count of 0 the first
     * call shows index 1. The count wraps to 0 when it reaches the size. It is static in AdManager
     * and shared with the imgAd click. Callers must make sure banners is non-null and non-empty.
     */
    private void showAdSlide() {
        AdManager.adRequestCount = AdManager.adRequestCount + 1;
        if (AdManager.adRequestCount == AdCache.adEntry.banners.size()) {
            AdManager.adRequestCount = 0;
        }
        this.adLayout.setVisibility(View.VISIBLE);
        Glide.with(this.activityInstance).load("http://ads-server.example/" + AdCache.adEntry.banners.get(AdManager.adRequestCount).imageUrl).into(this.adImage);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 102 is the request code that GalleryClickListener uses. Other codes go to the superclass
        // unchanged.
        if (requestCode != 102) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        try {
            // An empty grantResults array throws here, and the catch makes the same call anyway.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                d.a.a.b_2.a(this);
            }
        } catch (Exception e) {
            try {
                d.a.a.b_2.a(this);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The 800 and 200 checks further down run for any result code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 69:
                    // The cropped image is decoded into BitmapLoader's shared defaultBitmap, which
                    // processPhoto then reads on the worker thread. A missing file sets it to
                    // null. The task starts whenever the output URI is present.
                    Uri resultUri = (Uri) data.getParcelableExtra("com.yalantis.ucrop.OutputUri");
                    if (resultUri != null) {
                        BitmapLoader bitmapLoader = BitmapLoader.getInstance();
                        String path = resultUri.getPath();
                        File file = new File(path);
                        bitmapLoader.defaultBitmap = file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
                        new ProcessPhotoTask().execute(new Void[0]);
                        break;
                    }
                    break;
                default:
                    // Results coming back from the image picker
                    d.a.a.b_2.a_2 callback = new PhotoPickerCallback();
                    // 4972, 9068 and 2924 each give 876 when ANDed with 876, so all three pass
                    // this test. ANDing with -16385 clears bit 14 (value 16384) and keeps the
                    // rest, so 4972 + 16384 = 21356 maps back to 4972 and takes the same branch.
                    if ((requestCode & 876) > 0) {
                        int requestCode1 = requestCode & -16385;
                        if (requestCode1 == 4972 || requestCode1 == 9068 || requestCode1 == 2924) {
                            if (resultCode == RESULT_OK) {
                                // By the code, 2924 calls a(data, this, callback) when a(data) is
                                // false and a(this, callback) when it is true. 4972 calls a(this,
                                // callback) when a(data) is true and otherwise takes the
                                // single-URI branch below. 9068 always calls a(this, callback).
                                // One PhotoPickerCallback receives whichever result comes.
                                if (requestCode1 == 2924 && !d.a.a.b_2.a(data)) {
                                    d.a.a.b_2.a(data, this, callback);
                                } else if (requestCode1 != 4972 || d.a.a.b_2.a(data)) {
                                    if (requestCode1 == 9068) {
                                        d.a.a.b_2.a(this, callback);
                                    } else {
                                        if (d.a.a.b_2.a(data)) {
                                            d.a.a.b_2.a(this, callback);
                                        } else {
                                            d.a.a.b_2.a(data, this, callback);
                                        }
                                    }
                                } else {
                                    try {
                                        // The one returned URI is wrapped as a one-element list,
                                        // so callback.a(List) crops its first file.
                                        // d.a.a.b_2.a(Context) runs before the callback on both
                                        // paths. A failure goes to callback.a(Exception), which
                                        // only prints it.
                                        List<File> imageFiles = new ArrayList<>();
                                        imageFiles.add(d.a.a.c_2.a(this, data.getData()));
                                        d.a.a.b_2.a((Context) this);
                                        callback.a(imageFiles);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        d.a.a.b_2.a((Context) this);
                                        callback.a(e);
                                    }
                                }
                            } else if (requestCode1 == 2924) {
                                d.a.a.b_2.a((Context) this);
                                callback.a(d.a.a.b_2.b_3.b);
                            } else if (requestCode1 == 4972) {
                                d.a.a.b_2.a((Context) this);
                                callback.a(d.a.a.b_2.b_3.a);
                            } else {
                                d.a.a.b_2.a((Context) this);
                                callback.a(d.a.a.b_2.b_3.c);
                            }
                        }
                    }
                    break;
            }
        }
        if (resultCode == UCropActivity.RESULT_ERROR) {
            Throwable cropError = (Throwable) data.getSerializableExtra("com.yalantis.ucrop.Error");
            cropError.getMessage();
        }
        // 800 is the ad from the hub button and 200 is the ad shown after processing. Either way,
        // the ad screen leads on to its own destination when it returns.
        if (requestCode == 800) {
            startActivity(new Intent(this, AppsHubActivity.class));
        }
        if (requestCode == 200) {
            // ProcessPhotoTask set processedImagePath before its onPostExecute launched the ad.
            Intent intent = new Intent(this, SelectEffectActivity.class);
            intent.putExtra("processedImagePath", this.processedImagePath);
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        try {
            // Deletes each file listed under the File that d.a.a.c_2.a(this) returns. If listFiles
            // gives null, the loop throws, the catch logs it, and super.onDestroy still runs.
            for (File file : d.a.a.c_2.a(this).listFiles()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (ConnectivityChecker.isOnline()) {
            // Each start fetches the ads entry again for this package name. When a body arrives,
            // its JSON replaces AdCache.adEntry, the hub items are copied, the ad image is shown
            // or hidden, and the raw text is saved to the cache file that loadCachedAds reads. A
            // null parse or any exception falls back to that file. A null body changes nothing.
            RetrofitClient.getClient().create(ApiInterface.class).getHomeAdsData(getPackageName()).enqueue(new retrofit2.Callback<ResponseBody>() {
                public final void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        if (response.body() != null) {
                            String result = response.body().string();
                            AdCache.adEntry = new Gson().fromJson(result, AdEntry.class);
                            if (AdCache.adEntry != null) {
                                MainActivity.cacheHomeAds();
                                if (AdCache.adEntry.banners == null || AdCache.adEntry.banners.size() == 0) {
                                    MainActivity.this.adLayout.setVisibility(View.GONE);
                                } else {
                                    MainActivity.this.showAdSlide();
                                }
                                CacheFiles.writeToFile(CacheFiles.getCacheFile(MainActivity.this), result);
                                return;
                            }
                            MainActivity.this.loadCachedAds();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        MainActivity.this.loadCachedAds();
                    }
                }

                // A network failure also falls back to the cache file, just as the offline branch
                // does.
                public final void onFailure(Call<ResponseBody> call, Throwable t) {
                    try {
                        t.printStackTrace();
                    } catch (Exception e) {
                    }
                    MainActivity.this.loadCachedAds();
                }
            });
        } else {
            loadCachedAds();
        }
        // Banner loading begins at the native stage. loadBannerAd does nothing while the container
        // has children, and onStop empties it so the next start can load again.
        try {
            if (ConnectivityChecker.isOnline()) {
                loadBannerAd(true, false, false);
            } else {
                this.nativeAdContainer.setVisibility(View.GONE);
            }
        } catch (Exception e2) {
        }
    }

    // Falls back to the ads response saved in the cache file
    private void loadCachedAds() {
        // Reads the whole cache file line by line, adds a newline after each line, and parses the
        // text into AdCache.adEntry. An empty file gives Gson a blank string, which yields null,
        // so the entry becomes null and hubItems stay as they were. A missing file is logged and
        // leaves adEntry unchanged. The finally block closes the reader.
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(CacheFiles.getCacheFile(this)));
            StringBuilder text = new StringBuilder();
            String line = null;
            try {
                line = br.readLine();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            while (line != null) {
                text.append(line);
                text.append("\n");
                try {
                    line = br.readLine();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
            AdCache.adEntry = new Gson().fromJson(text.toString(), AdEntry.class);
            if (AdCache.adEntry != null) {
                cacheHomeAds();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e4) {
                    e4.printStackTrace();
                }
            }
        }
    }

    /**
     * hubItems are copied only when the list is non-empty, so a response with no hub items keeps
     * the ones already cached. Callers must make sure adEntry is non-null. A non-null
     * AdCache.hubItems is what sends the hub button, the exit prompt and adMode 1 through
     * full-screen ads.
     */
    private static void cacheHomeAds() {
        if (!(AdCache.adEntry.hubItems == null || AdCache.adEntry.hubItems.size() == 0)) {
            AdCache.hubItems = AdCache.adEntry.hubItems;
        }
    }

    @Override
    public void onBackPressed() {
        // The exit dialog needs both a connection and hub items. Without either, back closes the
        // screen as usual.
        if (ConnectivityChecker.isOnline() && AdCache.hubItems != null) {
            new ExitDialog(this).dialog.show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgAd:
                try {
                    // Opens the link of the banner at the shared count, which is the index
                    // showAdSlide loaded into adImage. It then advances and wraps the count the
                    // same way, so the next resume moves on one more.
                    AdLinkOpener.openLink(this.activityInstance, AdCache.adEntry.banners.get(AdManager.adRequestCount).link);
                    AdManager.adRequestCount = AdManager.adRequestCount + 1;
                    if (AdManager.adRequestCount == AdCache.adEntry.banners.size()) {
                        AdManager.adRequestCount = 0;
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case R.id.llPromo:
                // The promo tap opens the banner at slideIndex, the one rotation is showing. With
                // no banners it opens the developer page instead.
                if (!ConnectivityChecker.isOnline()) {
                    Toast.makeText(this, getString(R.string.no_internet_message), Toast.LENGTH_SHORT).show();
                    return;
                } else if (AdCache.adEntry != null && AdCache.adEntry.banners != null && AdCache.adEntry.banners.size() != 0) {
                    AdLinkOpener.openLink(this, AdCache.adEntry.banners.get(this.slideIndex).link);
                    return;
                } else if (AdCache.adEntry == null || AdCache.adEntry.developers == null || AdCache.adEntry.developers.size() == 0) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + AppInfoBase.developerName)));
                    return;
                } else {
                    // A non-empty name from the first developers entry overwrites the static
                    // AppInfoBase.developerName, so later fallbacks keep using it even after the
                    // entry changes.
                    if (!TextUtils.isEmpty(AdCache.adEntry.developers.get(0).name)) {
                        AppInfoBase.developerName = AdCache.adEntry.developers.get(0).name;
                    }
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + AppInfoBase.developerName)));
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Tries one source per call, chosen by the flags. AdManager.loadNativeAd comes first, an AdMob
     * banner follows on its error, and loadFacebookBanner follows on the AdMob failure. The last
     * error calls again with all flags false, which hides the container, and any exception also
     * hides it. Nothing loads while the container has children.
     */
    private void loadBannerAd(boolean isNativeAd, boolean isAdMobAd, boolean isFbNativeAd) {
        try {
            if (this.nativeAdContainer.getChildCount() == 0) {
                if (isNativeAd) {
                    AdManager.loadNativeAd(this, this.nativeAdContainer, new NativeAdListener() {
                        public final void onMediaDownloaded(Ad ad) {
                        }

                        public final void onLoggingImpression(Ad ad) {
                        }

                        public final void onAdClicked(Ad ad) {
                        }

                        public final void onError(Ad ad, AdError adError) {
                            MainActivity.this.loadBannerAd(false, true, false);
                        }

                        public final void onAdLoaded(Ad ad) {
                        }
                    });
                } else if (isAdMobAd) {
                    this.nativeAdContainer.addView(AdManager.loadAdMobBanner(this, new AdListener() {
                        public final void onAdFailedToLoad(int errorCode) {
                            // The failed banner leaves the container, so the next stage can load.
                            MainActivity.this.nativeAdContainer.removeAllViews();
                            MainActivity.this.loadBannerAd(false, false, true);
                        }
                    }));
                } else if (isFbNativeAd) {
                    this.nativeAdContainer.addView(AdManager.loadFacebookBanner(this, new com.facebook.ads.AdListener() {
                        public final void onLoggingImpression(Ad ad) {
                        }

                        public final void onAdClicked(Ad ad) {
                        }

                        public final void onError(Ad ad, AdError adError) {
                            MainActivity.this.nativeAdContainer.setVisibility(View.GONE);
                            MainActivity.this.loadBannerAd(false, false, false);
                        }

                        public final void onAdLoaded(Ad ad) {
                        }
                    }));
                } else {
                    this.nativeAdContainer.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            this.nativeAdContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Emptying the container here lets the next onStart pass loadBannerAd's child-count
            // check.
            this.nativeAdContainer.removeAllViews();
        } catch (Exception e) {
        }
    }

    /**
     * Passes the app's own package name to AdLinkOpener.openLink, the same opener that banner
     * links use.
     */
    private void onUpdateClicked(DialogInterface dialogInterface, int i) {
        if (this.updateDialog != null) {
            this.updateDialog.dismiss();
        }
        AdLinkOpener.openLink(this.activityInstance, getPackageName());
    }

    private void onUpdateLaterClicked(DialogInterface dialogInterface, int i) {
        if (this.updateDialog != null) {
            this.updateDialog.dismiss();
        }
    }

    /**
     * dialogShown is set only inside this null check, so the once-per-process flag is set only
     * when a dialog existed to show.
     */
    private void showUpdateDialog() {
        if (this.updateDialog != null) {
            this.updateDialog.show();
            VersionResponse.dialogShown = true;
        }
    }

    /**
     * onPreExecute shows the progress dialog on the main thread. doInBackground runs processPhoto
     * on a worker thread. onPostExecute receives its ProcessResult back on the main thread, after
     * doInBackground has returned, so processedImagePath is already set.
     */
    final class ProcessPhotoTask extends AsyncTask {
        ProcessPhotoTask() {
        }

        @Override
        protected final void onPreExecute() {
            MainActivity.this.progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            return processPhoto();
        }

        @Override
        protected final void onProgressUpdate(Object[] values) {
        }

        @Override
        protected final void onPostExecute(Object result) {
            final ProcessResult res = (ProcessResult) result;
            MainActivity.this.progressDialog.dismiss();
            // When isSuccess reports failure, or no path was saved, the error toast shows and the
            // screen stays put.
            if (!res.isSuccess() || MainActivity.this.processedImagePath == null) {
                Toast.makeText(MainActivity.this, "ERROR: Cannot process the selected photo!", Toast.LENGTH_LONG).show();
                return;
            }
            final MainActivity activity = MainActivity.this;
            // When offline, ads are skipped and the effect screen opens. When online, adMode 0
            // shows an interstitial, and its close or load failure opens the effect screen. adMode
            // 1 shows a full-screen ad under request 200 when hubItems exist, otherwise it opens
            // the screen directly. Any other value opens it directly. adMode then advances and
            // wraps once past 1, so successive photos alternate 0, 1, 0.
            if (ConnectivityChecker.isOnline()) {
                switch (AdManager.adMode) {
                    case 0:
                        AdManager.showInterstitial(new AdListener() {
                            public final void onAdFailedToLoad(int error) {
                                Intent intent = new Intent(activity, SelectEffectActivity.class);
                                intent.putExtra("processedImagePath", activity.processedImagePath);
                                activity.startActivity(intent);
                            }

                            public final void onAdClosed() {
                                Intent intent = new Intent(activity, SelectEffectActivity.class);
                                intent.putExtra("processedImagePath", activity.processedImagePath);
                                activity.startActivity(intent);
                            }
                        });
                        break;
                    case 1:
                        if (ConnectivityChecker.isOnline()) {
                            if (AdCache.hubItems != null) {
                                // This shares AdManager.nextFullScreenAd with the hub button, so
                                // the Basic, Gradient and RoundRect rotation carries on across
                                // both entry points.
                                if (AdManager.nextFullScreenAd == 1) {
                                    activity.startActivityForResult(new Intent(activity, FullScreenAdBasic.class).putExtra("resultCode", 200), 200);
                                } else if (AdManager.nextFullScreenAd == 2) {
                                    activity.startActivityForResult(new Intent(activity, FullScreenAdGradient.class).putExtra("resultCode", 200), 200);
                                } else if (AdManager.nextFullScreenAd == 3) {
                                    AdManager.nextFullScreenAd = 0;
                                    activity.startActivityForResult(new Intent(activity, FullScreenAdRoundRect.class).putExtra("resultCode", 200), 200);
                                }
                                AdManager.nextFullScreenAd = AdManager.nextFullScreenAd + 1;
                                break;
                            }
                            Intent intent = new Intent(activity, SelectEffectActivity.class);
                            intent.putExtra("processedImagePath", activity.processedImagePath);
                            activity.startActivity(intent);
                            break;
                        } else {
                            Toast.makeText(activity, activity.getString(R.string.no_internet_message), Toast.LENGTH_LONG).show();
                            break;
                        }
                    default:
                        Intent intent = new Intent(activity, SelectEffectActivity.class);
                        intent.putExtra("processedImagePath", activity.processedImagePath);
                        activity.startActivity(intent);
                        break;
                }
                AdManager.adMode = AdManager.adMode + 1;
                if (AdManager.adMode > 1) {
                    AdManager.adMode = 0;
                    return;
                }
                return;
            }
            Intent intent = new Intent(activity, SelectEffectActivity.class);
            intent.putExtra("processedImagePath", activity.processedImagePath);
            activity.startActivity(intent);
        }

        /**
         * Returns a new ProcessResult on each run. This method sets only its error field, and only
         * on failure.
         */
        private ProcessResult processPhoto() {
            ProcessResult result = new ProcessResult();
            try {
                // Encodes the bitmap from the crop step and saves it as tempPic.jpg under "temp".
                // Any Throwable, including OutOfMemoryError, is recorded as the result's error.
                MainActivity.this.processedImagePath = ImageSaver.save(MainActivity.this, ImageEncoder.encode(BitmapLoader.getInstance().defaultBitmap), "temp", "tempPic.jpg");
            } catch (Throwable th) {
                th.printStackTrace();
                result.error = th;
            }
            try {
                // onProgressUpdate is empty, so these values are not shown anywhere.
                publishProgress(new Integer[]{100});
            } catch (Exception e) {
                result.error = e;
                publishProgress(new Integer[]{1});
            }
            return result;
        }
    }

    /**
     * Receives picker outcomes from the d.a.a.b_2 calls and from the single-URI branch in
     * onActivityResult. A file list starts the crop, an exception is printed, and the int overload
     * does cleanup for one source value.
     */
    final class PhotoPickerCallback extends d.a.a.a_2 {
        PhotoPickerCallback() {
        }

        @Override
        public final void a(Exception e) {
            e.printStackTrace();
        }

        @Override
        public final void a(List<File> imagesFiles) {
            // Only the first picked file is cropped. The crop is fixed at a 1:1 ratio, capped at
            // 1440 by 1440 pixels, uses JPEG compression, and writes to cropFileName in the cache
            // directory. The options go into uCrop.b, which putExtras copies onto uCrop.a after
            // its class is set to UCropActivity. Request 69 routes the result back to
            // onActivityResult.
            Uri sourceFileUri = Uri.fromFile(imagesFiles.get(0));
            Uri destinationFileUri = Uri.fromFile(new File(MainActivity.this.getCacheDir(), MainActivity.cropFileName));
            b_2 uCrop = new b_2(sourceFileUri, destinationFileUri);
            uCrop.b.putFloat("com.yalantis.ucrop.AspectRatioX", 1.0f);
            uCrop.b.putFloat("com.yalantis.ucrop.AspectRatioY", 1.0f);
            uCrop.b.putInt("com.yalantis.ucrop.MaxSizeX", 1440);
            uCrop.b.putInt("com.yalantis.ucrop.MaxSizeY", 1440);
            b_2.a_2 options = new b_2.a_2();
            Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
            options.a.putString("com.yalantis.ucrop.CompressionFormatName", format.name());
            uCrop.b.putAll(options.a);
            uCrop.a.setClass(MainActivity.this, UCropActivity.class);
            uCrop.a.putExtras(uCrop.b);
            MainActivity.this.startActivityForResult(uCrop.a, 69);
        }

        @Override
        public final void a(int source) {
            // For source d.a.a.b_2.b_3.c, the path stored in default shared preferences under that
            // key is looked up. The file is deleted only when the path is non-null and the file
            // exists, because a missing file resets photoFile to null. Other source values do
            // nothing.
            if (source == d.a.a.b_2.b_3.c) {
                File photoFile = null;
                String lastCameraPhoto = PreferenceManager.getDefaultSharedPreferences(MainActivity.this).getString("pl.aprilapps.easyphotopicker.last_photo", null);
                if (!(lastCameraPhoto == null || (photoFile = new File(lastCameraPhoto)) == null || photoFile.exists())) {
                    photoFile = null;
                }
                if (photoFile != null) {
                    photoFile.delete();
                }
            }
        }
    }

    final class GalleryClickListener implements View.OnClickListener {
        GalleryClickListener() {
        }

        /**
         * When the permission is held, d.a.a.b_2.a(MainActivity.this) runs directly. This is the
         * same call onRequestPermissionsResult makes after a grant under code 102. Exceptions are
         * swallowed, so a failed tap shows nothing.
         */
        @Override
        public final void onClick(View v) {
            try {
                // A missing storage permission leads either to the rationale dialog or to a request
                // under code 102.
                if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    MainActivity mainActivity = MainActivity.this;
                    String rationale = MainActivity.this.getString(R.string.permission_write_storage_rationale);
                    if (ActivityCompat.shouldShowRequestPermissionRationale(mainActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        String title = mainActivity.getString(R.string.permission_title_rationale);
                        // The OK button goes to PermissionRationaleListener for this permission.
                        // Cancel has no listener and just closes the dialog. The shown dialog is
                        // kept in the inherited dialog field.
                        DialogInterface.OnClickListener onClickListener = new PermissionRationaleListener(mainActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        String okButtonText = mainActivity.getString(R.string.label_ok);
                        String cancelButtonText = mainActivity.getString(R.string.label_cancel);
                        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
                        builder.setTitle(title);
                        builder.setMessage(rationale);
                        builder.setPositiveButton(okButtonText, onClickListener);
                        builder.setNegativeButton(cancelButtonText, null);
                        mainActivity.dialog = builder.show();
                        return;
                    }
                    ActivityCompat.requestPermissions(mainActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
                    return;
                }
                d.a.a.b_2.a(MainActivity.this);
            } catch (Exception e) {
                e.getMessage();
            }
        }
    }
}
