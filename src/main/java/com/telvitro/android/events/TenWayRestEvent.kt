/*
 * Plain class that wraps the task result of a ten-way rest operation.
 */
package com.telvitro.android.events

import com.telvitro.android.managers.hardware.TaskResult

class TenWayRestEvent(val taskResult: TaskResult)
