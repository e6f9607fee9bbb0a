/*
 * Handles the rating dialog's Cancel button by only dismissing the dialog; nothing is stored and
 * no other screen is opened.
 */
package com.weltalix.cola;

import android.content.DialogInterface;

class RateNegativeListener implements DialogInterface.OnClickListener {
    final RateDialogListener rateListener;

    RateNegativeListener(RateDialogListener rateListener) {
        this.rateListener = rateListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Close on the Cancel button
        dialog.dismiss();
    }

}
