/*
 * Runs the app under Robolectric as a 1280x800 landscape tablet. Each test resets MainActivity's
 * static file flag, prepares the Host, lets a subclass add setup, and then launches MainActivity.
 * The helpers act on views, dialogs, menus and toasts, and each action is followed by Host.idle so
 * queued work finishes before the next check. Data files are written in the app's text format into
 * the same folder the app's chooser lists, so tests can open them through the UI.
 */
package com.telvitro.android;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.telvitro.android.views.grid_views.GridComponentView;
import com.telvitro.android.views.grid_views.GridViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/** The app started in its host on a landscape tablet, driven through its screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public abstract class AppTestBase {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startApp() {
        // a new process starts with no file open; the tests of a class share one process
        MainActivity.mIs_file_opened = false;
        Host.prepare(RuntimeEnvironment.getApplication());
        // Subclasses run here after the Host is prepared and before the activity exists.
        beforeLaunch();
        controller = Host.launch();
        activity = controller.get();
    }

    /** For a test class that sets up more of the host before the activity starts. */
    protected void beforeLaunch() {
    }

    @After
    public void stopApp() {
        // onDestroy ends the process (System.exit), so the activity is only stopped.
        controller.pause().stop();
    }

    protected void click(int id) {
        // Host.idle runs the work the click posted, so a following text or dialog check sees its
        // result.
        activity.findViewById(id).performClick();
        Host.idle();
    }

    protected String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected GridViewGroup grid() {
        // The grid is taken as the container's first child, and cell indexes follow the grid's
        // child order.
        return (GridViewGroup) ((android.view.ViewGroup) activity.findViewById(R.id.fly_activity_main_grid_container)).getChildAt(0);
    }

    protected GridComponentView cell(int index) {
        return (GridComponentView) grid().getChildAt(index);
    }

    protected boolean filled(int index) {
        String data = cell(index).getSoilData();
        // A null or empty value counts as an empty cell.
        return data != null && !data.isEmpty();
    }

    protected static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("a dialog is shown", dialog);
        return dialog;
    }

    /** The message of the latest android.app.AlertDialog. */
    protected static String alertMessage() {
        // The cast fails with ClassCastException if the latest dialog is an androidx AlertDialog.
        return shadowOf((android.app.AlertDialog) latestDialog()).getMessage().toString();
    }

    protected static void press(Dialog dialog, int which) {
        // which is a DialogInterface button constant such as BUTTON_POSITIVE. Both AlertDialog
        // classes are accepted because the app shows both kinds.
        if (dialog instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        }
        Host.idle();
    }

    /** Picks an item of the latest list dialog (android.app.AlertDialog). */
    protected static void pickItem(int position) {
        ListView list = ((android.app.AlertDialog) latestDialog()).getListView();
        shadowOf(list).performItemClick(position);
        Host.idle();
    }

    protected DialogFragment fragment(String tag) {
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag + " is shown", fragment);
        return fragment;
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected File dataFolder() {
        // Files go in a subfolder named after the app inside the external files folder.
        return new File(activity.getExternalFilesDir(null), activity.getString(R.string.app_name));
    }

    /** A data file in the app's format: the header, the settings lines and the values row by row. */
    protected File writeDataFile(String name, String mode, int rows, int cols, String... values) throws IOException {
        // With rows 2, cols 3 and values a to f, the data section becomes "a,b,c\nd,e,f\n". Fewer
        // than rows*cols values throws ArrayIndexOutOfBoundsException.
        StringBuilder text = new StringBuilder("Examiner Data File V2 10:00:00 01-01-2026\n")
                .append("Mode=").append(mode).append("\nGain=0\nRows=").append(rows).append("\nCols=").append(cols)
                .append("\nPlotClrMode=1\nCollectionMode=1\nInterval=1\nSweepDir=0\nGridLines=false\nInverter=false")
                .append("\nLeftSymbol=/\nRightSymbol=+\nScalerText=Show Scales\nAutoScale=true\nAddSubtract=false")
                .append("\nAddSubtractVal=0\nMultiplyDivide=false\nMultiplyDivideVal=0\nData\n");
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                text.append(values[r * cols + c]).append(c == cols - 1 ? "\n" : ",");
            }
        }
        File folder = dataFolder();
        // The folder is created if it is missing; a file of the same name is overwritten.
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileWriter out = new FileWriter(file)) {
            out.write(text.toString());
        }
        return file;
    }

    /** Opens a data file through the Open menu and the file chooser. */
    protected void openFile(String name) {
        click(R.id.imv_top_examiner_view_open);
        menuItem(0);
        // The file is picked by its position among the folder's names that contain ".txt", so the
        // chooser must list them in that order. A name that is not there gives -1.
        String[] names = dataFolder().list((dir, n) -> n.contains(".txt"));
        pickItem(java.util.Arrays.asList(names).indexOf(name));
    }

    /** Picks an item of the Open menu: 0 Open File, 1 Delete File, 2 Share File. */
    protected void menuItem(int position) {
        try {
            // Reads the private powerMenu field by reflection, so renaming it makes every test
            // using the menu fail with AssertionError.
            java.lang.reflect.Field f = MainActivity.class.getDeclaredField("powerMenu");
            f.setAccessible(true);
            ((com.skydoves.powermenu.PowerMenu) f.get(activity)).getMenuListView().performItemClick(null, position, position);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Host.idle();
    }
}
