/*
 * Drives the contour screen from a small saved grid. contourIntent writes and opens a four-value
 * file, presses the 2D or 3D button and returns the ContourActivity intent the main activity asked
 * to start. export builds a fresh ContourActivity from that intent, opens the export dialog by
 * long press, picks a format and waits for a file in the export folder. The tests check the
 * legend's entries and colours, the width and extension of PNG and JPG images, a BMP's signature
 * and length, the text export's line count, and the error shown for a grid too small to draw.
 */
package com.telvitro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ListView;
import android.widget.RadioGroup;

import androidx.fragment.app.DialogFragment;

import com.telvitro.android.contour.ContourActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

/** J21: the 2D and 3D contour with its legend, and its export. */
public class ContourTest extends AppTestBase {

    /**
     * writeDataFile gets "2" (which FileTest finds saved back as Mode=2), a 2 by 2 size and the
     * four values 10 to 40.
     */
    private Intent contourIntent(int button) throws Exception {
        writeDataFile("field.txt", "2", 2, 2, "10", "20", "30", "40");
        openFile("field.txt");
        click(button);
        // getNextStartedActivity only takes the intent off Robolectric's record of started
        // activities; nothing is launched, so the tests build ContourActivity from it themselves.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(ContourActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Long press on the contour, pick the format in the export dialog and export; returns the folder it writes to. */
    private File export(Intent intent, int format) {
        // Each call builds a new screen, so one intent can serve several exports in a row.
        ContourActivity screen = Robolectric.buildActivity(ContourActivity.class, intent).setup().get();
        // The long press on the GL view is what opens the export dialog, and idle() lets its
        // fragment transaction commit so findFragmentByTag can find it.
        screen.findViewById(R.id.glCubeView).performLongClick();
        Host.idle();
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("ExportDialog");
        ((RadioGroup) dialog.requireView().findViewById(R.id.radio_group_export)).check(format);
        dialog.requireView().findViewById(R.id.button_export).performClick();
        Host.idle();
        // The text export goes through a second dialog with its own export button before anything
        // is written.
        if (format == R.id.radio_text_data_only) {
            DialogFragment text = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("Export_file_dialog");
            text.requireView().findViewById(R.id.btn_export).performClick();
            Host.idle();
        }
        // The folder is a subfolder of the app's external files dir named by the
        // contour_image_folder_name string, so the test counts files without knowing their names.
        File folder = new File(screen.getExternalFilesDir(null), screen.getString(R.string.contour_image_folder_name));
        // list() is null while the folder doesn't exist yet, hence both checks, and the wait ends
        // as soon as any file is there.
        Host.await(() -> folder.list() != null && folder.list().length > 0, Duration.ofSeconds(5));
        // the saved dialog stays until its OK ends the screen
        assertFalse(screen.isFinishing());
        press(latestDialog(), android.content.DialogInterface.BUTTON_POSITIVE);
        assertTrue(screen.isFinishing());
        return folder;
    }

    @Test
    public void legendAndImageExports() throws Exception {
        Intent intent = contourIntent(R.id.imv_bottom_examiner_view_2d);
        ActivityController<ContourActivity> contour = Robolectric.buildActivity(ContourActivity.class, intent).setup();
        ListView legend = contour.get().findViewById(R.id.list_view_legend);
        // The legend offers nine ranges here, even though the grid holds only four values.
        assertEquals(9, legend.getAdapter().getCount());
        // outside Probes mode the legend runs from the highest range down, on the grid's reversed colours
        android.content.res.TypedArray colors = activity.getResources().obtainTypedArray(R.array.rgb_scale);
        android.view.View top = legend.getAdapter().getView(0, null, legend);
        android.view.View bottom = legend.getAdapter().getView(8, null, legend);
        // Entry 0 must carry colour 0 of rgb_scale and entry 8 colour 8, and the TypedArray is
        // recycled once both are read.
        assertEquals(colors.getColor(0, 0), ((android.graphics.drawable.ColorDrawable) top.getBackground()).getColor());
        assertEquals(colors.getColor(8, 0), ((android.graphics.drawable.ColorDrawable) bottom.getBackground()).getColor());
        colors.recycle();
        // The legend screen is paused and stopped before the export loop builds its own screens
        // from the same intent.
        contour.pause().stop();

        for (int format : new int[] {R.id.radio_png, R.id.radio_jpg}) {
            // Each pass expects exactly one file, which is why the pass deletes its file at the
            // end.
            File[] files = export(intent, format).listFiles();
            assertEquals(1, files.length);
            Bitmap image = BitmapFactory.decodeFile(files[0].getPath());
            // The width is checked as 2 * 40 = 80, the same side length that threeDExportsBmp
            // requires of the BMP.
            assertEquals(2 * 40, image.getWidth());
            assertTrue(files[0].getName().endsWith(format == R.id.radio_png ? ".png" : ".jpg"));
            assertTrue(files[0].delete());
        }
    }

    @Test
    public void threeDExportsBmp() throws Exception {
        Intent intent = contourIntent(R.id.imv_bottom_examiner_view_3d);
        // The 3D button marks its request with ContourType 2.
        assertEquals(2, intent.getIntExtra("ContourType", 0));
        File bmp = export(intent, R.id.radio_bmp).listFiles()[0];
        byte[] bytes = Files.readAllBytes(bmp.toPath());
        // 'B' and 'M' are the two signature bytes every BMP file starts with.
        assertEquals('B', bytes[0]);
        assertEquals('M', bytes[1]);
        // 54 bytes of file and info header plus 80 by 80 pixels at 3 bytes each: 54 + 19200 =
        // 19254. Each 240-byte row is already a multiple of 4, so no row padding is added.
        assertEquals(54 + 80 * 80 * 3, bytes.length);
    }

    @Test
    public void textExport() throws Exception {
        Intent intent = contourIntent(R.id.imv_bottom_examiner_view_2d);
        File[] files = export(intent, R.id.radio_text_data_only).listFiles();
        assertEquals(1, files.length);
        List<String> lines = Files.readAllLines(files[0].toPath());
        assertEquals(4, lines.size());
    }

    @Test
    public void tooSmallForAContour() throws Exception {
        // A 1 by 3 grid is refused at the button, with error_chart_view, before any contour screen
        // is started.
        writeDataFile("line.txt", "2", 1, 3, "10", "20", "30");
        openFile("line.txt");
        click(R.id.imv_bottom_examiner_view_2d);
        assertEquals(activity.getString(R.string.error_chart_view), alertMessage());
    }
}
