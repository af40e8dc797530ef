/*
 * Base for tests that need the Examiner device. Before launch it builds an ExaminerDevice that
 * hands out readings() in turn and advertises it, so the app's scan can find it. connect() takes
 * the user's path of Bluetooth button, scan dialog and first list entry, and returns only once the
 * label is dark green and the device has received R. Subclasses override readings() for other
 * values, or override beforeLaunch() to store preferences first and then call super.
 */
package com.telvitro.android;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.telvitro.android.common.AppPreferences;
import com.telvitro.android.device.ExaminerDevice;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

/**
 * The app with the Examiner device stand-in at hand, connected as a user connects it. The app keeps
 * its link state process-wide, so each device test class holds one test.
 */
public abstract class DeviceTestBase extends AppTestBase {
    /**
     * A new device is built before each launch, and tests read its commands list to see what the
     * app sent.
     */
    protected ExaminerDevice device;

    /** The readings the device hands out in turn. */
    protected Double[] readings() {
        // AutoCaptureTest waits for 120 first, and LiveReadingTest for 250 and then -40.
        return new Double[] {120.0, 250.0, -40.0};
    }

    @Override
    protected void beforeLaunch() {
        // The device has to be advertising before the app starts, so that the scan that connect()
        // opens can list it.
        device = new ExaminerDevice(RuntimeEnvironment.getApplication(), "C0:FF:EE:00:00:01", Arrays.asList(readings()));
        device.advertise();
    }

    /** Stores Probes as the hardware mode, before the app starts. */
    protected static void storeProbesMode() {
        // Both the mode name and its command are stored, and the call must come before launch, for
        // example from a subclass's beforeLaunch.
        AppPreferences.setHardwareMode(RuntimeEnvironment.getApplication(), "Probes");
        AppPreferences.setHardwareModeCommand(RuntimeEnvironment.getApplication(), "M0");
    }

    protected TextView bluetoothLabel() {
        return activity.findViewById(R.id.img_bluetooth_connectivity);
    }

    protected boolean labelIs(int color) {
        // The link state is read from the label's text colour, compared with the resolved colour
        // resource.
        return bluetoothLabel().getCurrentTextColor() == ContextCompat.getColor(activity, color);
    }

    /** Bluetooth, pick the device from the scan, and wait until the app reads from it. */
    protected void connect() {
        click(R.id.imv_top_examiner_view_bluetooth);
        DialogFragment dialog = fragment("BluetoothDialog");
        // 1.5 s of looper time gives the scan time to report the advertised device before the list
        // is read.
        Host.idleFor(Duration.ofMillis(1500));
        ListView list = dialog.requireView().findViewById(R.id.list_bluetooth_devices);
        // Exactly one entry is required, so no device or a second device fails here.
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Host.idle();
        // Both waits are needed: the green label shows the link is up, and R reaching the device
        // shows reading has started.
        Host.await(() -> labelIs(R.color.dark_green), Duration.ofSeconds(15));
        Host.await(() -> device.commands.contains("R"), Duration.ofSeconds(10));
    }

    protected void awaitText(int id, String expected) {
        TextView view = activity.findViewById(id);
        // The whole text is compared, so "120" does not match "1200", and the wait gives up after
        // 20 s.
        Host.await(() -> expected.equals(view.getText().toString()), Duration.ofSeconds(20));
    }
}
