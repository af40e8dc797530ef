/*
 * Stand-in for the Examiner device, which is hardware and is not rebuilt. It plays the device over
 * the Bluetooth API that Robolectric provides: it advertises the UART service, is bonded, serves
 * the UART service to the app's GATT link, and answers each command line the app writes with one
 * line, as the app's own parser reads them. Its readings come from the list its user hands it, in
 * turn. It computes nothing that the app should compute.
 */
package com.telvitro.android.device;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.SystemClock;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Robolectric's Bluetooth shadows carry a test device here: the constructor registers a bonded
 * device whose GATT connections reach onNewGattConnection, which builds the service with a write
 * and a notify characteristic and puts Link between the framework and the app's callback. Link
 * passes each event on to the app and collects written bytes until a CRLF ends a command. It
 * records each command and, unless leaveUnanswered named it, sends answer() back as a
 * notification. Readings wrap around by modulo, so a list of two gives the first value again on
 * the third "R". switchOff and loseLink use link and gatt, which are set only once a connection
 * has been made, so a test must connect before calling them.
 */
public class ExaminerDevice {
    public static final UUID SERVICE = UUID.fromString("6E400001-C352-11E5-953D-0002A5D5C51B");
    public static final UUID WRITE = UUID.fromString("6E400002-C352-11E5-953D-0002A5D5C51B");
    public static final UUID NOTIFY = UUID.fromString("6E400003-C352-11E5-953D-0002A5D5C51B");
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public final String name = "EX-1";
    public final String serial = "sn4711";
    public final String firmware = "2.3";
    public final String volts = "11.8";
    public final int autoZeroB = 140;
    public final int autoZeroA = 120;

    private final BluetoothAdapter adapter;
    private final BluetoothDevice device;
    private final List<Double> readings;
    private int nextReading;
    /** The commands the app wrote, without their line end, in order. */
    public final List<String> commands = Collections.synchronizedList(new ArrayList<>());
    private final Set<String> unanswered = ConcurrentHashMap.newKeySet();
    private volatile BluetoothGatt gatt;
    private volatile Link link;

    public ExaminerDevice(Context context, String address, List<Double> readings) {
        adapter = context.getSystemService(BluetoothManager.class).getAdapter();
        device = adapter.getRemoteDevice(address);
        this.readings = new ArrayList<>(readings);
        shadowOf(device).setName("Examiner " + name);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(device).setGattConnectionInterceptor(this::onNewGattConnection);
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    /** Sends one advertisement with the UART service and the device name to the scanners. */
    public void advertise() {
        ByteArrayOutputStream adv = new ByteArrayOutputStream();
        adv.write(2);
        adv.write(0x01);
        adv.write(0x06);
        ByteBuffer uuid = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
        uuid.putLong(SERVICE.getLeastSignificantBits()).putLong(SERVICE.getMostSignificantBits());
        adv.write(17);
        adv.write(0x07);
        adv.write(uuid.array(), 0, 16);
        byte[] label = ("Examiner " + name).getBytes(StandardCharsets.UTF_8);
        adv.write(label.length + 1);
        adv.write(0x09);
        adv.write(label, 0, label.length);
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(adv.toByteArray()), -50,
                SystemClock.elapsedRealtimeNanos());
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(result);
    }

    /** The device leaves this command unanswered, as when its answer is lost. */
    public void leaveUnanswered(String command) {
        unanswered.add(command);
    }

    /** The device's own power switch: it announces that it powers off. */
    public void switchOff() {
        link.send("Power off");
    }

    /** The link drops, as when the device goes out of range. */
    public void loseLink() {
        link.app.onConnectionStateChange(gatt, 8, BluetoothProfile.STATE_DISCONNECTED);
    }

    private void onNewGattConnection(BluetoothGatt newGatt) {
        gatt = newGatt;
        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        notify.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notify);
        link = new Link(shadow.getGattCallback(), notify);
        shadow.setGattCallback(link);
        shadow.notifyConnection(device.getAddress());
    }

    /** Hands every event to the app's callback; a written line is answered on the notify side. */
    private class Link extends BluetoothGattCallback {
        private final BluetoothGattCallback app;
        private final BluetoothGattCharacteristic notify;
        private final StringBuilder line = new StringBuilder();

        Link(BluetoothGattCallback app, BluetoothGattCharacteristic notify) {
            this.app = app;
            this.notify = notify;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            app.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            app.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            app.onDescriptorWrite(gatt, descriptor, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            app.onCharacteristicWrite(gatt, characteristic, status);
            if (!WRITE.equals(characteristic.getUuid())) {
                return;
            }
            line.append(new String(characteristic.getValue(), StandardCharsets.UTF_8));
            int end;
            while ((end = line.indexOf("\r\n")) >= 0) {
                String command = line.substring(0, end);
                line.delete(0, end + 2);
                commands.add(command);
                if (!unanswered.contains(command)) {
                    send(answer(command));
                }
            }
        }

        void send(String answer) {
            app.onCharacteristicChanged(gatt, notify, (answer + "\r\n").getBytes(StandardCharsets.UTF_8));
        }
    }

    private synchronized String answer(String command) {
        switch (command) {
            case "?": return "Examiner " + name;
            case "S": return "Serial: " + serial;
            case "F": return "Firmware Version " + firmware;
            case "V": return "Battery = " + volts + "V";
            case "M0": return "MODE = PROBES";
            case "M1": return "MODE = MAGNET";
            case "M2": return "MODE = DETECTOR";
            case "R": return "READING = " + reading();
            case "L1": case "L2": case "L3": return "LED SET";
            case "d": return "Auto Zero Set B=" + autoZeroB + " A=" + autoZeroA;
            case "T": return "et";
            case "N": return "";
            case "P0": return "Power off";
            default:
                if (command.startsWith("g")) return "GAIN = " + command.substring(1);
                if (command.startsWith("a") || command.startsWith("b")) return "OK";
                return "?";
        }
    }

    private String reading() {
        double value = readings.get(nextReading % readings.size());
        nextReading++;
        return value == Math.rint(value) ? Long.toString((long) value) : Double.toString(value);
    }
}
