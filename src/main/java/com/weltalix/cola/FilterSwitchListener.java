package com.weltalix.cola;

import android.widget.CompoundButton;

/**
 * Forwards switch changes to Main.
 */
class FilterSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final Main main;

	FilterSwitchListener(Main main) {
		this.main = main;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Act as if user clicked it
		try {
			// Only if pressed by a real user
			if (buttonView.isPressed()) {
				main.setFilterEnabled(isChecked);
			}
		} catch (Throwable ex) {
		}
	}

}
