package com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif;

import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

/**
 * Click handler that asks the system for one permission on behalf of the captured activity, always
 * with request code 102, so the activity's result callback must match on 102.
 */
final class DialogActivity$1 implements DialogInterface.OnClickListener {
    final DialogActivity val$activity;
    final String val$permission;
    final int val$requestCode;

    DialogActivity$1(DialogActivity activity, String permission) {
        val$activity = activity;
        val$permission = permission;
        val$requestCode = 102;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ActivityCompat.requestPermissions(val$activity, new String[]{val$permission}, val$requestCode);
    }
}
