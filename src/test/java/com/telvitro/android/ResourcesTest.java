/*
 * Inflates the app's layouts and reads its resource arrays inside a plain themed
 * AppCompatActivity, checking what the rest of the code expects of them. check inflates one layout
 * into a throwaway parent and asserts that every listed id is found under it, naming both the
 * layout and the id on failure. layoutsHoldTheirViews calls it once per layout. The other two
 * tests check the text that the slider layout gives its two round buttons, and that the
 * colour-scale and direction-icon arrays have the lengths and order their indexes rely on.
 */
package com.telvitro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.telvitro.android.views.CircleView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The resources: each layout inflates and holds every view that the code looks up in it. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    /**
     * Context for every inflation, rebuilt before each test so no view state carries over between
     * tests.
     */
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        // Robolectric's setup() takes the activity through create, start and resume before get()
        // returns it.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Inflation below uses this activity as its context, so setting the app theme here makes
        // the layouts resolve theme attributes against the app's theme.
        activity.setTheme(R.style.AppTheme);
    }

    /**
     * Asserts that each given id exists somewhere in the inflated layout. With attachToRoot true,
     * inflate returns the FrameLayout parent rather than the layout's root, so findViewById
     * searches the parent and every view the layout added to it. With no ids the loop does
     * nothing, and the call only checks that the layout inflates without throwing.
     */
    private void check(int layout, int... ids) {
        // the panels' layouts are <merge> roots, so every layout is inflated into a parent
        View root = LayoutInflater.from(activity).inflate(layout, new FrameLayout(activity), true);
        for (int id : ids) {
            // The message is built from resource entry names, so a failure reads like
            // "activity_main holds v_scroll" instead of two raw integers.
            assertNotNull(activity.getResources().getResourceEntryName(layout) + " holds "
                    + activity.getResources().getResourceEntryName(id), root.findViewById(id));
        }
    }

    @Test
    public void layoutsHoldTheirViews() {
        // Each call pairs a layout with the ids looked up in it. An id may be listed under several
        // layouts, as tv_soil_data is, because each search covers only the tree being checked.
        check(R.layout.activity_main, R.id.activity_main_left_menu, R.id.activity_main_top_menu, R.id.activity_main_bottom_menu, R.id.fly_activity_main_grid_container, R.id.v_scroll, R.id.h_scroll);
        check(R.layout.top_examiner_layout, R.id.imv_top_examiner_view_open, R.id.imv_top_examiner_view_save, R.id.imv_top_examiner_view_replay, R.id.imv_top_examiner_view_clear, R.id.imv_top_examiner_view_language, R.id.imv_top_examiner_view_settings, R.id.imv_top_examiner_view_bluetooth, R.id.imv_top_examiner_view_about, R.id.imv_top_examiner_view_speaker, R.id.img_bluetooth_connectivity, R.id.textview_top_examiner_view_file_name);
        check(R.layout.left_examiner_view, R.id.chk_left_examiner_view_grid_lines, R.id.tv_soil_data, R.id.lbl_left_examiner_view_scaled_data, R.id.tv_min_value, R.id.tv_max_value, R.id.chk_left_examiner_view_invert, R.id.imv_left_examiner_view_play, R.id.imv_left_examiner_view_start_stop, R.id.tv_left_examiner_view_voltage, R.id.tv_left_examiner_view_min, R.id.tv_left_examiner_view_max, R.id.tv_left_examiner_view_soil_data, R.id.tv_left_examiner_view_scaled_data, R.id.left_view_direction_ll, R.id.left_examiner_view_imv_mode_icon);
        check(R.layout.bottom_examiner_layout, R.id.imv_bottom_examiner_view_2d, R.id.imv_bottom_examiner_view_3d, R.id.imv_bottom_examiner_view_grid, R.id.imv_full_screen, R.id.lbl_bottom_examiner_view_sweep, R.id.lbl_bottom_examiner_view_point, R.id.bottom_view_scales_button, R.id.btn_bottom_examiner_view_adjust, R.id.txv_bottom_examiner_view_sweep, R.id.txv_bottom_examiner_view_point, R.id.ll_media_player, R.id.imv_bottom_examiner_view_close, R.id.imv_bottom_examiner_view_stop, R.id.imv_bottom_examiner_view_pause, R.id.imv_bottom_examiner_view_next, R.id.bottom_view_probes_balance_view, R.id.bottom_view_minus_btn, R.id.bottom_view_plus_btn, R.id.bottom_view_probes_balance_value, R.id.bottom_view_probes_balance_view_fine_zero, R.id.bottom_view_minus_btn_fine_zero, R.id.bottom_view_plus_btn_fine_zero, R.id.bottom_view_probes_balance_value_fine_zero, R.id.auto_zero_button_new);
        check(R.layout.bottom_view_sliders, R.id.leftSlider_verticalSeekbar, R.id.leftSlider_bottom_txt, R.id.leftSlider_top_btn, R.id.rightSlider_verticalSeekbar, R.id.rightSlider_bottom_txt, R.id.rightSlider_top_btn);
        check(R.layout.about_dialog, R.id.txtvw_serial_number, R.id.txv_firmware_version, R.id.txtview_version, R.id.button_ok);
        check(R.layout.cell_properties_dialog_view, R.id.tv_grid_coordinates, R.id.tv_soil_data, R.id.edit_text_soil_data, R.id.tv_target_depth, R.id.tv_set_range, R.id.edit_text_set_range, R.id.btn_grid_cell_dialog_ok, R.id.btn_grid_cell_dialog_cancel);
        check(R.layout.activity_full_screen, R.id.grid_container);
        check(R.layout.dialog_settings, R.id.tv_activity_setting_grid_setup, R.id.tv_activity_setting_color_Scheme, R.id.tv_activity_setting_hardware_setup, R.id.btn_activity_setting_ok, R.id.btn_activity_setting_cancel, R.id.fly_activity_setting_content);
        check(R.layout.grid_setup_view, R.id.spn_grid_setup_sweep_size, R.id.spn_grid_setup_point_size, R.id.spn_grid_setup_view_interval, R.id.iv_grid_setup_direction, R.id.rg_grid_setup_collection_mode, R.id.rb_grid_setup_auto, R.id.rb_grid_setup_manual, R.id.rb_grid_setup_probes_auto, R.id.tv_select_grid_size, R.id.lbl_grid_setup_direction, R.id.lbl_grid_setup_mode, R.id.lb_grid_setup_sweep, R.id.lb_grid_setup_point, R.id.tv_interval_seconds);
        check(R.layout.hardware_setup_view, R.id.auto_radio_button, R.id.btn_hardware_setup_blink, R.id.btn_hardware_setup_gain, R.id.btn_hardware_setup_led_off, R.id.btn_hardware_setup_led_on, R.id.btn_hardware_setup_mode, R.id.btn_hardware_setup_read, R.id.hardware_setup_bottom_toolbar, R.id.manual_radio_button, R.id.radio_button_detector, R.id.radio_button_magnet, R.id.radio_button_probes, R.id.radio_group_mode, R.id.spn_hardware_setup_view_space, R.id.tv_get_current_reading, R.id.tv_hardware_setup_gain_zero, R.id.tv_hardware_setup_gain_one, R.id.tv_hardware_setup_gain_two, R.id.tv_hardware_setup_gain_three, R.id.tv_hardware_setup_gain_four, R.id.tv_hardware_setup_gain_five, R.id.tv_hardware_setup_gain_six, R.id.tv_hardware_setup_gain_seven, R.id.tv_select_gain, R.id.tv_select_mode, R.id.tv_spacing_between_transmitter, R.id.txv_hardware_setup_current_reading);
        check(R.layout.color_scheme_view, R.id.checkBox_auto_scale, R.id.img_gray_scale, R.id.img_multicolor_scale);
        check(R.layout.export_file_dialog, R.id.btn_cancel, R.id.btn_export, R.id.radio_all_data, R.id.radio_comma, R.id.radio_data, R.id.radio_data_labels, R.id.radio_group_delimited_list, R.id.radio_group_delimited_table, R.id.radio_group_export_style, R.id.radio_group_export_what, R.id.radio_group_select_subsets_and_points, R.id.radio_list, R.id.radio_point_subset, R.id.radio_selected_data, R.id.radio_subset_point, R.id.radio_tab, R.id.radio_table, R.id.spn_points_to_export, R.id.spn_subsets_to_export);
        check(R.layout.customization_dialog, R.id.btn_apply_footer_customization, R.id.btn_cancel_footer_customization, R.id.btn_color, R.id.btn_export_footer_customization, R.id.btn_font, R.id.btn_general, R.id.btn_maximize_footer_customization, R.id.btn_ok_footer_customization, R.id.btn_plot, R.id.fragment_container, R.id.include, R.id.include2);
        check(R.layout.color_customization_dialog, R.id.gridView_color_selector);
        check(R.layout.general_customization_dialog, R.id.edit_text_main_title, R.id.edit_text_sub_title, R.id.radio_both, R.id.radio_group_border_style, R.id.radio_group_font_size, R.id.radio_group_grid_lines, R.id.radio_group_viewing_style, R.id.radio_large, R.id.radio_line, R.id.radio_medium, R.id.radio_no_border, R.id.radio_none, R.id.radio_small, R.id.radio_x, R.id.radio_y, R.id.radio_shadow, R.id.radio_three_D, R.id.radio_color, R.id.radio_monochrome, R.id.radio_monochrome_and_symbol);
        check(R.layout.exporting_dialog_view, R.id.button_cancel, R.id.button_export, R.id.radio_bmp, R.id.radio_group_export, R.id.radio_jpg, R.id.radio_png, R.id.radio_text_data_only);
        check(R.layout.bluetooth_dialog, R.id.btn_scan, R.id.list_bluetooth_devices, R.id.progressBar, R.id.tv_progressBar);
        check(R.layout.bluetooth_connected_dialog, R.id.btn_ok, R.id.disconnect);
        check(R.layout.activity_save_as_dialog, R.id.btn_cancel, R.id.btn_ok, R.id.edit_text_save, R.id.useDefCheckBox);
        check(R.layout.progress_dialog, R.id.message);
        check(R.layout.activity_contuor, R.id.glCubeView, R.id.list_view_legend);
        // These last two layouts are only required to inflate.
        check(R.layout.font_customization_dialog);
        check(R.layout.plot_customization_dialog);
    }

    @Test
    public void circleViewReadsItsAttributesInOrder() {
        // Here a null parent is passed, so the returned view is the layout's own root and both
        // round buttons are looked up under it.
        View sliders = LayoutInflater.from(activity).inflate(R.layout.bottom_view_sliders, null);
        assertEquals("/", ((CircleView) sliders.findViewById(R.id.leftSlider_top_btn)).getText());
        assertEquals("+", ((CircleView) sliders.findViewById(R.id.rightSlider_top_btn)).getText());
    }

    @Test
    public void arraysFitTheirIndexes() {
        // The four colour scales, plain and reversed, must each hold exactly nine entries, so any
        // index from 0 to 8 is in range for every one of them.
        for (int scale : new int[] {R.array.gray_scale, R.array.Reversed_gray_scale, R.array.rgb_scale, R.array.Reversed_rgb_scale}) {
            TypedArray colors = activity.getResources().obtainTypedArray(scale);
            assertEquals(9, colors.length());
            // Each TypedArray is recycled as soon as its length has been read, as TypedArray
            // requires after use.
            colors.recycle();
        }
        TypedArray icons = activity.getResources().obtainTypedArray(R.array.direction_icons);
        assertEquals(12, icons.length());
        // For each index from 0 to 11, the icon's drawable entry name must equal
        // MainActivity.getDirection(i), so a direction name and its icon share one index.
        // getDirection(12) returns null (see settingsDeriveTheirCodes), which matches the array's
        // length of twelve.
        for (int i = 0; i < 12; i++) {
            assertEquals(MainActivity.getDirection(i), activity.getResources().getResourceEntryName(icons.getResourceId(i, 0)));
        }
        icons.recycle();
    }
}
