/*
 * Serializes commands to the device over a single worker thread started when the object is first
 * used. Callers add Task objects to a priority queue, and the worker takes them lowest priority
 * value first. For each task it waits out the task's delay, sends the command with
 * ExaminerCommandModel.COMMAND_TERMINATOR, then blocks on resultsQueue for up to monitorTimeout.
 * Replies come in through EventBus TaskResultEvent posts into resultsQueue. A received reply is
 * re-posted as typed events chosen by substring matches on its text. The worker and shutdown share
 * the mIsListening flag and the pending queue.
 */
package com.telvitro.android.managers.hardware

import com.telvitro.android.R
import com.telvitro.android.events.AutoZeroResponseEvent
import com.telvitro.android.events.ErrorEvent
import com.telvitro.android.events.GainChangedEvent
import com.telvitro.android.events.LedSetEvent
import com.telvitro.android.events.ModeChangedEvent
import com.telvitro.android.events.NextEvent
import com.telvitro.android.events.ReadingReceivedEvent
import com.telvitro.android.events.ShutdownEvent
import com.telvitro.android.events.TaskResultEvent
import com.telvitro.android.events.TenWayRestEvent
import com.telvitro.android.events.VoltageReceivedEvent
import com.telvitro.android.listeners.DeviceShutdownEventListener
import com.telvitro.android.managers.bluetooth.UARTManager
import java.util.Comparator
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutionException
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicBoolean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

object TaskQueue {
    /**
     * Counts attempts, not extra retries: with the check ++retryCount < 3, sends happen at
     * retryCount 0, 1 and 2.
     */
    private const val MAX_RETRY_COUNT = 3
    private const val TAG = "Examiner"
    private var listener: DeviceShutdownEventListener? = null
    /**
     * comparingInt orders ascending, so a task with priority 0 is taken before one with priority
     * 5; 11 is only the initial capacity, and this queue has no upper bound.
     */
    private val mPriorityBlockingQueue =
        PriorityBlockingQueue(11, Comparator.comparingInt<Task> { it.priority })
    /**
     * handleResult uses offer, so a result that finds 11 waiting is dropped instead of blocking the
     * posting thread.
     */
    private val resultsQueue = ArrayBlockingQueue<TaskResult>(11)
    /**
     * Set true by the worker and false by shutdown; the worker reads it only after finishing a
     * task.
     */
    private val mIsListening = AtomicBoolean(false)
    /**
     * One core thread and one max thread means at most one worker, so a reply is paired with a
     * command only by the order in which they occur.
     */
    private val threadPoolExecutor =
        ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, LinkedBlockingQueue())

    /**
     * Registration comes before the worker starts, so handleResult can receive replies from the
     * first command onward.
     */
    init {
        EventBus.getDefault().register(this)
        startListening()
    }

    fun setBackKeyListener(callback: DeviceShutdownEventListener?) {
        listener = callback
    }

    /**
     * Nothing ever counts the latch down, so await returns only after the timeout or an interrupt,
     * which is logged and ends the wait early.
     */
    private fun waitFor(milliseconds: Long) {
        val lock = CountDownLatch(1)
        try {
            lock.await(milliseconds, TimeUnit.MILLISECONDS)
        } catch (e: InterruptedException) {
            Timber.tag(TAG).i(e)
        }
    }

    private fun startListening() {
        Timber.i("START TASK QUEUE")
        threadPoolExecutor.execute {
            mIsListening.set(true)

            try {
                while (true) {
                    Timber.i("AWAITING NEW TASK...")

                    // Blocks until a task exists; an interrupt during this wait throws
                    // InterruptedException and ends the loop through the catch below.
                    val task = mPriorityBlockingQueue.take()
                    Timber.i("AWAITING NEW TASK...DONE: " + task.command)

                    if (Thread.currentThread().isInterrupted) {
                        Timber.i("TASK QUEUE INTERRUPTED")
                        Timber.i("FINISHED LISTENING TASK QUEUE")
                        break
                    }

                    if (task.delayMillis > 0L) {
                        Timber.tag(TAG)
                            .i("Waiting " + task.delayMillis + " before sending " + task.command + "...")

                        waitFor(task.delayMillis)
                    }

                    // Without a UARTManager this task is dropped, and the worker waits for the next.
                    val uartManager = ExaminerHardwareDeviceManager.uartManager
                    if (uartManager == null) {
                        Timber.tag(TAG).i("No UARTManager was found, dropping %s", task.command)
                        continue
                    }

                    // Commands starting with "R" are sent only once; others are retried up to 3 times
                    var retryCount = 0
                    // The loop body is empty and the condition does the work: a non-"R" command
                    // that fails every time is sent at retryCount 0, 1 and 2, and then
                    // ++retryCount reaches 3 and the loop stops.
                    while (!trySendCommand(uartManager, task, retryCount) &&
                        !task.command.startsWith("R") &&
                        ++retryCount < MAX_RETRY_COUNT
                    ) {
                    }

                    // After shutdown clears the flag, the worker still sits in take until one more
                    // task arrives and has been sent.
                    if (!mIsListening.get()) {
                        Timber.i("FINISHED LISTENING TASK QUEUE")
                        break
                    }
                }
            } catch (e: InterruptedException) {
                Timber.tag(TAG).i(e)
            } catch (e: ExecutionException) {
                Timber.tag(TAG).e(e)
            } catch (e: TimeoutException) {
                Timber.tag(TAG).e(e)
            }

            // startListening is called only from init, so after this point nothing in this object
            // starts a new worker.
            mIsListening.set(false)
            Timber.i("FINISHED TASK QUEUE")
        }
    }

    /**
     * Returns true when a reply arrived or when a "P0" command got no reply; returns false on a
     * send failure or on a missing reply for any other command.
     */
    private fun trySendCommand(uartManager: UARTManager, task: Task, retryCount: Int): Boolean {
        val success = uartManager.send(task.command + ExaminerCommandModel.COMMAND_TERMINATOR)
        if (!success) {
            Timber.tag(TAG).i("FAILED TO SEND COMMAND: %s", task.command)
            return false
        } else {
            var taskResult: TaskResult? = null
            var handled = false
            try {
                val start = System.currentTimeMillis()
                // poll returns null on timeout, and a result already waiting in resultsQueue is
                // taken at once, whichever command produced it.
                taskResult = resultsQueue.poll(task.monitorTimeout, TimeUnit.MILLISECONDS)
                val waited = System.currentTimeMillis() - start
                Timber.tag(TAG).i("Waited " + waited + "ms")
            } catch (e: InterruptedException) {
                Timber.tag(TAG)
                    .i("InterruptedException OCCURRED WHEN [%s] on [%s]: %s", task.command, Thread.currentThread().name, e.message)
            } catch (e: ExecutionException) {
                Timber.tag(TAG)
                    .i("ExecutionException OCCURRED WHEN [%s] on [%s]: %s", task.command, Thread.currentThread().name, e.message)
            } catch (e: TimeoutException) {
                Timber.tag(TAG)
                    .i("TimeoutException OCCURRED WHEN [%s] on [%s]: %s", task.command, Thread.currentThread().name, e.message)
            } finally {
                // Runs after any catch, so an interrupted poll is handled the same as a timeout.
                if (taskResult != null) {
                    publishSuccessResult(taskResult)
                    handled = true
                } else {
                    Timber.tag(TAG).i("Response Failure for command: %s", task.command)
                    // retryCount is 2 only on the third attempt, so the error is posted at most
                    // once per task; "R" commands run only at retryCount 0 and never post it.
                    if (ExaminerHardwareDeviceManager.isBLEDeviceConnected() && retryCount == 2) {
                        EventBus.getDefault().post(ErrorEvent(task.command, R.string.sending_command_failed, null))
                    }
                    // A missing reply to "P0" counts as handled, which stops retries and calls
                    // onShutdown.
                    if (task.command == "P0") {
                        listener?.onShutdown()
                        handled = true
                    }
                }
            }
            return handled
        }
    }

    /**
     * The one-second sleep blocks the caller and gives the worker time to pass its flag check; the
     * worker is not interrupted.
     */
    fun shutdown() {
        Timber.i("SHUTDOWN TASK QUEUE")
        if (mIsListening.get()) {
            mIsListening.set(false)
            Thread.sleep(1000L)
        }

        clearTaskQueue()
    }

    @Synchronized
    fun addTaskToQueue(task: Task) {
        mPriorityBlockingQueue.add(task)
    }

    /**
     * Counts only pending tasks, not the one the worker is currently sending.
     */
    val taskCount: Long
        get() = mPriorityBlockingQueue.size.toLong()

    @Synchronized
    fun clearTaskQueue() {
        mPriorityBlockingQueue.clear()
    }

    /**
     * POSTING runs this on the thread that posted the event, so it must not block; offer meets
     * that need.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun handleResult(taskResultEvent: TaskResultEvent) {
        Timber.i("RECEIVED TASK RESULT: " + taskResultEvent.taskResult.response)
        resultsQueue.offer(taskResultEvent.taskResult)
    }

    /**
     * The checks are independent, so a reply that contains both "MODE" and "GAIN" posts both
     * events, and READING is sticky, so later subscribers receive the last reading.
     */
    private fun publishSuccessResult(taskResult: TaskResult) {
        val response = taskResult.response
        Timber.tag(TAG).i("Response => %s", response)
        if (response.contains("Battery")) {
            EventBus.getDefault().post(VoltageReceivedEvent(taskResult))
        }

        if (response.contains("MODE")) {
            EventBus.getDefault().post(ModeChangedEvent(taskResult))
        }

        if (response.contains("GAIN")) {
            EventBus.getDefault().post(GainChangedEvent(taskResult))
        }

        if (response.contains("READING")) {
            EventBus.getDefault().postSticky(ReadingReceivedEvent(taskResult))
        }

        if (response.contains("LED SET")) {
            EventBus.getDefault().post(LedSetEvent(taskResult))
        }

        if (response.contains("Power")) {
            EventBus.getDefault().post(ShutdownEvent)
        }

        if (response.contains("Auto Zero")) {
            EventBus.getDefault().post(AutoZeroResponseEvent(true, response.trimEnd('\r', '\n')))
        }

        if (response == "et\r\n") {
            EventBus.getDefault().post(TenWayRestEvent(taskResult))
        }

        if (response == "\r\n") {
            EventBus.getDefault().post(NextEvent(response, taskResult))
        }
    }
}
