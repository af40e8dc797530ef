/*
 * Holds the app's shared constants as static fields and nested holder classes, with no methods or
 * logic. Many groups come in pairs that must stay aligned by hand: EventCode with EventMessage,
 * DirectionTags with DirectionTagsValues, and CollectionModes, ColorScheme and HardwareModes with
 * their numeric or command counterparts. DefaultSettings builds its defaults from those holder
 * constants, so changing a holder value also changes the matching default. Several top-level
 * fields are not final and act as process-wide mutable state that any code can reassign.
 */
package com.telvitro.android.common;

public class AppConstants {

    /**
     * Not final, so it can be reassigned at run time, and any code that reads it later sees the
     * new key.
     */
    public static String APP_PREFERENCES_KEY = "examiner.gaindata";

    /**
     * Mutable flags shared by all code in the process; they start as false and 0 and are not tied
     * to any value in DefaultSettings.
     */
    public static boolean sIsShowGrid = false;
    public static int sMargin = 0;

    /**
     * Lower numbers mark more urgent tasks, as HIGHEST = 0 and LOWEST = 10 show. The named task
     * levels fall inside that range: probe tasks at 3 rank above voltage and balance tasks at 5
     * (equal to MEDIUM), and general reads at 10 tie with LOWEST.
     */
    public static class QueueTaskPriority {
        // for priority of task
        public static final int HIGHEST = 0;
        public static final int MEDIUM = 5;
        public static final int LOWEST = 10;

        // for priority specific probes
        public static final int PROBE_PRIORITY = 3;

        // General Voltage Priority
        public static final int VOLTAGE_COMMAND_PRIORITY = 5;

        // for general reading
        public static final int GENERAL_READ_PRIORITY = 10;

        /**
         * All three 22-probe steps share level 3, the same as PROBE_PRIORITY, so none of them
         * outranks the others by number.
         */
        public static final int PROBE_22_START_PRIORITY = 3;
        public static final int PROBE_22_NEXT_PRIORITY = 3;
        public static final int PROBE_22_READ_PRIORITY = 3;

        public static final int PROBE_BALANCE_PRIORITY = 5;

    }

    /**
     * Sixteen distinct codes numbered 0 to 15 with no gaps; a new code would take 16 to keep every
     * value unique.
     */
    public static class EventCode {
        public static final int CONNECTED = 0;
        public static final int DEVICE_NAME = 1;
        public static final int SERIAL_NUMBER = 2;
        public static final int DISCONNECTED = 3;
        public static final int ERROR = 4;
        public static final int FIRMWARE_VERSION = 5;
        public static final int GAIN_CHANGED = 6;
        public static final int LED_SET = 7;
        public static final int MLDP_SERVICES_DISCOVERED = 8;
        public static final int MODE_CHANGED = 9;
        public static final int NEXT_EVENT = 10;
        public static final int READING_RECEIVED = 11;
        public static final int TASK_RESULT = 12;
        public static final int TEN_WAY_RESET = 13;
        public static final int POWER_OFF = 14;
        public static final int VOLTAGE_RECEIVED = 15;
    }

    /**
     * One text per EventCode, matched by name except that EventCode.DISCONNECTED pairs with
     * DIS_CONNECTED. The declaration order differs from EventCode, so pair them by name, not
     * position.
     */
    public static class EventMessage {
        public static final String CONNECTED = "Connected";
        public static final String DEVICE_NAME = "Connected Device name received from remote device";
        public static final String SERIAL_NUMBER = "Serial no received from remote device";
        public static final String DIS_CONNECTED = "DisConnected";
        public static final String ERROR = "Sending Command Failed";
        public static final String FIRMWARE_VERSION = "Firmware version received from remote device";
        public static final String LED_SET = "Led Set";
        public static final String READING_RECEIVED = "Reading received from remote server";
        public static final String GAIN_CHANGED = "Gain cmd response received from remote device";
        public static final String MODE_CHANGED = "Mode cmd response received from remote device";
        public static final String MLDP_SERVICES_DISCOVERED = "Data characteristic was found ";
        public static final String NEXT_EVENT = "22 probes next event";
        public static final String TASK_RESULT = "Response Received ";
        public static final String TEN_WAY_RESET = "TenWay rest event";
        public static final String POWER_OFF = "Power off";
        public static final String VOLTAGE_RECEIVED = "Battery Voltage received from remote device";
    }

    public static String IS_MANUAL_ZERO_SELECTED_KEY = "isManualSelected";
    public static String HASH_MAP_KEY_MANUAL_AUTO_ZERO = "hashMapManualAuto";

    /**
     * Lower-case values that do not equal CollectionModes.MANUAL ("Manual") or
     * CollectionModes.AUTO ("AUTO") under a case-sensitive string comparison.
     */
    public static String MANUAL_SELECTED = "manual";
    public static String AUTO_SELECTED = "auto";

    /**
     * Lower and upper soil-scale bounds, 0 and 36. Neither is final, so other code may change
     * them.
     */
    public static int MIN_SOIL_SCALE_DATA_VALUE = 0;
    public static int MAX_SOIL_SCALE_DATA_VALUE = 36;

    // MLDP Bluetooth LE UUIDs
    public static final String MLDP_CONTROL_PRIVATE_CHAR = "00035b03-58e6-07dd-021a-08123a0003ff";
    public static final String MLDP_DATA_PRIVATE_CHAR = "00035b03-58e6-07dd-021a-08123a000301";

    /**
     * Standard Bluetooth Client Characteristic Configuration descriptor UUID (0x2902 in the
     * Bluetooth base UUID), which GATT clients write to turn notifications on.
     */
    public static final String CHARACTERISTIC_NOTIFICATION_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";

    /**
     * Service, data and control UUIDs share one prefix and differ only in the last block: ...0300
     * for the service, ...0301 for data and ...03ff for control.
     */
    public static final String MLDP_PRIVATE_SERVICE = "00035b03-58e6-07dd-021a-08123a000300";
    public static final int COLOR_SCALING_FACTOR = 4;
    public static final long SCAN_PERIOD = 4000;
    /**
     * The 22-probe auto reading period (2000) is longer than the general reading period (1500).
     * Both are in the same unit as SCAN_PERIOD.
     */
    public static final long READING_PERIOD = 1500;
    public static final long READING_PERIOD_22_PROBES_AUTO = 2000;
    public static final int REQUEST_ENABLE_BT = 1;
    /**
     * Symmetric bounds of plus or minus 1024; the probe bounds below are twice as wide at plus or
     * minus 2048. All four are non-final.
     */
    public static int MAXIMUM_VALUE = 1024;
    public static int MINIMUM_VALUE = -1024;
    public static int PROBES_MAXIMUM_VALUE = 2048;
    public static int PROBES_MINIMUM_VALUE = -2048;
    /**
     * Differs from ChartKeys.SOIL_DATA ("soil_data"), so the two keys are not interchangeable.
     */
    public static final String SOIL_DATA = "soilData";
    public static final String SOIL_DATA_SCALE = "soilDataScale";

    /**
     * Same strings as Keys.DIRECTION, ChartKeys.ROWS and ChartKeys.COLUMNS.
     */
    public static final String DIRECTION = "direction";
    public static final String ROWS = "rows";
    public static final String COLUMNS = "columns";

    /**
     * Each name maps to a distinct lower-case string, so no two keys collide; Keys.DIRECTION
     * repeats the top-level DIRECTION value.
     */
    public static class Keys {
        public static final String LANGUAGE = "language";
        public static final String DEFAULT_FILE_SP = "default_file_name_new_key";
        public static final String COLLECTION_MODE = "collection_mode";
        public static final String INVERTED_CHECKED_STATE = "inverted_checked_state";
        public static final String CURRENT_READING = "current_reading";
        public static final String AUTO_SCALE_COLOR = "auto_scale_color";
        public static final String LED_ON = "led_on";
        public static final String LED_OFF = "led_off";
        public static final String LED_BLINK = "led_blink";
        public static final String TIME_INTERVAL = "time_interval";
        public static final String SPEAKER_ON = "speaker_on";
        public static final String DIRECTION = "direction";
        public static final String DIRECTION_ICON = "direction_icon";
        public static final String POINTS = "points";
        public static final String SWEEPS = "sweeps";
        public static final String RANGE = "range";
        public static final String SPACING = "spacing";
        public static final String SWEEP_DIRECTION = "sweep_direction";
        public static final String GAIN_VALUE = "gain_value";
        public static final String GAIN = "gain";
        public static final String HARDWARE_MODE = "hardware_mode";
        public static final String HARDWARE_MODE_COMMAND = "hardware_mode_command";
        public static final String GAIN_VALUE1 = "gain_value1";
        public static final String COLOR_SCHEME = "color_scheme";
        public static final String PROBES_ENABLED = "probes_enabled";

    }

    /**
     * Declared as a non-static inner class. This compiles only because every field is a
     * compile-time constant built from literals or other constants. A non-constant static field
     * here would need the class to become static on Java versions before 16.
     */
    public class DefaultSettings {
        /**
         * References the holder classes below. DEF_LANGUAGE is 0, DEF_COLLECTION_MODE is "Manual"
         * and DEF_DIRECTION is "ltrl". The mode pair is "Detector" with "M2", and the color scheme
         * is "Multicolor Scale".
         */
        public static final int DEF_LANGUAGE = LanguageCode.ENGLISH;
        public static final String DEF_COLLECTION_MODE = CollectionModes.MANUAL;
        public static final boolean DEF_LED_ON = false;
        public static final boolean DEF_LED_OFF = false;
        public static final boolean DEF_LED_BLINK = false;
        public static final int DEF_TIME_INTERVAL = 1;
        public static final int DEF_DIRECTION_ICON = 0;
        public static final int DEF_POINTS = 3;
        public static final String DEF_DIRECTION = DirectionTags.LEFT_TOP_RIGHT_LEFT;
        public static final int DEF_SWEEPS = 3;
        public static final int DEF_SPACING = 1;
        public static final String DEF_HARDWARE_MODE = HardwareModes.DETECTOR;
        public static final String DEF_HARDWARE_MODE_COMMAND = HardwareModesCommands.DETECTOR;
        public static final int DEF_DIRECTION_ICON_VALUE = 0;
        /**
         * The gain default is held twice, as text "g0" and as the number 0. These are separate
         * constants, and nothing ties one to the other.
         */
        public static final String DEF_GAIN = "g0";
        public static final int DEF_GAIN_VALUE = 0;
        public static final String DEF_COLOR_SCHEME = ColorScheme.MULTICOLOR_SCALE;
        public static final boolean DEF_AUTO_SCALE = true;
    }

    public static class LanguageCode {
        public static final int ENGLISH = 0;
        public static final int GREEK = 1;
        public static final int TURKISH = 2;
        public static final int FARSI = 3;

    }

    /**
     * The numeric counterparts in CollectionModesValues use a different order: MANUAL 1, AUTO 2,
     * PROBES_AUTO 3.
     */
    public static class CollectionModes {
        public static final String MANUAL = "Manual";
        public static final String PROBES_AUTO = "22 Probes AUTO";
        public static final String AUTO = "AUTO";
    }

    /**
     * Numbering starts at 1, not 0, so 0 matches no mode here.
     */
    public static class CollectionModesValues {
        public static final int MANUAL = 1;
        public static final int AUTO = 2;
        public static final int PROBES_AUTO = 3;
    }

    public static class HardwareModes {
        public static final String PROBES = "Probes";
        public static final String MAGNET = "Magnet";
        public static final String DETECTOR = "Detector";
    }

    /**
     * Commands M0, M1 and M2 line up by name with HardwareModes PROBES, MAGNET and DETECTOR.
     */
    public static class HardwareModesCommands {
        public static final String PROBES = "M0";
        public static final String MAGNET = "M1";
        public static final String DETECTOR = "M2";
    }

    /**
     * Holds the same three strings as HardwareModesCommands, but as separate constants, so editing
     * one class does not update the other.
     */
    public static class HardwareModesCommandsWithoutNewLine {
        public static final String PROBES = "M0";
        public static final String MAGNET = "M1";
        public static final String DETECTOR = "M2";
    }

    public static class ColorScheme {
        public static final String MULTICOLOR_SCALE = "Multicolor Scale";
        public static final String GRAY_SCALE = "Gray Scale";
    }

    /**
     * Gray scale is 0 and multicolor is 1, the reverse of the declaration order in ColorScheme.
     */
    public static class ColorSchemeValue {
        public static final int MULTICOLOR_SCALE = 1;
        public static final int GRAY_SCALE = 0;
    }

    /**
     * Nine sound kinds numbered 0 to 8 without gaps.
     */
    public static class SoundType {
        public static final int WELCOME = 0;
        public static final int BYE = 1;
        public static final int MOVE = 2;
        public static final int TURN = 3;
        public static final int COMPLETE = 4;
        public static final int START = 5;
        public static final int STOP = 6;
        public static final int NEXT = 7;
        public static final int STEP = 8;
    }

    /**
     * X is 0 and Y is 1, so they can index a two-element coordinate array.
     */
    public static class Position {
        public static final int X = 0;
        public static final int Y = 1;
    }

    /**
     * Mixed-case key strings, distinct from the lower-case Keys and ChartKeys sets. ROWS is "Rows"
     * here but "rows" in ChartKeys, and COLUMNS is shortened to "Cols".
     */
    public static class ExaminerDataReadAndWriteKeyValues {
        public static final String ROWS = "Rows";
        public static final String COLUMNS = "Cols";
        public static final String MODE = "Mode";
        public static final String COLLECTION_MODE = "CollectionMode";
        public static final String COUNTER_PLOT_VISIBLE = "CounterPlotVisible";
        public static final String INVERTER = "Inverter";
        public static final String PLOT_CLR_MODE = "PlotClrMode";
        public static final String SWEEP_DIRECTION = "SweepDir";
        public static final String GAIN = "Gain";
        public static final String CORRECTION = "Correction";
        public static final String SHOW_NUMBERS = "ShowNumbers";
        public static final String ADD_SUBTRACT = "AddSubtract";
        public static final String ADD_SUBTRACT_VALUE = "AddSubtractVal";
        public static final String MULTIPLY_DIVIDE = "MultiplyDivide";
        public static final String MULTIPLY_DIVIDE_VALUE = "MultiplyDivideVal";
        public static final String ABS = "Abs";
        public static final String SCALER_TEXT = "ScalerText";
        public static final String DATA = "Data";
        public static final String AUTO_SCALE_DATA = "AutoScale";
        public static final String GRID_LINES = "GridLines";
        public static final String INTERVAL = "Interval";
        public static final String LEFT_SYMBOL = "LeftSymbol";
        public static final String RIGHT_SYMBOL = "RightSymbol";
        public static final String TX_RX_SPACING = "TxRxSpacing";

    }

    /**
     * COLORSCALE and CONTOURTYPE use mixed case while the other chart keys are lower case, and
     * lookups by these strings are case-sensitive.
     */
    public static class ChartKeys {
        public static final String SOIL_DATA = "soil_data";
        public static final String SOIL_SCALE_DATA = "soil_scale_data";
        public static final String TITLE = "title";
        public static final String ROWS = "rows";
        public static final String COLUMNS = "columns";
        public static final String MAX_VALUE = "maxvalue";
        public static final String MIN_VALUE = "minvalue";
        public static final String COLORSCALE = "ColorScale";
        public static final String CONTOURTYPE = "ContourType";
        public static final String CHART_TYPE = "chart_type";
    }

    /**
     * Twelve values, 0 to 11, in the same order as DirectionTags, so the Nth tag pairs with value
     * N. For example, RIGHT_TOP_BOTTOM_TOP is 1 here and "rtbt" there. The last four have
     * single-direction names.
     */
    public static class DirectionTagsValues {
        public static final int LEFT_TOP_RIGHT_LEFT = 0;
        public static final int RIGHT_TOP_BOTTOM_TOP = 1;
        public static final int RIGHT_BOTTOM_LEFT_RIGHT = 2;
        public static final int LEFT_BOTTOM_TOP_BOTTOM = 3;
        public static final int RIGHT_BOTTOM_TOP_BOTTOM = 4;
        public static final int RIGHT_TOP_LEFT_RIGHT = 5;
        public static final int LEFT_TOP_BOTTOM_TOP = 6;
        public static final int LEFT_BOTTOM_RIGHT_LEFT = 7;
        public static final int LEFT_TO_RIGHT = 8;
        public static final int TOP_TO_BOTTOM = 9;
        public static final int RIGHT_TO_LEFT = 10;
        public static final int BOTTOM_TO_TOP = 11;
    }

    /**
     * Each tag is built from the initials of the words in the constant's name, e.g.
     * LEFT_TOP_RIGHT_LEFT gives "ltrl" and LEFT_TO_RIGHT gives "ltr". To keep the pairing, add any
     * new tag together with a matching entry in DirectionTagsValues.
     */
    public static class DirectionTags {
        public static final String LEFT_TOP_RIGHT_LEFT = "ltrl";
        public static final String RIGHT_TOP_BOTTOM_TOP = "rtbt";
        public static final String RIGHT_BOTTOM_LEFT_RIGHT = "rblr";
        public static final String LEFT_BOTTOM_TOP_BOTTOM = "lbtb";
        public static final String RIGHT_BOTTOM_TOP_BOTTOM = "rbtb";
        public static final String RIGHT_TOP_LEFT_RIGHT = "rtlr";
        public static final String LEFT_TOP_BOTTOM_TOP = "ltbt";
        public static final String LEFT_BOTTOM_RIGHT_LEFT = "lbrl";
        public static final String LEFT_TO_RIGHT = "ltr";
        public static final String TOP_TO_BOTTOM = "ttb";
        public static final String RIGHT_TO_LEFT = "rtl";
        public static final String BOTTOM_TO_TOP = "btt";
    }

    /**
     * Every tag string is distinct, so each dialog kind has its own tag.
     */
    public static class DialogTag {
        public static final String BLUE_TOOTH_CONNECTED = "BluetoothConnectedDialog";
        public static final String BLUE_TOOTH = "BluetoothDialog";
        public static final String PROGRESS = "Progress";
        public static final String CHART = "Chart";
        public static final String SETTINGS = "SettingsDialog";
        public static final String CUSTOMIZATION = "Customization";
        public static final String EXPORT = "ExportDialog";
        public static final String SAVE_AS = "SaveAs";
        public static final String EXPORT_FILE = "Export_file_dialog";
    }

    public static class ViewingStyle {
        public static final int COLOR = 0;
        public static final int MONOCHROME = 1;
        public static final int MONOCHROME_SYMBOLS = 2;
    }

    /**
     * Four border styles numbered 0 to 3.
     */
    public static class BorderStyle {
        public static final int NO_BORDER = 0;
        public static final int LINE = 1;
        public static final int SHADOW = 2;
        public static final int INSET_3D = 3;
    }

    /**
     * Unlike most holders here, these values are not consecutive indexes: 8, 12 and 20.
     */
    public static class FontStyle {
        public static final int SMALL = 8;
        public static final int MEDIUM = 12;
        public static final int LARGE = 20;
    }

    /**
     * BOTH is 0 and NONE is 3, with X at 1 and Y at 2 between them.
     */
    public static class Grid_lineStyle {
        public static final int BOTH = 0;
        public static final int X = 1;
        public static final int Y = 2;
        public static final int NONE = 3;
    }
}
