/*
 * Data class that wraps the task result for a serial number request.
 */
package com.telvitro.android.events

import com.telvitro.android.managers.hardware.TaskResult

data class DeviceSerialNumberReceivedEvent(val taskResult: TaskResult)
