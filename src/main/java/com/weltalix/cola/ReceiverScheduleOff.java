/*
 * Implements the daily turn-off timer: scheduleOffAlarm arms a wake-up broadcast at the stored off
 * time, and onReceive re-arms the next one before turning the filter off. Nothing here cancels an
 * earlier alarm when the schedule is switched off, so the mode check in onReceive is what makes a
 * stale firing do nothing.
 */
package com.weltalix.cola;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Calendar;

public class ReceiverScheduleOff extends BroadcastReceiver {

	public static void scheduleOffAlarm() {
		// Schedule alarm to turn off filter
		try {
			if (Settings.getScheduleMode() != 0) {
				AlarmManager alarmMgr = (AlarmManager) App.getInstance().getApplicationContext().getSystemService(Context.ALARM_SERVICE);
				// Request code 0 with FLAG_CANCEL_CURRENT below cancels the pending intent from
				// any earlier call for this receiver, so only the newest alarm can deliver.
				Intent intent = new Intent(App.getInstance().getApplicationContext(), ReceiverScheduleOff.class);

				intent.putExtra("com.weltalix.cola:turnoff", true);

				// Turn it off later
				PendingIntent alarmIntent = PendingIntent.getBroadcast(App.getInstance().getApplicationContext(), 0, intent,
					PendingIntent.FLAG_CANCEL_CURRENT);
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(System.currentTimeMillis());
				long timenow = calendar.getTimeInMillis();

				// Set the alarm time
				calendar.set(Calendar.HOUR_OF_DAY, Settings.getScheduleOffHour());
				calendar.set(Calendar.MINUTE, Settings.getScheduleOffMinute());
				calendar.set(Calendar.SECOND, 0);

				long timeturnoff = calendar.getTimeInMillis();
				// Seconds are zeroed, but milliseconds keep the current value. A target at or
				// before now moves to tomorrow; at 08:00, for example, an off time of 07:00
				// becomes 07:00 the next day.
				if (timeturnoff <= timenow) {
					calendar.add(Calendar.DAY_OF_YEAR, 1);
					if (calendar.getTimeInMillis() < timenow)
						calendar.add(Calendar.YEAR, 1);
				}

				// Turn it off later
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					alarmMgr.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmIntent);
				} else {
					alarmMgr.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmIntent);
				}
			}
		} catch (Throwable ex) {
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// Schedule it again for the future
			scheduleOffAlarm();
		} catch (Throwable ex) {
		}

		try {
			// Not our alarm? skip it
			if (!intent.hasExtra("com.weltalix.cola:turnoff"))
				return;
		} catch (Throwable ex) {
		}

		try {
			// Schedule not enabled? skip it
			if (Settings.getScheduleMode() == 0) {
				return;
			}
		} catch (Throwable ex) {
		}

		try {
			FilterService.turnOff();
			Main.refresh();
		} catch (Throwable ex) {
		}
	}

}
