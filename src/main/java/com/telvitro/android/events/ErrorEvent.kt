/*
 * Data class with a command, a message id and an optional task result.
 */
package com.telvitro.android.events

import com.telvitro.android.managers.hardware.TaskResult

data class ErrorEvent(val command: String, val messageId: Int, val taskResult: TaskResult?)
