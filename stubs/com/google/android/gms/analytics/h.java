/*
 * Stand-in for the analytics service's entry point (the app's obfuscated name for it). The real
 * service reports usage to a remote server; this stand-in sends nothing and only hands out a
 * tracker so the app's code runs.
 */
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

public class h {
	public static h a(Context context) {
		return new h();
	}

	/** Returns a tracker for the given tracking id. */
	public q a(String trackingId) {
		return new q();
	}

	/** An activity starts being reported. */
	public void a(Activity activity) {
	}

	/** An activity stops being reported. */
	public void c(Activity activity) {
	}
}
