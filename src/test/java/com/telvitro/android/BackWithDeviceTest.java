package com.telvitro.android;

import android.content.DialogInterface;

import org.junit.Test;

import java.time.Duration;

public class BackWithDeviceTest extends DeviceTestBase {

    /** J29: Back with a device connected sends P0 and waits for the device before closing. */
    @Test
    public void backWithDevice() {
        connect();
        activity.onBackPressed();
        Host.idle();
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        Host.await(() -> device.commands.contains("P0"), Duration.ofSeconds(10));
        Host.await(() -> activity.isFinishing(), Duration.ofSeconds(10));
    }
}
