/*
 * Shows a dialog for a Bluetooth device that is already connected, with an OK button and a
 * disconnect button. Both buttons close the dialog. Disconnect first posts a DisconnectedEvent for
 * the device held by ExaminerHardwareDeviceManager on the default EventBus, and subscribers to
 * that event do the disconnecting.
 */
package com.telvitro.android.views.bluetooth_dialog_views;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.telvitro.android.R;
import com.telvitro.android.events.DisconnectedEvent;
import com.telvitro.android.managers.hardware.ExaminerHardwareDeviceManager;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class BlueToothConnectedDialog extends DialogFragment implements View.OnClickListener {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bluetooth_connected_dialog, container, false);
        view.findViewById(R.id.btn_ok).setOnClickListener(this);
        view.findViewById(R.id.disconnect).setOnClickListener(this);
        // getDialog() is null when the fragment is not shown as a dialog, so requireNonNull throws
        // there instead of quietly skipping the title.
        Objects.requireNonNull(getDialog()).setTitle(R.string.bluetooth);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.disconnect) {
            BluetoothDevice btDevice = ExaminerHardwareDeviceManager.INSTANCE.getDevice();
            // With no device held, no event is posted and the click only closes the dialog.
            if (btDevice != null)
                EventBus.getDefault().post(new DisconnectedEvent(btDevice, 0));
        }
        dismiss();
    }
}
