/*
 * Shows a small cancelable dialog of fixed about text when its view is clicked, using the Main
 * activity as the dialog's context and Main.translate for the title.
 */
package com.weltalix.cola;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

class AboutClickListener implements View.OnClickListener {
    final Main main;

    AboutClickListener(Main main) {
        this.main = main;
    }

    @Override
    public void onClick(View v) {
        // Show about
        try {
            final TextView message = new TextView(main);
            final String s = "\n" +
                    "    Version: 6.0.51\n" +
                    "    Built on 2016-09-16 in Chengdu\n" +
                    "    http://filterapp.example\n\n" +
                    "    (C)2016, Sample Author\n";
            message.setText(s);
            final Dialog dialog = new Dialog(main);
            // Back and a touch outside the dialog both close it, so the dialog needs no close
            // button.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setTitle(Main.translate("Eye Filter"));
            dialog.addContentView(message, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.show();
        } catch (Throwable ignored) {
        }
    }

}
