/*
 * Drives the settings dialog the way a user would and checks what reaches AppPreferences and the
 * grid. Each test opens the dialog from the settings icon and moves between its pages by clicking
 * their titles. After each click that changes a page, selection or lifecycle state, it calls
 * Host.idle so the posted work finishes before the next findViewById. OK stores nothing until the
 * data-loss alert is confirmed. Cancel and unconfirmed choices are checked through the dialog's
 * temporary setting map rather than preferences.
 */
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
import com.telvitro.android.views.setting_dialog_views.SettingsDialog;

import org.junit.Test;

/** J8: the settings dialog: grid setup, colour scheme and hardware setup. */
public class SettingsTest extends AppTestBase {

    /**
     * The dialog is fetched under the tag "SettingsDialog", the same tag cancelKeepsTheSettings
     * expects to be gone from the fragment manager afterwards.
     */
    private DialogFragment openSettings() {
        click(R.id.imv_top_examiner_view_settings);
        return fragment("SettingsDialog");
    }

    /**
     * Matches entries by their toString and selects the first equal one. When no entry matches, it
     * fails with "<value> is not offered", so a changed option list shows up as a plain failure
     * rather than a wrong selection. Host.idle lets the spinner's selection callback run before
     * the caller reads anything.
     */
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
        // A single click on the direction image is expected to move the stored sweep direction to
        // 1, which is asserted below.
        direction.performClick();
        Host.idle();
        // Switching to the colour scheme page and idling first means the gray-scale image is on
        // screen when it is looked up.
        settings.requireView().findViewById(R.id.tv_activity_setting_color_Scheme).performClick();
        Host.idle();
        settings.requireView().findViewById(R.id.img_gray_scale).performClick();
        settings.requireView().findViewById(R.id.tv_activity_setting_hardware_setup).performClick();
        Host.idle();
        ((RadioButton) settings.requireView().findViewById(R.id.radio_button_magnet)).performClick();
        Host.idle();
        settings.requireView().findViewById(R.id.btn_activity_setting_ok).performClick();
        Host.idle();
        // OK does not apply the choices at once. It shows an alert with the dataLose text, and
        // only its positive button stores them.
        assertEquals(activity.getString(R.string.dataLose), alertMessage());
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);

        // 4 sweeps times 5 points gives 20 grid cells. The default 3 x 3 gives the 9 that
        // cancelKeepsTheSettings expects.
        assertEquals(20, grid().getChildCount());
        assertEquals(4, AppPreferences.getSweeps(activity));
        assertEquals(5, AppPreferences.getPoints(activity));
        assertEquals(1, AppPreferences.getDirectionValue(activity));
        assertEquals("Gray Scale", AppPreferences.getColorScheme(activity));
        assertEquals("Magnet", AppPreferences.getHardwareMode(activity));
    }

    /** Leaving the app and coming back keeps the choices made in the open dialog. */
    @Test
    public void choicesOutlastLeavingTheApp() {
        DialogFragment settings = openSettings();
        Spinner sweeps = settings.requireView().findViewById(R.id.spn_grid_setup_sweep_size);
        select(sweeps, "4");
        settings.requireView().findViewById(R.id.iv_grid_setup_direction).performClick();
        Host.idle();
        // A full pause, stop, start and resume of the activity. The same spinner and dialog
        // objects are read afterwards, and direction is checked in the dialog's temporary map
        // because nothing has been confirmed into preferences yet.
        controller.pause().stop().start().resume();
        Host.idle();
        assertEquals("4", sweeps.getSelectedItem().toString());
        assertEquals("1", ((SettingsDialog) settings).getTempSettingHashMap().get("sweep_direction"));
    }

    /** Hardware setup in Probes mode shows the stored spacing, and a gain picked there outlasts a visit to another page. */
    @Test
    public void probesPageKeepsSpacingAndPickedGain() {
        // Mode and spacing are stored before the dialog opens, so the hardware page has to read
        // them when it is built. Its spinner and the temporary "spacing" entry must both show 2.
        AppPreferences.setHardwareMode(activity, "Probes");
        AppPreferences.setSpacing(activity, 2);
        DialogFragment settings = openSettings();
        settings.requireView().findViewById(R.id.tv_activity_setting_hardware_setup).performClick();
        Host.idle();
        Spinner space = settings.requireView().findViewById(R.id.spn_hardware_setup_view_space);
        assertEquals("2", space.getSelectedItem().toString());
        assertEquals("2", ((SettingsDialog) settings).getTempSettingHashMap().get("spacing"));
        // Gain three is picked without idling. Leaving for the colour page and coming back then
        // checks that the pick survives in the temporary map as "gain_value" "3" and is shown
        // selected again.
        settings.requireView().findViewById(R.id.tv_hardware_setup_gain_three).performClick();
        settings.requireView().findViewById(R.id.tv_activity_setting_color_Scheme).performClick();
        Host.idle();
        settings.requireView().findViewById(R.id.tv_activity_setting_hardware_setup).performClick();
        Host.idle();
        assertTrue(settings.requireView().findViewById(R.id.tv_hardware_setup_gain_three).isSelected());
        assertEquals("3", ((SettingsDialog) settings).getTempSettingHashMap().get("gain_value"));
    }

    /** Cancel changes nothing. */
    @Test
    public void cancelKeepsTheSettings() {
        DialogFragment settings = openSettings();
        // 6 sweeps is chosen but never confirmed. After cancel the dialog is detached, the grid
        // keeps its 9 cells and the stored sweep count stays 3.
        select(settings.requireView().findViewById(R.id.spn_grid_setup_sweep_size), "6");
        settings.requireView().findViewById(R.id.btn_activity_setting_cancel).performClick();
        Host.idle();
        assertFalse(settings.isAdded());
        assertEquals(9, grid().getChildCount());
        assertEquals(3, AppPreferences.getSweeps(activity));
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("SettingsDialog") == null);
    }
}
