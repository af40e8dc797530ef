package com.telvitro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.telvitro.android.device.ExaminerDevice;
import com.telvitro.android.managers.hardware.ExaminerCommandModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class ConnectionTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ExaminerDevice device;

    @Before
    public void setUp() {
        device = new ExaminerDevice(RuntimeEnvironment.getApplication(), "C0:FF:EE:00:00:01", Arrays.asList(120.0, 250.0, -40.0));
        controller = Host.start(RuntimeEnvironment.getApplication());
        activity = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop();
    }

    /** J2: the scan lists the advertising device; picking it connects through UARTService (J3). */
    @Test
    public void scanPicksAndConnects() {
        device.advertise();
        activity.findViewById(R.id.imv_top_examiner_view_bluetooth).performClick();
        Host.idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("BluetoothDialog");
        Host.idleFor(Duration.ofMillis(1500));
        ListView list = dialog.requireView().findViewById(R.id.list_bluetooth_devices);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Host.idle();
        TextView label = activity.findViewById(R.id.img_bluetooth_connectivity);
        Host.await(() -> label.getCurrentTextColor() == ContextCompat.getColor(activity, R.color.dark_green), Duration.ofSeconds(15));
        Host.await(() -> device.commands.contains("R"), Duration.ofSeconds(10));
        assertTrue(device.commands.toString(), device.commands.containsAll(Arrays.asList("?", "S", "F", "M2", "g0")));
        assertEquals("EXAMINER EX-1", ExaminerCommandModel.INSTANCE.getConnectedDeviceName());
        TextView soil = activity.findViewById(R.id.tv_left_examiner_view_soil_data);
        Host.await(() -> soil.getText().length() > 0, Duration.ofSeconds(5));
        System.out.println("soil " + soil.getText() + " commands " + device.commands);
    }
}
