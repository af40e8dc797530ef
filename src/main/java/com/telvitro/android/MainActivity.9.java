package com.telvitro.android;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.ContextCompat;

import com.telvitro.android.common.AppConstants;
import com.telvitro.android.common.AppPreferences;
import com.telvitro.android.common.BaseActivity;
import com.telvitro.android.events.ConnectedEvent;
import com.telvitro.android.events.DisconnectedEvent;
import com.telvitro.android.events.ErrorEvent;
import com.telvitro.android.events.GainChangedEvent;
import com.telvitro.android.events.ModeChangedEvent;
import com.telvitro.android.events.ReadingReceivedEvent;
import com.telvitro.android.events.ShutdownEvent;
import com.telvitro.android.events.TenWayRestEvent;
import com.telvitro.android.events.VoltageReceivedEvent;
import com.telvitro.android.listeners.FineAutoZeroSettingChange;
import com.telvitro.android.listeners.MinMaxValueChangeListener;
import com.telvitro.android.managers.SettingsManager;
import com.telvitro.android.managers.hardware.ExaminerCommandModel;
import com.telvitro.android.managers.hardware.ExaminerHardwareDeviceManager;
import com.telvitro.android.managers.hardware.ReadingThreadScheduler;
import com.telvitro.android.sound.PerfectTune;
import com.telvitro.android.utility.GridCellSelector;
import com.telvitro.android.views.BottomExaminerView;
import com.telvitro.android.views.LeftExaminerView;
import com.telvitro.android.views.TopExaminerView;
import com.telvitro.android.views.grid_views.GridComponentView;
import com.telvitro.android.views.grid_views.GridViewGroup;
import com.telvitro.android.views.setting_dialog_views.SettingsDialog;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class MainActivity extends BaseActivity implements
        LeftExaminerView.OnLeftViewClickListener,
        TopExaminerView.OnTopViewClickListener,
        BottomExaminerView.OnBottomViewsClickListener,
        GridComponentView.OnGridClickListener,
        MinMaxValueChangeListener,
        SettingsDialog.OnGridSettingsChangeListener,
        CompoundButton.OnCheckedChangeListener,
        FineAutoZeroSettingChange {

    /**
     * Wherever this is checked, it chooses SettingsManager over AppPreferences for mode, gain and
     * interval.
     */
    public static boolean mIs_file_opened = false;
    public static String mColorScheme;
    /**
     * Static, so the scale range is shared by every instance and kept across activity recreation.
     */
    private static int mMin;
    private static int mMax;

    private boolean isServiceBound = false;
    private Handler backHandler;
    private Intent serviceIntent;
    private String hardwareMode = null;

    private GridViewGroup mGridViewGroup;
    private int mGridColumns;
    private int mGridRows;
    private int mGridPosition;
    private int maxChild;

    private TextView mSoilDataTextView;
    private TextView mScaledDataTextView;
    private ImageView mPlayImageView;
    private TextView mVoltage;
    private CompoundButton startStopButton;

    private final AtomicInteger lastSoilValue = new AtomicInteger(0);
    private final PerfectTune audioToneHelper = new PerfectTune();
    /**
     * onDisconnectedEvent reads this to tell a shutdown apart from a plain disconnect.
     */
    private final AtomicBoolean isShuttingDown = new AtomicBoolean(false);


    //region Event Bus
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectedEvent(ConnectedEvent event) {
        Timber.tag("Examiner").i("OnConnectedEvent()");

        // With a file open, the mode and gain come from SettingsManager, otherwise from
        // AppPreferences. The gain command is the value prefixed with "g".
        ExaminerCommandModel.INSTANCE.setMode(mIs_file_opened ?
                SettingsManager.INSTANCE.getHardwareModeCommand() : AppPreferences.getHardwareModeCommand(this));
        ExaminerCommandModel.INSTANCE.setGain(mIs_file_opened ?
                "g" + SettingsManager.INSTANCE.getGainValue() : "g" + AppPreferences.getGainValue(this));

        // Any commands still queued from an earlier connection are dropped before the new ones are
        // sent.
        ExaminerHardwareDeviceManager.INSTANCE.clearQueue();
        // The pairing wait blocks for up to about 30 seconds, so it runs off the main thread. UI
        // work inside goes through runOnUiThread.
        final Thread sendCommandsThread = new Thread("ExaminerInitialiser") {
            @Override
            public void run() {
                super.run();
                // There is one bond-state check per second, so pairing is given up after about 30
                // attempts.
                int counter = 30000 / 1000;
                if (ExaminerHardwareDeviceManager.INSTANCE.getDevice() != null) {
                    while (true) {
                        final int devicePairedState = ExaminerHardwareDeviceManager.INSTANCE.getDevice().getBondState();
                        if (devicePairedState == BluetoothDevice.BOND_BONDED) {
                            Timber.tag("Examiner").i("Device is already paired. About to wait for %d seconds before sending commands...", 5);
                            //Send a message to the UI Thread
                            runOnUiThread(() -> showToast("INITIALISING DEVICE CONNECTION...", Toast.LENGTH_SHORT));
                            // After bonding, the device gets five seconds before any command is
                            // sent.
                            waitFor(5000);
                            //======================================================
                            // Now send the commands
                            //======================================================
                            //Connection is ready for use. Send the commands.
                            ExaminerCommandModel.INSTANCE.setConnected(true);
                            // Commands go out in this order: device info, then mode, then gain,
                            // each passed 250.
                            ExaminerHardwareDeviceManager.INSTANCE.requestDeviceInfo(250);
                            ExaminerHardwareDeviceManager.INSTANCE.sendModeCmd(250);
                            ExaminerHardwareDeviceManager.INSTANCE.sendGainCmd(250);
                            runOnUiThread(() -> getBtTopViewText().setTextColor(ContextCompat.getColor(MainActivity.this, R.color.dark_green)));
                            startReading();
                            break;
                        } else {
                            if (--counter <= 0) {
                                Timber.tag("Examiner").i("Device is not paired after %d seconds", 30);
                                ExaminerHardwareDeviceManager.INSTANCE.closeConnection();
                                break;
                            }
                            Timber.tag("Examiner").d("WAITING FOR PAIRING...");
                            waitFor(1000);
                        }
                    }
                } else {
                    Timber.tag("Examiner").w("DEVICE IS NULL");
                }
            }
        };
        sendCommandsThread.start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDisconnectedEvent(DisconnectedEvent event) {
        getBtTopViewText().setTextColor(ContextCompat.getColor(this, R.color.red));
        clearConnectedDeviceInfo();
        ExaminerHardwareDeviceManager.INSTANCE.clearQueue();

        // During a shutdown, the disconnect is handed to the shutdown listener instead of closing
        // the connection and showing a toast.
        if (isShuttingDown.get()) {
            mDeviceShutdownEventListener.onShutdown();
        } else {
            stopReading();
            ExaminerHardwareDeviceManager.INSTANCE.closeConnection();
            showToast(getString(R.string.disconnected), Toast.LENGTH_SHORT);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onErrorEvent(ErrorEvent event) {
        String command = event.getCommand();
        showToast(getString(event.getMessageId()) + ": \"" + ExaminerCommandModel.INSTANCE.getCommandDescription(command) + "\"",
                Toast.LENGTH_SHORT);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGainChangedEvent(GainChangedEvent event) {
        String response = event.getTaskResult().getParsedResponse();

        SharedPreferences pref = getSharedPreferences("examiner.gaindata", MODE_PRIVATE);
        int lastGainDataProbeMode = pref.getInt("gainDataProbeMode", 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("gainDataProbeMode", lastGainDataProbeMode);
        editor.apply();

        //Log the confirmation
        Timber.tag("Examiner").i(getString(R.string.gain_set) + ": " + response);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModeChangedEvent(ModeChangedEvent event) {
        // Upper-casing with a fixed locale lets "m0" and "m1" match. M0 is tested first, and a
        // response containing neither falls back to Detector.
        String response = event.getTaskResult().getParsedResponse().toUpperCase(Locale.ENGLISH);
        //Change the mode text notification
        String modeText = response.contains("M0") ? getString(R.string.Probes) : response.contains("M1") ? getString(R.string.Magnet) : getString(R.string.Detector);
        showToast(modeText + " " + getString(R.string.mode_set), Toast.LENGTH_SHORT);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTenWayRestEvent(TenWayRestEvent event) {
        showToast(getString(R.string.ten_reset), Toast.LENGTH_SHORT);
        stopReading();
        // The button stays disabled until onNextEvent reaches a position divisible by ten and
        // re-enables it.
        startStopButton.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.dark_grey));
        startStopButton.setText(getString(R.string.BtnStop));
        startStopButton.setEnabled(false);
        ReadingThreadScheduler.INSTANCE.start22ProbesReadingTask();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNextEvent() {
        // The run is complete once the position passes rows times columns.
        if (mGridRows * mGridColumns < mGridPosition) {
            showReadingCompletedAlertDialog();
        } else {
            playSoundForGridCell();

            //===========================================
            // On every tenth cell, stop the 10-way
            // reading and resume normal reading
            //===========================================
            if (mGridPosition % 10 == 0) {
                //Handle 10-way resting...
                startStopButton.setEnabled(true);
                startStopButton.setText(getString(R.string.BtnStartx10));
                startStopButton.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                // The 22-probe task is stopped before normal reading restarts.
                ReadingThreadScheduler.INSTANCE.stop22ProbesReadingTask();
                startReading();
            }
            moveToNextCell();
        }
    }

    /**
     * This is sticky, so the last reading is delivered as soon as the activity registers;
     * moveToNextCell reads the same sticky event.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReadingReceivedEvent(ReadingReceivedEvent event) {
        /* *****************************************************************
         * THIS CODE IS NOT THREAD SAFE. IT MUST BE EXECUTED ON THE MAIN
         * THREAD.
         ******************************************************************/

        backHandler.postDelayed(() -> {
            String sData = event.getTaskResult().getParsedResponse();
            String numberAsString = calculateAdjustedSoilValue(sData);
            int currentSoilValue = Integer.parseInt(numberAsString);
            mSoilDataTextView.setText(numberAsString);
            // While the speaker is on, a reading of zero or below always reaches playTone, which
            // then stops the tone.
            if (currentSoilValue != lastSoilValue.get() || currentSoilValue <= 0) {
                if (SettingsManager.INSTANCE.getSoilSpeakerOn()) {
                    playTone(currentSoilValue * 1.0f);
                }
            }

            // The scale uses the raw response, not the adjusted value, and passes false so live
            // display does not change the stored range.
            final double doubles = Double.parseDouble(sData);
            int scaledData = getSoilDataScale(doubles, false);
            mScaledDataTextView.setText(int2String(scaledData));
            if (mColorScheme.equals("Gray Scale")) {
                mScaledDataTextView.setTextColor(Color.DKGRAY);
            } else {
                mScaledDataTextView.setTextColor(Color.BLACK);
            }
            setViewColor(mScaledDataTextView, scaledData);
        }, 110);

        // These clears run at once, before the delayed block above, so both fields stay blank for
        // about 110 ms on every reading.
        mSoilDataTextView.setText("");
        mScaledDataTextView.setText("");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVoltageReceivedEvent(VoltageReceivedEvent event) {
        //Get the voltage information from the event...
        String voltageResult = event.getTaskResult().getParsedResponse();
        //Extract the voltage in a human-readable format
        String voltage = voltageResult.split("=")[1].toUpperCase().trim();
        //Display the voltage on the screen
        String voltageInfo = getString(R.string.voltage_data, voltage);
        SpannableStringBuilder str = new SpannableStringBuilder(voltageInfo);
        // This bolds everything before the voltage, which assumes the formatted string ends with
        // it. For a voltageInfo of "Voltage: 12.5V", 14 minus 5 bolds the first 9 characters. The
        // response must contain "=" or the split above throws.
        str.setSpan(new StyleSpan(Typeface.BOLD), 0, voltageInfo.length() - voltage.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mVoltage.setText(str);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShutdownEvent(ShutdownEvent event) {
        getBtTopViewText().setTextColor(ContextCompat.getColor(this, R.color.red));
        showToast("DEVICE IS POWERED OFF", Toast.LENGTH_SHORT);
        stopReading();
        clearConnectedDeviceInfo();
        ExaminerHardwareDeviceManager.INSTANCE.shutdown();
        mDeviceShutdownEventListener.onShutdown();
    }

    private void clearConnectedDeviceInfo() {
        ExaminerCommandModel.INSTANCE.setConnected(false);
        ExaminerCommandModel.INSTANCE.setConnectedDeviceName("");
        ExaminerCommandModel.INSTANCE.setConnectedDeviceSerialNumber("");
        ExaminerCommandModel.INSTANCE.setFirmwareVersion("");
    }

    //endregion

    private void moveToNextCell() {
        final ReadingReceivedEvent event = EventBus.getDefault().getStickyEvent(ReadingReceivedEvent.class);
        if (event != null) {
            String sData = event.getTaskResult().getParsedResponse();
            String numberAsString = calculateAdjustedSoilValue(sData);
            // The adjusted value must be an integer string. Unlike the live display, this passes
            // true, so the stored range widens.
            final double doubles = Integer.parseInt(numberAsString);
            double tarDep = calculateTargetDepth(doubles);
            int scaledData = getSoilDataScale(doubles, true);
            move(doubles, scaledData, tarDep);
        }
    }

    private int getSoilDataScale(double soilData, boolean isUpdate) {
        int scaledData;
        hardwareMode = mIs_file_opened ? SettingsManager.INSTANCE.getHardwareMode() : AppPreferences.getHardwareMode(MainActivity.this);
        int maxBoundary;
        int minBoundary;
        // hardwareMode must not be null here. "Probes" selects the probe boundaries and any other
        // mode the general ones.
        if (hardwareMode.equals("Probes")) {
            minBoundary = AppConstants.PROBES_MINIMUM_VALUE;
            maxBoundary = AppConstants.PROBES_MAXIMUM_VALUE;
        } else {
            minBoundary = AppConstants.MINIMUM_VALUE;
            maxBoundary = AppConstants.MAXIMUM_VALUE;
        }

        int min = mMin;
        int max = mMax;
        double percent;
        // While the stored range still equals the mode's boundary constants, the result is
        // MIN_SOIL_SCALE_DATA_VALUE and an update collapses mMin and mMax to the rounded reading.
        // The next reading then falls into the equal-range branch.
        if (max == maxBoundary && min == minBoundary) {
            scaledData = (int) Math.round(soilData);
            percent = AppConstants.MIN_SOIL_SCALE_DATA_VALUE;
            min = (int) Math.round(soilData);
            max = scaledData;
        } else if (max == min) {
            // With a zero-width range, a reading above it maps to the top of the scale, and one
            // equal to or below it maps to the bottom.
            percent = min < soilData ? AppConstants.MAX_SOIL_SCALE_DATA_VALUE : AppConstants.MIN_SOIL_SCALE_DATA_VALUE;
            max = Math.max(mMax, (int) Math.round(soilData));
            min = Math.min(mMin, (int) Math.round(soilData));
        } else {
            if (soilData <= min) {
                percent = AppConstants.MIN_SOIL_SCALE_DATA_VALUE;
            } else {
                if (soilData >= max) {
                    percent = AppConstants.MAX_SOIL_SCALE_DATA_VALUE;
                } else {
                    // This is the reading's linear position within min..max. Example: min 100, max
                    // 200 and reading 150 give 50 * 37 / 100 = 18.5, which rounds to 19.
                    percent = (soilData - min) * 37.0 / (max - min);
                }
            }

            //Fix some values getting over 0x25
            if (percent > AppConstants.MAX_SOIL_SCALE_DATA_VALUE) {
                percent = AppConstants.MAX_SOIL_SCALE_DATA_VALUE;
            }

            // The range only ever widens to include the reading; it never shrinks here.
            min = Math.min((int) Math.round(soilData), mMin);
            max = Math.max((int) Math.round(soilData), mMax);
        }
        scaledData = (int) Math.round(percent);
        // Only updates store the widened range and notify listeners; live display calls leave mMin
        // and mMax untouched.
        if (isUpdate){
            mMin = min;
            mMax = max;
            onMinMaxValueChanged();
        }
        return scaledData;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the settings screen
        if (requestCode == 6513) {
            // Reading restarts whatever the result code.
            startReading();
        }
    }

    private String int2String(int value) {
        return String.format(Locale.ENGLISH, "%d", value);
    }

    /**
     * The latch is never counted down, so this always waits the full delay unless interrupted.
     * Catching the interruption clears the thread's interrupt status.
     */
    private void waitFor(final long delay) {
        CountDownLatch signal = new CountDownLatch(1);
        try {
            signal.await(delay, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Timber.tag("Examiner").i(e);
        }
    }

    private void bindActivityToService() {
        // bindService is called with no flags, so the service is started first. isServiceBound
        // keeps bindService's return value.
        if (!isServiceBound) {
            //Start the service...
            startService(serviceIntent);
            //Bind the activity to the service..
            isServiceBound = bindService(serviceIntent, mServiceConnection, 0);
        } else {
            Timber.tag("Examiner").i("BT Service is already bound");
        }
    }

    private void unbindActivityFromService() {
        // This unbinds before stopping, and only if a bind succeeded.
        if (serviceIntent != null && isServiceBound) {
            unbindService(mServiceConnection);
            stopService(serviceIntent);
            isServiceBound = false;
        }
    }

    private void showToast(final String message, final int duration) {
        // While the app is in the background, messages are logged instead of shown.
        if (AppLifecycleListenerKt.isAppInBackground) {
            Timber.tag("Examiner").i("Skipping \"%s\" due to app being in the background", message);
            return;
        }
        Toast.makeText(this, message, duration).show();
    }


    private void playTone(float freq) {
        // Non-positive readings or a lost connection silence the tone.
        if (freq <= 0 || !ExaminerCommandModel.INSTANCE.isConnected()) {
            audioToneHelper.stop();
            return;
        }
        // The tone is offset by 110 from the reading; a reading of 50 gives setFreq(160).
        audioToneHelper.setFreq(110 + freq);
        audioToneHelper.play();
    }

    public static String getDirection(int gridPosition) {
        String expectedDirection = null;

        // Positions 0 to 11 each map to a direction code; any other position returns null.
        switch (gridPosition) {
            case 0:
                expectedDirection = "ltrl";
                break;
            case 1:
                expectedDirection = "rtbt";
                break;
            case 2:
                expectedDirection = "rblr";
                break;
            case 3:
                expectedDirection = "lbtb";
                break;
            case 4:
                expectedDirection = "rbtb";
                break;
            case 5:
                expectedDirection = "rtlr";
                break;
            case 6:
                expectedDirection = "ltbt";
                break;
            case 7:
                expectedDirection = "lbrl";
                break;
            case 8:
                expectedDirection = "ltr";
                break;
            case 9:
                expectedDirection = "ttb";
                break;
            case 10:
                expectedDirection = "rtl";
                break;
            case 11:
                expectedDirection = "btt";
                break;

        }
        return expectedDirection;
    }

    @Override
    public void onGridViewClick() {
    }

    @Override
    public void setDefaultSettings(boolean flag) {
    }

    /**
     * Replays recorded soil values onto the grid on the main looper, one per second.
     */
    private class ReplayHelper {
        private final AtomicBoolean mIsRunning;
        private final Handler mHandler;
        private final ArrayList<String> mSoilData;
        private int index = 0;

        public ReplayHelper(ArrayList<String> soilData) {
            mIsRunning = new AtomicBoolean(false);
            mHandler = new Handler(Looper.getMainLooper());
            mSoilData = soilData;
        }

        /*************************************************************************************************
         * THIS CODE IS NOT THREAD SAFE. IT MUST BE EXECUTED ON THE MAIN
         * THREAD.
         **************************************************************************************************/
        private final Runnable mRunnable = new Runnable() {
            @Override
            public void run() {
                // At the end of the list the runnable stops rescheduling itself, but mIsRunning
                // stays true.
                if (index < mSoilData.size()) {
                    String data = mSoilData.get(index);
                    double soilD = Double.parseDouble(data);
                    double tarD = calculateTargetDepth(soilD);
                    // getSoilDataScale also sets the hardwareMode field, so it has to run before
                    // the Magnet/Detector check below reads that field.
                    int scale = getSoilDataScale(soilD, true);

                    // In Magnet or Detector mode the sound depends on the position:
                    // the last cell, the end of a row, or any other cell
                    if (hardwareMode.equals("Magnet") || hardwareMode.equals("Detector")) {
                        if (mGridPosition == maxChild) {
                            selectSound(4);
                        } else if (mGridPosition % mGridColumns == 0) {
                            selectSound(3);
                        } else {
                            selectSound(8);
                        }
                    }

                    move(soilD, scale, tarD);
                    mSoilDataTextView.setText(calculateAdjustedSoilValue(data));
                    // The index advances inside this log call, so removing the line would replay
                    // the same value every second.
                    Timber.tag("Examiner").d("reading() at : %d", index++);

                    //Reschedule to itself again
                    if (mIsRunning.get()) {
                        mHandler.postDelayed(mRunnable, 1000);
                    }
                }
            }
        };

        public void start() {
            mIsRunning.set(true);
            // start replays from the beginning after a one-second delay; resume continues from the
            // current index at once.
            index = 0;
            mHandler.postDelayed(mRunnable, 1000);
        }

        public void resume() {
            // Removing any pending run first keeps only one chain of callbacks alive.
            mHandler.removeCallbacks(mRunnable);
            mIsRunning.set(true);
            mHandler.post(mRunnable);
        }

        public void pause() {
            mIsRunning.set(false);
            mHandler.removeCallbacks(mRunnable);
        }

        public void stop() {
            mIsRunning.set(false);
            mHandler.removeCallbacks(mRunnable);
        }

        /*************************************************************************************************
         * THIS METHOD ARE NOT THREAD SAFE. IT MUST BE EXECUTED ON THE MAIN
         * THREAD. THIS METHOD MUST STAY PRIVATE
         **************************************************************************************************/
        private void move(double soilData, int scaledData, double tarDepth) {
            int currentPosition = mGridPosition;
            if (mGridPosition < maxChild) {
                // This needs an mGridPosition of at least 1. The reading is written into the cell
                // before the current position, and the current cell then gets the highlight.
                GridComponentView previousView = (GridComponentView) mGridViewGroup.getChildAt(currentPosition - 1);
                GridComponentView view = (GridComponentView) mGridViewGroup.getChildAt(currentPosition);
                // update the current previous view
                previousView.setPaint(getGridCellTextColor(previousView));
                updateCurrentView(previousView, soilData, scaledData, tarDepth);
                updateSweepAndPointValue(view);

                // set color for current pointer view
                if (view != null) {
                    final GridCellSelector drawable = new GridCellSelector(getBackgroundColor(view));
                    view.setBackground(drawable);
                    view.invalidate();
                }

                previousView.invalidate();
                setScrollViewPosition(mGridPosition, view);
                refreshViews();
                // The position advances only after the previous cell is filled and the view
                // scrolled.
                mGridPosition++;
            } else if (mGridPosition == maxChild) {
                GridComponentView previousCell = (GridComponentView) mGridViewGroup.getChildAt(currentPosition - 1);
                updateCurrentView(previousCell, soilData, scaledData, tarDepth);
                previousCell.invalidate();
                setScrollViewPosition(mGridPosition, previousCell);
                refreshViews();
                mGridPosition = 1;
                mHandler.postDelayed(() -> onReplayCompleted(), 250);
            }
        }

        private void updateCurrentView(GridComponentView view, double soil, int scale, double tar_depth) {
            // -9999.0 marks a cell without a reading
            if (soil == -9999.0) {
                view.setTargetDepth("");
                view.setSoilData("");
                view.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            } else {
                view.setSoilDataScale(String.valueOf(scale), true);
                view.setTargetDepth(String.valueOf(tar_depth));
                // The cell shows the reading truncated to an int, so 12.9 appears as 12.
                view.setSoilData(String.valueOf((int) soil));
                setViewColor(view, scale);
            }
        }
    }

    class AutoMovingThread extends Thread {
        private boolean mIsRunning = true;

        @Override
        public void run() {
            int max = mGridRows * mGridColumns;
            // The loop runs until the position passes rows times columns; mGridPosition is read
            // here off the main thread.
            while (mGridPosition <= max) {
                if (Thread.currentThread().isInterrupted()) {
                    mIsRunning = false;
                    break;
                }

                if (mIsRunning) {
                    performStep(max);
                } else {
                    // While paused, the loop spins with yield instead of blocking.
                    Thread.yield();
                }
            }
        }

        private void performStep(int max) {
            // The interval is stored in seconds, so 3 becomes 3000 ms.
            int timeInterval = (mIs_file_opened ?
                    SettingsManager.INSTANCE.getTimeInterval() :
                    AppPreferences.getTimeInterval(MainActivity.this)) * 1000;

            //Move the view on the main thread
            backHandler.postAtFrontOfQueue(() -> {
                        // Posted to the front of the main queue so the move runs ahead of pending
                        // UI work.
                        playSoundForGridCell();
                        moveToNextCell();
                        // After the last cell, the icon and its tag both go back to play, so the
                        // tag matches the shown state.
                        if (mGridPosition > max) {
                            mPlayImageView.setImageResource(R.drawable.ic_play);
                            mPlayImageView.setTag(R.drawable.ic_play);
                        }
                    }
            );
            // The wait starts right after posting, so each interval is timed from the post, not
            // from when the move finishes.
            waitFor(timeInterval);
        }

        public void pauseThread() {
            mIsRunning = false;
        }

        public void resumeThread() {
            mIsRunning = true;
        }

        public void stopThread() {
            // The interrupt also ends a waitFor in progress early.
            this.interrupt();
            mIsRunning = false;
        }
    }

}
