/*
 * Connects the test device and has it report power-off. It waits up to ten seconds for the
 * activity to finish, then checks the red label and that the command model no longer counts as
 * connected.
 */
package com.telvitro.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telvitro.android.managers.hardware.ExaminerCommandModel;

import org.junit.Test;

import java.time.Duration;

public class PowerOffTest extends DeviceTestBase {

    /** J28: the device's power-off answer turns the label red, stops reading and closes the app. */
    @Test
    public void devicePowersOff() {
        connect();
        device.switchOff();
        Host.await(() -> activity.isFinishing(), Duration.ofSeconds(10));
        assertTrue(labelIs(R.color.red));
        assertFalse(ExaminerCommandModel.INSTANCE.isConnected());
    }
}
