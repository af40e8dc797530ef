package com.telvitro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;

import com.telvitro.android.common.AppPreferences;

import org.junit.Test;

/** J8: the settings dialog: grid setup, colour scheme and hardware setup. */
public class SettingsTest extends AppTestBase {

    private DialogFragment openSettings() {
        click(R.id.imv_top_examiner_view_settings);
        return fragment("SettingsDialog");
    }

    private static void select(Spinner spinner, String value) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (value.equals(spinner.getItemAtPosition(i).toString())) {
                spinner.setSelection(i);
                Host.idle();
                return;
            }
        }
        throw new AssertionError(value + " is not offered");
    }

    /** OK applies a new grid layout, direction, scheme and mode after the "data will be lost" confirmation. */
    @Test
    public void okAppliesTheSettings() {
        DialogFragment settings = openSettings();
        select(settings.requireView().findViewById(R.id.spn_grid_setup_sweep_size), "4");
        select(settings.requireView().findViewById(R.id.spn_grid_setup_point_size), "5");
        ImageView direction = settings.requireView().findViewById(R.id.iv_grid_setup_direction);
        direction.performClick();
        Host.idle();
        settings.requireView().findViewById(R.id.tv_activity_setting_color_Scheme).performClick();
        Host.idle();
        settings.requireView().findViewById(R.id.img_gray_scale).performClick();
        settings.requireView().findViewById(R.id.tv_activity_setting_hardware_setup).performClick();
        Host.idle();
        ((RadioButton) settings.requireView().findViewById(R.id.radio_button_magnet)).performClick();
        Host.idle();
        settings.requireView().findViewById(R.id.btn_activity_setting_ok).performClick();
        Host.idle();
        assertEquals(activity.getString(R.string.dataLose), alertMessage());
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);

        assertEquals(20, grid().getChildCount());
        assertEquals(4, AppPreferences.getSweeps(activity));
        assertEquals(5, AppPreferences.getPoints(activity));
        assertEquals(1, AppPreferences.getDirectionValue(activity));
        assertEquals("Gray Scale", AppPreferences.getColorScheme(activity));
        assertEquals("Magnet", AppPreferences.getHardwareMode(activity));
    }

    /** Cancel changes nothing. */
    @Test
    public void cancelKeepsTheSettings() {
        DialogFragment settings = openSettings();
        select(settings.requireView().findViewById(R.id.spn_grid_setup_sweep_size), "6");
        settings.requireView().findViewById(R.id.btn_activity_setting_cancel).performClick();
        Host.idle();
        assertFalse(settings.isAdded());
        assertEquals(9, grid().getChildCount());
        assertEquals(3, AppPreferences.getSweeps(activity));
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("SettingsDialog") == null);
    }
}
