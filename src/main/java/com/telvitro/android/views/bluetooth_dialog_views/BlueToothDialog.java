/*
 * Scans for BLE devices that advertise one service UUID and lists them so the user can pick one.
 * onResume either starts a scan or asks the system to turn Bluetooth on. Batched scan results flow
 * through addDevices into mLeDevices, which the list adapter displays, and a delayed stopScan on
 * mHandler ends the scan after AppConstants.SCAN_PERIOD. Picking a row stores the device in
 * ExaminerHardwareDeviceManager, stops the scan and posts the device as a fragment result under
 * "selectedBluetoothDevice" before dismissing. onStop ends any running scan.
 */
package com.telvitro.android.views.bluetooth_dialog_views;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.telvitro.android.R;
import com.telvitro.android.common.AppConstants;
import com.telvitro.android.common.AppPreferences;
import com.telvitro.android.language.Language;
import com.telvitro.android.managers.hardware.ExaminerHardwareDeviceManager;
import com.telvitro.android.utility.UiUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.ScanFilter;
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;

public class BlueToothDialog extends DialogFragment {
    /**
     * Scan filter value: only advertisers of this service UUID are reported to the callback.
     */
    private static final ParcelUuid mUuid = ParcelUuid.fromString("6E400001-C352-11E5-953D-0002A5D5C51B");
    /**
     * Devices found so far, in arrival order. The same list is handed to each adapter built in
     * onResume, and addDevices calls notifyDataSetChanged after each addition.
     */
    private final List<BluetoothDevice> mLeDevices = new ArrayList<>();
    /**
     * Main-looper handler that runs the timed stopScan. stopScan clears every pending message on
     * it, so an old timer cannot cut a later scan short.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private LeDeviceListAdapter mLeDeviceListAdapter;
    private ListView bluetoothDeviceList;
    private BluetoothDevice bluetoothDevice;
    private TextView textViewProgress;
    private ProgressBar progressBar;
    private Button refreshButton;
    /**
     * Set only while a scan runs. stopScan needs this exact instance to stop the scanner and then
     * nulls it, so a second stopScan does not touch the scanner.
     */
    private ScanCallback scanCallback;
    private BluetoothLeScannerCompat bleScanner;
    /**
     * True from the start of a scan until stopScan or a row click. onStop checks it before
     * stopping.
     */
    private boolean isScanning = false;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bluetooth_dialog, container, false);
        bluetoothDeviceList = view.findViewById(R.id.list_bluetooth_devices);
        progressBar = view.findViewById(R.id.progressBar);
        textViewProgress = view.findViewById(R.id.tv_progressBar);
        refreshButton = view.findViewById(R.id.btn_scan);
        // The scanning and refresh labels are set from resources only when the stored language
        // maps to a non-null examiner locale. Otherwise the layout's own texts stay.
        if (Language.getLanguage(AppPreferences.getLanguage(requireActivity())).getExaminerAppLocale() != null) {
            textViewProgress.setText(getString(R.string.scanning));
            refreshButton.setText(getString(R.string.REFRESH));
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Objects.requireNonNull(getDialog()).setTitle(getString(R.string.bluetooth));
        // Without BLE hardware the dialog closes at once, after hasDeviceBLE has queued a toast.
        if (!hasDeviceBLE())
            dismiss();
        // Refresh starts a new scan. initScan itself does nothing while Bluetooth is off.
        refreshButton.setOnClickListener(v -> {
            if (hasDeviceBLE())
                startScanningForBLEDevices();
        });
        bluetoothDeviceList.setOnItemClickListener((parent, view1, position, id) -> {
            bluetoothDevice = (BluetoothDevice) parent.getItemAtPosition(position);
            ExaminerHardwareDeviceManager.INSTANCE.setSelectedDevice(bluetoothDevice);
            // The scan is stopped before the result is sent, so no further batches reach the
            // adapter once the dialog is closing.
            stopScan();
            isScanning = false;
            Bundle bundle = new Bundle();
            bundle.putParcelable("selectedBluetoothDevice", bluetoothDevice);
            // Listeners on the parent fragment manager registered for this key get the device from
            // the bundle under the same key.
            getParentFragmentManager().setFragmentResult("selectedBluetoothDevice", bundle);
            dismiss();
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        UiUtils.tryFullScreenDialog(getDialog(), getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume builds a new adapter over the same mLeDevices list, so devices found before
        // a pause stay listed.
        if (isBLEEnabled()) {
            mLeDeviceListAdapter = new LeDeviceListAdapter(getActivity(), mLeDevices);
            bluetoothDeviceList.setAdapter(mLeDeviceListAdapter);
            startScanningForBLEDevices();

        } else {
            // Request code 1 is matched in onActivityResult, where a cancelled request closes the
            // dialog. If the user accepts, onResume runs again when the dialog returns to the
            // foreground and then finds Bluetooth enabled.
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 1);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen ends a running scan. stopScan also drops the pending timed stop.
        if (isScanning) {
            stopScan();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == Activity.RESULT_CANCELED) {
            dismiss();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void startScanningForBLEDevices() {
        initScan();
    }

    /**
     * Shows the progress views and hides refresh, then starts a low-latency scan. Because a 1000
     * ms report delay is set, matches arrive only as lists through onBatchScanResults, never one
     * at a time. If Bluetooth is off, nothing changes on screen.
     */
    private void initScan() {
        if (isBLEEnabled()) {
            progressBar.setVisibility(View.VISIBLE);
            textViewProgress.setVisibility(View.VISIBLE);
            refreshButton.setVisibility(View.INVISIBLE);
            ScanSettings scanSettings = new ScanSettings.Builder()
                    .setLegacy(false)
                    .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                    .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                    .setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE)
                    .setReportDelay(1000)
                    .setUseHardwareBatchingIfSupported(false)
                    .build();
            List<ScanFilter> filters = new ArrayList<>();
            filters.add(new ScanFilter.Builder().setServiceUuid(mUuid).build());
            // Each scan gets a new callback instance. Refresh is hidden while scanning, so a
            // second scan is not normally started over a running one.
            scanCallback = new ScanCallback() {
                @Override
                public void onBatchScanResults(List<ScanResult> results) {
                    addDevices(results);
                }
            };
            bleScanner = BluetoothLeScannerCompat.getScanner();
            bleScanner.startScan(filters, scanSettings, scanCallback);
            isScanning = true;
            // The scan ends by itself after SCAN_PERIOD (4000 ms), which with 1000 ms batches gives about four
            // reports.
            mHandler.postDelayed(this::stopScan, AppConstants.SCAN_PERIOD);
        }
    }

    /**
     * Restores the idle UI and ends the scan. It can run when no scan is active, because the
     * scanner is only called while scanCallback is set. Clearing all handler messages also cancels
     * the delayed stop posted by initScan.
     */
    public void stopScan() {
        progressBar.setVisibility(View.GONE);
        textViewProgress.setVisibility(View.GONE);
        refreshButton.setVisibility(View.VISIBLE);
        isScanning = false;
        mHandler.removeCallbacksAndMessages(null);
        if (scanCallback != null) {
            bleScanner.stopScan(scanCallback);
            scanCallback = null;
        }
    }

    /**
     * Adds each new device and refreshes the list. BluetoothDevice equality compares hardware
     * addresses, so a device reported in several batches is listed once. For example, batches [A,
     * B] then [B, C] give the list A, B, C and three notifications.
     */
    private void addDevices(List<ScanResult> results) {
        for (ScanResult result : results) {
            BluetoothDevice device = result.getDevice();
            if (!mLeDevices.contains(device)) {
                mLeDevices.add(device);
                mLeDeviceListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Checks the system BLE feature flag. When it is missing, the toast is posted to a handler on
     * the current thread, so it shows after this call returns.
     */
    protected boolean hasDeviceBLE() {
        if (requireActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            return true;
        } else {
            new Handler().post(() -> Toast.makeText(requireActivity().getApplicationContext(),
                    getString(R.string.bluetooth_not_supported),
                    Toast.LENGTH_SHORT).show());
            return false;
        }
    }

    /**
     * True only when a Bluetooth adapter exists and is switched on. A device with no adapter
     * counts as disabled.
     */
    protected boolean isBLEEnabled() {
        BluetoothAdapter bluetoothAdapter = ((BluetoothManager) (requireActivity().getSystemService(Context.BLUETOOTH_SERVICE))).getAdapter();
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }
}
