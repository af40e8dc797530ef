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

    /** J25: auto zero sends d and shows B and A from the answer, in the fields and the toast; fine zero sends the shown value; balance +/- as written. */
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
        Host.await(() -> device.commands.contains("a" + device.autoZeroA), Duration.ofSeconds(10));
        click(R.id.bottom_view_plus_btn);
        assertEquals("0", text(R.id.bottom_view_probes_balance_value_fine_zero));
    }
}
