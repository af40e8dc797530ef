/*
 * Makes the device ignore the battery command V, connects, and waits up to 25 seconds for the
 * failure toast that names READ_BATTERY_VOLTAGE. The device's command log must then hold exactly
 * three V lines, one per try.
 */
package com.telvitro.android;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.time.Duration;

public class UnansweredCommandTest extends DeviceTestBase {

    /** J27: a command that gets no answer three times gives the "sending command failed" toast. */
    @Test
    public void unansweredCommand() {
        device.leaveUnanswered("V");
        connect();
        String expected = activity.getString(R.string.sending_command_failed) + ": \"READ_BATTERY_VOLTAGE\"";
        Host.await(() -> expected.equals(toast()), Duration.ofSeconds(25));
        assertEquals(3, device.commands.stream().filter("V"::equals).count());
    }
}
