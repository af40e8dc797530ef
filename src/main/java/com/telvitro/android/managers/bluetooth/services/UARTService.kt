/*
 * Makes each device's manager a UARTManager that uses this service as its Context.
 */
package com.telvitro.android.managers.bluetooth.services

import android.bluetooth.BluetoothDevice
import com.telvitro.android.managers.bluetooth.UARTManager

/**
 * The service MainActivity binds to: each device it manages is reached through a UART link.
 */
class UARTService : BleMulticonnectProfileService() {
    override fun createManager(device: BluetoothDevice) = UARTManager(this, device)
}
