/*
 * Checks that a mode chosen in settings reaches a connected device. It picks magnet on the
 * hardware page, presses OK and accepts the data-loss alert, then waits up to 15 seconds for the
 * device's command log to contain M1.
 */
package com.telvitro.android;

import android.content.DialogInterface;
import android.widget.RadioButton;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;

import java.time.Duration;

public class SettingsToDeviceTest extends DeviceTestBase {

    /** J8: OK sends a changed mode to the connected device. */
    @Test
    public void modeGoesToTheDevice() {
        connect();
        click(R.id.imv_top_examiner_view_settings);
        DialogFragment settings = fragment("SettingsDialog");
        settings.requireView().findViewById(R.id.tv_activity_setting_hardware_setup).performClick();
        Host.idle();
        ((RadioButton) settings.requireView().findViewById(R.id.radio_button_magnet)).performClick();
        settings.requireView().findViewById(R.id.btn_activity_setting_ok).performClick();
        Host.idle();
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        Host.await(() -> device.commands.contains("M1"), Duration.ofSeconds(15));
    }
}
