/*
 * Stand-in for the second analytics service's agent (the app's obfuscated name for it). The real
 * agent records sessions and sends them to a remote server; this stand-in sends nothing.
 */
package com.a.a;

import android.content.Context;

public class a {
	/** Logging on or off. */
	public static void a(boolean logEnabled) {
	}

	/** Initialises the agent with an API key. */
	public static void a(Context context, String apiKey) {
	}

	/** A session starts. */
	public static void a(Context context) {
	}

	/** A session ends. */
	public static void b(Context context) {
	}
}
