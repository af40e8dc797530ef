package com.telvitro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telvitro.android.managers.hardware.ExaminerCommandModel;

import org.junit.Test;

import java.util.Arrays;

public class ConnectTest extends DeviceTestBase {

    /** J2, J3: the scan lists the device; picking it connects, asks for its details, mode and gain, and reads. */
    @Test
    public void scanPickAndConnect() {
        connect();
        assertTrue(device.commands.toString(), device.commands.containsAll(Arrays.asList("?", "S", "F", "M2", "g0")));
        assertEquals("EXAMINER EX-1", ExaminerCommandModel.INSTANCE.getConnectedDeviceName());
        assertEquals("SN4711", ExaminerCommandModel.INSTANCE.getConnectedDeviceSerialNumber());
        awaitText(R.id.tv_left_examiner_view_voltage, activity.getString(R.string.voltage_data, "11.8V"));
    }
}
