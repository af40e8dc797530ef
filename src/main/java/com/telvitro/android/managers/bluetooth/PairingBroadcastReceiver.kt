/*
 * Handles Bluetooth pairing-request broadcasts. When the request asks for a PIN, it answers with
 * the fixed DEFAULT_PIN bytes. Any other action, a missing device extra or another pairing variant
 * is ignored.
 */
package com.telvitro.android.managers.bluetooth

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import timber.log.Timber

private const val DEFAULT_PIN = "123123"

/**
 * Answers the Examiner device's pairing request with the app's PIN, so the user need not type it.
 */
class PairingBroadcastReceiver : BroadcastReceiver() {

    @SuppressLint("MissingPermission")
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != BluetoothDevice.ACTION_PAIRING_REQUEST) return
        val device: BluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE) ?: return
        // The ERROR default means that a missing variant extra never equals PAIRING_VARIANT_PIN,
        // so no PIN is sent.
        val variant = intent.getIntExtra(BluetoothDevice.EXTRA_PAIRING_VARIANT, BluetoothDevice.ERROR)
        if (variant == BluetoothDevice.PAIRING_VARIANT_PIN) {
            Timber.tag("Examiner").i("Answering the pairing request of %s", device.address)
            device.setPin(DEFAULT_PIN.toByteArray())
        }
    }
}
