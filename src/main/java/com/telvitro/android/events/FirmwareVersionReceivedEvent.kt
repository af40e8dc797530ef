/*
 * Data class that wraps the task result for a firmware version request.
 */
package com.telvitro.android.events

import com.telvitro.android.managers.hardware.TaskResult

data class FirmwareVersionReceivedEvent(val taskResult: TaskResult)
