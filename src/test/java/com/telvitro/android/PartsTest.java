/*
 * Tests the parts callers use directly rather than through the main screen. customizationDialog
 * shows CustomizationDialog with recording listeners, edits the General tab and checks what
 * ChartCustomizationManager stores. It then moves through the tabs and back, and requires Apply
 * and then OK to reach the listener in that order. A second instance checks that Export opens
 * ExportDialog and that its default export reports jpg. chart checks Row and Cell typing and
 * copying, and util checks Util's null-handling helpers, memory level strings and receiver
 * removal.
 */
package com.telvitro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.fragment.app.DialogFragment;

import com.solrinix.chart.Cell;
import com.solrinix.chart.ChartLibrary;
import com.solrinix.chart.Row;
import com.solrinix.chart.Value;
import com.telvitro.android.managers.ChartCustomizationManager;
import com.telvitro.android.utility.Util;
import com.telvitro.android.views.customization_dialog_views.CustomizationDialog;
import com.telvitro.android.views.customization_dialog_views.ExportDialog;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The parts offered to callers: the customization dialog, the chart classes and Util. */
public class PartsTest extends AppTestBase {

    /** J30: the General tab, first or chosen again, writes ChartCustomizationManager; Apply, OK and Export reach the caller's listeners. */
    @Test
    public void customizationDialog() {
        // The listeners append to this list, so the order of their calls can be asserted at the
        // end.
        List<String> calls = new ArrayList<>();
        CustomizationDialog dialog = new CustomizationDialog();
        dialog.setOnCustomizationClickListener(new CustomizationDialog.OnCustomizationClickListener() {
            @Override
            public void onOkClicked() {
                calls.add("ok");
            }

            @Override
            public void onApplyClicked() {
                calls.add("apply");
            }
        });
        dialog.show(activity.getSupportFragmentManager(), "Customization");
        Host.idle();
        ((EditText) dialog.requireView().findViewById(R.id.edit_text_main_title)).setText("  Field 7 ");
        ((RadioGroup) dialog.requireView().findViewById(R.id.radio_group_border_style)).check(R.id.radio_shadow);
        Host.idle();
        // The spaced title is stored trimmed as "Field 7" and the shadow radio as border style 2,
        // both as soon as they change and before Apply is pressed.
        assertEquals("Field 7", ChartCustomizationManager.INSTANCE.getMainTitle());
        assertEquals(2, ChartCustomizationManager.INSTANCE.getBorderStyle());
        Button apply = dialog.requireView().findViewById(R.id.btn_apply_footer_customization);
        // The edits enable Apply, and its click reports "apply" while the dialog stays up for the
        // tab changes that follow.
        assertTrue(apply.isEnabled());
        apply.performClick();
        // Visiting Font, Color and Plot before going back to General checks that General's
        // controls still write to the manager after the tab is shown again.
        dialog.requireView().findViewById(R.id.btn_font).performClick();
        dialog.requireView().findViewById(R.id.btn_color).performClick();
        dialog.requireView().findViewById(R.id.btn_plot).performClick();
        Host.idle();
        // back on the General tab, its viewing style is stored as such and enables Apply again
        dialog.requireView().findViewById(R.id.btn_general).performClick();
        Host.idle();
        // The border style is read before the viewing style changes, so the test can show the
        // change leaves it alone, while monochrome is stored as 1.
        int border = ChartCustomizationManager.INSTANCE.getBorderStyle();
        ((RadioGroup) dialog.requireView().findViewById(R.id.radio_group_viewing_style)).check(R.id.radio_monochrome);
        Host.idle();
        assertEquals(1, ChartCustomizationManager.INSTANCE.getViewingStyle());
        assertEquals(border, ChartCustomizationManager.INSTANCE.getBorderStyle());
        assertTrue(apply.isEnabled());
        dialog.requireView().findViewById(R.id.btn_ok_footer_customization).performClick();
        Host.idle();
        // OK both reports to the listener and dismisses the dialog, so only "apply" and "ok" are
        // recorded, in that order.
        assertEquals(List.of("apply", "ok"), calls);
        assertFalse(dialog.isAdded());

        CustomizationDialog again = new CustomizationDialog();
        List<String> exported = new ArrayList<>();
        // Image exports report their image type and text exports their type, both into the same
        // list.
        again.setOnExportContourViewListener(new ExportDialog.OnExportContourViewListener() {
            @Override
            public void onExportContourImageClicked(String imageType) {
                exported.add(imageType);
            }

            @Override
            public void onExportTextFileClicked(String type) {
                exported.add(type);
            }
        });
        again.show(activity.getSupportFragmentManager(), "Customization");
        Host.idle();
        again.requireView().findViewById(R.id.btn_export_footer_customization).performClick();
        Host.idle();
        DialogFragment export = fragment("ExportDialog");
        // Export is pressed with the dialog's default choice, which must report the jpg string and
        // nothing else.
        export.requireView().findViewById(R.id.button_export).performClick();
        Host.idle();
        assertEquals(List.of(activity.getString(R.string.jpg)), exported);
    }

    /** J31: rows of cells holding string or double values, and the library's version. */
    @Test
    public void chart() {
        // setCell returns true for indices within the three cells.
        Row row = new Row(3);
        assertTrue(row.setCell(0, 2.5));
        assertTrue(row.setCell(1, "north"));
        Cell first = row.getCell(0);
        assertTrue(first.isDouble());
        assertEquals(2.5, first.getValueDouble(), 0);
        assertTrue(row.getCell(1).isString());
        assertEquals("north", row.getCell(1).getValueString());
        // A numeric string written into a used cell keeps the same Cell object and marks it as a
        // string, yet getValueDouble still yields 12.5.
        assertTrue(row.setCell(0, "12.5"));
        assertSame(first, row.getCell(0));
        assertTrue(first.isString());
        assertEquals(12.5, first.getValueDouble(), 0);
        // setValue takes the Value's content as it is at the call, so setting the source to 3.0
        // afterwards leaves the copy at "x".
        Cell copy = new Cell(1.0);
        Value source = new Value("x");
        copy.setValue(source);
        source.setValue(3.0);
        assertEquals("x", copy.getValueString());
        assertEquals("1.0.0", new ChartLibrary().getVersion());
    }

    /** J32: the Util helpers. */
    @Test
    public void util() {
        List<String> seen = new ArrayList<>();
        // apply runs the action only for a non-null value, let returns null for null, and
        // letOrDefault returns its default instead.
        Util.apply("a", seen::add);
        Util.apply((String) null, seen::add);
        assertEquals(List.of("a"), seen);
        assertNull(Util.let((String) null, String::length));
        assertEquals(Integer.valueOf(3), Util.let("abc", String::length));
        assertEquals(Integer.valueOf(-1), Util.letOrDefault((String) null, -1, String::length));
        // The two-argument letOrDefault returns the default when the value is null.
        assertEquals("b", Util.letOrDefault(null, "b"));
        // castOrNull returns null when the object is not an instance of the class, here an Integer
        // checked against String.
        assertNull(Util.castOrNull(5, String.class));
        assertEquals("s", Util.castOrNull("s", String.class));
        // A known level is named followed by its number, for example 20 as "TRIM_MEMORY_UI_HIDDEN
        // 20", while 0 falls back to a "TRIM_MEMORY default" text.
        assertEquals("TRIM_MEMORY_UI_HIDDEN 20", Util.memoryLevelStr(20));
        assertTrue(Util.memoryLevelStr(0).startsWith("TRIM_MEMORY default"));
        // The receiver does nothing and is never registered, so the unregister below has nothing
        // to remove, and the test passes by reaching its end.
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
            }
        };
        // unregistering a receiver that was never registered is logged, not thrown
        Util.unregisterBroadcastReceiver(activity, receiver, "test");
    }
}
