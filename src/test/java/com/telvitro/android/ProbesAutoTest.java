/*
 * Runs one Start x10 cycle in "22 Probes AUTO" mode against the test device. Mode, direction "ltr"
 * with value 8, two sweeps and ten points are stored before launch. The test then connects, clicks
 * the start checkbox and waits, each step with its own time limit, for the T command, the button
 * disabling, filled(9) and the button re-enabling with its Start x10 label.
 */
package com.telvitro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.CheckBox;

import com.telvitro.android.common.AppPreferences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class ProbesAutoTest extends DeviceTestBase {

    @Override
    protected void beforeLaunch() {
        Application app = RuntimeEnvironment.getApplication();
        storeProbesMode();
        AppPreferences.setCollectionMode(app, "22 Probes AUTO");
        AppPreferences.setDirection(app, "ltr");
        AppPreferences.setDirectionValue(app, 8);
        AppPreferences.setSweeps(app, 2);
        AppPreferences.setPoints(app, 10);
        // storeProbesMode() and the preference setters all run before super.beforeLaunch(), so the
        // values are already stored when the base class's launch steps run.
        super.beforeLaunch();
    }

    /** J17: Start x10 sends T; the ten-way reset starts read and next-probe; each next probe fills a cell; the tenth re-enables Start x10. */
    @Test
    public void tenProbes() {
        connect();
        // Connecting must already have sent M0, the command that RulesTest shows a "MODE = PROBES"
        // answer maps to.
        assertTrue(device.commands.contains("M0"));
        CheckBox start = activity.findViewById(R.id.imv_left_examiner_view_start_stop);
        start.performClick();
        Host.await(() -> device.commands.contains("T"), Duration.ofSeconds(10));
        Host.await(() -> !start.isEnabled(), Duration.ofSeconds(10));
        Host.await(() -> filled(9), Duration.ofSeconds(60));
        Host.await(start::isEnabled, Duration.ofSeconds(5));
        assertEquals(activity.getString(R.string.BtnStartx10), start.getText().toString());
        assertTrue(device.commands.contains("N"));
    }
}
