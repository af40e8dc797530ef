/*
 * With the device giving only 150, checks manual capture: each Play press writes the shown reading
 * into the selected cell and moves the selector on. The first press fills cell 0 and selects cell
 * 1. Presses two to nine fill up to cell 8, and the tenth finds no cell left and brings up
 * readingCompleted.
 */
package com.telvitro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telvitro.android.utility.GridCellSelector;

import org.junit.Test;

public class ManualCaptureTest extends DeviceTestBase {

    @Override
    protected Double[] readings() {
        // With a single reading, every capture writes 150, so each cell can be checked against the
        // same value.
        return new Double[] {150.0};
    }

    /** J15: Play puts the current reading into the selected cell and moves on; after the last cell the "reading completed" dialog. */
    @Test
    public void manualCapture() {
        connect();
        awaitText(R.id.tv_left_examiner_view_soil_data, "150");
        click(R.id.imv_left_examiner_view_play);
        assertEquals("150", cell(0).getSoilData());
        assertTrue(cell(1).getBackground() instanceof GridCellSelector);
        for (int i = 1; i < 9; i++) {
            click(R.id.imv_left_examiner_view_play);
        }
        assertEquals("150", cell(8).getSoilData());
        // The tenth press, after cell 8 is filled.
        click(R.id.imv_left_examiner_view_play);
        assertEquals(activity.getString(R.string.readingCompleted), alertMessage());
    }
}
