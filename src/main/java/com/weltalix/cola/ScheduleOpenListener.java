/*
 * Starts the schedule screen, ScheActivity, from Main when its view is clicked; a failure to start
 * it is silently ignored.
 */
package com.weltalix.cola;

import android.content.Intent;
import android.view.View;

class ScheduleOpenListener implements View.OnClickListener {
    final Main main;

    ScheduleOpenListener(Main main) {
        this.main = main;
    }

    @Override
    public void onClick(View v) {
        // Open Schedule activity
        try {
            main.startActivity(new Intent(main, ScheActivity.class));
        } catch (Throwable ignored) {
        }
    }

}
