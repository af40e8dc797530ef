/*
 * Unit checks, run under Robolectric, for the small rules the device tests depend on. Device
 * answers go through a TaskResult: setResponse stores the raw text and getParsedResponse returns
 * the parsed form, and some answers also update the ExaminerCommandModel singleton. Other tests
 * cover SettingsManager's string-to-code rules, Task equality, TaskQueue ordering, the Value
 * holder, AndroidBmpUtil's file layout, and the rows LeDeviceListAdapter builds for scanned
 * devices.
 */
package com.telvitro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.graphics.Bitmap;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.solrinix.chart.Value;
import com.telvitro.android.managers.SettingsManager;
import com.telvitro.android.managers.hardware.ExaminerCommandModel;
import com.telvitro.android.managers.hardware.Task;
import com.telvitro.android.managers.hardware.TaskQueue;
import com.telvitro.android.managers.hardware.TaskResult;
import com.telvitro.android.utility.AndroidBmpUtil;
import com.telvitro.android.views.bluetooth_dialog_views.LeDeviceListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;

/** The rules that the jobs rest on: answer parsing, derived settings, tasks, values, files, adapters. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * Each call uses a new TaskResult, so no earlier response can leak into the result.
     */
    private static String parse(String answer) {
        TaskResult result = new TaskResult();
        result.setResponse(answer);
        return result.getParsedResponse();
    }

    @Test
    public void deviceAnswersAreParsed() {
        // A name answer comes back upper-cased without its line ending and is also stored as the
        // connected device's name. The serial is the text after "Serial: ", upper-cased and stored
        // in the same way.
        assertEquals("EXAMINER EX-1", parse("Examiner ex-1\r\n"));
        assertEquals("EXAMINER EX-1", ExaminerCommandModel.INSTANCE.getConnectedDeviceName());
        assertEquals("AB12", parse("Serial: ab12\r\n"));
        assertEquals("AB12", ExaminerCommandModel.INSTANCE.getConnectedDeviceSerialNumber());
        assertThrows(IndexOutOfBoundsException.class, () -> parse("Serial ab12\r\n"));
        assertEquals("Firmware Version 2.3", parse("Firmware Version 2.3\r\n"));
        assertEquals("Battery = 11.8V", parse("Battery = 11.8V\r\n"));
        // Mode answers map to the commands M0, M1 and M2. Gain and reading answers yield only the
        // number after "= ".
        assertEquals("M0", parse("MODE = PROBES\r\n"));
        assertEquals("M1", parse("MODE = MAGNET\r\n"));
        assertEquals("M2", parse("MODE = DETECTOR\r\n"));
        assertEquals("3", parse("GAIN = 3\r\n"));
        assertEquals("-40", parse("READING = -40\r\n"));
        // An answer that matches no rule comes back unchanged, line ending included, down to a
        // bare CRLF.
        assertEquals("Power off\r\n", parse("Power off\r\n"));
        assertEquals("et\r\n", parse("et\r\n"));
        assertEquals("\r\n", parse("\r\n"));
        // An empty second response leaves the earlier parsed value in place, so "7" is still
        // returned.
        TaskResult kept = new TaskResult();
        kept.setResponse("READING = 7\r\n");
        kept.setResponse("");
        assertEquals("7", kept.getParsedResponse());
    }

    @Test
    public void settingsDeriveTheirCodes() {
        SettingsManager settings = SettingsManager.INSTANCE;
        settings.setCollectionMode("Manual");
        assertEquals(1, settings.getCollectionModeValue());
        settings.setCollectionMode("AUTO");
        assertEquals(2, settings.getCollectionModeValue());
        settings.setCollectionMode("22 Probes AUTO");
        assertEquals(3, settings.getCollectionModeValue());
        // Every name from getDirection(0..11) maps back to its own index. Index 12 is past the
        // last direction and gives null.
        for (int value = 0; value < 12; value++) {
            settings.setDirection(MainActivity.getDirection(value));
            assertEquals(value, settings.getDirectionValue());
        }
        assertNull(MainActivity.getDirection(12));
        settings.setGain("g3");
        assertEquals(3, settings.getGainValue());
        settings.setGain("gx");
        assertTrue(settings.getGainValue() >= 10);
        assertThrows(StringIndexOutOfBoundsException.class, () -> settings.setGain("g"));
    }

    @Test
    public void tasksAreEqualByPriority() {
        // Equality and hashCode depend only on the third argument, the priority. Here the command
        // and the second argument differ and the tasks are still equal, but changing the priority
        // from 10 to 3 makes them unequal. A Task never equals a String.
        assertEquals(new Task("R", 0, 10, 1000), new Task("V", 5, 10, 1000));
        assertEquals(new Task("R", 0, 10, 1000).hashCode(), new Task("V", 5, 10, 1000).hashCode());
        assertNotEquals(new Task("R", 0, 10, 1000), new Task("R", 0, 3, 1000));
        assertNotEquals(new Task("R", 0, 10, 1000), "R");
    }

    /** Lower priority values go first: while the worker waits out the first task's delay, the rest wait in order. */
    @Test
    public void taskQueueTakesLowerPrioritiesFirst() throws Exception {
        // A priority-0 task with a 3000 ms delay goes in first. The loop then waits, for at most 5
        // seconds, until the worker has taken it, so the worker is busy with that delay while the
        // next four tasks are added.
        TaskQueue.INSTANCE.addTaskToQueue(new Task("?", 3000, 0, 1000));
        long end = System.currentTimeMillis() + 5000;
        while (TaskQueue.INSTANCE.getTaskCount() > 0 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        TaskQueue.INSTANCE.addTaskToQueue(new Task("R", 0, 10, 1000));
        TaskQueue.INSTANCE.addTaskToQueue(new Task("V", 0, 5, 1000));
        TaskQueue.INSTANCE.addTaskToQueue(new Task("N", 0, 3, 1000));
        TaskQueue.INSTANCE.addTaskToQueue(new Task("P0", 0, 0, 1000));
        assertEquals(4, TaskQueue.INSTANCE.getTaskCount());
        // The private queue is read by reflection and drained with poll, which takes from the head
        // in priority order. Draining it also keeps the worker from running these tasks later.
        java.lang.reflect.Field field = TaskQueue.class.getDeclaredField("mPriorityBlockingQueue");
        field.setAccessible(true);
        java.util.concurrent.BlockingQueue<?> queue = (java.util.concurrent.BlockingQueue<?>) field.get(TaskQueue.INSTANCE);
        StringBuilder order = new StringBuilder();
        for (Object task; (task = queue.poll()) != null; ) {
            order.append(((Task) task).command).append(' ');
        }
        // Priorities 0, 3, 5 and 10 come out as P0, N, V, R, the reverse of the order they were
        // added in.
        assertEquals("P0 N V R ", order.toString());
    }

    @Test
    public void valueHoldsStringOrDouble() {
        Value number = new Value(2.5);
        assertTrue(number.isDouble());
        assertEquals("2.5", number.getValueString());
        // A string Value keeps its text exactly as given, spaces included, yet getValueDouble
        // still parses it to 7.25. Text that is not a number gives 0.0 rather than an exception.
        Value text = new Value(" 7.25 ");
        assertTrue(text.isString());
        assertEquals(7.25, text.getValueDouble(), 0);
        assertEquals(0.0, new Value("north").getValueDouble(), 0);
        // The copy keeps its own state: setting the original to a double afterwards leaves the
        // copy a string with the same text.
        Value copy = new Value(text);
        text.setValue(1.0);
        assertTrue(copy.isString());
        assertEquals(" 7.25 ", copy.getValueString());
        Value empty = new Value();
        assertFalse(empty.isString() || empty.isDouble());
    }

    @Test
    public void bmpHasItsHeaderAndBottomUpPaddedRows() throws Exception {
        // A 3 by 2 bitmap with two known pixels, (0,0) on the top row and (2,1) at the end of the
        // bottom row, so both row order and byte order can be checked.
        Bitmap bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        bitmap.setPixel(0, 0, 0xFF112233);
        bitmap.setPixel(2, 1, 0xFFAABBCC);
        File file = File.createTempFile("contour", ".bmp");
        assertTrue(new AndroidBmpUtil().save(bitmap, file.getPath()));
        ByteBuffer bmp = ByteBuffer.wrap(Files.readAllBytes(file.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        // A row is 3 pixels of 3 bytes, which is 9 bytes, padded to the next multiple of 4, which
        // is 12. The file is the 54-byte header plus 2 rows, 78 bytes in all.
        int rowSize = 12;
        assertEquals('B', bmp.get(0));
        assertEquals('M', bmp.get(1));
        // These are standard little-endian BMP header fields: file size at offset 2, pixel data
        // offset at 10, width at 18, height at 22, and bits per pixel at 28. The last is 24,
        // meaning three bytes per pixel and no alpha.
        assertEquals(54 + 2 * rowSize, bmp.getInt(2));
        assertEquals(54, bmp.getInt(10));
        assertEquals(3, bmp.getInt(18));
        assertEquals(2, bmp.getInt(22));
        assertEquals(24, bmp.getShort(28));
        assertEquals(54 + 2 * rowSize, bmp.capacity());
        // the bottom row (y = 1) comes first; its third pixel is CC BB AA
        assertEquals((byte) 0xCC, bmp.get(54 + 6));
        assertEquals((byte) 0xBB, bmp.get(54 + 7));
        assertEquals((byte) 0xAA, bmp.get(54 + 8));
        // Byte 54 + 9 is the first of the three padding bytes that close the 12-byte row, and it
        // must be zero.
        assertEquals(0, bmp.get(54 + 9));
        // then the top row: its first pixel is 33 22 11
        assertEquals((byte) 0x33, bmp.get(54 + rowSize));
        // Pixels are stored blue, green, red, so 0xFF112233 appears as 33 22 11 and its alpha byte
        // is dropped.
        assertEquals((byte) 0x11, bmp.get(54 + rowSize + 2));
        // A path whose parent is a regular file cannot be written, and save reports this by
        // returning false.
        assertFalse(new AndroidBmpUtil().save(bitmap, new File(file, "not-a-folder/x.bmp").getPath()));
    }

    @Test
    public void scanRowsShowNameAndAddress() {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothManager manager = app.getSystemService(BluetoothManager.class);
        BluetoothDevice named = manager.getAdapter().getRemoteDevice("C0:FF:EE:00:00:01");
        shadowOf(named).setName("Examiner EX-1");
        BluetoothDevice unnamed = manager.getAdapter().getRemoteDevice("C0:FF:EE:00:00:02");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        LeDeviceListAdapter adapter = new LeDeviceListAdapter(activity, Arrays.asList(named, unnamed));
        assertEquals(2, adapter.getCount());
        android.view.View row = adapter.getView(0, null, new android.widget.FrameLayout(activity));
        assertEquals("Examiner EX-1", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        assertEquals("C0:FF:EE:00:00:01", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
        // The first row is passed back as convertView, so the reused view must be refilled with
        // the second device's data. That device has no name and shows "Unknown device".
        row = adapter.getView(1, row, new android.widget.FrameLayout(activity));
        assertEquals("Unknown device", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        assertEquals(unnamed, adapter.getItem(1));
    }
}
