package com.telvitro.android;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import com.telvitro.android.common.AppPreferences;
import com.telvitro.android.common.BaseActivity;
import com.telvitro.android.events.ConnectedEvent;
import com.telvitro.android.language.ExaminerAppLocale;
import com.telvitro.android.listeners.DeviceShutdownEventListener;
import com.telvitro.android.listeners.FineAutoZeroSettingChange;
import com.telvitro.android.listeners.MinMaxValueChangeListener;
import com.telvitro.android.managers.SettingsManager;
import com.telvitro.android.managers.bluetooth.PairingBroadcastReceiver;
import com.telvitro.android.managers.bluetooth.services.BleMulticonnectProfileService;
import com.telvitro.android.managers.bluetooth.services.UARTService;
import com.telvitro.android.managers.hardware.ExaminerCommandModel;
import com.telvitro.android.managers.hardware.ExaminerHardwareDeviceManager;
import com.telvitro.android.sound.PerfectTune;
import com.telvitro.android.views.BottomExaminerView;
import com.telvitro.android.views.CircleView;
import com.telvitro.android.views.LeftExaminerView;
import com.telvitro.android.views.TopExaminerView;
import com.telvitro.android.views.VerticalSeekBar;
import com.telvitro.android.views.grid_views.GridComponentView;
import com.telvitro.android.views.grid_views.GridViewGroup;
import com.telvitro.android.views.other_dialogs.ProgressDialogFragment;
import com.telvitro.android.views.setting_dialog_views.SettingsDialog;
import com.skydoves.powermenu.MenuAnimation;
import com.skydoves.powermenu.OnMenuItemClickListener;
import com.skydoves.powermenu.PowerMenu;
import com.skydoves.powermenu.PowerMenuItem;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class MainActivity extends BaseActivity implements LeftExaminerView.OnLeftViewClickListener, TopExaminerView.OnTopViewClickListener, BottomExaminerView.OnBottomViewsClickListener, GridComponentView.OnGridClickListener, MinMaxValueChangeListener, SettingsDialog.OnGridSettingsChangeListener, CompoundButton.OnCheckedChangeListener, FineAutoZeroSettingChange {
    // Static Class variables
    public static Boolean isGeneralReadingRestartNeeded = false;
    public static boolean mIs_file_opened = false;
    public static Boolean IS_SHOW_SLIDERS_BUTTON_ENABLED = false;
    private static final int MIN_FREQ = 110;
    private static final String TAG = "Examiner";
    private static final String FILE_TYPE = ".txt";
    private static final int delayMs = 250;
    private static final double DEFAULT_SOIL_READING = -9999.0;

    private static int mMax;
    private static int mMin;
    public static String mColorScheme;
    public static String magnetMS;
    public static String detectorMS;
    public static String probeMS;
    private final AtomicInteger lastSoilValue = new AtomicInteger(0);

    // Service communication
    private BleMulticonnectProfileService.LocalBinder mBinder;
    private final List<BluetoothDevice> mManagedDevices = new ArrayList<>();
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(final ComponentName name, final IBinder service) {
            // Devices the service already manages are copied in, and each one that is already
            // connected gets a ConnectedEvent, so subscribers learn of links that were set up
            // before this activity bound.
            final BleMulticonnectProfileService.LocalBinder binder = (BleMulticonnectProfileService.LocalBinder) service;
            mBinder = binder;
            mManagedDevices.addAll(binder.getManagedDevices());
            // The hardware manager receives the binder before any ConnectedEvent is posted, so
            // handlers reacting to that event can already reach the service through it.
            ExaminerHardwareDeviceManager.INSTANCE.setLocalBinder(binder);

            for (BluetoothDevice bluetoothDevice : mManagedDevices) {
                if (binder.isConnected(bluetoothDevice)) {
                    EventBus.getDefault().post(new ConnectedEvent(bluetoothDevice));
                }
            }
        }

        @Override
        public void onServiceDisconnected(final ComponentName name) {
            // A null binder is what the device-selection handler checks to decide whether it must
            // bind again before connecting.
            mBinder = null;
            Timber.d("Service disconnected");
        }
    };
    private Intent serviceIntent;
    private boolean isServiceBound = false;
    private String hardwareMode = null;
    private String collectionMode = null;
    private boolean isAdjusted = false;
    private boolean INVERTED_CHECKED_STATE;
    private double adjustmentValue = 1.0;
    AutoMovingThread mAutoMovingThread;
    private final PerfectTune audioToneHelper = new PerfectTune();
    private ExaminerAppLocale mAppLocale;
    private ReplayHelper mReplayHelper = null;

    // Grid View
    private GridViewGroup mGridViewGroup;
    private View mGridContainer;
    private int mGridRows;
    private int mGridColumns;
    private int maxChild;
    private int mGridPosition;
    private int mLastVisibleGridPosition = -1;
    private String mDirection;

    // Left View
    private LeftExaminerView mLeftExaminerView;
    private CircleView mLeftSliderTopBottom;
    private VerticalSeekBar mLeftSliderSeekBar;
    private TextView mLeftSliderSeekBarTextView;

    // Top View
    private View mTopExaminerView;
    private ScrollView mVScrollView ;
    private HorizontalScrollView mHScrollView ;
    private ImageView mDirectionImageView;

    // Bottom View
    private View mBottomExaminerView;
    private View mBottomViewSlidersView;
    private LinearLayout mBottomViewProbesBalanceView;
    private LinearLayout mBottomViewFineZeroSetting;
    private Button mBottomViewAutoZeroSetting;
    private CompoundButton startStopButton;
    private ImageView mPlayImageView;
    private TextView mPointValueTextView;
    private TextView mSweepValueTextView;
    private TextView mSoilDataTextView;
    private Button mScalesButton;
    private TextView mScaledDataTextView;

    // Right View
    private CircleView mRightSliderTopBottom;
    private VerticalSeekBar mRightSliderSeekBar;
    private TextView mRightSliderSeekBarTextView;
    private CheckBox mInvertValueCheckBox;

    //FineZero View
    private TextView mVoltage;

    // Popup window
    private PopupWindow mPopupWindow;

    // Play-Pause-Stop Button
    private CheckBox mStop;
    private CheckBox mPause;
    private CheckBox mNext;
    private LinearLayout mMediaPlayerLinearLayout;

    private TextView mFileNameTextView;
    private TextView mMinValueTextView;
    private TextView mMaxValueTextView;

    private String targetDepthRangeStartsFrom;
    private String targetDepthRangeEndsTo;

    private MediaPlayer mediaPlayer;
    private TextView bluetoothConnectivity;
    private PowerMenu powerMenu;

    private Handler backHandler;

    private ProgressDialogFragment mProgressDialogFragment;

    private TextView fineZeroTextView;

    private TextView mBottomProbesBalanceTextView;

    private final BroadcastReceiver pairingReceiver = new PairingBroadcastReceiver();

    public void onAutoScaleSettingChange() {
        toggleShowSliderButtonState();
    }

    /**
     * Slider state is taken from the button text. When the flag is on, sliders that are showing
     * are hidden with a click, otherwise the button is hidden and greyed. When the flag is off and
     * the button reads "show", it is made visible and clicked so the sliders appear.
     */
    private void toggleShowSliderButtonState() {
        if (IS_SHOW_SLIDERS_BUTTON_ENABLED) {
            if (mScalesButton.getText().toString().equals(getString(R.string.hide_sliders))) {
                mScalesButton.performClick();
            } else {
                mScalesButton.setVisibility(View.INVISIBLE);
                mScalesButton.setTextColor(ContextCompat.getColor(this, R.color.dark_grey));
            }
        } else {
            if (mScalesButton.getText().toString().equals(getString(R.string.show_sliders))) {
                mScalesButton.setVisibility(View.VISIBLE);
                mScalesButton.setTextColor(ContextCompat.getColor(this, R.color.black));
                mScalesButton.performClick();
            }
        }
    }

    /**
     * An invisible button is restored as visible and black; a visible one that currently reads
     * "hide" is clicked so the sliders close.
     */
    private void defaultSliderButtonSettings() {
        if (mScalesButton.getVisibility() == View.INVISIBLE) {
            mScalesButton.setVisibility(View.VISIBLE);
            mScalesButton.setTextColor(ContextCompat.getColor(this, R.color.black));
        } else {
            if (mScalesButton.getText().toString().equals(getString(R.string.hide_sliders))) {
                mScalesButton.performClick();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.collectionMode = AppPreferences.getCollectionMode(MainActivity.this);
        this.hardwareMode = AppPreferences.getHardwareMode(MainActivity.this);

        mPopupWindow = new PopupWindow(MainActivity.this);

        SettingsManager.INSTANCE.setSoilSpeakerOn(AppPreferences.getSpeakerState(MainActivity.this));
        // setContentView must come before initViews and setupAdjustButton, which look views up by
        // id.
        setContentView(R.layout.activity_main);
        serviceIntent = new Intent(MainActivity.this, UARTService.class);

        // Volume keys control the music stream, the same stream type the MediaPlayer is set to
        // use.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build());
        initViews();
        setLanguage();
        initialiseDefaultValues();

        // The grid has to be built before its child 0 is read as the default selected cell.
        addGridView(AppPreferences.getDirection(MainActivity.this));
        showDefaultSelectedCell((GridComponentView) mGridViewGroup.getChildAt(0));
        selectSound(0);

        checkAndRequestPermissions();
        setupAdjustButton();
        // This registration must stay matched by the unregisterReceiver call in onDestroy.
        registerReceiver(pairingReceiver, new IntentFilter(BluetoothDevice.ACTION_PAIRING_REQUEST));

        // The request key and the bundle key must both match the "selectedBluetoothDevice" strings
        // used by the fragment that posts the result.
        getSupportFragmentManager().setFragmentResultListener("selectedBluetoothDevice", this, (requestKey, result) -> {
            final BluetoothDevice selectedDevice = result.getParcelable("selectedBluetoothDevice");
            if (selectedDevice == null) {
                new AlertDialog.Builder(MainActivity.this)
                        .setTitle(R.string.app_name)
                        .setMessage("Bluetooth device is not selected properly")
                        .setPositiveButton("Close", null)
                        .show();
            } else {
                // With no binder, binding is restarted from scratch and checked again after
                // delayMs (250 ms); connect() runs only if the binder has arrived by then,
                // otherwise the user sees an error and has to select the device again.
                if (mBinder == null) {
                    unbindActivityFromService();
                    bindActivityToService();
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        if (mBinder == null) {
                            new AlertDialog.Builder(MainActivity.this)
                                    .setTitle(R.string.app_name)
                                    .setMessage("Bluetooth is not initialised properly")
                                    .setPositiveButton("Close", null)
                                    .show();
                        } else {
                            ExaminerHardwareDeviceManager.INSTANCE.connect();
                        }
                    }, delayMs);
                } else {
                    ExaminerHardwareDeviceManager.INSTANCE.connect();
                }
            }
        });
        ExaminerHardwareDeviceManager.INSTANCE.setDeviceShutdownListener(mDeviceShutdownEventListener);

        getDataFolderPath(R.string.app_name);
        powerMenu = new PowerMenu.Builder(MainActivity.this)
                .addItem(new PowerMenuItem("Open File", false, R.drawable.ic_functions_file))   // add an item.
                .addItem(new PowerMenuItem("Delete File", false, R.drawable.ic_functions_delete)) // add an item.
                .addItem(new PowerMenuItem("Share File", false, R.drawable.ic_functions_share))
                .setAnimation(MenuAnimation.SHOWUP_TOP_LEFT) // Animation start point.
                .setMenuRadius(10f) // sets the corner radius.
                .setMenuShadow(10f) // sets the shadow.
                .setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black))
                .setTextGravity(Gravity.START)
                .setTextSize(14)
                .setSelectedTextColor(Color.WHITE)
                .setMenuColor(Color.WHITE)
                .setSelectedMenuColor(ContextCompat.getColor(MainActivity.this, R.color.colorPrimary))
                .setOnMenuItemClickListener(onMenuItemClickListener)
                .build();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // EventBus registration is paired with the unregister in onStop, so events are only
        // delivered while the activity is visible.
        EventBus.getDefault().register(this);
        // Reading restarts only if the device is still connected and an earlier onStop flagged
        // that it had stopped reading.
        if (ExaminerCommandModel.INSTANCE.isConnected() && isGeneralReadingRestartNeeded) {
            startReading();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Timber.d("ON STOP IS CALLED");
        // Reading always stops when the activity leaves the screen; the restart flag is set only
        // when a connection remains for onStart to resume.
        stopReading();
        if (ExaminerCommandModel.INSTANCE.isConnected()) {
            isGeneralReadingRestartNeeded = true;
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkBluetoothConnectivity();
    }

    @Override
    protected void onDestroy() {
        // Teardown mirrors onCreate: the pairing receiver registered there is removed, and the
        // shutdown listener is cleared so the hardware manager cannot call back into a destroyed
        // activity, before the service is unbound.
        audioToneHelper.stop();
        unregisterReceiver(pairingReceiver);
        ExaminerHardwareDeviceManager.INSTANCE.setDeviceShutdownListener(null);
        unbindActivityFromService();
        super.onDestroy();
        Timber.tag("Examiner").i("EXAMINER: EXITING THE APP");
        System.exit(0);
    }

    private ArrayList<String> getMissingPermissions() {
        var missingPermissions = new ArrayList<String>();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            missingPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        // Read and write storage are requested together whenever either one is missing.
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            missingPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            missingPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // On API 31 and above, Bluetooth access is a runtime permission; when BLUETOOTH_CONNECT is
        // missing, BLUETOOTH_SCAN is requested with it.
        if (Build.VERSION.SDK_INT >= 31) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(Manifest.permission.BLUETOOTH_CONNECT);
                missingPermissions.add(Manifest.permission.BLUETOOTH_SCAN);
            }
        }
        return missingPermissions;
    }

    private void checkAndRequestPermissions() {
        var missingPermissions = getMissingPermissions();

        // The service is bound straight away only when nothing is missing.
        if (missingPermissions.isEmpty()) {
            Timber.tag(TAG).i("ALL permissions are granted");
            bindActivityToService();
        } else {
            // If any permission needs a rationale, the dialog's OK button requests a fixed set
            // picked by API level rather than only the missing ones.
            if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION) ||
                    shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE) ||
                    shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                    shouldShowRequestPermissionRationale(Manifest.permission.BLUETOOTH_CONNECT)
            ) {
                var builder = new AlertDialog.Builder(this);
                builder.setMessage("Location, Read and Write External Storage permissions are required for the application.");
                builder.setTitle("Please grant these permissions");
                builder.setPositiveButton("OK", (dialog, which) -> {
                    String[] allPermissions;
                    if (Build.VERSION.SDK_INT >= 31) {
                        allPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.BLUETOOTH_CONNECT};
                    } else {
                        allPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    }
                    requestPermissionLauncher.launch(allPermissions);
                });
                builder.setNeutralButton("Cancel", null);
                var dialog = builder.create();
                dialog.show();
            } else {
                // With no rationale needed, only the missing permissions are requested.
                requestPermissionLauncher.launch(missingPermissions.toArray(new String[0]));
            }
        }
    }

    private void setupAdjustButton() {
        var adjustButton = (Button) findViewById(R.id.btn_bottom_examiner_view_adjust);
        var hardwareMode = AppPreferences.getHardwareMode(MainActivity.this);

        // The adjust button is shown only in "Detector" and "Magnet" hardware modes; a null
        // hardware mode from preferences would throw here.
        if (!hardwareMode.equals("Detector") && !hardwareMode.equals("Magnet")) {
            adjustButton.clearAnimation();
            adjustButton.setVisibility(View.INVISIBLE);
        } else {
            adjustButton.setVisibility(View.VISIBLE);

            // Blink the button until an adjustment is made
            if (this.isAdjusted) {
                adjustButton.clearAnimation();
                adjustButton.setText(R.string.adjust_cancel);
            } else {
                // Alpha fades 1.0 to 0.2 over 1000 ms and then reverses, so one full blink takes 2
                // s and repeats until an adjustment clears it.
                var blinkAnimation = new AlphaAnimation(1.0f, 0.2f);
                blinkAnimation.setDuration(1000);
                blinkAnimation.setInterpolator(new LinearInterpolator());
                blinkAnimation.setRepeatCount(Animation.INFINITE);
                blinkAnimation.setRepeatMode(Animation.REVERSE);

                adjustButton.startAnimation(blinkAnimation);
                adjustButton.setText(R.string.adjust);
            }
        }
    }

    /**
     * The launcher is registered as a field initializer, because registerForActivityResult must be
     * called before the activity reaches STARTED.
     */
    private final ActivityResultLauncher<String[]> requestPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), isGranted -> {
                for (Map.Entry<String, Boolean> entry : isGranted.entrySet()) {
                    if (!entry.getValue()) {
                        bindActivityToService();
                    }
                }
            });

    private final OnMenuItemClickListener<PowerMenuItem> onMenuItemClickListener = new OnMenuItemClickListener<PowerMenuItem>() {
        @Override
        public void onItemClick(int position, PowerMenuItem item) {
            // The position follows the order items were added: 0 is Open, 1 is Delete, 2 is Share.
            powerMenu.dismiss();
            loadFileList(position);
        }
    };

    public TextView getBtTopViewText() {
        return bluetoothConnectivity;
    }

    private void initialiseDefaultValues() {
        this.mGridPosition = 1;
        mColorScheme = AppPreferences.getColorScheme(MainActivity.this);
        backHandler = new Handler();
        onCollectionModeChange(AppPreferences.getCollectionMode(this));
        onHardwareModeChange();
        this.mGridRows = AppPreferences.getSweeps(MainActivity.this);
        this.mGridColumns = AppPreferences.getPoints(MainActivity.this);
        // The cell count is sweeps times points; for example, 5 sweeps and 10 points give 50
        // cells.
        this.maxChild = this.mGridRows * this.mGridColumns;
    }

    private final AtomicBoolean isShuttingDown = new AtomicBoolean(false);

    private final DeviceShutdownEventListener mDeviceShutdownEventListener = new DeviceShutdownEventListener() {
        @Override
        public void onShutdown() {
            // Sound 1 is selected at once, but releasing resources and finishing are deferred by
            // delayMs * 4 (1000 ms) on the main-thread handler.
            Timber.tag(TAG).i("AG DeviceShutdownEventListener::onShutdown()");
            selectSound(1);
            var runnable = new Runnable() {
                @Override
                public void run() {
                    releaseResources();
                    // The progress dialog may never have been created, so it is dismissed only
                    // when present.
                    if (mProgressDialogFragment != null) {
                        mProgressDialogFragment.dismiss();
                    }
                    MainActivity.this.finish();
                }
            };
            backHandler.postDelayed(runnable, delayMs * 4);
        }
    };
}
