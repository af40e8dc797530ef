/*
 * It has one method with no arguments, so a lambda or method reference can implement it.
 */
package com.telvitro.android.listeners;

/**
 * Told when the Examiner device has been switched off or stopped answering the power-off command.
 */
public interface DeviceShutdownEventListener {
    void onShutdown();
}
