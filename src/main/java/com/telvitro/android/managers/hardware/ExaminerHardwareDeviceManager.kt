/*
 * Connects to one selected Examiner BLE device through the service's LocalBinder and turns each
 * device command into a Task on TaskQueue. Call setLocalBinder and setSelectedDevice before
 * connect, because connect and uartManager resolve everything through those two fields. Each send
 * method only chooses a command string, a priority and a timeout. enqueueCmd puts the Task on the
 * queue, and TaskQueue handles the actual sending and timing.
 */
package com.telvitro.android.managers.hardware

import android.bluetooth.BluetoothDevice

import com.telvitro.android.common.AppConstants.QueueTaskPriority
import com.telvitro.android.listeners.DeviceShutdownEventListener
import com.telvitro.android.managers.bluetooth.UARTManager
import com.telvitro.android.managers.bluetooth.services.BleMulticonnectProfileService

import timber.log.Timber

object ExaminerHardwareDeviceManager {

    private var localBinder: BleMulticonnectProfileService.LocalBinder? = null
    private var device: BluetoothDevice? = null

    /**
     * The getter runs again on every access and looks up the manager for the device selected at
     * that moment. A null binder raises an error, which the catch turns into a logged message and
     * a null result.
     */
    val uartManager: UARTManager?
        get() = try {
            localBinder?.getUARTManager(device) ?: error("LOCAL BINDER IS NULL")
        } catch (t: Throwable) {
            Timber.i("uartManager IS NULL: ${t.message}")
            null
        }

    fun setSelectedDevice(selectedDevice: BluetoothDevice) {
        device = selectedDevice
    }

    fun setLocalBinder(localBinder: BleMulticonnectProfileService.LocalBinder?) {
        this.localBinder = localBinder
    }

    fun getDevice() = device

    fun clearQueue() {
        TaskQueue.clearTaskQueue()
    }

    /**
     * The connection is closed first, which clears the queue and disconnects. Only after that is
     * TaskQueue itself shut down.
     */
    fun shutdown() {
        closeConnection()
        TaskQueue.shutdown()
    }

    /**
     * Nothing happens when no binder is set. Device settings are applied before connect is called.
     */
    fun connect() {
        localBinder?.run {
            setDeviceSettings(device, true)
            connect(device)
        }
    }

    /**
     * Queued commands are dropped before the disconnect. device is then set to null, so a later
     * connect needs setSelectedDevice to be called again.
     */
    fun closeConnection() {
        TaskQueue.clearTaskQueue()
        localBinder?.disconnect(device) ?: Timber.tag("Examiner").w("NO LOCAL BINDER AT DISCONNECTION")
        device = null
    }

    /**
     * All three queries use the same delay and HIGHEST priority.
     */
    fun requestDeviceInfo(initialDelay: Long) {
        sendConnectedDeviceNameCmd(initialDelay)
        sendConnectedDeviceSerialNumberCmd(initialDelay)
        sendFirmwareVersionCmd(initialDelay)
    }

    /**
     * This compares addresses against the binder's connected devices. It is false when no device
     * is selected, when no binder is set, or as soon as a connected entry with a null address is
     * reached.
     */
    fun isBLEDeviceConnected(): Boolean {
        val address = device?.address ?: return false

        localBinder?.connectedDevices?.forEach {
            if ((it.address ?: return false) == address) {
                return true
            }
        }
        return false
    }

    fun setDeviceShutdownListener(deviceShutdownEventListener: DeviceShutdownEventListener?) {
        TaskQueue.setBackKeyListener(deviceShutdownEventListener)
    }

    /**
     * Only the presence of the binder is checked, not whether the link is up. The default monitor
     * timeout is 1000 ms.
     */
    private fun enqueueCmd(cmd: String, initialDelayMillis: Long, priority: Int, timeoutMillis: Long = 1000) {
        if (localBinder != null) {
            TaskQueue.addTaskToQueue(Task(cmd, initialDelayMillis, priority, timeoutMillis))
        } else {
            Timber.tag("Examiner").w("Device isn't connected")
        }
    }

    fun sendConnectedDeviceNameCmd(initialDelayMillis: Long) {
        enqueueCmd(ExaminerCommandModel.COMMAND_QUERY, initialDelayMillis, QueueTaskPriority.HIGHEST)
    }

    fun sendConnectedDeviceSerialNumberCmd(initialDelayMillis: Long) {
        enqueueCmd(ExaminerCommandModel.COMMAND_READ_SERIAL_NUMBER, initialDelayMillis, QueueTaskPriority.HIGHEST)
    }

    fun sendFirmwareVersionCmd(initialDelayMillis: Long) {
        enqueueCmd(ExaminerCommandModel.COMMAND_READ_FIRMWARE_VERSION, initialDelayMillis, QueueTaskPriority.HIGHEST)
    }

    /**
     * Whatever command string ExaminerCommandModel.mode holds at call time is sent.
     */
    fun sendModeCmd(initialDelayMillis: Long) {
        enqueueCmd(ExaminerCommandModel.getModeValue(), initialDelayMillis, QueueTaskPriority.HIGHEST)
    }

    fun sendGainCmd(initialDelayMillis: Long) {
        enqueueCmd(ExaminerCommandModel.getGainValue(), initialDelayMillis, QueueTaskPriority.HIGHEST)
    }

    fun sendHardwareSwitchedOffCmd(initialDelayMillis: Long) {
        enqueueCmd(ExaminerCommandModel.COMMAND_POWER_OFF, initialDelayMillis, QueueTaskPriority.HIGHEST)
    }

    /**
     * This sends the same R command as sendProbeReadCmd, differing only in its queue priority.
     */
    fun sendReadCmd(initialDelayMillis: Long) {
        enqueueCmd(ExaminerCommandModel.COMMAND_READ_INPUT_VALUE, initialDelayMillis, QueueTaskPriority.GENERAL_READ_PRIORITY)
    }

    fun sendProbeReadCmd(initialDelayMillis: Long) {
        enqueueCmd(ExaminerCommandModel.COMMAND_READ_INPUT_VALUE, initialDelayMillis, QueueTaskPriority.PROBE_22_READ_PRIORITY)
    }

    fun sendLEDCmd(initialDelayMillis: Long) {
        enqueueCmd(ExaminerCommandModel.led, initialDelayMillis, QueueTaskPriority.HIGHEST)
    }

    fun sendVoltageReadCmd(initialDelayMillis: Long) {
        enqueueCmd(ExaminerCommandModel.COMMAND_READ_BATTERY_VOLTAGE, initialDelayMillis, QueueTaskPriority.VOLTAGE_COMMAND_PRIORITY)
    }

    fun sendNextProbeCommand(initialDelayMillis: Long) {
        enqueueCmd(ExaminerCommandModel.COMMAND_NEXT_PROBE, initialDelayMillis, QueueTaskPriority.PROBE_22_NEXT_PRIORITY)
    }

    fun sendTenProbesStartCommand(initialDelayMillis: Long) {
        enqueueCmd(ExaminerCommandModel.COMMAND_TEN_PROBES_START, initialDelayMillis, QueueTaskPriority.PROBE_22_START_PRIORITY)
    }

    /**
     * The value is shifted by 127 before encoding. For example, -127 becomes "b0", 0 becomes
     * "b127" and 3 becomes "b130".
     */
    fun sendProbesBalanceCmd(value: Int, initialDelay: Long) {
        val shift = 127
        val cmd = ExaminerCommandModel.probeBalanceCmd(value + shift)
        enqueueCmd(cmd, initialDelay, QueueTaskPriority.HIGHEST)
    }

    /**
     * This uses the same +127 shift, so a value of -2 becomes "a125".
     */
    fun sendFineZeroCommand(value: Int, initialDelayMillis: Long) {
        val shift = 127
        val cmd = ExaminerCommandModel.fineZeroCmd(value + shift)
        enqueueCmd(cmd, initialDelayMillis, QueueTaskPriority.HIGHEST)
    }

    fun sendAutoZeroCommand(initialDelayMillis: Long) {
        // Auto-zero gets a 50000 ms monitor timeout instead of the default 1000 ms.
        enqueueCmd(ExaminerCommandModel.COMMAND_AUTO_ZERO, initialDelayMillis, QueueTaskPriority.HIGHEST, 50000)
    }
}
