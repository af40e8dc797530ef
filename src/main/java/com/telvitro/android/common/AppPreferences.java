/*
 * Persists the app's user settings as key-value pairs in private SharedPreferences files, through
 * static getter and setter pairs that each open the file by name from the passed Context. Most
 * entries live in the file named by PREF_NAME; only the manual-zero flag goes to the file named by
 * AppConstants.APP_PREFERENCES_KEY. Every setter commits with apply(), so later getters see the
 * new value at once while the disk write happens in the background. A missing key never fails a
 * getter: each falls back to a literal, a constant from AppConstants.DefaultSettings, or the
 * caller's argument.
 */
package com.telvitro.android.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds no state of its own; every call fetches the SharedPreferences instance again, and Android
 * caches it per file name, so all callers in the process read the same values.
 */
public class AppPreferences
{
    /**
     * File name used by every accessor except updateManual and getManualSelected; renaming it
     * would leave all existing values behind in the old file, so each getter would fall back to
     * its default.
     */
    private static final String PREF_NAME = "pref.app.examiner";

    /**
     * Stores the range as its Double.toString form so getRange can parse it back; for example, 2.5
     * is saved as "2.5". A null value throws NullPointerException at toString before anything is
     * put.
     */
    public static void setRange(Context context, Double value)
    {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, 0).edit();
        editor.putString("range", value.toString());
        editor.apply();
    }

    /**
     * Writes the int "sweep_direction", which is kept apart from the string under "direction" and
     * the int under "direction_icon"; saving one of these three leaves the other two unchanged.
     */
    public static void setDirectionValue(Context context, int selectValue) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, 0).edit();
        editor.putInt("sweep_direction", selectValue);
        editor.apply();
    }
    public static int getDirectionValue(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, 0);
        return prefs.getInt("sweep_direction", 0);
    }
    public static void setLanguage(Context context, int selectValue) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, 0).edit();
        editor.putInt("language", selectValue);
        editor.apply();
    }
    public static void setSweeps(Context context, int selectValue) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, 0).edit();
        editor.putInt("sweeps", selectValue);
        editor.apply();
    }
    public static void setPoints(Context context, int selectValue) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, 0).edit();
        editor.putInt("points", selectValue);
        editor.apply();
    }
    public static void setDirection(Context context, String selectValue) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, 0).edit();
        editor.putString("direction", selectValue);
        editor.apply();
    }
    public static void setCollectionMode(Context context, String selectItem) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, 0).edit();
        editor.putString("collection_mode", selectItem);
        editor.apply();
    }

    public static void setDirectionIcon(Context context, int selectValue) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, 0).edit();
        editor.putInt("direction_icon", selectValue);
        editor.apply();
    }

    public static void setTimeInterval(Context context, int selectItem) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, 0).edit();
        editor.putInt("time_interval", selectItem);
        editor.apply();
    }

    public static void setColorScheme(Context context, String selectItem) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, 0).edit();
        editor.putString("color_scheme", selectItem);
        editor.apply();
    }
    /**
     * Keys are case-sensitive and mixed in style ("AutoScale" against "time_interval"), so a
     * getter and its setter agree only while their literals match exactly. The value is true until
     * one is saved.
     */
    public static boolean getAutoScale(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, 0);
        return prefs.getBoolean("AutoScale", true);
    }

    public static void setAutoScale(Context context, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, 0).edit();
        editor.putBoolean("AutoScale", value);
        editor.apply();
    }

    /**
     * Returns a boxed Boolean that defaults to true, while isMultiplyDivide defaults to false, so
     * before anything is saved only the add/subtract flag reads as enabled.
     */
    public static Boolean isAddSubtract(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, 0);
        return prefs.getBoolean("AddSubtract", true);
    }

    public static void setIsAddSubtract(Context context, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, 0).edit();
        editor.putBoolean("AddSubtract", value);
        editor.apply();
    }

    public static int getAddSubtractValue(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, 0);
        return prefs.getInt("AddSubtractVal", 0);
    }

    public static void setAddSubtractValue(Context context, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, 0).edit();
        editor.putInt("AddSubtractVal", value);
        editor.apply();
    }

    public static Boolean isMultiplyDivide(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, 0);
        return prefs.getBoolean("MultiplyDivide", false);
    }

    public static void setIsMultiplyDivide(Context context, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, 0).edit();
        editor.putBoolean("MultiplyDivide", value);
        editor.apply();
    }

    public static int getMultiplyDivideValue(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, 0);
        return prefs.getInt("MultiplyDivideVal", 0);
    }

    public static void setMultiplyDivideValue(Context context, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, 0).edit();
        editor.putInt("MultiplyDivideVal", value);
        editor.apply();
    }

    public static String getLeftScalingSymbol(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, 0);
        return prefs.getString("LeftSymbol", "/");
    }

    public static void setLeftScalingSymbol(Context context, String symbol) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, 0).edit();
        editor.putString("LeftSymbol", symbol);
        editor.apply();
    }

    public static String getRightScalingSymbol(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, 0);
        return prefs.getString("RightSymbol", "+");
    }

    public static void setRightScalingSymbol(Context context, String symbol) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, 0).edit();
        editor.putString("RightSymbol", symbol);
        editor.apply();
    }

    /**
     * The default is a fixed literal, not a string resource, so it does not follow the device
     * locale until a text is saved.
     */
    public static String getShowScalersText(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, 0);
        return prefs.getString("ScalerText", "Show Scales");
    }

    public static void setShowScalersText(Context context, String symbol) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, 0).edit();
        editor.putString("ScalerText", symbol);
        editor.apply();
    }

    public static void setGainValue(Context context, int selectValue) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, 0).edit();
        editor.putInt("gain_value", selectValue);
        editor.apply();
    }

    public static void setHardwareMode(Context context, String selectItem) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, 0).edit();
        editor.putString("hardware_mode", selectItem);
        editor.apply();
    }

    public static void setHardwareModeCommand(Context context, String command) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, 0).edit();
        editor.putString("hardware_mode_command", command);
        editor.apply();
    }

    /**
     * led_on, led_off and led_blink are three independent booleans; nothing here keeps them
     * mutually exclusive, and setting one leaves the other two as they were.
     */
    public static void setLedOn(Context context, boolean ledOn) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, 0).edit();
        editor.putBoolean("led_on", ledOn);
        editor.apply();
    }

    public static void setLedOff(Context context, boolean ledOff) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, 0).edit();
        editor.putBoolean("led_off", ledOff);
        editor.apply();
    }

    public static void setLedBlink(Context context, boolean ledBlink) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, 0).edit();
        editor.putBoolean("led_blink", ledBlink);
        editor.apply();
    }

    public static void setSpacing(Context context, int selectValue) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, 0).edit();
        editor.putInt("spacing", selectValue);
        editor.apply();
    }

    public static void setProbesEnabled(Context context, boolean selectItem) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, 0).edit();
        editor.putBoolean("probes_enabled", selectItem);
        editor.apply();
    }

    /**
     * Reads the same key that setProbesEnabled writes, with false as the value when nothing is
     * stored.
     */
    public static boolean getProbesEnabled(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, 0);
        return prefs.getBoolean("probes_enabled", false);
    }

    /**
     * Parses the string that setRange wrote. When no range was ever stored, the "-1.0" default
     * parses to -1.0, which is what callers get for an unset range. A non-numeric stored string
     * makes parseDouble throw NumberFormatException, and a non-string value under "range" makes
     * getString throw ClassCastException.
     */
    public static double getRange(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, 0);
        return Double.parseDouble(prefs.getString("range", "-1.0"));
    }
    /**
     * Int defaults come from AppConstants.DefaultSettings, so changing a constant there affects
     * only users who have never saved that setting.
     */
    public static int getLanguage(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, 0);
        return prefs.getInt("language", AppConstants.DefaultSettings.DEF_LANGUAGE);
    }

    public static int getSweeps(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, 0);
        return prefs.getInt("sweeps", AppConstants.DefaultSettings.DEF_SWEEPS);
    }

    public static int getPoints(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, 0);
        return prefs.getInt("points", AppConstants.DefaultSettings.DEF_POINTS);
    }
    public static String getDirection(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, 0);
        return prefs.getString("direction", "ltrl");
    }

    public static int getDirectionIcon(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, 0);
        return prefs.getInt("direction_icon", AppConstants.DefaultSettings.DEF_DIRECTION_ICON);
    }

    /**
     * The "Manual" default here is a string in the PREF_NAME file and is independent of the
     * boolean read by getManualSelected, which lives in a different file.
     */
    public static String getCollectionMode(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, 0);
        return prefs.getString("collection_mode", "Manual");
    }

    public static int getTimeInterval(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, 0);
        return prefs.getInt("time_interval", AppConstants.DefaultSettings.DEF_TIME_INTERVAL);
    }

    public static String getColorScheme(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, 0);
        return prefs.getString("color_scheme", "Multicolor Scale");
    }

    /**
     * Reads the string key "gain" with default "g0". It is stored separately from the int
     * "gain_value" returned by getGainValue, so neither value changes when the other is saved.
     */
    public static String getGain(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, 0);
        return prefs.getString("gain", "g0");
    }

    public static int getGainValue(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, 0);
        return prefs.getInt("gain_value", AppConstants.DefaultSettings.DEF_GAIN_VALUE);
    }

    /**
     * The mode name and the command under "hardware_mode_command" are stored separately, so saving
     * one leaves the other unchanged. Their defaults are "Detector" and "M2".
     */
    public static String getHardwareMode(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, 0);
        return prefs.getString("hardware_mode", "Detector");
    }

    public static String getHardwareModeCommand(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, 0);
        return prefs.getString("hardware_mode_command", "M2");
    }

    public static boolean getLedOn(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, 0);
        return prefs.getBoolean("led_on", false);
    }

    public static boolean getLedOff(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, 0);
        return prefs.getBoolean("led_off", false);
    }

    public static boolean getLedBlink(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, 0);
        return prefs.getBoolean("led_blink", false);
    }

    public static int getSpacing(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, 0);
        return prefs.getInt("spacing", AppConstants.DefaultSettings.DEF_SPACING);
    }

    /**
     * Returns the caller's defaultName when no name has been saved, so the fallback is chosen at
     * each call rather than fixed here.
     */
    public static String getDefaultFileName(Context context, String defaultName) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, 0);
        return prefs.getString("default_file_name_new_key", defaultName);
    }

    public static void setDefaultFileName(Context context, String name) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, 0).edit();
        editor.putString("default_file_name_new_key", name);
        editor.apply();
    }


    /**
     * Takes the value before the Context, unlike the other setters, and writes under
     * AppConstants.IS_MANUAL_ZERO_SELECTED_KEY in the file named by
     * AppConstants.APP_PREFERENCES_KEY; a lookup through PREF_NAME would not find it.
     */
    public static void updateManual(boolean value, Context context)
    {
        SharedPreferences.Editor editor = context.getSharedPreferences(AppConstants.APP_PREFERENCES_KEY, 0).edit();
        editor.putBoolean(AppConstants.IS_MANUAL_ZERO_SELECTED_KEY, value);
        editor.apply();
    }

    // default is manual
    public static boolean getManualSelected(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences(AppConstants.APP_PREFERENCES_KEY, 0);
        return prefs.getBoolean(AppConstants.IS_MANUAL_ZERO_SELECTED_KEY, true);
    }

    /**
     * The speaker reads as on until setSpeakerState stores false.
     */
    public static boolean getSpeakerState(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, 0);
        return prefs.getBoolean("speaker_on", true);
    }

    public static void setSpeakerState(Context context, boolean isOn) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, 0).edit();
        editor.putBoolean("speaker_on", isOn);
        editor.apply();
    }
}
