/*
 * Opens a 24-hour time picker preset to the stored off time. The picked time goes to
 * ScheduleOffTimeListener, which keeps this listener to reach the activity.
 */
package com.weltalix.cola;

import android.app.TimePickerDialog;
import android.view.View;

class ScheduleOffClickListener implements View.OnClickListener {
    final ScheActivity activity;

    ScheduleOffClickListener(ScheActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            TimePickerDialog dialog = new TimePickerDialog(activity, new ScheduleOffTimeListener(this), Settings
                    .getScheduleOffHour(), Settings.getScheduleOffMinute(), true);
            dialog.show();
        } catch (Throwable ignored) {
        }
    }

}
