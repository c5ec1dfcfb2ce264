/*
 * Holds one static spinner dialog that blocks touches during network calls. Showing a new one
 * dismisses the old one first, and cancelling when nothing is shown does nothing.
 */
package com.bellalio.motofits.Utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * One shared progress dialog: showing it again replaces the one on screen.
 */
public class LoadingDialogue {

    static Dialog dialog;

    public static void showLoadingDialog(Context context) {
        cancelLoading();
        dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void cancelLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the next show starts fresh.
        dialog = null;
    }
}
