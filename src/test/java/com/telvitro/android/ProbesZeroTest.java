/*
 * Drives the probes-mode zeroing controls against the test device. Auto zero must send d. The
 * balance and fine-zero fields then show the device's B and A each minus 127, the Progress
 * fragment goes away, and a toast repeats the raw pair. A plus click on fine zero sends a followed
 * by A + 1 and shows one more. A plus click on balance raises it by one and resets fine zero to 0.
 */
package com.telvitro.android;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.time.Duration;

public class ProbesZeroTest extends DeviceTestBase {

    @Override
    protected void beforeLaunch() {
        storeProbesMode();
        super.beforeLaunch();
    }

    /** J25: auto zero sends d and shows B and A from the answer, in the fields and the toast; fine zero and balance +/- step their value; fine zero then sends it, balance resets fine zero. */
    @Test
    public void probesZero() {
        connect();
        click(R.id.auto_zero_button_new);
        Host.await(() -> device.commands.contains("d"), Duration.ofSeconds(10));
        awaitText(R.id.bottom_view_probes_balance_value, Integer.toString(device.autoZeroB - 127));
        awaitText(R.id.bottom_view_probes_balance_value_fine_zero, Integer.toString(device.autoZeroA - 127));
        Host.await(() -> activity.getSupportFragmentManager().findFragmentByTag("Progress") == null, Duration.ofSeconds(5));
        assertEquals("A = " + device.autoZeroA + " B = " + device.autoZeroB, toast());

        click(R.id.bottom_view_plus_btn_fine_zero);
        // Worked example: with autoZeroA = 130 the field showed 3, the click sends "a131", and the
        // field shows 4, which is 130 - 126.
        Host.await(() -> device.commands.contains("a" + (device.autoZeroA + 1)), Duration.ofSeconds(10));
        assertEquals(Integer.toString(device.autoZeroA - 126), text(R.id.bottom_view_probes_balance_value_fine_zero));
        click(R.id.bottom_view_plus_btn);
        assertEquals(Integer.toString(device.autoZeroB - 126), text(R.id.bottom_view_probes_balance_value));
        assertEquals("0", text(R.id.bottom_view_probes_balance_value_fine_zero));
    }
}
