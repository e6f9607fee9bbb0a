/*
 * Static getters and setters over PrefStore for the filter settings: schedule mode, on and off
 * times packed as HHMMSS numbers, alpha, the color preset index, and red, green and blue. getArgb
 * combines these into one packed color after letting applyColorPreset overwrite red, green and
 * blue from the stored preset.
 */
package com.weltalix.cola;

import com.weltalix.cache.PrefStore;

public class Settings {
    public static int getScheduleMode() {
        return PrefStore.getInt("schedule", 0);
    }

    public static void setScheduleMode(int val) {
        PrefStore.setInt("schedule", val);
    }

    /**
     * Packs the time as h*10000 + m*100 + s, so 18:30:00 is stored as 183000.
     */
    public static void setScheduleOn(int h, int m, int s) {
        PrefStore.setLong("scheduleTimeOn", (h * 10000) + (m * 100) + s);
    }

    public static int getScheduleOnHour() {
        try {
            // Dividing by 10000 drops the minutes and seconds: 183000 gives 18, and the default
            // 180000 means 18:00.
            return (int) (PrefStore.getLong("scheduleTimeOn", 180000) / 10000);
        } catch (Throwable ignored) {
        }
        return 18;
    }

    public static void setAlpha(int val) {
        PrefStore.setInt("alpha", val);
    }

    public static void setScheduleOff(int h, int m, int s) {
        PrefStore.setLong("scheduleTimeOff", (h * 10000) + (m * 100) + s);
    }

    public static int getScheduleOnMinute() {
        try {
            long schedTime = PrefStore.getLong("scheduleTimeOn", 180000);
            // Removes the hour part and divides by 100, which drops the seconds: 183000 - 180000 =
            // 3000, and 3000 / 100 = 30.
            return (int) ((schedTime - ((schedTime / 10000) * 10000)) / 100);
        } catch (Throwable ignored) {
        }
        return 0;
    }

    public static void setColor(int which) {
        PrefStore.setInt("color", which);
    }

    public static int getScheduleOffHour() {
        try {
            return (int) (PrefStore.getLong("scheduleTimeOff", 70000) / 10000);
        } catch (Throwable ignored) {
        }
        return 7;
    }

    public static void setRed(int val) {
        PrefStore.setInt("red", val);
    }

    public static int getScheduleOffMinute() {
        try {
            long schedTime = PrefStore.getLong("scheduleTimeOff", 70000);
            return (int) ((schedTime - ((schedTime / 10000) * 10000)) / 100);
        } catch (Throwable ignored) {
        }
        return 0;
    }

    public static void setGreen(int val) {
        PrefStore.setInt("green", val);
    }

    public static int getBlue() {
        return PrefStore.getInt("blue", 0);
    }


    public static void setBlue(int val) {
        PrefStore.setInt("blue", val);
    }

    public static int getGreen() {
        return PrefStore.getInt("green", 0);
    }

    public static int getRed() {
        return PrefStore.getInt("red", 0);
    }

    public static int getAlpha() {
        return PrefStore.getInt("alpha", 84);
    }

    /**
     * Writes fixed red, green and blue values for the stored preset index and returns that index.
     * An unknown index writes 0, 0, 0, and a failure returns 0.
     */
    public static int applyColorPreset() {
        int lastColor = 0;
        try {
            lastColor = PrefStore.getInt("color", 0);
            switch (lastColor) {
                case Setting.kWARMGREY:
                    Settings.setRed(42);
                    Settings.setGreen(34);
                    Settings.setBlue(25);
                    break;
                case Setting.kBROWN:
                    Settings.setRed(163);
                    Settings.setGreen(112);
                    Settings.setBlue(91);
                    break;
                case Setting.kRED:
                    Settings.setRed(130);
                    Settings.setGreen(45);
                    Settings.setBlue(45);
                    break;
                default:
                    Settings.setRed(0);
                    Settings.setGreen(0);
                    Settings.setBlue(0);
                    break;
            }
        } catch (Throwable ignored) {
            lastColor = 0;
        }
        return lastColor;
    }

    public static int getArgb() {
        try {
            Settings.applyColorPreset();
            // Each part becomes at least two hex digits in A, R, G, B order; alpha 84 with the
            // kWARMGREY preset 42, 34, 25 gives 542a2219. Parsing as a long and casting keeps the
            // low 32 bits, so an alpha of 128 or more gives a negative int with the same bits.
            String a = String.format("%02x%02x%02x%02x", Settings.getAlpha(),
                    Settings.getRed(), Settings.getGreen(), Settings.getBlue());
            return (int) Long.parseLong(a, 16);
        } catch (Throwable ignored) {
        }
        return 0x70000000;
    }
}
