/*
 * Plain class wrapping the task result for a received voltage.
 */
package com.telvitro.android.events

import com.telvitro.android.managers.hardware.TaskResult

class VoltageReceivedEvent(val taskResult: TaskResult)
