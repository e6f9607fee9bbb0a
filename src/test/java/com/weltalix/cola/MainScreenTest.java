/*
 * Checks that Main builds its controls from stored Settings and shows translated texts under two
 * Chinese locales. It also checks that App.onCreate writes the initv preference only when that key
 * is absent.
 */
package com.weltalix.cola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.weltalix.cache.PrefStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void mainShowsStoredSettings() {
        // These are stored before Main is built so that setup reads them: alpha 128 shows as 50%,
        // colour 2 selects Brown, and mode 1 with the two times fills in the schedule button text.
        Settings.setAlpha(128);
        Settings.setColor(2);
        Settings.setScheduleMode(1);
        Settings.setScheduleOn(21, 30, 0);
        Settings.setScheduleOff(6, 15, 0);

        Main main = Robolectric.buildActivity(Main.class).setup().get();

        // The master switch starts unchecked because no FilterService runs in this test.
        assertFalse(((SwitchCompat) main.findViewById(R.id.mainSwitch)).isChecked());
        assertEquals(128, ((SeekBar) main.findViewById(R.id.alphaControl)).getProgress());
        assertEquals("50%", ((TextView) main.findViewById(R.id.alphaText)).getText().toString());
        Spinner spinner = main.findViewById(R.id.spinner);
        assertEquals(2, spinner.getSelectedItemPosition());
        assertEquals("Brown", spinner.getSelectedItem().toString());
        assertEquals("From 21:30 to 06:15", ((Button) main.findViewById(R.id.scheBtn)).getText().toString());
    }
    @Test
    @Config(qualifiers = "zh-rCN")
    public void simplifiedChineseLocaleShowsColumnOne() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();

        // With nothing stored, the spinner shows the default colour and the button shows the
        // no-schedule text, both in the locale's translation.
        assertEquals("护眼滤镜", ((SwitchCompat) main.findViewById(R.id.mainSwitch)).getText().toString());
        assertEquals("黑色", ((Spinner) main.findViewById(R.id.spinner)).getSelectedItem().toString());
        assertEquals("无计划", ((Button) main.findViewById(R.id.scheBtn)).getText().toString());
    }

    @Test
    @Config(qualifiers = "zh-rTW")
    public void traditionalChineseLocaleShowsColumnTwo() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();

        assertEquals("護眼濾鏡", ((SwitchCompat) main.findViewById(R.id.mainSwitch)).getText().toString());
        assertEquals("無計劃", ((Button) main.findViewById(R.id.scheBtn)).getText().toString());
    }

    @Test
    public void initvIsStoredOnFirstStartOnly() {
        App app = (App) RuntimeEnvironment.getApplication();
        // Robolectric has already run App.onCreate before the test body, and that run stored 51.
        assertEquals(51, PrefStore.getInt("initv", -1));

        Settings.setAlpha(100);
        app.onCreate();
        assertEquals(51, PrefStore.getInt("initv", -1));

        // Removing the key lets the next onCreate write it again, this time as 36, after alpha was
        // changed to 100.
        PrefStore.getPrefs().edit().remove("initv").commit();
        app.onCreate();
        assertEquals(36, PrefStore.getInt("initv", -1));
    }
}
