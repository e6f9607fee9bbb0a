/*
 * Drives the filter through Robolectric from each entry point: the main switch, the opacity bar
 * and the colour spinner on Main, the notification receivers, the quick settings tile, and
 * Settings' ARGB packing. Robolectric only records startService, so runService creates
 * FilterService by hand and registers it with the shadow ActivityManager. The tests then read the
 * overlay from the shadow window manager, along with its background colour and the foreground
 * notification. windows() idles the main looper before each read so that posted window changes
 * have landed.
 */
package com.weltalix.cola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.service.quicksettings.Tile;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FilterTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The host's part: creates the service and lists it as running. */
    static FilterService runService() {
        Application app = RuntimeEnvironment.getApplication();
        // create() runs onCreate only, and the caller gets the same instance whose overlay the
        // tests inspect.
        FilterService service = Robolectric.buildService(FilterService.class).create().get();
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, FilterService.class);
        // With FilterService listed, any check of running services through ActivityManager finds
        // it; setServices replaces the list with this single entry.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(info));
        return service;
    }

    private List<View> windows() {
        // Idle first so that window adds and removes posted to the main looper take effect before
        // the views are read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowWindowManagerImpl windowManager = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        return windowManager.getViews();
    }

    private static int color(FilterService service) {
        // Assumes the overlay background is a ColorDrawable, so its ARGB int can be compared with
        // Settings.getArgb or with literal values.
        return ((ColorDrawable) service.overlay.getBackground()).getColor();
    }

    private Notification notification() {
        // Reads back the notification posted under id 1221, the same id the foreground
        // notification is checked against below.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1221);
    }

    private static List<String> actions(Notification notification) {
        List<String> titles = new ArrayList<String>();
        for (Notification.Action action : notification.actions) {
            titles.add(action.title.toString());
        }
        // Sorting means the order of actions in the notification does not affect the assertions.
        Collections.sort(titles);
        return titles;
    }

    private static void press(SwitchCompat view, boolean checked) {
        // Marks the switch pressed before toggling, so the change looks like a touch to any
        // listener that checks isPressed.
        view.setPressed(true);
        view.setChecked(checked);
    }

    @Test
    public void switchTurnsFilterOnAndOff() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        SwitchCompat master = main.findViewById(R.id.mainSwitch);

        press(master, true);
        // The switch only requests the service and Robolectric does not create it, so runService
        // creates it next as the system would.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(FilterService.class.getName(), started.getComponent().getClassName());
        FilterService service = runService();
        assertTrue(windows().contains(service.overlay));
        assertEquals(Settings.getArgb(), color(service));
        assertTrue(FilterService.isActive());
        assertEquals(1221, shadowOf(service).getLastForegroundNotificationId());
        assertEquals("Filter is active", notification().extras.getString(Notification.EXTRA_TEXT));
        assertEquals(Collections.singletonList("Turn off"), actions(notification()));

        // Turning off keeps the notification but removes the overlay, and it swaps the single Turn
        // off action for Exit and Turn on.
        press(master, false);
        assertFalse(windows().contains(service.overlay));
        assertFalse(FilterService.isActive());
        assertEquals("Filter is off", notification().extras.getString(Notification.EXTRA_TEXT));
        assertEquals(List.of("Exit", "Turn on"), actions(notification()));
    }

    @Test
    public void opacityBarStoresAlphaAndRepaints() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        FilterService service = runService();

        ((SeekBar) main.findViewById(R.id.alphaControl)).setProgress(128);

        assertEquals(128, Settings.getAlpha());
        assertEquals("50%", ((TextView) main.findViewById(R.id.alphaText)).getText().toString());
        // Alpha 128 becomes the top byte 0x80, and the default colour adds zero RGB bits, which
        // gives 0x80000000.
        assertEquals(0x80000000, color(service));
    }

    @Test
    public void colourSpinnerStoresColourAndRepaints() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        FilterService service = runService();
        Settings.setAlpha(0x54);

        ((Spinner) main.findViewById(R.id.spinner)).setSelection(2);
        // The spinner selection is delivered through the main looper, so it must be idled before
        // the stored preset and colour are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, Settings.applyColorPreset());
        // The top byte 0x54 comes from setAlpha, and the lower three bytes are the RGB of preset
        // 2.
        assertEquals(0x54a3705b, color(service));
    }

    @Test
    public void notificationActionsNeedTheirExtra() {
        FilterService service = runService();

        // Each receiver acts only when its own boolean extra is present; a bare intent leaves the
        // state unchanged, as each paired assertion checks.
        new ReceiverOff().onReceive(app, new Intent(app, ReceiverOff.class));
        assertTrue(FilterService.isActive());
        new ReceiverOff().onReceive(app, new Intent(app, ReceiverOff.class).putExtra("com.weltalix.cola:turn.off", true));
        assertFalse(FilterService.isActive());

        new ReceiverOn().onReceive(app, new Intent(app, ReceiverOn.class));
        assertFalse(FilterService.isActive());
        new ReceiverOn().onReceive(app, new Intent(app, ReceiverOn.class).putExtra("com.weltalix.cola:turn.on", true));
        assertTrue(FilterService.isActive());

        new ReceiverQuit().onReceive(app, new Intent(app, ReceiverQuit.class));
        // Quit is observed as the service stopping itself rather than through isActive.
        assertFalse(shadowOf(service).isStoppedBySelf());
        new ReceiverQuit().onReceive(app, new Intent(app, ReceiverQuit.class).putExtra("com.weltalix.cola:quit", true));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void tileShowsAndTogglesFilter() {
        QSTileService tile = Robolectric.buildService(QSTileService.class).create().get();
        tile.onStartListening();
        // With no service running the tile is inactive and uses icon nd; after runService and a
        // new onStartListening it turns active with icon n.
        assertEquals(Tile.STATE_INACTIVE, tile.getQsTile().getState());
        assertEquals(R.drawable.nd, tile.getQsTile().getIcon().getResId());

        runService();
        tile.onStartListening();
        assertEquals(Tile.STATE_ACTIVE, tile.getQsTile().getState());
        assertEquals(R.drawable.n, tile.getQsTile().getIcon().getResId());

        // A click on an active tile stops the service through stopService and updates the tile at
        // once, and a second click turns the filter back on.
        tile.onClick();
        assertFalse(FilterService.isActive());
        assertEquals(Tile.STATE_INACTIVE, tile.getQsTile().getState());
        assertEquals(FilterService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        tile.onClick();
        assertTrue(FilterService.isActive());
        assertEquals(Tile.STATE_ACTIVE, tile.getQsTile().getState());
    }

    @Test
    public void argbPacksAlphaAndColour() {
        Settings.setAlpha(128);
        Settings.setColor(1);
        // 128 gives the top byte 0x80 over preset 1's RGB 0x2a2219, and the set top bit makes the
        // int negative. Colour 9 yields zero RGB bits, leaving 0x80000000.
        assertEquals(0x802a2219, Settings.getArgb());
        assertTrue(Settings.getArgb() < 0);
        Settings.setColor(9);
        assertEquals(0x80000000, Settings.getArgb());
    }

    @Test
    public void secondTurnOnLeavesOneOverlay() {
        FilterService service = runService();

        FilterService.turnOn();

        // Counting views of the overlay's class would catch a second overlay added alongside the
        // first.
        long overlays = windows().stream().filter(v -> v.getClass() == service.overlay.getClass()).count();
        assertEquals(1, overlays);
        assertTrue(windows().contains(service.overlay));
    }
}
