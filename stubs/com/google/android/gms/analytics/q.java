/*
 * Stand-in for the analytics service's tracker (the app's obfuscated name for it). It sends
 * nothing.
 */
package com.google.android.gms.analytics;

import java.util.Map;

public class q {
	/** Exception reporting on or off. */
	public void c(boolean enabled) {
	}

	/** Advertising-id collection on or off. */
	public void a(boolean enabled) {
	}

	/** Automatic activity tracking on or off. */
	public void b(boolean enabled) {
	}

	/** Sets the screen that the next hits describe. */
	public void a(String screenName) {
	}

	/** Sends one hit; this stand-in drops it. */
	public void a(Map<String, String> hit) {
	}
}
