/*
 * Stops FilterService entirely and refreshes Main, but only when the broadcast carries the quit
 * boolean extra set to true.
 */
package com.weltalix.cola;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ReceiverQuit extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			if (intent.getBooleanExtra("com.weltalix.cola:quit", false)) {
				FilterService.stopService();
				Main.refresh();
			}
		} catch (Throwable ex) {
		}
	}

}
