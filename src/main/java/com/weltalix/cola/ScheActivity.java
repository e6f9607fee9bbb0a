/*
 * Screen for the filter schedule: a switch stores the schedule mode, and two buttons open pickers
 * for the on and off times. Every change goes through refreshViews, which re-arms both alarms from
 * the stored settings and redraws the switch, the time rows and the HH:MM labels; onResume runs it
 * too. onStart and onStop report screen views and sessions to the analytics libraries.
 */
package com.weltalix.cola;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.HitBuilders;

import java.util.ArrayList;

public class ScheActivity extends AppCompatActivity {

	/**
	 * Holds the activity only while it is resumed. onPause clears it only if it still points to
	 * this activity, so an older instance pausing after a newer one has resumed cannot erase the
	 * newer one.
	 */
	private static ScheActivity instance = null;

	public static String translate(CharSequence cs) {
		return App.translate(cs.toString());
	}

	/**
	 * Walks the view tree depth first: a view that is not a group yields a list of just itself, a
	 * group gathers what each child yields, and a throw at any level gives an empty list for that
	 * level.
	 */
	private ArrayList collectViews(View v) {
		ArrayList<View> result;
		try {
			// Handle one view
			if (!(v instanceof ViewGroup)) {
				result = new ArrayList<View>();
				result.add(v);
				return result;
			}

			// Handle all ViewGroups
			result = new ArrayList<View>();

			// Add the ViewGroup too
			ViewGroup vg = (ViewGroup) v;

			for (int i = 0; i < vg.getChildCount(); i++) {
				View child = vg.getChildAt(i);
				// Add all each of its descendents
				result.add(v);
				result.addAll(collectViews(child));
			}
		} catch (Throwable ex) {
			result = new ArrayList<View>();
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	private void translateViews() {
		try {
			ArrayList<View> views = collectViews(this.findViewById(R.id.rootview));
			for (View v : views) {
				if (v instanceof TextView) {
					((TextView) v).setText(translate(((TextView) v).getText()));
				}
			}
		} catch (Throwable ex) {
		}
	}

	final void refreshViews() {
		// Restart schedule, if any
		ReceiverScheduleOn.scheduleOnAlarm();
		ReceiverScheduleOff.scheduleOffAlarm();

		// Update UI
		try {
			SwitchCompat scheSwitch = findViewById(R.id.scheSwitch);
			// If this flips the switch, the ScheduleSwitchListener set in initViews fires, stores
			// the mode and calls refreshViews again. That nested pass finds the switch already
			// matching, so the recursion stops.
			scheSwitch.setChecked(Settings.getScheduleMode() != 0);

			switch (Settings.getScheduleMode()) {
				// Only mode 1 shows the two time rows; 0 and any other value hide them.
				case 1:
					findViewById(R.id.scheTimeOffLayout).setVisibility(View.VISIBLE);
					findViewById(R.id.scheTimeOnLayout).setVisibility(View.VISIBLE);
					break;
				default:
					findViewById(R.id.scheTimeOffLayout).setVisibility(View.GONE);
					findViewById(R.id.scheTimeOnLayout).setVisibility(View.GONE);
					break;
			}
		} catch (Throwable ex) {
		}

		// Refresh text
		try {
			((Button) findViewById(R.id.scheTimeOnBtn)).setText(
					String.format("%02d:%02d", Settings.getScheduleOnHour(), Settings.getScheduleOnMinute()));
		} catch (Throwable ex) {
		}
		// Same zero-padded format as the on button, so hour 7 and minute 5 read 07:05.
		try {
			((Button) findViewById(R.id.scheTimeOffBtn)).setText(
					String.format("%02d:%02d", Settings.getScheduleOffHour(), Settings.getScheduleOffMinute()));
		} catch (Throwable ex) {
		}
	}

	@SuppressLint("NewApi")
	private void initViews() {
		// Button: Set schedule on
		try {
			Button btnScheOn = this.findViewById(R.id.scheTimeOnBtn);
			btnScheOn.setOnClickListener(new ScheduleOnClickListener(this));
		} catch (Throwable ex) {
		}

		// Button: Set schedule off
		try {
			Button btnScheOff = this.findViewById(R.id.scheTimeOffBtn);
			btnScheOff.setOnClickListener(new ScheduleOffClickListener(this));
		} catch (Throwable ex) {
		}

		// Switch: Toggle schedule
		try {
			SwitchCompat scheSwitch = findViewById(R.id.scheSwitch);
			scheSwitch.setOnCheckedChangeListener(new ScheduleSwitchListener(this));
		} catch (Throwable ex) {
		}

		// Listeners are attached first so the refresh runs with them in place, and translation
		// runs last over the text just written.
		try {
			refreshViews();
			translateViews();
		} catch (Throwable ex) {
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
		} catch (Throwable ignored) {
		}
		try {
			setContentView(R.layout.layoutsche);
			// handle views
			initViews();
		} catch (Throwable ignored) {
		}
	}

	@Override
	public void onPause() {
		try {
			super.onPause();

			if (instance == this)
				instance = null;
		} catch (Throwable ex) {
		}
	}

	@Override
	public void onResume() {
		try {
			super.onResume();

			instance = this;

			refreshViews();
		} catch (Throwable ex) {
		}
	}

	@Override
	protected void onStart() {
		try {
			super.onStart();
		} catch (Throwable ignored) {
		}

		// Send Google Analytics screen view
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				App.analytics.reportActivityStart(this);
				App.tracker.setScreenName("Schedule");
				App.tracker.send(new HitBuilders.ScreenViewBuilder().build());
			}
		} catch (Throwable ignored) {
		}

		// Start the tracking session
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
				FlurryAgent.onStartSession(this);
			}
		} catch (Throwable ignored) {
		}
	}

	@Override
	protected void onStop() {
		// Stop Google Analytics reporting
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				App.analytics.reportActivityStop(this);
			}
		} catch (Throwable ig) {
		}

		// End the tracking session
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
				FlurryAgent.onEndSession(this);
			}
		} catch (Throwable ig) {
		}

		try {
			super.onStop();
		} catch (Throwable ex) {
		}
	}
}
