// A small stand-in for Mob SecVerify's CommonProgressDialog (com.mob.secverify.ui.component),
// written for this app: one progress dialog at a time.
package com.mob.secverify.ui.component;

import android.app.ProgressDialog;
import android.content.Context;

public class CommonProgressDialog {
    private static ProgressDialog dialog;

    private CommonProgressDialog() {
    }

    /** Shows a spinner over context, replacing any dialog still showing. */
    public static void showProgressDialog(Context context) {
        dismissProgressDialog();
        dialog = new ProgressDialog(context);
        dialog.show();
    }

    /** Does nothing when no dialog shows. */
    public static void dismissProgressDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }
}
