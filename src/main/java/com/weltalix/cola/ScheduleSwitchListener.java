/*
 * Maps the schedule switch to a stored mode, 1 when checked and 0 when not, then refreshes the
 * screen so the alarms and time rows follow the new mode.
 */
package com.weltalix.cola;

import android.widget.CompoundButton;

class ScheduleSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final ScheActivity activity;

    ScheduleSwitchListener(ScheActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Store the schedule mode and refresh
        int val = 1;
        if (!isChecked) val = 0;
        try {
            Settings.setScheduleMode(val);
            activity.refreshViews();
        } catch (Throwable ignored) {
        }
    }

}
