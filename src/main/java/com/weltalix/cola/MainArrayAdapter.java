/*
 * A plain ArrayAdapter over a raw list and item layout that also keeps a reference to Main.
 */
package com.weltalix.cola;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

class MainArrayAdapter extends ArrayAdapter {
	final Main main;

	MainArrayAdapter(final Main main, Context context, int resource,
					 List objects) {
		super(context, resource, objects);
		this.main = main;
	}

}
