/*
 * Plays a list of image files as a looping slideshow in an ImageView by repeatedly posting a
 * runnable to a Handler. The constructor shows the first frame and, if it decoded, allocates a
 * bitmap of matching size that later frames decode into. start only runs when that bitmap exists.
 * Each tick reschedules itself before drawing, and the running and scheduled flags keep start from
 * posting a second loop while one is pending.
 */
package com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.videomaker.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.List;

public class FrameAnimator 

{
    private final static String TAG = "com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.videomaker.a.a";

    public interface FrameListener {}
    
    private static FrameAnimator instance = null;
    
    private FrameAnimator() {}
    
    public static FrameAnimator getInstance() {
        if (instance == null) {
            instance = new FrameAnimator();
        }
        return instance;
    }

    public final class FrameSlideshow {
        /**
         * The soft reference lets the view be collected, and the ticker stops once the reference
         * is cleared.
         */
        SoftReference<ImageView> viewRef;
        List<String> frames;
        FrameListener listener;
        Handler handler;
        int intervalMs;
        boolean scheduled;
        boolean running;
        int index;
        Bitmap reusableBitmap = null;
        BitmapFactory.Options decodeOptions;

        public FrameSlideshow(ImageView view, List<String> frames, int fps) {
            this.handler = new Handler();
            this.frames = frames;
            // Starts at -1 so the first tick advances to frame 0.
            this.index = -1;
            this.viewRef = new SoftReference<ImageView>(view);
            this.running = false;
            this.scheduled = false;
            // Uses integer division: 30 fps gives 33 ms and 25 fps gives 40 ms. An fps of zero
            // throws ArithmeticException.
            this.intervalMs = 1000 / fps;

            Bitmap frame0Bitmap = BitmapLoader.getInstance().loadFile(frames.get(0), decodeOptions);
            if (frame0Bitmap != null) {
                view.setImageBitmap(frame0Bitmap);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    Bitmap reusable = ((BitmapDrawable)view.getDrawable()).getBitmap();
                    if (reusable != null) {
                        // Later frames decode into this bitmap through inBitmap, which avoids an
                        // allocation on each tick. A frame that cannot fit it goes to the fallback
                        // in the ticker.
                        reusableBitmap = Bitmap.createBitmap(reusable.getWidth(), reusable.getHeight(), reusable.getConfig());
                        decodeOptions = new BitmapFactory.Options();
                        decodeOptions.inBitmap = reusableBitmap;
                        decodeOptions.inMutable = true;
                        decodeOptions.inSampleSize = 1;
                    }
                }
            }
        }

        public synchronized final void start() {
            if (reusableBitmap != null) {
                running = true;
                // Skipped when a tick is already queued, so calling start again before the pending
                // tick runs does not create a second loop.
                if (!scheduled)
                    handler.post(new FrameTicker());
            }
        }

        public synchronized final void stop() {
            running = false;
        }

        final class FrameTicker implements Runnable {
            @Override
            public final void run()
            {
                Bitmap bitmap = null;
                ImageView view = viewRef.get();

                if (!running || view == null) {
                    scheduled = false;
                    return;
                }
                
                scheduled = true;
                // Rescheduled before the visibility check, so a hidden view keeps polling at the
                // same interval without advancing frames.
                handler.postDelayed(this, intervalMs);

                if (!view.isShown())
                    return;

                index++;
                // Wraps around: with three frames, index 2 becomes 3 and is reset to 0.
                if (index >= frames.size())
                    index = 0;

                String name = frames.get(index);

                if (reusableBitmap != null) {
                    try {
                        bitmap = BitmapLoader.getInstance().loadFile(name, decodeOptions);
                    } catch(Exception e) {
                        bitmap = null;
                    }
                    if (bitmap != null) {
                        view.setImageBitmap(bitmap);
                    }
                    else {
                        // Decoding into the reused bitmap failed: show a fresh decode and release the buffer
                        view.setImageBitmap( BitmapLoader.getInstance()
                                .loadFile(name, null) );
                        // After recycling, later ticks take the else branch, which decodes with
                        // default options rather than into the recycled buffer.
                        reusableBitmap.recycle();
                        reusableBitmap = null;
                    }
                }
                else  {
                    // Fallback path that uses default options, so a new bitmap is allocated on
                    // every tick.
                    view.setImageBitmap( BitmapLoader.getInstance()
                            .loadFile(name, null) );
                }
            }
        }
    }
}
