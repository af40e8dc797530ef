/*
 * Checks automatic capture. The preferences are set to AUTO collection mode with an interval of 1
 * before launch. The test then connects, waits for the first reading and presses Play, and Play
 * must show the pause icon while cells fill. A second press must bring the play icon back. After
 * that the number of filled cells must hold over two seconds of running, and the capture thread
 * taken from the activity while it ran must end.
 */
package com.telvitro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.telvitro.android.common.AppPreferences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class AutoCaptureTest extends DeviceTestBase {

    @Override
    protected void beforeLaunch() {
        // The preferences are written before super.beforeLaunch() so that they are stored by the
        // time the app starts and reads them.
        AppPreferences.setCollectionMode(RuntimeEnvironment.getApplication(), "AUTO");
        AppPreferences.setTimeInterval(RuntimeEnvironment.getApplication(), 1);
        super.beforeLaunch();
    }

    /** J16: in AUTO mode Play captures one cell every interval until Play pauses it and its thread ends. */
    @Test
    public void autoCapture() throws InterruptedException {
        connect();
        awaitText(R.id.tv_left_examiner_view_soil_data, "120");
        ImageView play = activity.findViewById(R.id.imv_left_examiner_view_play);
        click(R.id.imv_left_examiner_view_play);
        assertEquals(R.drawable.ic_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
        Host.await(() -> filled(2), Duration.ofSeconds(10));
        // The thread is taken while capture runs, so the test holds the very thread that the pause
        // below has to end.
        Thread moving = activity.mAutoMovingThread;
        click(R.id.imv_left_examiner_view_play);
        assertEquals(R.drawable.ic_play, shadowOf(play.getDrawable()).getCreatedFromResId());
        // The count is taken right after pausing and again after two seconds in which the main
        // looper runs with the wall clock, so any capture still queued would have had time to add
        // a cell.
        int filled = filledCells();
        Host.runFor(Duration.ofSeconds(2));
        assertEquals(filled, filledCells());
        // The join waits at most two seconds, and isAlive then tells a finished thread from a join
        // that merely timed out.
        moving.join(2000);
        assertFalse(moving.isAlive());
    }

    /**
     * Counts the indices 0 to 8 for which filled() reports true.
     */
    private int filledCells() {
        int filled = 0;
        for (int i = 0; i < 9; i++) {
            if (filled(i)) filled++;
        }
        return filled;
    }
}
