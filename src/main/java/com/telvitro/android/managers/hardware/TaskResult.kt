/*
 * Holds one device reply. Assigning response stores the raw text and at once derives
 * parsedResponse, and it also copies name, serial, version, battery and gain values into
 * ExaminerCommandModel. The keyword checks run in a fixed order, and each match overwrites
 * parsedResponse, so the last matching check decides its value.
 */
package com.telvitro.android.managers.hardware

import android.text.TextUtils
import java.util.Locale
import timber.log.Timber

class TaskResult {
    private var fullResponse = ""
    /**
     * Stays "" until a response with a matching keyword is set; a response with no match leaves
     * the previous value.
     */
    var parsedResponse = ""
        private set

    var response: String
        get() = fullResponse
        set(response) {
            fullResponse = response
            setParsedResponse()
        }

    private fun setParsedResponse() {
        Timber.tag("Examiner").i("Parsed Response => %s", fullResponse)
        if (!TextUtils.isEmpty(fullResponse)) {
            if (fullResponse.contains("Examiner")) {
                // Takes the text before the first "\r" and uppercases it, so "Examiner x\r\n"
                // becomes "EXAMINER X".
                val readValue = fullResponse.split("\r")[0].uppercase(Locale.getDefault())
                ExaminerCommandModel.connectedDeviceName = readValue
                parsedResponse = readValue
            }
            if (fullResponse.contains("Serial")) {
                // Takes the text after the first ":" and trims it, so "Serial: ab12\r\n" becomes
                // "AB12"; trim { it <= ' ' } also strips "\r" and "\n".
                val readValue =
                    fullResponse.split(":")[1].uppercase(Locale.getDefault()).trim { it <= ' ' }
                ExaminerCommandModel.connectedDeviceSerialNumber = readValue
                parsedResponse = readValue
            }
            if (fullResponse.contains("Version")) {
                val readValue = fullResponse.trim { it <= ' ' }
                ExaminerCommandModel.firmwareVersion = readValue
                parsedResponse = readValue
            }
            if (fullResponse.contains("Battery")) {
                val voltage = fullResponse.trim { it <= ' ' }
                ExaminerCommandModel.voltage = voltage
                parsedResponse = voltage
            }
            if (fullResponse.contains("MODE")) {
                // The text after the first "=" picks the mode: "MODE = PROBES\r\n" gives "Probes"
                // and then "M0", any text containing "MAGNET" gives "M1", and all other text gives
                // "M2".
                var mode = fullResponse.split("=")[1].trim { it <= ' ' }
                mode =
                    if (mode == "PROBES") "Probes" else if (mode.contains(
                            "MAGNET"
                        )
                    ) "Magnet" else "Detector"
                parsedResponse =
                    if (mode == "Probes") "M0" else if (mode == "Magnet") "M1" else "M2"
            }
            if (fullResponse.contains("GAIN")) {
                val gainValue = fullResponse.split("=")[1].trim { it <= ' ' }
                // "GAIN=5\r\n" stores "g5" in the model and sets parsedResponse to "5".
                ExaminerCommandModel.gain = "g$gainValue"
                parsedResponse = gainValue
            }
            if (fullResponse.contains("READING")) {
                parsedResponse = fullResponse.split("=")[1].trim { it <= ' ' }
            }
            if (fullResponse.contains("Power")) {
                parsedResponse = fullResponse
            }
            if (fullResponse == "et\r\n") {
                parsedResponse = fullResponse
            }
            if (fullResponse == "\r\n") {
                parsedResponse = fullResponse
            }
        }
    }
}
