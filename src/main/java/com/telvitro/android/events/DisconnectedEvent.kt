/*
 * Data class that carries the Bluetooth device that disconnected and an integer reason.
 */
package com.telvitro.android.events

import android.bluetooth.BluetoothDevice

data class DisconnectedEvent(val device: BluetoothDevice, val reason: Int)
