/*
 * Reads and writes int and long values in the private "ddsetting" preferences, reaching them
 * through the BaseApplication singleton and turning each failure into the given default or a
 * silent no-op.
 */
package com.weltalix.cache;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefStore {

	/**
	 * Returns null when called before BaseApplication.onCreate has stored the instance.
	 */
	static public SharedPreferences getPrefs() {
		SharedPreferences prefs = null;
		try {
			prefs = BaseApplication.getInstance().getApplicationContext()
					.getSharedPreferences("ddsetting", Context.MODE_PRIVATE);
		} catch (Throwable e) {
		}

		return prefs;
	}

	static public int getInt(String key, int valDefault) {
		int ret = valDefault;

		try {
			ret = getPrefs().getInt(key, valDefault);
		} catch (Throwable e) {
		}

		return ret;
	}

	static public void setInt(String key, int val) {
		try {
			SharedPreferences.Editor editor = getPrefs().edit();

			editor.putInt(key, val);
			// commit writes synchronously; if getPrefs returned null, the NullPointerException is
			// caught and nothing is stored.
			editor.commit();
		} catch (Throwable e) {
		}
	}

	static public long getLong(String key, long valDefault) {
		long ret = valDefault;

		try {
			ret = getPrefs().getLong(key, valDefault);
		} catch (Throwable e) {
		}

		return ret;
	}

	static public void setLong(String key, long val) {
		try {
			SharedPreferences.Editor editor = getPrefs().edit();

			editor.putLong(key, val);
			editor.commit();
		} catch (Throwable e) {
		}
	}
}
