/*
 * Connects and follows the soil label through the device's readings, waiting for 250 and then -40,
 * with the scaled label required to be filled in between.
 */
package com.telvitro.android;

import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import org.junit.Test;

public class LiveReadingTest extends DeviceTestBase {

    /** J20: each reading shows as soil value and scaled value. */
    @Test
    public void liveReadings() {
        connect();
        awaitText(R.id.tv_left_examiner_view_soil_data, "250");
        TextView scaled = activity.findViewById(R.id.tv_left_examiner_view_scaled_data);
        assertFalse(scaled.getText().toString().isEmpty());
        awaitText(R.id.tv_left_examiner_view_soil_data, "-40");
    }
}
