/*
 * Keeps a static reference to the running Application, stored in onCreate, for code without a
 * Context.
 */
package com.weltalix.cache;

import android.app.Application;

public class BaseApplication extends Application {
	private static BaseApplication instance = null;

	public static BaseApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
