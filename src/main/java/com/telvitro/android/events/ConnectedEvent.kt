/*
 * Data class that carries the Bluetooth device a connection was made to.
 */
package com.telvitro.android.events

import android.bluetooth.BluetoothDevice

data class ConnectedEvent(val device: BluetoothDevice)
