/*
 * Saves the picked on time with seconds 0, then calls refreshViews on the activity reached through
 * the click listener, which re-arms the alarm and updates the button label.
 */
package com.weltalix.cola;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

class ScheduleOnTimeListener implements TimePickerDialog.OnTimeSetListener {
    final ScheduleOnClickListener scheduleOnButton;

    ScheduleOnTimeListener(ScheduleOnClickListener scheduleOnButton){
        this.scheduleOnButton = scheduleOnButton;
    }

    @Override
    public void onTimeSet(TimePicker view, int hour, int minute) {
        try {
            Settings.setScheduleOn(hour, minute, 0);
            scheduleOnButton.activity.refreshViews();
        } catch (Throwable ignored) {
        }
    }

}
