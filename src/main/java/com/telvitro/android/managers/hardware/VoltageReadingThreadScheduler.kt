/*
 * Repeats a voltage-read command on one background thread; start schedules it only when no task is
 * held, and stop cancels and clears the handle so start can schedule again.
 */
package com.telvitro.android.managers.hardware

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

import timber.log.Timber

object VoltageReadingThreadScheduler {
    private var taskRunningService: ScheduledExecutorService? = null
    var mFuture: ScheduledFuture<*>? = null

    init {
        configure()
    }

    private fun configure() {
        taskRunningService = Executors.newSingleThreadScheduledExecutor()
    }

    fun startVoltageReadingTask() {
        if (mFuture == null) {
            mFuture =
                taskRunningService!!.scheduleWithFixedDelay({
                    ExaminerHardwareDeviceManager.sendVoltageReadCmd(0L)
                }, 10, 60L, TimeUnit.SECONDS)
        } else {
            Timber.i("Skipped startVoltageReadingTask()")
        }
    }

    fun stopVoltageReadingTask(): Boolean {
        return if (mFuture != null) {
            // Passing true interrupts a read that is in progress; after cancel, isDone reports
            // true.
            mFuture!!.cancel(true)
            val status = mFuture!!.isDone
            mFuture = null
            status
        } else {
            true
        }
    }
}
