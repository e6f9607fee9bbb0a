/*
 * Builds a plain-text ACTION_SEND intent carrying the translated app blurb and starts it through a
 * system chooser from the Main activity it was given.
 */
package com.weltalix.cola;

import android.content.Intent;
import android.view.View;

/**
 * Offers the app's one-line text to other apps through a chooser.
 */
class ShareClickListener implements View.OnClickListener {
    final Main main;

    ShareClickListener(Main main) {
        this.main = main;
    }

    @Override
    public void onClick(View v) {
        // Share the app
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT,
                    Main.translate("Eye Filter\nReduce eye strain from phones.\nhttp://app.example/ef"));
            // The chooser wrapper lets the user pick the target app, and any failure to start it
            // is caught and ignored.
            main.startActivity(Intent.createChooser(intent, Main.translate("Share via")));
        } catch (Throwable ignored) {
        }
    }

}
