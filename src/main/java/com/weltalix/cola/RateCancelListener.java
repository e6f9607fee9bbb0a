/*
 * Dismisses the rating dialog when the user cancels it by back or by touching outside, as
 * RateDialogListener registers it.
 */
package com.weltalix.cola;

import android.content.DialogInterface;

class RateCancelListener implements DialogInterface.OnCancelListener {
    final RateDialogListener rateListener;

    RateCancelListener(RateDialogListener rateListener) {
        this.rateListener = rateListener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Close if canceled
        dialog.dismiss();
    }

}
