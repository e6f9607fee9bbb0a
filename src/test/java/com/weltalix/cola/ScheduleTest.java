/*
 * Tests the schedule feature from end to end: the schedule screen storing mode and times, the
 * alarms it arms for ReceiverScheduleOn and ReceiverScheduleOff, Main's schedule button text, and
 * the alarm and boot receivers. alarms() turns the shadow AlarmManager's pending alarms into a map
 * from receiver name to HH:MM. Each test can then compare exactly which alarms exist and when they
 * fire. Where no time is stored, the expected times are 18:00 for on and 07:00 for off.
 */
package com.weltalix.cola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {
    /**
     * One day in milliseconds, which is the furthest ahead of now an armed alarm may lie.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private final Application app = RuntimeEnvironment.getApplication();

    /** Pending alarms by receiver class, each as its "HH:MM". */
    private Map<String, String> alarms() {
        ShadowAlarmManager alarmManager = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarmManager.getScheduledAlarms();
        Map<String, String> res = new HashMap<String, String>();
        long now = System.currentTimeMillis();
        for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled) {
            // Each alarm must be the next occurrence of its time, strictly after now and within
            // one day, so a time already passed today has to land on tomorrow.
            assertTrue(alarm.triggerAtTime > now && alarm.triggerAtTime <= now + DAY);
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.triggerAtTime);
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            // Keyed by short class name, such as .ReceiverScheduleOn, with the trigger time
            // formatted in the default time zone.
            res.put(intent.getComponent().getShortClassName(),
                    String.format("%02d:%02d", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE)));
        }
        // Two alarms for one receiver would collapse into a single key, so equal sizes rule out
        // duplicates.
        assertEquals(scheduled.size(), res.size());
        return res;
    }

    private static void setTime(ScheActivity activity, int button, int hour, int minute) {
        activity.findViewById(button).performClick();
        // Clicking the time button must open a TimePickerDialog, which is then set and confirmed
        // as a user would.
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idle so that the confirmed time is stored and the alarms are re-armed before the
        // assertions run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void scheduleScreenStoresModeAndTimesAndArmsAlarms() {
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        Main main = controller.get();
        main.findViewById(R.id.scheBtn).performClick();
        // Main opens ScheActivity by intent, so the test builds ScheActivity from that intent and
        // stops Main, as moving to the next screen would.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ScheActivity.class.getName(), opened.getComponent().getClassName());
        controller.pause().stop();
        ActivityController<ScheActivity> sche = Robolectric.buildActivity(ScheActivity.class, opened).setup();
        ScheActivity activity = sche.get();
        SwitchCompat scheSwitch = activity.findViewById(R.id.scheSwitch);
        // With mode 0, the time rows are hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.scheTimeOnLayout).getVisibility());

        // Turning the switch on stores mode 1, shows both time rows and arms both alarms at the
        // default times.
        scheSwitch.setChecked(true);
        assertEquals(1, Settings.getScheduleMode());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scheTimeOnLayout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scheTimeOffLayout).getVisibility());
        assertEquals(Map.of(".ReceiverScheduleOn", "18:00", ".ReceiverScheduleOff", "07:00"), alarms());

        setTime(activity, R.id.scheTimeOnBtn, 21, 30);
        setTime(activity, R.id.scheTimeOffBtn, 6, 15);
        assertEquals("21:30", text(activity, R.id.scheTimeOnBtn));
        assertEquals("06:15", text(activity, R.id.scheTimeOffBtn));
        // Changing the times re-arms the alarms, and the map still holds one entry per receiver.
        assertEquals(Map.of(".ReceiverScheduleOn", "21:30", ".ReceiverScheduleOff", "06:15"), alarms());
        sche.pause();
        // Main's schedule button is refreshed when Main comes back to the front, which gives From
        // 21:30 to 06:15.
        controller.restart().resume();
        assertEquals("From 21:30 to 06:15", text(main, R.id.scheBtn));

        controller.pause();
        sche.resume();
        // Switching off stores mode 0 and hides the rows, and Main then shows No schedule.
        scheSwitch.setChecked(false);
        assertEquals(0, Settings.getScheduleMode());
        assertEquals(View.GONE, activity.findViewById(R.id.scheTimeOffLayout).getVisibility());
        sche.pause();
        controller.resume();
        assertEquals("No schedule", text(main, R.id.scheBtn));
    }
    @Test
    public void scheduleOnAlarmTurnsFilterOnWithExtraAndScheduleOn() {
        // Both the extra and schedule mode 1 are needed, and this first call carries only the
        // extra, so nothing starts.
        Intent alarm = new Intent(app, ReceiverScheduleOn.class).putExtra("com.weltalix.cola:turnon", true);
        new ReceiverScheduleOn().onReceive(app, alarm);
        assertNull(shadowOf(app).getNextStartedService());

        Settings.setScheduleMode(1);
        new ReceiverScheduleOn().onReceive(app, new Intent(app, ReceiverScheduleOn.class));
        assertNull(shadowOf(app).getNextStartedService());
        new ReceiverScheduleOn().onReceive(app, alarm);
        assertEquals(FilterService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // After turning the filter on, the receiver re-arms only its own alarm, for the next
        // 18:00.
        assertEquals(Map.of(".ReceiverScheduleOn", "18:00"), alarms());
    }

    @Test
    public void scheduleOffAlarmTurnsFilterOffWithExtraAndScheduleOn() {
        // The service must be running so that turning it off can be observed through isActive.
        FilterTest.runService();
        Intent alarm = new Intent(app, ReceiverScheduleOff.class).putExtra("com.weltalix.cola:turnoff", true);
        new ReceiverScheduleOff().onReceive(app, alarm);
        assertTrue(FilterService.isActive());

        Settings.setScheduleMode(1);
        new ReceiverScheduleOff().onReceive(app, new Intent(app, ReceiverScheduleOff.class));
        assertTrue(FilterService.isActive());
        new ReceiverScheduleOff().onReceive(app, alarm);
        assertFalse(FilterService.isActive());
        // Only the off alarm is re-armed, for the next 07:00.
        assertEquals(Map.of(".ReceiverScheduleOff", "07:00"), alarms());
    }

    @Test
    public void bootArmsBothAlarmsOnlyWithScheduleOn() {
        // With schedule mode 0, boot arms no alarm.
        new ReceiverBoot().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(Map.of(), alarms());

        Settings.setScheduleMode(1);
        Settings.setScheduleOn(21, 30, 0);
        new ReceiverBoot().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // With mode 1, boot arms both alarms: the stored on time of 21:30 and the default off time
        // of 07:00.
        assertEquals(Map.of(".ReceiverScheduleOn", "21:30", ".ReceiverScheduleOff", "07:00"), alarms());
    }
}
