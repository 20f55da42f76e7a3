package com.renlano.goodtogotakeaway.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A modal "Loading.." dialog shown while a request runs.
 */
public class ProgressbarLoading {
    private ProgressDialog dialog;

    public ProgressbarLoading(Context context) {
        dialog = new ProgressDialog(context);
        dialog.setMessage("Loading..");
        dialog.setCancelable(false);
    }

    public void show() {
        dialog.show();
    }

    /**
     * Safe to call when the dialog is not showing.
     */
    public void hide() {
        dialog.dismiss();
    }
}
