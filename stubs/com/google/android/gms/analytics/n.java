/*
 * Stand-in for the analytics service's screen-view hit builder (the app's obfuscated name for it).
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class n {
	/** Builds the hit's fields. */
	public Map<String, String> a() {
		return new HashMap<String, String>();
	}
}
