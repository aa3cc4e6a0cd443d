/*
 * Base activity that dismisses its showing AlertDialog when stopped and supplies a dialog button
 * listener that asks for one runtime permission.
 */
package com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif;

import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

public class DialogActivity extends AppCompatActivity {

    /**
     * Only the dialog held in this field is dismissed in onStop.
     */
    AlertDialog dialog;

    @Override
    public void onStop() {
        super.onStop();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Attached to a dialog button. A click requests the single stored permission with request code
     * 102, and the result reaches the activity's onRequestPermissionsResult under that code.
     */
    static final class PermissionRationaleListener implements DialogInterface.OnClickListener {
        final DialogActivity activity;
        final String permission;
        final int requestCode;

        PermissionRationaleListener(DialogActivity activity, String permission) {
            this.activity = activity;
            this.permission = permission;
            requestCode = 102;
        }

        @Override
        public final void onClick(DialogInterface dialogInterface, int i) {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
    }
}
