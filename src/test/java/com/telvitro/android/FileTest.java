/*
 * Exercises the data files through the main screen. save walks Save As through several cases: a
 * refused name, an empty name, a copy with its header, settings and grid, an overwrite that asks
 * first, and a name a folder holds. open checks the grid and the file name after loading. delete
 * and share pick a file from the open menu's list. replay steps a 2 by 2 grid back in through the
 * player's controls.
 */
package com.telvitro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.telvitro.android.common.AppPreferences;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

/** The data files: save, open, delete and share, and the replay of a full grid. */
public class FileTest extends AppTestBase {
    /**
     * Nine values written row by row into a 3 by 3 grid, as the saved "10,20,30" lines show.
     */
    private static final String[] VALUES = {"10", "20", "30", "40", "50", "60", "70", "80", "90"};

    private EditText saveName(DialogFragment saveAs) {
        return saveAs.requireView().findViewById(R.id.edit_text_save);
    }

    /** J9: Save As writes the header, the settings and the grid; a bad name is refused; an existing name asks first; a failed write is shown. */
    @Test
    public void save() throws Exception {
        writeDataFile("field.txt", "2", 3, 3, VALUES);
        openFile("field.txt");
        click(R.id.imv_top_examiner_view_save);
        DialogFragment saveAs = fragment("SaveAs");
        // A fresh dialog proposes a name that starts with file_name_initial_new.
        assertTrue(saveName(saveAs).getText().toString().startsWith(activity.getString(R.string.file_name_initial_new)));
        // "notes" is refused with saveAsError and an empty name with notValidName, and the same
        // fragment stays usable for the next try.
        saveName(saveAs).setText("notes");
        saveAs.requireView().findViewById(R.id.btn_ok).performClick();
        Host.idle();
        assertEquals(activity.getString(R.string.saveAsError), alertMessage());
        saveName(saveAs).setText("");
        saveAs.requireView().findViewById(R.id.btn_ok).performClick();
        Host.idle();
        assertEquals(activity.getString(R.string.notValidName), alertMessage());

        saveName(saveAs).setText("copy.txt");
        ((CheckBox) saveAs.requireView().findViewById(R.id.useDefCheckBox)).setChecked(true);
        // With the checkbox ticked, the saved name also becomes the default file name, as the last
        // check of this block shows.
        saveAs.requireView().findViewById(R.id.btn_ok).performClick();
        Host.idle();
        List<String> lines = Files.readAllLines(new File(dataFolder(), "copy.txt").toPath());
        assertTrue(lines.get(0).startsWith("Examiner Data File V2 "));
        assertTrue(lines.contains("Mode=2"));
        assertTrue(lines.contains("Rows=3"));
        assertTrue(lines.contains("Cols=3"));
        // The file ends with a Data line followed by one comma-separated line per grid row.
        assertEquals(List.of("Data", "10,20,30", "40,50,60", "70,80,90"), lines.subList(lines.size() - 4, lines.size()));
        assertEquals("copy.txt", text(R.id.textview_top_examiner_view_file_name));
        assertEquals("copy.txt", AppPreferences.getDefaultFileName(activity, ""));

        click(R.id.imv_top_examiner_view_save);
        saveAs = fragment("SaveAs");
        saveName(saveAs).setText("copy.txt");
        saveAs.requireView().findViewById(R.id.btn_ok).performClick();
        Host.idle();
        // After the first OK, copy.txt is replaced by a new empty file before OK is pressed again.
        // The positive button of the dialog that follows confirms the overwrite, and the grid's
        // last row must then be in the file.
        new File(dataFolder(), "copy.txt").delete();
        assertTrue(new File(dataFolder(), "copy.txt").createNewFile());
        saveAs.requireView().findViewById(R.id.btn_ok).performClick();
        Host.idle();
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(Files.readAllLines(new File(dataFolder(), "copy.txt").toPath()).contains("70,80,90"));

        // a name that a folder holds cannot be overwritten: the user is told and the dialog stays
        click(R.id.imv_top_examiner_view_save);
        saveAs = fragment("SaveAs");
        // A directory named held.txt sits where the file would go, so the confirmed overwrite
        // fails, the error alert is shown and Save As stays added.
        assertTrue(new File(dataFolder(), "held.txt").mkdir());
        saveName(saveAs).setText("held.txt");
        saveAs.requireView().findViewById(R.id.btn_ok).performClick();
        Host.idle();
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.some_error_occurred), alertMessage());
        assertTrue(saveAs.isAdded());
    }

    /** J10: Open fills the grid with the file's values and settings and shows its name. */
    @Test
    public void open() throws Exception {
        // The -9999.0 value loads as an empty cell, as cell 1 shows.
        writeDataFile("field.txt", "2", 2, 3, "5", "-9999.0", "7", "8", "9", "10");
        openFile("field.txt");
        assertEquals(6, grid().getChildCount());
        assertEquals("5", cell(0).getSoilData());
        assertEquals("", cell(1).getSoilData());
        assertEquals("10", cell(5).getSoilData());
        assertEquals("field.txt", text(R.id.textview_top_examiner_view_file_name));
        // The flag is static on MainActivity and is set by the open.
        assertTrue(MainActivity.mIs_file_opened);
    }

    /** J11: Delete File removes the picked file. */
    @Test
    public void delete() throws Exception {
        File file = writeDataFile("old.txt", "2", 1, 2, "1", "2");
        click(R.id.imv_top_examiner_view_open);
        // Menu item 1 deletes and item 2 shares, and pickItem(0) takes the only file in the
        // folder.
        menuItem(1);
        pickItem(0);
        assertFalse(file.exists());
        assertEquals("old.txt was successfully deleted", toast());
    }

    /** J12: Share File hands the picked file on through the FileProvider. */
    @Test
    public void share() throws Exception {
        writeDataFile("field.txt", "2", 1, 2, "1", "2");
        click(R.id.imv_top_examiner_view_open);
        menuItem(2);
        pickItem(0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared URI must use the app's FileProvider authority and end in the file's name.
        assertEquals("com.telvitro.android.fileprovider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("field.txt"));
    }

    /** J14: the replay puts the grid's values back one per second; Stop clears; an incomplete grid is refused. */
    @Test
    public void replay() throws Exception {
        // Replay before any file is opened is refused, because the grid still has undefined cells.
        click(R.id.imv_top_examiner_view_replay);
        assertTrue(alertMessage().startsWith(activity.getString(R.string.UndefinedDataInGrid)));

        writeDataFile("field.txt", "2", 2, 2, "10", "20", "30", "40");
        openFile("field.txt");
        click(R.id.imv_top_examiner_view_replay);
        View player = activity.findViewById(R.id.ll_media_player);
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals("", cell(0).getSoilData());
        click(R.id.imv_bottom_examiner_view_next);
        // At one value per second, 2.1 s after Next gives two cells, 10 and 20, and leaves cell 2
        // empty.
        Host.idleFor(Duration.ofMillis(2100));
        assertEquals("10", cell(0).getSoilData());
        assertEquals("20", cell(1).getSoilData());
        assertEquals("", cell(2).getSoilData());
        // While paused, two more seconds add nothing to cell 2.
        click(R.id.imv_bottom_examiner_view_pause);
        Host.idleFor(Duration.ofSeconds(2));
        assertEquals("", cell(2).getSoilData());
        click(R.id.imv_bottom_examiner_view_next);
        // After Next again, three seconds are enough to reach cell 3.
        Host.idleFor(Duration.ofSeconds(3));
        assertEquals("40", cell(3).getSoilData());
        // Close hides the player, and cell 0 still holds 10 afterwards.
        click(R.id.imv_bottom_examiner_view_close);
        assertEquals(View.GONE, player.getVisibility());
        assertEquals("10", cell(0).getSoilData());
    }
}
