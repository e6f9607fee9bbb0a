/*
 * Saves the picked off time with seconds 0, then calls refreshViews on the activity reached
 * through the click listener, which re-arms the alarm and updates the button label.
 */
package com.weltalix.cola;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

class ScheduleOffTimeListener implements TimePickerDialog.OnTimeSetListener {
    final ScheduleOffClickListener scheduleOffButton;

    ScheduleOffTimeListener(ScheduleOffClickListener scheduleOffButton){
        this.scheduleOffButton = scheduleOffButton;
    }

    @Override
    public void onTimeSet(TimePicker view, int hour, int minute) {
        try {
            Settings.setScheduleOff(hour, minute, 0);
            scheduleOffButton.activity.refreshViews();
        } catch (Throwable ignored) {
        }
    }

}
