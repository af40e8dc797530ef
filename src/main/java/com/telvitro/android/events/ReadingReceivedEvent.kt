/*
 * Plain class wrapping the task result for a received reading.
 */
package com.telvitro.android.events

import com.telvitro.android.managers.hardware.TaskResult

class ReadingReceivedEvent(val taskResult: TaskResult)
