/*
 * Foreground service that tints the screen by adding a translucent, untouchable colored view as a
 * system overlay window. Static methods let other code find the running instance, turn the filter
 * on or off, recolor it and stop the service. Turning off only removes the overlay, so the service
 * and its notification stay until the service is stopped. startFilter and stopFilter add or remove
 * the overlay, update the active flag and repost the notification under the id used by
 * startForeground, so its text and buttons follow the filter state.
 */
package com.weltalix.cola;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.HitBuilders;
import com.weltalix.cache.BaseApplication;

public class FilterService extends Service {
	/**
	 * The view most recently added to the window manager; removeOverlay does not clear this field.
	 */
	public LinearLayout overlay = null;
	
	/**
	 * True after a successful addView until removeView or onDestroy; drives the notification text,
	 * priority and buttons, and is what isActive reports.
	 */
	private boolean active = false;

	/**
	 * Set in onCreate and cleared in onDestroy; the static helpers reach the service through it.
	 */
	private static FilterService instance = null;
	
	/**
	 * Confirms through ActivityManager that this service class is running before returning the
	 * static instance, so a reference left from a stopped service is not handed out; the result
	 * can still be null if the service is listed before onCreate has run.
	 */
	public static FilterService getRunningInstance() {
		try {
		    ActivityManager manager = (ActivityManager) BaseApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
		    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
		        if (FilterService.class.getName().equals(service.service.getClassName())) {
		            return instance;
		        }
		    }
		} catch (Throwable e) {
		}
		
		return null;
	}

	static public String translate(String englishString) {
		return App.translate(englishString);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		try {
			// Set before anything else so getRunningInstance can return this object while the
			// filter starts.
			instance = this;
			super.onCreate();
		} catch (Throwable e) {
		}

		try {
			// startFilter runs before startForeground so the first notification already shows the
			// active state.
			startFilter();
		} catch (Throwable e) {
		}
		
		try {
			startForeground(1221, buildNotification());
		} catch (Throwable e) {
		}
	}
	
	/**
	 * Reapplies the current Settings color to the overlay; a missing instance or overlay is
	 * ignored.
	 */
	static public void refreshBackground() {
		try {
			if (instance != null) {
				instance.overlay.setBackgroundColor(Settings.getArgb());
			}
		} catch (Throwable e) {
		}
	}
	
	/**
	 * False when the service is not running; otherwise the running instance's active flag.
	 */
	static public boolean isActive() {
		boolean res = false;
		
		try {
			FilterService i = FilterService.getRunningInstance();
			
			if (i != null) {
				res = i.active;
			}
		} catch (Throwable e) {
		}
		
		return res;
	}

	static public void stopService() {
		try {
			FilterService i = FilterService.getRunningInstance();
			
			if (i != null) {
				i.stopSelf();
			}
		} catch (Throwable e) {
		}
	}

    /**
     * Starting the service lets its onCreate run startFilter; an already running instance restarts
     * the filter directly. The quick-settings tile is updated in either case, in its own try so a
     * tile failure does not affect the filter.
     */
    static public void turnOn() {
    	try {
    		FilterService i = FilterService.getRunningInstance();

    		if (i == null) {
    			Intent intent = new Intent(BaseApplication.getInstance(), FilterService.class);
    			BaseApplication.getInstance().startService(intent);
    		} else {
        		i.startFilter();
    		}
		} catch (Throwable e) {
		}
    	
    	try {
    		QSTileService.getInstance().setTileOn();
		} catch (Throwable e) {
		}
    }
    
    /**
     * Only removes the overlay and reposts the notification; the service keeps running, so the
     * notification's Turn on and Exit buttons remain.
     */
    static public void turnOff() {
    	try {
    		FilterService i = FilterService.getRunningInstance();
    		
    		if (i != null) {
    			i.stopFilter();
    		}
		} catch (Throwable e) {
		}
    	
    	try {
    		QSTileService.getInstance().setTileOff();
		} catch (Throwable e) {
		}
    }

    
	private void addOverlayLegacy() {
		// Fallback side length when the display metrics cannot be read.
		int overlaySize = 3840;
		try {
			DisplayMetrics displayMetrics = BaseApplication.getInstance().getApplicationContext().getResources().getDisplayMetrics();

			// Square side 1.2 times the longer screen edge so the view covers the screen in either
			// orientation; for example 1080 by 1920 gives max(1296, 2304) = 2304.
			overlaySize = Math.max(Math.round(displayMetrics.heightPixels * 1.2f), Math.round(displayMetrics.widthPixels * 1.2f));
		} catch (Throwable e) {
		}

		try {
			overlay = new LinearLayout(this);
	        overlay.setBackgroundColor(Settings.getArgb());
	         
	        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
	         
	        params.width = overlaySize;
	        params.height = overlaySize;
	        // Not focusable and not touchable, so input passes through to the apps below.
	        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
	                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
	                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
	                | WindowManager.LayoutParams.FLAG_FULLSCREEN;
	        params.format = PixelFormat.TRANSLUCENT;
	        params.windowAnimations = android.R.style.Animation;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            	params.type = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
            } else {
            	params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
            }

	        final WindowManager windowManager = (WindowManager)getSystemService(Service.WINDOW_SERVICE);

	        windowManager.addView(overlay, params);
	        
	        // Set only after addView succeeds; a failure leaves active false and is swallowed.
	        active = true;
		} catch (Throwable e) {
		}
	}

	
    /**
     * Used from Lollipop on: the window matches its parent and adds
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, an API 21 flag, instead of the oversized square of
     * addOverlayLegacy.
     */
    private void addOverlay() {
		try {
			overlay = new LinearLayout(this);
	        overlay.setBackgroundColor(Settings.getArgb());
	         
	        WindowManager.LayoutParams params = new WindowManager.LayoutParams();

	        params.width = WindowManager.LayoutParams.MATCH_PARENT;
	        params.height = WindowManager.LayoutParams.MATCH_PARENT;

	        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;

	        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
	                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
	                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
	                | WindowManager.LayoutParams.FLAG_FULLSCREEN
	                | WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;

	        params.format = PixelFormat.TRANSLUCENT;
	        params.windowAnimations = android.R.style.Animation;
	             
	        WindowManager windowManager = (WindowManager) getSystemService(Service.WINDOW_SERVICE);

	        windowManager.addView(overlay, params);
	        
	        active = true;
		} catch (Throwable e) {
		}
    }

    
    /**
     * Logs a screen view and opens a Flurry session, then replaces any existing overlay with a
     * fresh one and reposts the notification so it shows the active state.
     */
    private void startFilter() {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				App.tracker.setScreenName("FilterOn");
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
        
		// Removing first keeps repeated turnOn calls from stacking several overlay windows.
		removeOverlay();
		
		try {
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
	        	addOverlay();
	        } else {
	        	addOverlayLegacy();
	        }
		} catch (Throwable e) {
		}
		
        postNotification();
    }

    /**
     * active becomes false only when removeView succeeds.
     */
    private void removeOverlay() {
		try {
			if (overlay != null) {
				WindowManager windowManager = (WindowManager) getSystemService(Service.WINDOW_SERVICE);
		    	windowManager.removeView(overlay);
		    	active = false;
			}
		} catch (Throwable e) {
		}
    }
    
	/**
	 * Builds the ongoing notification from the active flag: while active it has low priority and a
	 * Turn off button broadcasting to ReceiverOff; while off it has minimum priority with Turn on
	 * (ReceiverOn) and Exit (ReceiverQuit) buttons. Tapping the body opens Main with its parent
	 * stack. Returns null if building fails.
	 */
	private Notification buildNotification() {
		Notification res = null;
		
		try {
			NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
	        builder.setSmallIcon(R.drawable.n);
	        builder.setContentTitle(translate("Eye Filter"));
	        
    		if (active) {
    			builder.setContentText(translate("Filter is active"));
    		} else {
    			builder.setContentText(translate("Filter is off"));
    		}
            
    		builder.setOnlyAlertOnce(false);
    		builder.setAutoCancel(true);
    		builder.setOngoing(true);
    		
    		if (!active) {
    			builder.setPriority(Notification.PRIORITY_MIN);
    		} else {
    			builder.setPriority(Notification.PRIORITY_LOW);
    		}

    		if (active) {
        		try {
            		/* Turn Off action button */
                    Intent offIntent = new Intent(this, ReceiverOff.class);
                    offIntent.putExtra("com.weltalix.cola:turn.off", true);
                    // All three buttons use request code 0, but their intents target different
                    // receiver classes, so each gets its own PendingIntent.
                    PendingIntent offPendingIntent = PendingIntent.getBroadcast(this, 0, offIntent, 0);
                    
                    builder.addAction(R.drawable.ic_clear_white_24dp, translate("Turn off"), offPendingIntent);
        		} catch (Throwable e) {
        		}
    		} else {
    			/* Off mode: Turn on and Exit actions, their order depends on the Android version */
    			
    			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            		// Below Android N, Turn on is added before Exit.
            		try {
                		/* Turn On action button */
                        Intent onIntent = new Intent(this, ReceiverOn.class);
                        onIntent.putExtra("com.weltalix.cola:turn.on", true);
                        PendingIntent onPendingIntent = PendingIntent.getBroadcast(this, 0, onIntent, 0);
                        
                        builder.addAction(R.drawable.ic_play_arrow_white_24dp, translate("Turn on"), onPendingIntent);
    		        } catch (Throwable e) {
    		        }
            		
            		try {
                		/* Exit action button */
                        Intent cancelIntent = new Intent(this, ReceiverQuit.class);
                        cancelIntent.putExtra("com.weltalix.cola:quit", true);
                        PendingIntent cancelPendingIntent = PendingIntent.getBroadcast(this, 0, cancelIntent, 0);
                        builder.addAction(R.drawable.ic_exit_to_app_white_24dp, translate("Exit"), cancelPendingIntent);
            		} catch (Throwable e) {
            		}
    	        } else {
            		// From Android N on, Exit is added before Turn on.
            		try {
                		/* Exit action button */
                        Intent cancelIntent = new Intent(this, ReceiverQuit.class);
                        cancelIntent.putExtra("com.weltalix.cola:quit", true);
                        PendingIntent cancelPendingIntent = PendingIntent.getBroadcast(this, 0, cancelIntent, 0);
                        builder.addAction(R.drawable.ic_exit_to_app_white_24dp, translate("Exit"), cancelPendingIntent);
            		} catch (Throwable e) {
            		}
            		
            		try {
                		/* Turn On action button */
                        Intent onIntent = new Intent(this, ReceiverOn.class);
                        onIntent.putExtra("com.weltalix.cola:turn.on", true);
                        PendingIntent onPendingIntent = PendingIntent.getBroadcast(this, 0, onIntent, 0);
                        
                        builder.addAction(R.drawable.ic_play_arrow_white_24dp, translate("Turn on"), onPendingIntent);
    		        } catch (Throwable e) {
    		        }
    	        }
    		}

            Intent resultIntent = new Intent(this, Main.class);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            stackBuilder.addParentStack(Main.class);
            stackBuilder.addNextIntent(resultIntent);
            
            // FLAG_UPDATE_CURRENT refreshes the extras of an existing PendingIntent for this stack
            // instead of keeping the old ones.
            builder.setContentIntent(stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT));    		
            
            res = builder.build();
		} catch (Throwable e) {
		}
        
		return res;
	}

	/**
	 * Uses the same id as startForeground, so this replaces the foreground notification rather
	 * than adding a second one.
	 */
	private void postNotification() {
		try {
			NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	        notificationManager.notify(1221, buildNotification());	        
		} catch (Throwable e) {
		}
    }

    /**
     * Public so turnOff can call it on the running instance; ends the Flurry session that
     * startFilter opened.
     */
    public void stopFilter() {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
				FlurryAgent.onEndSession(this);
			}
		} catch (Throwable e) {
		}
		
		try {
			removeOverlay();
			postNotification();
		} catch (Throwable e) {
		}
    }

    
    /**
     * Clears the static instance only if it still points here, so a newer instance is kept; then
     * removes the overlay if one was ever created.
     */
    @Override
	public void onDestroy() {
    	try {
    		super.onDestroy();

    		active = false;
    		
    		if (instance == this) {
    			instance = null;
    		}
		} catch (Throwable e) {
		}

    	/* Remove the overlay from the window manager. */
    	try {
	    	if (overlay != null) {
		    	final WindowManager windowManager = (WindowManager)getSystemService(Service.WINDOW_SERVICE);
		    	windowManager.removeView(overlay);
	    	}
    	} catch (Throwable e) {
    	}
    }

	/**
	 * Each start request reapplies the Settings color to an existing overlay. START_STICKY asks
	 * the system to recreate the service after it is killed, and the new onCreate turns the filter
	 * on again.
	 */
	@Override
    public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			super.onStartCommand(intent, flags, startId);
		} catch (Throwable e) {
		}
			
		try {
			if (overlay != null) {
				overlay.setBackgroundColor(Settings.getArgb());
			}
		} catch (Throwable e) {
		}
		
        return START_STICKY;
    }
}
