/*
 * Builds an alert dialog but does not show it; the caller shows the public dialog field. Each row
 * is a hub item's name, and tapping a row opens that item's appUrl without finishing the activity.
 */
package com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.rest.model.AdEntry;
import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.utils.AdCache;
import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.utils.AdLinkOpener;
import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.R;

import java.util.ArrayList;

/**
 * Asked on back: lists the hub items (each opens its link), exit finishes the activity and cancel
 * stays. The caller makes sure AdCache.hubItems is set.
 */
public class ExitDialog {
    public final AlertDialog dialog;

    public ExitDialog(final Activity activity) {
        // The static list is read once and captured, so row clicks stay tied to the list the names
        // came from even if AdCache.hubItems is replaced later.
        final ArrayList<AdEntry.AdDetails> items = AdCache.hubItems;
        // An empty list gives no rows, which leaves only the two buttons.
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = items.get(i).name;
        }
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.exit_title)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // The value of which is the tapped row's index. It matches names[i]
                        // because both come from the same list in the same order.
                        AdLinkOpener.openLink(activity, items.get(which).appUrl);
                    }
                })
                .setPositiveButton(R.string.label_exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        activity.finish();
                    }
                })
                .setNegativeButton(R.string.label_cancel, null)
                .create();
    }
}
