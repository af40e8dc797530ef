/*
 * Adapts a list of Bluetooth devices to two-line platform rows. Each row shows the device name, or
 * a fixed label when there is none, over its address. The list is read on every call, so changes
 * show only after notifyDataSetChanged.
 */
package com.telvitro.android.views.bluetooth_dialog_views;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

/**
 * Lists the devices found by the scan, one row each with the name over the address. The list is
 * the caller's: it adds to it and then calls notifyDataSetChanged.
 */
public class LeDeviceListAdapter extends BaseAdapter {
    private final FragmentActivity activity;
    private final List<BluetoothDevice> devices;

    public LeDeviceListAdapter(FragmentActivity activity, List<BluetoothDevice> devices) {
        this.activity = activity;
        this.devices = devices;
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public BluetoothDevice getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids follow the rows and not the devices when the list
        // changes.
        return position;
    }

    @SuppressLint("MissingPermission")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, because every row comes from the same layout.
        View row = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_2, parent, false);
        BluetoothDevice device = getItem(position);
        // A device whose name is not yet known returns null, which shows as "Unknown device".
        String name = device.getName();
        ((TextView) row.findViewById(android.R.id.text1)).setText(name == null || name.isEmpty() ? "Unknown device" : name);
        ((TextView) row.findViewById(android.R.id.text2)).setText(device.getAddress());
        return row;
    }
}
