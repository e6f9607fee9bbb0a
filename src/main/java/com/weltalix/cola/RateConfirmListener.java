package com.weltalix.cola;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.weltalix.conf.DConfig;

/**
 * Opens the app's store page when the rate button is pressed.
 */
class RateConfirmListener implements DialogInterface.OnClickListener {
    final RateDialogListener rateListener;

    RateConfirmListener(RateDialogListener rateListener) {
        this.rateListener = rateListener;
    }

    /**
     * Any failure, such as no app able to open the store URI, is swallowed so the rate button
     * never crashes the dialog.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Open the store page
        try {
            rateListener.main.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(DConfig.APP_STORE_URI)));
        } catch (Throwable ignored) {
        }
    }

}
