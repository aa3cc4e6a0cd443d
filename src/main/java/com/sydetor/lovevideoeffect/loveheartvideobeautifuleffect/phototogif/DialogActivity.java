package com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif;

import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

public class DialogActivity extends AppCompatActivity {

    AlertDialog dialog;

    @Override
    public void onStop() {
        super.onStop();
        // Dismissing here keeps a dialog from outliving the visible activity; a dialog still
        // showing when the window goes away can leak it.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
