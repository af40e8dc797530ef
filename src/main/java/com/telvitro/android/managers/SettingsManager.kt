/*
 * Keeps the app's acquisition and display settings in one process-wide singleton that any caller
 * can read and assign. Several settings are stored twice: a string form and an integer derived
 * from it inside the same property setter. Direction, collection mode, gain and hardware mode
 * command must therefore be assigned through their public properties for the integer to stay in
 * step. Plain fields such as the scaling flags, soil lists and counters carry no derived state.
 */
package com.telvitro.android.managers

import com.telvitro.android.common.AppConstants.CollectionModesValues
import java.util.ArrayList

object SettingsManager {
    var timeInterval: Int = 0
    var isCounterPlotVisible: Boolean = false
    private var mDirection: String = "ltrl"
    var directionValue: Int = 0
    var directionIcon: Int = 0

    var plotClearMode: Int = 0
    var multiplyDivideValue: Int = 0
    var addSubtractValue: Int = 0

    var isMultiplyDivide:Boolean=false
    var isAbs :Boolean=false
    var isInverter :Boolean=false
    var isGridLines :Boolean=false
    var isShowNumbers:Boolean=false

    var txRxSpacing:Int =0
    var lED:String?=null
        /**
         * Writable only from inside this object, so outside callers change it through setLed.
         */
        private set

    private var mCollectionMode: String = "Manual"
    var collectionModeValue: Int = CollectionModesValues.MANUAL
    var colorScheme:String ="Multicolor Scale"

    fun setLed(led: String?) {
        lED = led
    }

    var direction: String
        get() = mDirection
        set(value) {
            // Any code not listed maps to 0; for example "rtbt" yields 1 and "ttb" yields 9.
            directionValue = when (value) {
                "ltr" -> 8
                "lbrl" -> 7
                "rblr" -> 2
                "rtlr" -> 5
                "lbtb" -> 3
                "rbtb" -> 4
                "ltbt" -> 6
                "rtbt" -> 1
                "ttb" -> 9
                "rtl" -> 10
                "btt" -> 11
                else -> 0
            }
            mDirection = value
        }

    var collectionMode: String
        get() = mCollectionMode
        set(value) {
            mCollectionMode = value
            // The comparison is case-sensitive, so "auto" or any other string falls through to
            // PROBES_AUTO.
            collectionModeValue = if (mCollectionMode=="Manual"){
                CollectionModesValues.MANUAL
            }else if (mCollectionMode=="AUTO"){
                CollectionModesValues.AUTO
            }else{
                CollectionModesValues.PROBES_AUTO
            }
        }

    var correction: Int = 0
    var soilSpeakerOn: Boolean = true
    var soilDataList: ArrayList<String> = ArrayList()

    var soilScaleDataList: ArrayList<String> = ArrayList()

    var currentReading: Int = 0
    var sweeps: Int = 0
    var points: Int = 0
    var isAutoScale: Boolean = true
    var isAddSubtract: Boolean = true
    var leftScalingSymbol: String = "/"
    var showScalersText: String = "Show Scales"
    var rightScalingSymbol: String = "+"

    var spacing: Int = 1

    private var mGainCommand: String = "g0"
    var gainValue:Int=0
    var gain:String
    get() = mGainCommand
    set(value){
        mGainCommand=value
        // Reads the second character as a digit, so "g3" gives 3; a string shorter than two
        // characters makes get(1) throw.
        gainValue= Character.getNumericValue(value.get(1))
    }

    var hardwareMode: String = "Detector"

    private var mHardwareModeCommand: String ="M2"
    var hardwareModeValue: Int = 2
    var hardwareModeCommand:String
    get() = mHardwareModeCommand
    set(value){
        mHardwareModeCommand=value
        // Parsed the same way as gain, so the default "M2" gives 2, which matches the initial
        // hardwareModeValue.
        hardwareModeValue= Character.getNumericValue(value.get(1))
    }

    fun toggleSoilSpeakerOn() {
        soilSpeakerOn = !soilSpeakerOn
    }

}
