/*
 * Keeps one UARTManager per Bluetooth device in a service, so links outlive the activities that
 * use them. Clients reach it through LocalBinder, which creates a manager on connect, drops it on
 * disconnect and queries the current set. One lock, the managers map, guards both maps. Subclasses
 * decide which manager a device gets through createManager.
 */
package com.telvitro.android.managers.bluetooth.services

import android.app.Service
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import com.telvitro.android.managers.bluetooth.UARTManager

/**
 * A bound service that keeps the Bluetooth LE devices it manages, one UARTManager each, so links
 * outlive the activities that bind to it. Activities reach it through LocalBinder.
 */
abstract class BleMulticonnectProfileService : Service() {

    /**
     * Insertion order is kept, so getManagedDevices lists devices in the order they were first
     * connected.
     */
    private val managers = LinkedHashMap<BluetoothDevice, UARTManager>()
    /**
     * Devices with no entry connect with autoConnect false.
     */
    private val autoConnect = HashMap<BluetoothDevice, Boolean>()
    private val binder = LocalBinder()

    /**
     * Called under the managers lock, once per device until that device is disconnected.
     */
    protected abstract fun createManager(device: BluetoothDevice): UARTManager

    override fun onBind(intent: Intent?): IBinder = binder

    override fun onDestroy() {
        synchronized(managers) {
            // Each manager closes its link through its own disconnect, which posts no
            // DisconnectedEvent.
            managers.values.forEach { it.disconnect() }
            managers.clear()
        }
        super.onDestroy()
    }

    inner class LocalBinder : Binder() {

        fun getUARTManager(device: BluetoothDevice?): UARTManager? =
            synchronized(managers) { managers[device] }

        /**
         * Whether the device's link is to be made with autoConnect, that is, as soon as it is in
         * range.
         */
        fun setDeviceSettings(device: BluetoothDevice?, autoConnect: Boolean) {
            device ?: return
            synchronized(managers) { this@BleMulticonnectProfileService.autoConnect[device] = autoConnect }
        }

        /**
         * Starts managing the device, if it is not yet, and opens its link.
         */
        fun connect(device: BluetoothDevice?) {
            device ?: return
            // Connecting a device that is already managed reuses its manager and opens the link
            // again.
            val manager = synchronized(managers) { managers.getOrPut(device) { createManager(device) } }
            // setDeviceSettings must come before connect to affect this link.
            manager.connect(synchronized(managers) { autoConnect[device] ?: false })
        }

        /**
         * Closes the device's link and stops managing it.
         */
        fun disconnect(device: BluetoothDevice?) {
            // The entry is removed under the lock, and the link is closed outside it.
            synchronized(managers) { managers.remove(device) }?.disconnect()
        }

        val connectedDevices: List<BluetoothDevice>
            get() = synchronized(managers) { managers.values.filter { it.isConnected }.map { it.device } }

        fun getManagedDevices(): List<BluetoothDevice> = synchronized(managers) { managers.keys.toList() }

        fun isConnected(device: BluetoothDevice): Boolean = getUARTManager(device)?.isConnected ?: false
    }
}
