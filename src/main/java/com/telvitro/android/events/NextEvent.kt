/*
 * Plain class that pairs a message string with a task result.
 */
package com.telvitro.android.events

import com.telvitro.android.managers.hardware.TaskResult

class NextEvent(val message: String, val taskResult: TaskResult)
