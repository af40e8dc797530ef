/*
 * Checks connecting from the scan. About is opened and confirmed while no device is there yet, and
 * then connect() picks the device. After that the device must have received the query, S, F, M2
 * and g0 commands, and the model must hold the name and serial it answered with. The voltage label
 * must show 11.8V. The second part sends a mode command and then a gain command, and requires the
 * gain call to return at once and the gain reply to leave the stored voltage alone.
 */
package com.telvitro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telvitro.android.managers.hardware.ExaminerCommandModel;
import com.telvitro.android.managers.hardware.ExaminerHardwareDeviceManager;

import org.junit.Test;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

public class ConnectTest extends DeviceTestBase {

    /** J2, J3: the scan lists the device; picking it connects, asks for its details, mode and gain, and reads. */
    @Test
    public void scanPickAndConnect() {
        // About before connecting asks for the details while no device is there yet
        click(R.id.imv_top_examiner_view_about);
        latestDialog().findViewById(R.id.button_ok).performClick();
        // Two and a half seconds of real time let whatever About's OK started run its course
        // before the scan begins.
        Host.runFor(Duration.ofMillis(2500));
        connect();
        // The command list is passed as the failure message so a failed check shows what was
        // actually sent.
        assertTrue(device.commands.toString(), device.commands.containsAll(Arrays.asList("?", "S", "F", "M2", "g0")));
        assertEquals("EXAMINER EX-1", ExaminerCommandModel.INSTANCE.getConnectedDeviceName());
        assertEquals("SN4711", ExaminerCommandModel.INSTANCE.getConnectedDeviceSerialNumber());
        awaitText(R.id.tv_left_examiner_view_voltage, activity.getString(R.string.voltage_data, "11.8V"));

        // a command waiting out its delay holds back no caller, and a gain answer keeps the voltage
        ExaminerHardwareDeviceManager.INSTANCE.sendModeCmd(2000);
        Host.runFor(Duration.ofMillis(300));
        long start = System.currentTimeMillis();
        ExaminerHardwareDeviceManager.INSTANCE.sendGainCmd(0);
        // Under one second of wall time for the call shows the caller is not held behind the
        // pending command.
        assertTrue(System.currentTimeMillis() - start < 1000);
        // g0 was already sent once during connect, so a count of two means this call's command
        // reached the device.
        Host.await(() -> Collections.frequency(device.commands, "g0") == 2, Duration.ofSeconds(10));
        Host.runFor(Duration.ofMillis(500));
        assertEquals("g0", ExaminerCommandModel.INSTANCE.getGain());
        assertEquals("Battery = 11.8V", ExaminerCommandModel.INSTANCE.getVoltage());
    }
}
