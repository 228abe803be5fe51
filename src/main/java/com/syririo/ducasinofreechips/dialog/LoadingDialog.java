package com.syririo.ducasinofreechips.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * The spinner shown while the chips load. The user cannot cancel it.
 */
public class LoadingDialog {
    /**
     * Only the latest dialog is kept, so dismiss closes the one most recently shown.
     */
    private static Dialog dialog;

    public static void show(Context context) {
        dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Does nothing if nothing was ever shown or it is already closed.
     */
    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
