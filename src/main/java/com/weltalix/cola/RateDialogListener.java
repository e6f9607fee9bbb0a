/*
 * On click, builds and shows an alert asking the user to rate the app. Every label goes through
 * Main.translate, and the button and cancel handlers get this listener as their back reference.
 */
package com.weltalix.cola;

import android.app.AlertDialog;
import android.view.View;

class RateDialogListener implements View.OnClickListener {
    final Main main;

    RateDialogListener(Main main) {
        this.main = main;
    }

    @Override
    public void onClick(View v) {
        // Ask user to rate us
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(main);
            AlertDialog dlg = builder
                    .setTitle(Main.translate("Like this app?"))
                    .setCancelable(true)
                    .setNegativeButton(Main.translate("Cancel"),
                            new RateNegativeListener(this))
                    .setPositiveButton(Main.translate("Rate this app"),
                            new RateConfirmListener(this))
                    .setOnCancelListener(new RateCancelListener(this))
                    .setMessage(
                            Main.translate("Give it a 5-star rating, thanks :)"))
                    .create();
            // Together with setCancelable above, this lets a tap outside the dialog cancel it,
            // which routes to RateCancelListener.
            dlg.setCanceledOnTouchOutside(true);
            dlg.show();
        } catch (Throwable ignored) {
        }
    }

}
