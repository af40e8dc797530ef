/*
 * Connects, then taps Disconnect in the connected dialog and checks the red label, the model's
 * connection flag and the toast. The number of commands the device has received must then stay the
 * same over two seconds of running, which shows the app sends no more.
 */
package com.telvitro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telvitro.android.managers.hardware.ExaminerCommandModel;

import org.junit.Test;

import java.time.Duration;

public class DisconnectTest extends DeviceTestBase {

    /** J4: Disconnect in the connected dialog stops reading, closes the link and turns the label red. */
    @Test
    public void disconnect() {
        connect();
        click(R.id.imv_top_examiner_view_bluetooth);
        fragment("BluetoothConnectedDialog").requireView().findViewById(R.id.disconnect).performClick();
        // idle() runs the work the disconnect posted before the checks read its results.
        Host.idle();
        assertTrue(labelIs(R.color.red));
        assertFalse(ExaminerCommandModel.INSTANCE.isConnected());
        assertEquals(activity.getString(R.string.disconnected), toast());
        int sent = device.commands.size();
        Host.runFor(Duration.ofSeconds(2));
        assertEquals(sent, device.commands.size());
    }
}
