/*
 * Data class that wraps the task result for a device name request.
 */
package com.telvitro.android.events

import com.telvitro.android.managers.hardware.TaskResult

data class DeviceNameReceivedEvent(val taskResult: TaskResult)
