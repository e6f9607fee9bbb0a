/*
 * Turns the filter off and refreshes Main, but only when the broadcast carries the turn-off
 * boolean extra set to true.
 */
package com.weltalix.cola;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ReceiverOff extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			if (intent.getBooleanExtra("com.weltalix.cola:turn.off", false)) {
				FilterService.turnOff();
				Main.refresh();
			}
		} catch (Throwable ex) {
		}
	}

}
