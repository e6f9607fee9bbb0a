/*
 * Reacts to a choice in the color spinner by storing the chosen position as the color preset index
 * and asking FilterService to redraw its background; clearing the selection does nothing.
 */
package com.weltalix.cola;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

class ColorSpinnerListener implements AdapterView.OnItemSelectedListener {
    final Main main;
    final Spinner spinner;

    ColorSpinnerListener(Main main, Spinner spinner) {
        this.main = main;
        this.spinner = spinner;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int which, long id) {
        try {
            spinner.setSelection(which);
            Settings.setColor(which);
            FilterService.refreshBackground();
        } catch (Throwable ignored) {
        }
    }

}
