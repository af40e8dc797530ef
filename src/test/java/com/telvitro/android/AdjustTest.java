/*
 * Uses DeviceTestBase with a single reading of 100.0, so the left soil-data field starts from one
 * known value that each Adjust press can be checked against.
 */
package com.telvitro.android;

import org.junit.Test;

public class AdjustTest extends DeviceTestBase {

    @Override
    protected Double[] readings() {
        return new Double[] {100.0};
    }

    /** J24: Adjust scales the shown reading to 2000; pressed again it cancels. */
    @Test
    public void adjust() {
        connect();
        awaitText(R.id.tv_left_examiner_view_soil_data, "100");
        click(R.id.btn_bottom_examiner_view_adjust);
        awaitText(R.id.tv_left_examiner_view_soil_data, "2000");
        click(R.id.btn_bottom_examiner_view_adjust);
        awaitText(R.id.tv_left_examiner_view_soil_data, "100");
    }
}
