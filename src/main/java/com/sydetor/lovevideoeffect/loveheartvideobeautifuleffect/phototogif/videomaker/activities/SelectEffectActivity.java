/*
 * Shows one processed photo, whose path arrives in the "processedImagePath" extra, through a
 * FrameSlideshow. The slideshow is built once in onCreate and runs only while the screen is
 * resumed.
 */
package com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.videomaker.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.R;
import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.videomaker.cache.FrameAnimator;

import java.util.Collections;

/**
 * The effect screen: plays the processed photo through FrameAnimator while it is in front.
 */
public class SelectEffectActivity extends AppCompatActivity {
    private static final int FRAMES_PER_SECOND = 25;
    private FrameAnimator.FrameSlideshow slideshow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_effect);
        String processedImagePath = getIntent().getStringExtra("processedImagePath");
        ImageView preview = (ImageView) findViewById(R.id.imgPreview);
        // The inner class is created on the FrameAnimator singleton. The single-element list gives
        // the slideshow just one frame to play at 25 per second.
        slideshow = FrameAnimator.getInstance().new FrameSlideshow(preview, Collections.singletonList(processedImagePath), FRAMES_PER_SECOND);
    }

    @Override
    public void onResume() {
        super.onResume();
        // It starts here and stops in onPause, so playback resumes every time the screen comes
        // back to the front, not only after creation.
        slideshow.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        slideshow.stop();
    }
}
