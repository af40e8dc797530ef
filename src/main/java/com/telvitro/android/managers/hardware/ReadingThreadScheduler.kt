/*
 * Runs background loops that keep feeding read commands into TaskQueue through
 * ExaminerHardwareDeviceManager. There is one loop for general readings and one for stepping
 * through probes. Both loops run on a single-thread executor, so only one loop executes at a time,
 * and a second submitted loop waits until the first one ends. Each loop stops enqueueing and
 * sleeps 10 seconds once the queue reaches its threshold. A stop method clears the queue and
 * cancels the loop with an interrupt.
 */
package com.telvitro.android.managers.hardware

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

import timber.log.Timber

object ReadingThreadScheduler {

    private var taskRunningService: ExecutorService? = null
    private var generalFuture: Future<*>? = null
    private var m22probesFuture: Future<*>? = null

    /**
     * This runs on first access to the object, so the executor exists before any start method is
     * called.
     */
    init {
        configure()
    }

    private val generalRunnable: Runnable = Runnable {
        try {
            while (!Thread.currentThread().isInterrupted) {
                // While fewer than 100 tasks are queued, this loop adds a read task with a 750 ms
                // delay on every pass, without pausing between passes.
                if (TaskQueue.taskCount < 100) {
                    ExaminerHardwareDeviceManager.sendReadCmd(750)
                } else {
                    Timber.tag("Examiner")
                        .i("REACHED 100 unhandled tasks, sleeping for 10 seconds")
                    Thread.sleep(10000)
                }
            }
        } catch (e: InterruptedException) {
            Timber.i(e)
        }
    }

    private val m22probesRunnable: Runnable = Runnable {
        try {
            while (!Thread.currentThread().isInterrupted) {
                // Each pass adds two tasks, a probe read and a next-probe step, so the threshold
                // sits below the general loop's 100.
                if (TaskQueue.taskCount < 97) {
                    ExaminerHardwareDeviceManager.sendProbeReadCmd(1000)
                    ExaminerHardwareDeviceManager.sendNextProbeCommand(1000)
                } else {
                    synchronized(m22probesRunnable) {
                        Thread.sleep(10000)
                    }
                }
            }
        } catch (e: InterruptedException) {
            Timber.i(e)
        }
    }

    private fun configure() {
        taskRunningService = Executors.newSingleThreadExecutor()
    }

    /**
     * The null check makes repeated start calls a no-op until a stop call clears the Future.
     */
    @Synchronized
    fun startGeneralReadingTask() {
        if (generalFuture == null) {
            generalFuture = taskRunningService!!.submit(generalRunnable)
        }
    }

    @Synchronized
    fun stopGeneralReadingTask(): Boolean {
        // cancel(true) interrupts the worker thread, and the interrupt ends the loop either
        // through the loop check or through the InterruptedException thrown by sleep. Under the
        // Future contract, isDone is true once cancel has returned. When no loop is running, the
        // result is true.
        generalFuture?.apply {
            TaskQueue.clearTaskQueue()
            cancel(true)

            val done = this.isDone
            generalFuture = null
            return done
        }
        return true
    }

    @Synchronized
    fun start22ProbesReadingTask() {
        if (m22probesFuture == null) {
            m22probesFuture = taskRunningService!!.submit(m22probesRunnable)
        }
    }

    @Synchronized
    fun stop22ProbesReadingTask(): Boolean {
        m22probesFuture?.apply {
            TaskQueue.clearTaskQueue()
            cancel(true)

            val done = this.isDone
            m22probesFuture = null
            return done
        }
        return true
    }
}
