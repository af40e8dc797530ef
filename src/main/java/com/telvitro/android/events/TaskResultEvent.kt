/*
 * Plain class that wraps a task result with no further data.
 */
package com.telvitro.android.events

import com.telvitro.android.managers.hardware.TaskResult

class TaskResultEvent(val taskResult: TaskResult)
