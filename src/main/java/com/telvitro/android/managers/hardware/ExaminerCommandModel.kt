/*
 * Holds the Examiner's short text command codes and the device state that every caller shares
 * through one singleton. Parameterised commands are built by putting a decimal number after a
 * command letter. ExaminerHardwareDeviceManager reads mode, gain and led from here and enqueues
 * them as they stand. getCommandDescription turns an exact code back into a readable name.
 */
package com.telvitro.android.managers.hardware

import kotlin.jvm.JvmStatic

object ExaminerCommandModel {
    const val COMMAND_QUERY = "?"
    const val COMMAND_SET_MODE_0 = "M0"
    const val COMMAND_SET_MODE_1 = "M1"
    const val COMMAND_SET_MODE_2 = "M2"
    const val COMMAND_SET_LED_1 = "L1"
    const val COMMAND_SET_LED_2 = "L2"
    const val COMMAND_SET_LED_3 = "L3"
    const val COMMAND_FINE_ZERO = "a"
    const val COMMAND_PROBE_BALANCE = "b"
    const val COMMAND_AUTO_ZERO = "d"
    const val COMMAND_READ_INPUT_VALUE = "R"
    const val COMMAND_READ_FIRMWARE_VERSION = "F"
    const val COMMAND_READ_SERIAL_NUMBER = "S"
    const val COMMAND_READ_BATTERY_VOLTAGE = "V"
    const val COMMAND_NEXT_PROBE = "N"
    const val COMMAND_TEN_PROBES_START = "T"
    const val COMMAND_POWER_OFF = "P0"
    const val COMMAND_TERMINATOR = "\r\n"

    /**
     * gain, led and mode each hold a complete command string, such as COMMAND_SET_MODE_1 or
     * COMMAND_SET_LED_2, which the manager enqueues unchanged.
     */
    var gain = ""
    var led = ""
    var mode = ""
    var firmwareVersion = ""
    var connectedDeviceName = ""
    var connectedDeviceSerialNumber = ""
    var voltage = ""
    var spacing = 0
    var isConnected = false

    fun getModeValue() = mode

    fun getGainValue() = gain

    /**
     * This is true only when all three fields contain non-whitespace text; a blank value in any
     * one of them makes it false.
     */
    fun hasDeviceInfo() =
        connectedDeviceName.isNotBlank() && connectedDeviceSerialNumber.isNotBlank() && firmwareVersion.isNotBlank()

    /**
     * Matching uses exact strings only, so a built command such as "b130" from probeBalanceCmd, or
     * any code with the terminator attached, maps to UNKNOWN.
     */
    fun getCommandDescription(command: String) = when (command) {
        COMMAND_QUERY -> "QUERY"
        COMMAND_READ_FIRMWARE_VERSION -> "READ_FIRMWARE_VERSION"
        COMMAND_NEXT_PROBE -> "NEXT_PROBE"
        COMMAND_READ_BATTERY_VOLTAGE -> "READ_BATTERY_VOLTAGE"
        COMMAND_AUTO_ZERO -> "AUTO_ZERO"
        COMMAND_FINE_ZERO -> "FINE_ZERO"
        COMMAND_PROBE_BALANCE -> "PROBE_BALANCE"
        COMMAND_POWER_OFF -> "POWER_OFF"
        COMMAND_READ_INPUT_VALUE -> "READ_INPUT_VALUE"
        COMMAND_READ_SERIAL_NUMBER -> "READ_SERIAL_NUMBER"
        COMMAND_TEN_PROBES_START -> "TEN_PROBES_START"
        COMMAND_SET_LED_1 -> "SET_LED_1"
        COMMAND_SET_LED_2 -> "SET_LED_2"
        COMMAND_SET_LED_3 -> "SET_LED_3"
        COMMAND_SET_MODE_0 -> "SET_MODE_0"
        COMMAND_SET_MODE_1 -> "SET_MODE_1"
        COMMAND_SET_MODE_2 -> "SET_MODE_2"
        else -> "UNKNOWN"
    }

    /**
     * The decimal value is appended right after the letter, with no padding and no terminator. For
     * example, probeBalanceCmd(130) gives "b130" and fineZeroCmd(5) gives "a5".
     */
    @JvmStatic
    fun probeBalanceCmd(value: Int): String = "${COMMAND_PROBE_BALANCE}$value"

    @JvmStatic
    fun fineZeroCmd(value: Int): String = "${COMMAND_FINE_ZERO}$value"
}
