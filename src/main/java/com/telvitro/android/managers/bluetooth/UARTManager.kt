/*
 * Drives one device's Bluetooth LE link through a fixed sequence. Connecting leads to service
 * discovery; discovery finds the UART characteristics and writes the descriptor that turns TX
 * notifications on; a successful descriptor write sets isConnected. Incoming notification bytes
 * are collected in a shared buffer under a lock and cut into "\r\n"-terminated lines, and each
 * line is posted to the EventBus. The closing flag, set by disconnect and cleared by connect,
 * decides whether a dropped link is reported. Callbacks arrive on a Bluetooth binder thread, so
 * isConnected and closing are volatile.
 */
package com.telvitro.android.managers.bluetooth

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.bluetooth.BluetoothStatusCodes
import android.content.Context
import android.os.Build
import com.telvitro.android.events.ConnectedEvent
import com.telvitro.android.events.DisconnectedEvent
import com.telvitro.android.events.TaskResultEvent
import com.telvitro.android.managers.hardware.TaskResult
import java.util.UUID
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

/**
 * The Examiner's UART link over Bluetooth LE: commands are written to the RX characteristic, and
 * the device's answers arrive as notifications of the TX characteristic. Each answer line, with its
 * "\r\n", is posted as a TaskResultEvent. A link whose notifications are switched on posts
 * ConnectedEvent; a link that is lost (not closed by the app) posts DisconnectedEvent.
 */
@SuppressLint("MissingPermission")
class UARTManager(private val context: Context, val device: BluetoothDevice) {

    private var gatt: BluetoothGatt? = null
    private var rx: BluetoothGattCharacteristic? = null
    /**
     * Holds a line's bytes until its "\r\n" arrives. The tail after the last line end stays here
     * until a later notification completes it.
     */
    private val received = StringBuilder()
    @Volatile private var closing = false

    @Volatile var isConnected = false
        private set

    /**
     * Clears closing so that a later loss of this new link is reported again.
     */
    fun connect(autoConnect: Boolean) {
        closing = false
        // The returned handle is kept at once, because onServicesDiscovered and send both rely on
        // the manager's own gatt and rx fields.
        gatt = device.connectGatt(context, autoConnect, callback, BluetoothDevice.TRANSPORT_LE)
    }

    /**
     * Closes the link at the app's wish; no DisconnectedEvent follows.
     */
    fun disconnect() {
        closing = true
        isConnected = false
        gatt?.run {
            disconnect()
            close()
        }
        gatt = null
    }

    /**
     * Returns whether the write was handed to the link.
     */
    fun send(text: String): Boolean {
        // Returns false until onServicesDiscovered has found the RX characteristic, and again
        // after disconnect or a lost link clears gatt.
        val gatt = gatt ?: return false
        val rx = rx ?: return false
        val bytes = text.toByteArray(Charsets.UTF_8)
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From Android 13 the write reports a status code, and only SUCCESS counts as handed
            // over. A write made while another GATT operation is still pending is refused this
            // way.
            gatt.writeCharacteristic(rx, bytes, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT) == BluetoothStatusCodes.SUCCESS
        } else {
            @Suppress("DEPRECATION")
            rx.setValue(bytes) && gatt.writeCharacteristic(rx)
        }
    }

    private fun onReceived(value: ByteArray) {
        val lines = ArrayList<String>()
        synchronized(received) {
            received.append(String(value, Charsets.UTF_8))
            // If notifications bring "12.5\r" and then "\n13", the first stays buffered. The
            // second makes "12.5\r\n13", which posts "12.5\r\n" and keeps "13".
            var end = received.indexOf(LINE_END)
            while (end >= 0) {
                lines.add(received.substring(0, end + LINE_END.length))
                received.delete(0, end + LINE_END.length)
                end = received.indexOf(LINE_END)
            }
        }
        // Lines are posted after the lock is released, so EventBus subscribers never run while the
        // buffer is held.
        for (line in lines) {
            val result = TaskResult()
            result.response = line
            EventBus.getDefault().post(TaskResultEvent(result))
        }
    }

    private val callback = object : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // Reaching the connected state is not reported yet; the link counts as connected
                // only after notifications are switched on.
                gatt.discoverServices()
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                isConnected = false
                // When the app closed the link itself, disconnect has already closed and cleared
                // gatt, so nothing more is done and no event is posted.
                if (!closing) {
                    Timber.tag("Examiner").i("Link to %s lost: %d", device.address, status)
                    gatt.close()
                    this@UARTManager.gatt = null
                    EventBus.getDefault().post(DisconnectedEvent(device, status))
                }
            }
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            val service = gatt.getService(UART_SERVICE_UUID)
            val tx = service?.getCharacteristic(UART_TX_UUID)
            // rx is stored even when the check below fails, but isConnected stays false in that
            // case.
            rx = service?.getCharacteristic(UART_RX_UUID)
            if (tx == null || rx == null || !gatt.setCharacteristicNotification(tx, true)) {
                Timber.tag("Examiner").w("%s has no usable UART service", device.address)
                return
            }
            // Without this descriptor notifications cannot be switched on, so the link stays
            // quietly unconnected.
            val descriptor = tx.getDescriptor(CLIENT_CONFIG_UUID) ?: return
            val enable = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                gatt.writeDescriptor(descriptor, enable)
            } else {
                @Suppress("DEPRECATION")
                descriptor.value = enable
                @Suppress("DEPRECATION")
                gatt.writeDescriptor(descriptor)
            }
        }

        override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
            // A failed write of this descriptor leaves isConnected false and posts nothing.
            if (descriptor.uuid == CLIENT_CONFIG_UUID && status == BluetoothGatt.GATT_SUCCESS) {
                isConnected = true
                EventBus.getDefault().post(ConnectedEvent(device))
            }
        }

        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, value: ByteArray) {
            if (characteristic.uuid == UART_TX_UUID) onReceived(value)
        }

        // Android versions before 13 call this overload, so the bytes are read from the
        // characteristic itself.
        @Deprecated("Called before Android 13")
        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
            @Suppress("DEPRECATION")
            if (characteristic.uuid == UART_TX_UUID) onReceived(characteristic.value)
        }
    }

    companion object {
        private const val LINE_END = "\r\n"
        val UART_SERVICE_UUID: UUID = UUID.fromString("6E400001-C352-11E5-953D-0002A5D5C51B")
        val UART_RX_UUID: UUID = UUID.fromString("6E400002-C352-11E5-953D-0002A5D5C51B")
        val UART_TX_UUID: UUID = UUID.fromString("6E400003-C352-11E5-953D-0002A5D5C51B")
        val CLIENT_CONFIG_UUID: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
    }
}
