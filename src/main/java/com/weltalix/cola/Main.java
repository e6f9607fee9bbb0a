/*
 * Main screen that shows and edits the filter state: a switch turns FilterService on or off, a
 * seek bar sets opacity, a spinner picks a color and a button opens the schedule. onCreate builds
 * the views and wires the listeners. onResume records this screen for the static refresh and
 * resyncs the controls from Settings and the service, and onPause clears that reference. After
 * setContentView, the text under the root view is passed through App.translate, and onStart and
 * onStop bracket the analytics and Flurry sessions.
 */
package com.weltalix.cola;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.HitBuilders;

import java.util.ArrayList;
import java.util.List;

public class Main extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {
	/**
	 * Set only while resumed, so refresh does nothing when no screen is in front.
	 */
	private static Main instance = null;
	private Typeface typeface;
	SeekBar alphaBar;

	static public String translate(CharSequence englishString) {
		return App.translate(englishString.toString());
	}

	static public String translate(String englishString) {
		return App.translate(englishString);
	}

	/**
	 * Recursively flattens a view tree into a list; a leaf yields itself, and a failure yields an
	 * empty list.
	 */
	private ArrayList collectViews(View v) {
		ArrayList views = null;
		
		try {
			if (!(v instanceof ViewGroup)) {
		        views = new ArrayList();

		        views.add(v);
		    } else {
		        views = new ArrayList();
		        ViewGroup vg = ((ViewGroup) v);
		        
		        for (int i = 0; i < vg.getChildCount(); i++) {
		            View child = vg.getChildAt(i);
		            views.add(v);
		            views.addAll(collectViews(child));
		            
		          }
		       }
		} catch (Throwable e) {
			views = new ArrayList();
		}

       return views;
    }
	
	/**
	 * Turns the filter on or off through FilterService, which also updates the quick-settings
	 * tile.
	 */
	void setFilterEnabled(boolean checked) {
    	try {
    		if (checked) {
        		FilterService.turnOn();
    		} else {
    			FilterService.turnOff();
    		}
		} catch (Throwable e) {
		}
	}
	
	/**
	 * Static entry point for other code to resync the controls of the resumed screen.
	 */
	static public void refresh() {
		try {
			if (instance != null) {
				instance.updateViews();
			}
		} catch (Throwable e) {
		}
	}

    /**
     * Replaces the text of each TextView, buttons included, with its translation; text not in the
     * table stays as is.
     */
    private void translateTexts() {
    	try {
    		ArrayList<View> views = collectViews(findViewById(R.id.rootview));
    		
    		for (View v : views) {
    			if (v instanceof TextView) {
    				((TextView)v).setText(translate(((TextView)v).getText()));
    			}
    		}
		} catch (Throwable e) {
		}
    }
    

	private void updateViews() {
    	try {
    		SwitchCompat master = findViewById(R.id.mainSwitch);

    		boolean enabled = FilterService.isActive();

    		master.setChecked(enabled);
		} catch (Throwable e) {

		}
    	
    	try {
			alphaBar = findViewById(R.id.alphaControl);
			alphaBar.setProgress(Settings.getAlpha());
		} catch (Throwable e) {

		}
    	
    	try {
			Spinner spinner = findViewById(R.id.spinner);
			// The return value of Settings.applyColorPreset becomes the spinner position.
			spinner.setSelection(Settings.applyColorPreset());
		} catch (Throwable e) {
			
		}
    	
    	try {
			// Mode 1 shows the custom range, for example on at 22:30 and off at 07:05 gives "From
			// 22:30 to 07:05"; any other mode shows "No schedule".
			switch (Settings.getScheduleMode()) {
			case 1:
				((TextView)findViewById(R.id.scheBtn)).setText(String.format(translate("From %02d:%02d to %02d:%02d"), Settings.getScheduleOnHour(), Settings.getScheduleOnMinute(), Settings.getScheduleOffHour(), Settings.getScheduleOffMinute()));
				break;

			default:
				((TextView)findViewById(R.id.scheBtn)).setText(translate("No schedule"));
				break;
			}
		} catch (Throwable e) {

		}
	}

	@SuppressLint("NewApi")
	private void setupViews() {
		try {
			alphaBar = findViewById(R.id.alphaControl);
			
			SwitchCompat master = findViewById(R.id.mainSwitch);
		    master.setOnCheckedChangeListener(new FilterSwitchListener(this));

		    alphaBar.setOnSeekBarChangeListener(this);
		    
		    Spinner spinner = findViewById(R.id.spinner);
		    
		    List<CharSequence> categories = new ArrayList<CharSequence>();
		    
		    // Spinner positions 0, 1 and 2 follow this order.
		    categories.add(translate("Black"));
		    categories.add(translate("Warm grey"));
		    categories.add(translate("Brown"));
		    
		    ArrayAdapter dataAdapter = new MainArrayAdapter(this, this, android.R.layout.simple_spinner_item, categories);

		    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		   
		    spinner.setAdapter(dataAdapter);
		    spinner.setOnItemSelectedListener(new ColorSpinnerListener(this, spinner));
		    
		    updateViews();
		    FilterService.refreshBackground();
		    translateTexts();
		} catch (Throwable e) {
			// A failure in the core setup returns early, so the like, share, info and schedule
			// buttons then get no listeners.
			return;
		}
		    
	    try {
			Button button = findViewById(R.id.likeBtn);
			button.setTypeface(typeface);
			button.setOnClickListener(new RateDialogListener(this));
		} catch (Throwable e) {

		}
		    
	    try {
			Button button = findViewById(R.id.shareBtn);
			button.setTypeface(typeface);
			button.setOnClickListener(new ShareClickListener(this));
		} catch (Throwable e) {

		}
		    
	    try {
			Button button = findViewById(R.id.infoBtn);
			button.setTypeface(typeface);
			button.setOnClickListener(new AboutClickListener(this));
		} catch (Throwable e) {

		}
	    
	    try {
			Button button = findViewById(R.id.scheBtn);
			button.setOnClickListener(new ScheduleOpenListener(this));
		} catch (Throwable e) {

		}
	    
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
		} catch (Throwable e) {

		}
		
		try {
			// Loaded before setupViews, which applies it to the like, share and info buttons; if
			// loading fails the field stays null.
			typeface = Typeface.createFromAsset(getAssets(), "LigatureSymbols.ttf");
		} catch (Throwable e) {

		}
		
		try {
		    setContentView(R.layout.layout);
		    setupViews();
		} catch (Throwable e) {

		}
	}
	
	@Override
		public void onPause() {
		try {
			super.onPause();
			
			// Only clears the reference if another Main has not already taken it.
			if (instance == this) {
				instance = null;
			}
		} catch (Throwable e) {
		}
	}


	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		try {			
			if (seekBar == alphaBar) {
				int alpha = seekBar.getProgress();

				Settings.setAlpha(alpha);
				
				// Converts progress to a percentage: a progress of 128 gives 128 / 2.55 = 50.2,
				// rounded to 50%.
				int alphaPct = Math.round(alpha / 2.55f);
				
				try {
					((TextView)findViewById(R.id.alphaText)).setText(String.format("%d%%", alphaPct));
				} catch (Throwable e) {
				}
			}
			
			// Recolors the overlay on every progress change so the opacity updates while dragging.
			FilterService.refreshBackground();
		} catch (Throwable e) {

		}		
	}


	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}


	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}
	
    @Override
    public void onResume() {
    	try {
    		super.onResume();
        	
    		// Makes this screen the target of refresh until onPause.
    		instance = this;
    		
    		updateViews();
    	} catch (Throwable e) {
    		
    	}
    }


    @Override
    protected void onStart() {
		try {
			super.onStart();
		} catch (Throwable e) {
		}

    	try {
    		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
	            // Pairs with reportActivityStop and onEndSession in onStop.
	            App.analytics.reportActivityStart(this);
	            App.tracker.setScreenName("Main");
				App.tracker.send(new HitBuilders.ScreenViewBuilder().build());
    		}
    	} catch (Throwable e) {
    	}
    	
    	try {
    		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
	            FlurryAgent.onStartSession(this);
    		}
    	} catch (Throwable e) {
    	}
    }

    
    @Override
    protected void onStop() {
    	try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
	            App.analytics.reportActivityStop(this);
			}
		} catch (Throwable e) {
		}

    	try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
	            FlurryAgent.onEndSession(this);
			}
		} catch (Throwable e) {
		}

    	// super.onStop runs only after the analytics and Flurry sessions are closed.
    	try {
    		super.onStop();
    	} catch (Throwable e) {
    	}
    }
}
