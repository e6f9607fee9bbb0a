/*
 * On the broadcast it receives, re-arms both schedule alarms, because AlarmManager drops pending
 * alarms when the device reboots.
 */
package com.weltalix.cola;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ReceiverBoot extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Re-arm the schedule alarms on boot
		try {
			ReceiverScheduleOn.scheduleOnAlarm();
			ReceiverScheduleOff.scheduleOffAlarm();
		} catch (Throwable ex) {
		}
	}

}
