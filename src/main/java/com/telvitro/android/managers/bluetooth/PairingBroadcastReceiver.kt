package com.telvitro.android.managers.bluetooth

/**
 * Private to this file, so no other file can read this value.
 */
private const val DEFAULT_PIN = "123123"
