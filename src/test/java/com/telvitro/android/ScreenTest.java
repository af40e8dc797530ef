/*
 * Exercises the main screen with no device connected, using helpers inherited from AppTestBase to
 * click, read text, find cells and dialogs, and write and open data files. Most tests first open a
 * small data file so the grid holds known values. They then drive one control and check the grid
 * cells, the left panel readouts, the stored preferences, or the dialog that appears. findInPopups
 * lets the slider tests reach views that sit in popup windows rather than in the activity's own
 * window.
 */
package com.telvitro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.telvitro.android.common.AppConstants;
import com.telvitro.android.common.AppPreferences;
import com.telvitro.android.managers.SettingsManager;
import com.telvitro.android.utility.GridCellSelector;
import com.telvitro.android.views.CircleView;
import com.telvitro.android.views.VerticalSeekBar;

import org.junit.Test;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Locale;

/** The main screen without a device: start, top bar dialogs, left panel, grid and bottom bar. */
public class ScreenTest extends AppTestBase {

    /**
     * Writes field.txt in writeDataFile's format with nine values for a 3 by 3 grid, then opens
     * it. After this, cell 5 holds the sixth value, 60, and the largest value is 90.
     */
    private void openNineValues() throws Exception {
        writeDataFile("field.txt", "2", 3, 3, "10", "20", "30", "40", "50", "60", "70", "80", "90");
        openFile("field.txt");
    }

    /** J5: About shows the device state, the data folder and the app's version name. */
    @Test
    public void about() {
        click(R.id.imv_top_examiner_view_about);
        Dialog about = latestDialog();
        assertEquals(activity.getString(R.string.not_connected), ((TextView) about.findViewById(R.id.txtvw_serial_number)).getText().toString());
        // The firmware-version field also carries the data folder's path, so the check uses
        // contains rather than equals.
        assertTrue(((TextView) about.findViewById(R.id.txv_firmware_version)).getText().toString().contains(dataFolder().getAbsolutePath()));
        assertEquals("Version: 3.8.0-1.4", ((TextView) about.findViewById(R.id.txtview_version)).getText().toString());
        about.findViewById(R.id.button_ok).performClick();
        assertFalse(about.isShowing());
    }

    /** J6: choosing Greek switches the labels to the Greek resources. */
    @Test
    public void language() throws Exception {
        try {
            click(R.id.imv_top_examiner_view_language);
            android.app.AlertDialog dialog = (android.app.AlertDialog) latestDialog();
            // Item 1 of the language list is Greek. After the click, the stored language index is
            // 1 and the labels come from the Greek resources.
            shadowOf(dialog.getListView()).performItemClick(1);
            Host.idle();
            assertEquals(1, AppPreferences.getLanguage(activity));
            assertEquals("Γραμμές πλέγματος", text(R.id.chk_left_examiner_view_grid_lines));
            assertEquals("ΣΑΡΩΣΗ", text(R.id.lbl_bottom_examiner_view_sweep));
            // the spoken prompts follow: the goodbye on leaving is the Greek one
            activity.onBackPressed();
            Host.idle();
            press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
            // The activity keeps its player in the private field mediaPlayer, which is read by
            // reflection to see which raw resource the goodbye was given.
            java.lang.reflect.Field player = MainActivity.class.getDeclaredField("mediaPlayer");
            player.setAccessible(true);
            assertEquals(DataSource.toDataSource("android.resource://com.telvitro.android/" + R.raw.grk_bye),
                    shadowOf((android.media.MediaPlayer) player.get(activity)).getDataSource());
        } finally {
            // Restores the JVM's default locale even when an assertion fails, so later tests do
            // not start from whatever locale the switch left behind.
            Locale.setDefault(Locale.US);
        }
    }

    /** J7 (icon): the speaker button turns the speaker on and off, and its icon follows. */
    @Test
    public void speakerIcon() {
        ImageView speaker = activity.findViewById(R.id.imv_top_examiner_view_speaker);
        // The starting state is read rather than assumed, so the test holds whichever way the
        // setting was stored. The icon always shows the new state: ic_speaker when the speaker is
        // on, ic_speaker_off when it is off.
        boolean before = SettingsManager.INSTANCE.getSoilSpeakerOn();
        click(R.id.imv_top_examiner_view_speaker);
        assertEquals(!before, SettingsManager.INSTANCE.getSoilSpeakerOn());
        assertEquals(before ? R.drawable.ic_speaker_off : R.drawable.ic_speaker, shadowOf(speaker.getDrawable()).getCreatedFromResId());
        click(R.id.imv_top_examiner_view_speaker);
        assertEquals(before ? R.drawable.ic_speaker : R.drawable.ic_speaker_off, shadowOf(speaker.getDrawable()).getCreatedFromResId());
    }

    /** J13: Clear empties the grid, selects cell 1 again and resets min and max. */
    @Test
    public void clear() throws Exception {
        openNineValues();
        // Selecting cell 4 moves the selector off cell 0, so finding it back on cell 0 afterwards
        // shows that Clear reselected it.
        cell(4).performClick();
        Host.idle();
        assertEquals("90", text(R.id.tv_left_examiner_view_max));
        click(R.id.imv_top_examiner_view_clear);
        for (int i = 0; i < 9; i++) {
            assertEquals("", cell(i).getSoilData());
        }
        assertTrue(cell(0).getBackground() instanceof GridCellSelector);
        assertEquals(Integer.toString(AppConstants.MINIMUM_VALUE), text(R.id.tv_left_examiner_view_min));
        assertEquals(Integer.toString(AppConstants.MAXIMUM_VALUE), text(R.id.tv_left_examiner_view_max));
    }

    /** J19: the cells sit in the grid's own coordinates wherever the grid is placed. */
    @Test
    public void cellsFollowTheGridsPlace() {
        View grid = grid();
        int left = cell(0).getLeft();
        int width = cell(0).getWidth();
        // Moving the grid 30 to the right and 20 down changes only the grid's own bounds. Cell
        // positions are relative to the grid, so cell 0's left and width stay the same.
        grid.layout(grid.getLeft() + 30, grid.getTop() + 20, grid.getRight() + 30, grid.getBottom() + 20);
        assertEquals(left, cell(0).getLeft());
        assertEquals(width, cell(0).getWidth());
    }

    /** J18: the grid lines box draws the lines; Invert mirrors each filled cell's scale. */
    @Test
    public void gridLinesAndInvert() throws Exception {
        openNineValues();
        click(R.id.chk_left_examiner_view_grid_lines);
        assertTrue(SettingsManager.INSTANCE.isGridLines());
        // The click sets both the stored setting and the static AppConstants.sIsShowGrid flag.
        assertTrue(AppConstants.sIsShowGrid);
        int scale = Integer.parseInt(cell(2).getSoilDataScale());
        click(R.id.chk_left_examiner_view_invert);
        // Invert maps a scale s to 36 - s, so a cell at scale 10 moves to 26, and one at 18 stays
        // at 18.
        assertEquals(36 - scale, Integer.parseInt(cell(2).getSoilDataScale()));
    }

    /** J19: a tap selects a cell and shows its value; a long press edits it, refusing values out of range. */
    @Test
    public void cellTapAndProperties() throws Exception {
        openNineValues();
        cell(5).performClick();
        Host.idle();
        assertTrue(cell(5).getBackground() instanceof GridCellSelector);
        assertEquals("60", text(R.id.tv_left_examiner_view_soil_data));
        // Cell 5 is the sixth of nine in a grid three wide, so the readouts show sweep 5 / 3 + 1 =
        // 2 and point 5 % 3 + 1 = 3.
        assertEquals("2", text(R.id.txv_bottom_examiner_view_sweep));
        assertEquals("3", text(R.id.txv_bottom_examiner_view_point));

        cell(5).performLongClick();
        Host.idle();
        Dialog properties = latestDialog();
        EditText value = properties.findViewById(R.id.edit_text_soil_data);
        value.setText("3000");
        properties.findViewById(R.id.btn_grid_cell_dialog_ok).performClick();
        Host.idle();
        assertEquals(activity.getString(R.string.InvalidRange), alertMessage());
        assertEquals("60", cell(5).getSoilData());
        // The same dialog's field and OK button are used again after the refusal, so a refused
        // value leaves the dialog usable for a second try.
        value.setText("-75");
        properties.findViewById(R.id.btn_grid_cell_dialog_ok).performClick();
        Host.idle();
        assertEquals("-75", cell(5).getSoilData());
    }

    /** J22: Full screen shows the grid's values in the full screen dialog. */
    @Test
    public void fullScreen() throws Exception {
        writeDataFile("field.txt", "2", 2, 2, "10", "20", "30", "40");
        openFile("field.txt");
        click(R.id.imv_full_screen);
        DialogFragment full = fragment("FullScreenGridViewActivity");
        assertTrue(full.requireDialog().isShowing());
        ViewGroup container = full.requireView().findViewById(R.id.grid_container);
        // The container's first child is the full-screen grid, and its four children are the cells
        // of the 2 by 2 file.
        assertEquals(4, ((ViewGroup) container.getChildAt(0)).getChildCount());
    }

    /** J23: the scales popup: a drag on the right slider adds to the data, the round button switches the sign and draws. */
    @Test
    public void scales() {
        Button scales = activity.findViewById(R.id.bottom_view_scales_button);
        // Setting the label to show_sliders first puts the button in its show state, so the click
        // opens the sliders rather than hiding them.
        scales.setText(R.string.show_sliders);
        scales.performClick();
        Host.idle();
        assertEquals(activity.getString(R.string.hide_sliders), scales.getText().toString());
        VerticalSeekBar right = findInPopups(R.id.rightSlider_verticalSeekbar);
        assertNotNull(right);
        long now = SystemClock.uptimeMillis();
        // A touch a quarter of the way down from the top must give progress above 50, which shows
        // the vertical bar's values grow upwards.
        float y = right.getHeight() / 4f;
        right.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        right.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 5, y, 0));
        Host.idle();
        assertTrue(AppPreferences.isAddSubtract(activity));
        assertEquals(right.getProgress(), AppPreferences.getAddSubtractValue(activity));
        assertTrue(right.getProgress() > 50);
        CircleView sign = findInPopups(R.id.rightSlider_top_btn);
        sign.performClick();
        Host.idle();
        assertEquals("-", sign.getText());
        assertEquals("-", AppPreferences.getRightScalingSymbol(activity));
        assertEquals(0, right.getProgress());
        scales.performClick();
        Host.idle();
        assertEquals(activity.getString(R.string.show_sliders), scales.getText().toString());
        // a round button made in code, with no text, draws as well
        CircleView made = new CircleView(activity);
        made.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        made.layout(0, 0, 40, 40);
        made.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888)));
        assertNull(made.getText());
    }

    /** J23: the left slider scales the grid and keeps the selector and the readout on the selected cell. */
    @Test
    public void scalingKeepsSelectedCell() throws Exception {
        openNineValues();
        cell(5).performClick();
        Host.idle();
        // The scaled readout for cell 5 is recorded before rescaling, so it can be compared
        // afterwards.
        String scaled = text(R.id.tv_left_examiner_view_scaled_data);
        Button scales = activity.findViewById(R.id.bottom_view_scales_button);
        scales.setText(R.string.show_sliders);
        scales.performClick();
        Host.idle();
        VerticalSeekBar left = findInPopups(R.id.leftSlider_verticalSeekbar);
        left.setProgress(1);
        Host.idle();
        assertTrue(cell(5).getBackground() instanceof GridCellSelector);
        assertFalse(cell(8).getBackground() instanceof GridCellSelector);
        assertEquals(scaled, text(R.id.tv_left_examiner_view_scaled_data));
    }

    /**
     * Searches every root view registered with WindowManagerGlobal, which includes the activity's
     * window and any popup windows. It returns the first view with the id, or null when no window
     * holds one. The cast is unchecked, so a wrong type fails with ClassCastException where the
     * caller uses the result.
     */
    private <T extends View> T findInPopups(int id) {
        android.view.WindowManagerGlobal windows = android.view.WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View found = windows.getRootView(name).findViewById(id);
            if (found != null) {
                @SuppressWarnings("unchecked") T view = (T) found;
                return view;
            }
        }
        return null;
    }

    /** J26: the Grid button keeps the grid as it is (onGridViewClick has an empty body). */
    @Test
    public void gridButton() {
        View before = grid();
        click(R.id.imv_bottom_examiner_view_grid);
        // Identity is compared, not equality: the Grid button must leave the very same grid view
        // in place, still with its nine cells.
        assertTrue(before == grid());
        assertEquals(9, grid().getChildCount());
    }

    /** J29: a pairing request is answered with the app's PIN; other kinds of pairing are left to the user. */
    @Test
    public void pairingRequest() {
        android.bluetooth.BluetoothAdapter adapter = activity.getSystemService(android.bluetooth.BluetoothManager.class).getAdapter();
        android.bluetooth.BluetoothDevice device = adapter.getRemoteDevice("C0:FF:EE:00:00:01");
        // A pairing-request broadcast with the PIN variant makes the app set the PIN on that
        // device, and the shadow records it.
        activity.sendBroadcast(new android.content.Intent(android.bluetooth.BluetoothDevice.ACTION_PAIRING_REQUEST)
                .putExtra(android.bluetooth.BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra(android.bluetooth.BluetoothDevice.EXTRA_PAIRING_VARIANT, android.bluetooth.BluetoothDevice.PAIRING_VARIANT_PIN));
        Host.idle();
        assertEquals("123123", new String(shadowOf(device).getPin(), java.nio.charset.StandardCharsets.UTF_8));
        android.bluetooth.BluetoothDevice other = adapter.getRemoteDevice("C0:FF:EE:00:00:02");
        // With the passkey-confirmation variant no PIN is set, so this shadow's PIN stays null.
        activity.sendBroadcast(new android.content.Intent(android.bluetooth.BluetoothDevice.ACTION_PAIRING_REQUEST)
                .putExtra(android.bluetooth.BluetoothDevice.EXTRA_DEVICE, other)
                .putExtra(android.bluetooth.BluetoothDevice.EXTRA_PAIRING_VARIANT, android.bluetooth.BluetoothDevice.PAIRING_VARIANT_PASSKEY_CONFIRMATION));
        Host.idle();
        assertEquals(null, shadowOf(other).getPin());
    }

    /** J15 (no device): Play without a device gives the "no Examiner hardware" alert. */
    @Test
    public void playWithoutDevice() {
        click(R.id.imv_left_examiner_view_play);
        assertEquals(activity.getString(R.string.NoExmHw), alertMessage());
        // The refusal leaves the selector where it was, on cell 0.
        assertTrue(cell(0).getBackground() instanceof GridCellSelector);
    }

    /** J29 (no device): Back asks first; OK drops the tasks queued on the screen's handler and closes the app after the goodbye sound. */
    @Test
    public void backWithoutDevice() {
        activity.onBackPressed();
        Host.idle();
        android.app.AlertDialog confirm = (android.app.AlertDialog) latestDialog();
        press(confirm, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        boolean[] queuedRan = {false};
        // A callback posted one second ahead on the activity's handler must never run. Three
        // seconds pass after OK, well past its due time, so the flag staying false shows that OK
        // removed the callback from the handler.
        activity.getHandler().postDelayed(() -> queuedRan[0] = true, 1000);
        activity.onBackPressed();
        Host.idle();
        press((android.app.AlertDialog) latestDialog(), DialogInterface.BUTTON_POSITIVE);
        Host.idleFor(Duration.ofSeconds(3));
        assertTrue(activity.isFinishing());
        assertFalse(queuedRan[0]);
    }
}
