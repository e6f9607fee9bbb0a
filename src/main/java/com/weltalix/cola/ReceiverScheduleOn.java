/*
 * Implements the daily turn-on timer with its own extra and stored time: scheduleOnAlarm arms a
 * wake-up broadcast when the schedule mode is not 0, and onReceive turns the filter on after
 * re-arming.
 */
package com.weltalix.cola;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import java.util.Calendar;

public class ReceiverScheduleOn extends BroadcastReceiver {

	public static void scheduleOnAlarm() {
		// Schedule alarm to turn on filter
		try {
			if (Settings.getScheduleMode() != 0) {
				AlarmManager alarmMgr = (AlarmManager) App.getInstance().getApplicationContext().getSystemService(Context.ALARM_SERVICE);
				Intent intent = new Intent(App.getInstance().getApplicationContext(), ReceiverScheduleOn.class);

				intent.putExtra("com.weltalix.cola:turnon", true);

				// FLAG_CANCEL_CURRENT with request code 0 replaces any pending intent left by an
				// earlier call for this receiver, so repeated calls leave a single live alarm.
				PendingIntent alarmIntent = PendingIntent.getBroadcast(App.getInstance().getApplicationContext(), 0, intent,
					PendingIntent.FLAG_CANCEL_CURRENT);
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(System.currentTimeMillis());
				long timenow = calendar.getTimeInMillis();

				// Set the alarm time
				calendar.set(Calendar.HOUR_OF_DAY, Settings.getScheduleOnHour());
				calendar.set(Calendar.MINUTE, Settings.getScheduleOnMinute());
				calendar.set(Calendar.SECOND, 0);

				// check if we are turning it on next day
				long timeturnon = calendar.getTimeInMillis();
				// The <= matters when onReceive re-arms at the firing instant: a target equal to
				// now is pushed to tomorrow rather than firing again today.
				if (timeturnon <= timenow) {
					calendar.add(Calendar.DAY_OF_YEAR, 1);
					if (calendar.getTimeInMillis() < timenow)
						calendar.add(Calendar.YEAR, 1);
				}

				// Turn it on later
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					// From KitKat on, the system may batch alarms made with set, so setExact is
					// used to fire at the chosen minute.
					alarmMgr.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmIntent);
				} else {
					alarmMgr.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmIntent);
				}
			}
		} catch (Throwable ex) {
			Log.d("DDLog", "alarm set error!!!");
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// Schedule it again for the future
			scheduleOnAlarm();
		} catch (Throwable ex) {
		}

		try {
			// Not our alarm? skip it
			if (!intent.hasExtra("com.weltalix.cola:turnon"))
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
			FilterService.turnOn();
			Main.refresh();
		} catch (Throwable ex) {
		}
	}

}
