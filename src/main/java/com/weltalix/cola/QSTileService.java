/*
 * Backs a Quick Settings tile that mirrors and toggles FilterService. While the system listens,
 * the service publishes itself through a static instance and sets the tile's icon and state from
 * FilterService.isActive. A tap turns the filter off and stops the service, or turns it on.
 */
package com.weltalix.cola;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

@SuppressLint("NewApi")
public class QSTileService extends TileService {

	/**
	 * Set only between onStartListening and onStopListening, so getInstance returns null whenever
	 * the tile is not being listened to; callers must check for that.
	 */
	private static QSTileService instance = null;

	public static QSTileService getInstance() {
		return instance;
	}

	public void refreshTile() {
		try {
			if (FilterService.isActive()) {
				setTileOn();
			} else {
				setTileOff();
			}
		} catch (Throwable ex) {
		}
	}

	public void setTileOn() {
		try {
			Icon icon = Icon.createWithResource(this, R.drawable.n);
			Tile tile = getQsTile();
			tile.setIcon(icon);
			tile.setState(Tile.STATE_ACTIVE);
			tile.updateTile();
		} catch (Throwable ex) {
		}
	}

	public void setTileOff() {
		try {
			Icon icon = Icon.createWithResource(this, R.drawable.nd);
			Tile tile = getQsTile();
			tile.setIcon(icon);
			tile.setState(Tile.STATE_INACTIVE);
			tile.updateTile();
		} catch (Throwable ex) {
		}
	}

	@Override
	public void onClick() {
		super.onClick();
		try {
			if (FilterService.isActive()) {
				FilterService.turnOff();
				this.stopService(new Intent(this, FilterService.class));
			} else {
				FilterService.turnOn();
			}
		} catch (Throwable ex) {
		}
	}

	@Override
	public void onStartListening() {
		super.onStartListening();
		instance = this;
		refreshTile();
	}

	@Override
	public void onStopListening() {
		super.onStopListening();
		instance = null;
	}

}
