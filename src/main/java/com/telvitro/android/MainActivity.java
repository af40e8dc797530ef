/*
 * Runs the main survey screen. It binds to a Bluetooth service, turns soil readings posted on the
 * EventBus into coloured cells of a grid, and saves, reopens, replays and charts those grids. Each
 * reading is mapped to a colour index by getSoilDataScale, using the running bounds mMin and mMax.
 * move then writes it into the cell at the 1-based mGridPosition and advances that position.
 * Settings come from SettingsManager while a data file is open (mIs_file_opened) and from
 * AppPreferences otherwise, and most methods choose between the two the same way. Reading is
 * stopped around most dialogs, menus and other screens, and startReading resumes it. Automatic
 * stepping runs on AutoMovingThread and replay on ReplayHelper, and both hand their grid updates
 * to the main thread.
 */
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
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.SeekBar;
import android.widget.Toast;
import com.telvitro.android.events.AutoZeroResponseEvent;
import java.util.Locale;
import java.util.StringTokenizer;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.text.TextUtils;
import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;
import com.telvitro.android.events.ReadingReceivedEvent;
import com.telvitro.android.managers.hardware.ReadingThreadScheduler;
import com.telvitro.android.managers.hardware.VoltageReadingThreadScheduler;
import com.telvitro.android.utility.GridCellSelector;
import com.telvitro.android.utility.UiUtils;
import java.io.File;
import java.net.URLConnection;
import com.telvitro.android.common.AppConstants;
import com.telvitro.android.common.AppConstants.LanguageCode;
import com.telvitro.android.common.AppConstants.SoundType;
import com.telvitro.android.views.other_dialogs.SaveAsDialogFragment;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.graphics.Paint;
import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import com.telvitro.android.contour.ContourActivity;
import com.telvitro.android.contour.ContourConst;
import com.telvitro.android.views.bluetooth_dialog_views.BlueToothConnectedDialog;
import com.telvitro.android.views.bluetooth_dialog_views.BlueToothDialog;
import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;
import android.view.ViewGroup;
import android.content.res.Configuration;
import com.telvitro.android.language.Language;
import com.telvitro.android.listeners.LanguageChangeListener;
import java.util.Arrays;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import com.telvitro.android.events.DisconnectedEvent;
import com.telvitro.android.events.ErrorEvent;
import com.telvitro.android.events.GainChangedEvent;
import com.telvitro.android.events.ModeChangedEvent;
import com.telvitro.android.events.NextEvent;
import com.telvitro.android.events.ShutdownEvent;
import com.telvitro.android.events.TenWayRestEvent;
import com.telvitro.android.events.VoltageReceivedEvent;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class MainActivity extends BaseActivity implements LeftExaminerView.OnLeftViewClickListener, TopExaminerView.OnTopViewClickListener, BottomExaminerView.OnBottomViewsClickListener, GridComponentView.OnGridClickListener, MinMaxValueChangeListener, SettingsDialog.OnGridSettingsChangeListener, CompoundButton.OnCheckedChangeListener, FineAutoZeroSettingChange {
    // Static Class variables
    public static Boolean isGeneralReadingRestartNeeded = false;
    /**
     * Chooses where settings are read from and written to: SettingsManager (filled from an opened
     * data file) when true, AppPreferences when false. readFromFile sets it, while onClearClick
     * and the four-argument onLayoutChanged clear it. onClearClick first copies the file settings
     * into the preferences through copyingSettings.
     */
    public static boolean mIs_file_opened = false;
    /**
     * Mirrors the auto-scale setting. handleScalesButton refreshes it when the sliders close, and
     * toggleShowSliderButtonState reads it to decide whether the sliders button should be hidden
     * or reopened.
     */
    public static Boolean IS_SHOW_SLIDERS_BUTTON_ENABLED = false;
    private static final int MIN_FREQ = 110;
    private static final String TAG = "Examiner";
    private static final String FILE_TYPE = ".txt";
    /**
     * A 250 ms step. The device-picker listener waits this long before re-checking the service
     * binder, and the shutdown listener waits four times this long before releasing resources.
     */
    private static final int delayMs = 250;
    /**
     * Marker for a cell without a reading. getGridCellReadingToSave writes it for empty cells.
     * move and ReplayHelper.updateCurrentView blank a cell instead of colouring it when they
     * receive it, and refreshGridViewGroup skips scaling for it.
     */
    private static final double DEFAULT_SOIL_READING = -9999.0;

    /**
     * Running lower and upper bounds of the readings seen so far. They are static and shared by
     * getSoilDataScale, setViewColor, the min/max labels and the contour screen. They are reset to
     * the per-mode constants on hardware-mode change, clear, file load and layout change.
     * getSoilDataScale widens them only when called with isUpdate true.
     */
    private static int mMax;
    private static int mMin;
    public static String mColorScheme;
    public static String magnetMS;
    public static String detectorMS;
    public static String probeMS;
    /**
     * Last adjusted soil value shown. onReadingReceivedEvent replays the tone only when a new
     * value differs from it or is not positive, and onSpeakerClick plays it at once when the
     * speaker is switched on.
     */
    private final AtomicInteger lastSoilValue = new AtomicInteger(0);

    // Service communication
    private BleMulticonnectProfileService.LocalBinder mBinder;
    /**
     * Devices copied from the binder each time the service connects. The list is cleared first so
     * that a reconnect does not add the same device twice.
     */
    private final List<BluetoothDevice> mManagedDevices = new ArrayList<>();
    /**
     * When the service binds, the binder is stored and handed to ExaminerHardwareDeviceManager. A
     * ConnectedEvent is then posted for every managed device that is already connected, so
     * onConnectedEvent runs its initialisation even for links made before this activity bound.
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(final ComponentName name, final IBinder service) {
            final BleMulticonnectProfileService.LocalBinder binder = (BleMulticonnectProfileService.LocalBinder) service;
            mBinder = binder;
            mManagedDevices.clear();
            mManagedDevices.addAll(binder.getManagedDevices());
            ExaminerHardwareDeviceManager.INSTANCE.setLocalBinder(binder);

            for (BluetoothDevice bluetoothDevice : mManagedDevices) {
                if (binder.isConnected(bluetoothDevice)) {
                    EventBus.getDefault().post(new ConnectedEvent(bluetoothDevice));
                }
            }
        }

        @Override
        public void onServiceDisconnected(final ComponentName name) {
            // The device-picker result listener checks for a null binder to decide whether it must
            // rebind the service before it connects.
            mBinder = null;
            Timber.d("Service disconnected");
        }
    };
    private Intent serviceIntent;
    /**
     * Guards bindActivityToService, so repeated permission grants start and bind the service only
     * once. Only unbindActivityFromService clears it.
     */
    private boolean isServiceBound = false;
    /**
     * Cached mode string. getSoilDataScale overwrites it on every call, and onLayoutChanged and
     * onGridLongClick also refresh it. setViewColor, playSoundForGridCell and showContourMap
     * therefore see the mode from the most recent of those calls.
     */
    private String hardwareMode = null;
    private String collectionMode = null;
    /**
     * Together with adjustmentValue this holds the gain set by onAdjustClick.
     * calculateAdjustedSoilValue multiplies readings by adjustmentValue, and 1.0 means unadjusted.
     * onHardwareModeChange resets both.
     */
    private boolean isAdjusted = false;
    /**
     * Whether the grid is shown inverted. invertSoilData sets it, setViewColor uses it to shift
     * the colour index by one, and the save builders write it as Inverter.
     */
    private boolean INVERTED_CHECKED_STATE;
    private double adjustmentValue = 1.0;
    AutoMovingThread mAutoMovingThread;
    /**
     * Tone generator for the live soil reading. playTone starts it, and startReading, stopReading,
     * onDestroy and the speaker toggle stop it.
     */
    private final PerfectTune audioToneHelper = new PerfectTune();
    private ExaminerAppLocale mAppLocale;
    /**
     * Non-null only while a replay started from the media bar is running or paused. Stop, close
     * and completion discard it.
     */
    private ReplayHelper mReplayHelper = null;

    // Grid View
    private GridViewGroup mGridViewGroup;
    private View mGridContainer;
    private int mGridRows;
    private int mGridColumns;
    /**
     * Number of grid cells, rows times columns. move uses it to tell the last cell from the
     * others, and playSoundForGridCell uses it to choose the completion sound.
     */
    private int maxChild;
    /**
     * 1-based position of the cell that the next reading fills, and therefore of the selected
     * cell. It is volatile because AutoMovingThread reads it in its loop while the main thread
     * advances it. A value above rows times columns means the grid is full.
     */
    private volatile int mGridPosition;
    /**
     * Highest cell position assumed to be on screen, used by setScrollViewPosition. -1 means not
     * yet computed, and updateSettingsWithFileData resets it so that a loaded file starts fresh.
     */
    private int mLastVisibleGridPosition = -1;
    /**
     * Direction code of the current grid, stored by addGridView. transformSweepsAndPointsValues
     * reads it to decide whether sweeps or points form the rows.
     */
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

    /**
     * Handler created on the main thread in initialiseDefaultValues. UI work from sliders,
     * playback, readings and the shutdown delay is posted through it, and getHandler exposes it.
     */
    private Handler backHandler;

    private ProgressDialogFragment mProgressDialogFragment;

    private TextView fineZeroTextView;

    private TextView mBottomProbesBalanceTextView;

    /**
     * Registered for pairing requests in onCreate and unregistered in onDestroy.
     */
    private final BroadcastReceiver pairingReceiver = new PairingBroadcastReceiver();

    /**
     * Called when the auto-scale setting changes. The slider button is shown or hidden to match
     * the new value of IS_SHOW_SLIDERS_BUTTON_ENABLED.
     */
    public void onAutoScaleSettingChange() {
        toggleShowSliderButtonState();
    }

    /**
     * With auto-scale on, open sliders are closed by clicking the button, and handleScalesButton
     * then hides it. Otherwise the button is hidden and greyed at once. With auto-scale off, a
     * button still labelled show_sliders is made visible, turned black and clicked, which opens
     * the sliders.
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
     * Used when a file is opened. A hidden sliders button is made visible again, and open sliders
     * are closed by simulating a click so that the file's own slider state can be applied
     * afterwards.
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

    /**
     * Setup order matters here. Views are bound before setLanguage and initialiseDefaultValues
     * touch them, and the grid is built before its first cell is selected. The service is bound
     * only after the permission check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Cached from the preferences. onCollectionModeChange, onLayoutChanged and
        // getSoilDataScale update them later.
        this.collectionMode = AppPreferences.getCollectionMode(MainActivity.this);
        this.hardwareMode = AppPreferences.getHardwareMode(MainActivity.this);

        // One PopupWindow is reused by handleScalesButton to show and hide the sliders panel.
        mPopupWindow = new PopupWindow(MainActivity.this);

        // Restores the saved speaker state before initViews draws the speaker icon from it.
        SettingsManager.INSTANCE.setSoilSpeakerOn(AppPreferences.getSpeakerState(MainActivity.this));
        setContentView(R.layout.activity_main);
        // Intent for UARTService, used by bindActivityToService and unbindActivityFromService to
        // start, bind, unbind and stop the Bluetooth service.
        serviceIntent = new Intent(MainActivity.this, UARTService.class);

        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // playResourceSound only checks that this field is non-null and then replaces it with a
        // new player for each sound.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build());
        initViews();
        setLanguage();
        initialiseDefaultValues();

        // addGridView builds the grid only when the stored direction is non-empty. The next line
        // takes child 0 of the new grid as the first selected cell.
        addGridView(AppPreferences.getDirection(MainActivity.this));
        showDefaultSelectedCell((GridComponentView) mGridViewGroup.getChildAt(0));
        selectSound(SoundType.WELCOME);

        // Binds the service at once when every permission is held. Otherwise it asks for the
        // missing ones, and the launcher binds once any of them is granted.
        checkAndRequestPermissions();
        setupAdjustButton();
        registerReceiver(pairingReceiver, new IntentFilter(BluetoothDevice.ACTION_PAIRING_REQUEST));

        // Result of the Bluetooth picker dialog. Without a device it shows an alert. Without a
        // binder it rebinds the service and checks again after delayMs (250 ms) before connecting.
        // With a binder it connects straight away.
        getSupportFragmentManager().setFragmentResultListener("selectedBluetoothDevice", this, (requestKey, result) -> {
            final BluetoothDevice selectedDevice = result.getParcelable("selectedBluetoothDevice");
            if (selectedDevice == null) {
                new AlertDialog.Builder(MainActivity.this)
                        .setTitle(R.string.app_name)
                        .setMessage("Bluetooth device is not selected properly")
                        .setPositiveButton("Close", null)
                        .show();
            } else {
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
        // Listener cleared again in onDestroy. It is invoked by the device manager as well as from
        // onBackPressed, onDisconnectedEvent and onShutdownEvent.
        ExaminerHardwareDeviceManager.INSTANCE.setDeviceShutdownListener(mDeviceShutdownEventListener);

        getDataFolderPath(R.string.app_name);
        // Menu positions 0, 1 and 2 map to open, delete and share. onMenuItemClickListener passes
        // the position to loadFileList as the action type.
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
        EventBus.getDefault().register(this);
        if (ExaminerCommandModel.INSTANCE.isConnected() && isGeneralReadingRestartNeeded) {
            startReading();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Timber.d("ON STOP IS CALLED");
        stopReading();
        if (ExaminerCommandModel.INSTANCE.isConnected()) {
            isGeneralReadingRestartNeeded = true;
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        // Recolours the Bluetooth label, green when connected and red otherwise.
        super.onResume();
        checkBluetoothConnectivity();
    }

    @Override
    protected void onDestroy() {
        audioToneHelper.stop();
        unregisterReceiver(pairingReceiver);
        ExaminerHardwareDeviceManager.INSTANCE.setDeviceShutdownListener(null);
        unbindActivityFromService();
        super.onDestroy();
        Timber.tag(TAG).i("EXAMINER: EXITING THE APP");
        System.exit(0);
    }

    /**
     * Storage read and write are requested as a pair when either is missing. On API 31 and above,
     * BLUETOOTH_CONNECT and BLUETOOTH_SCAN are added as a pair when connect is missing. The result
     * is empty when nothing is missing.
     */
    private ArrayList<String> getMissingPermissions() {
        var missingPermissions = new ArrayList<String>();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            missingPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            missingPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            missingPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (Build.VERSION.SDK_INT >= 31) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(Manifest.permission.BLUETOOTH_CONNECT);
                missingPermissions.add(Manifest.permission.BLUETOOTH_SCAN);
            }
        }
        return missingPermissions;
    }

    /**
     * When the platform asks for a rationale for any of the listed permissions, a dialog explains
     * it first, and OK requests the full set for this API level. Cancel requests nothing, so the
     * service stays unbound until a later grant. Without a rationale, only the missing permissions
     * are requested.
     */
    private void checkAndRequestPermissions() {
        var missingPermissions = getMissingPermissions();

        if (missingPermissions.isEmpty()) {
            Timber.tag(TAG).i("ALL permissions are granted");
            bindActivityToService();
        } else {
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
                requestPermissionLauncher.launch(missingPermissions.toArray(new String[0]));
            }
        }
    }

    /**
     * The adjust button appears only in Detector and Magnet modes, read from the preferences.
     * Unadjusted, it shows the adjust label and blinks between full and 20% opacity every second,
     * reversing forever. Once adjusted, it stops blinking and offers cancel.
     */
    private void setupAdjustButton() {
        var adjustButton = (Button) findViewById(R.id.btn_bottom_examiner_view_adjust);
        var hardwareMode = AppPreferences.getHardwareMode(MainActivity.this);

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
     * Created as a field initialiser, so the launcher is registered before the activity starts, as
     * registerForActivityResult requires. Each granted permission calls bindActivityToService, and
     * the isServiceBound guard turns every call after the first into a log line.
     */
    private final ActivityResultLauncher<String[]> requestPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), isGranted -> {
                for (Map.Entry<String, Boolean> entry : isGranted.entrySet()) {
                    if (entry.getValue()) {
                        bindActivityToService();
                    }
                }
            });

    /**
     * Dismisses the menu and lists the data files for the chosen action: 0 opens, 1 deletes, 2
     * shares.
     */
    private final OnMenuItemClickListener<PowerMenuItem> onMenuItemClickListener = new OnMenuItemClickListener<PowerMenuItem>() {
        @Override
        public void onItemClick(int position, PowerMenuItem item) {
            powerMenu.dismiss();
            loadFileList(position);
        }
    };

    /**
     * The Bluetooth label in the top bar. Connection and disconnection handlers recolour it
     * through this getter.
     */
    public TextView getBtTopViewText() {
        return bluetoothConnectivity;
    }

    /**
     * Must run after initViews, because the collection and hardware mode handlers show or hide
     * views and write labels. The grid size fields come from the stored sweeps and points, so
     * maxChild matches the grid built next in onCreate.
     */
    private void initialiseDefaultValues() {
        // The 1-based selection starts on the first cell.
        this.mGridPosition = 1;
        mColorScheme = AppPreferences.getColorScheme(MainActivity.this);
        backHandler = new Handler();
        onCollectionModeChange(AppPreferences.getCollectionMode(this));
        onHardwareModeChange();
        this.mGridRows = AppPreferences.getSweeps(MainActivity.this);
        this.mGridColumns = AppPreferences.getPoints(MainActivity.this);
        this.maxChild = this.mGridRows * this.mGridColumns;
    }

    /**
     * Set by onBackPressed after it sends the switch-off command. When the resulting disconnect
     * arrives, onDisconnectedEvent runs the shutdown path instead of the normal disconnect
     * handling.
     */
    private final AtomicBoolean isShuttingDown = new AtomicBoolean(false);

    private final DeviceShutdownEventListener mDeviceShutdownEventListener = new DeviceShutdownEventListener() {
        @Override
        public void onShutdown() {
            // The goodbye sound plays at once, but releasing resources and finishing are deferred by
            // delayMs * 4 (1000 ms) on the main-thread handler.
            Timber.tag(TAG).i("AG DeviceShutdownEventListener::onShutdown()");
            selectSound(SoundType.BYE);
            var runnable = new Runnable() {
                @Override
                public void run() {
                    releaseResources();
                    if (mProgressDialogFragment != null) {
                        mProgressDialogFragment.dismiss();
                    }
                    MainActivity.this.finish();
                }
            };
            backHandler.postDelayed(runnable, delayMs * 4);
        }
    };

    /**
     * Binds every panel view and wires its listeners. It runs before the grid exists, so it
     * touches only the side, top and bottom panels and the sliders layout.
     */
    private void initViews() {

        // Left:
        mLeftExaminerView = findViewById(R.id.activity_main_left_menu);
        // Top:
        mTopExaminerView = findViewById(R.id.activity_main_top_menu);
        // Bottom:
        mBottomExaminerView = findViewById(R.id.activity_main_bottom_menu);
        // Middle: grid_view
        mGridContainer = findViewById(R.id.fly_activity_main_grid_container);

        mVScrollView = findViewById(R.id.v_scroll);
        mHScrollView = findViewById(R.id.h_scroll);

        // sub views
        bluetoothConnectivity = mTopExaminerView.findViewById(R.id.img_bluetooth_connectivity);
        mMinValueTextView = mLeftExaminerView.findViewById(R.id.tv_left_examiner_view_min);
        mMaxValueTextView = mLeftExaminerView.findViewById(R.id.tv_left_examiner_view_max);
        mSoilDataTextView = mLeftExaminerView.findViewById(R.id.tv_left_examiner_view_soil_data);
        mScaledDataTextView = mLeftExaminerView.findViewById(R.id.tv_left_examiner_view_scaled_data);
        mVoltage = mLeftExaminerView.findViewById(R.id.tv_left_examiner_view_voltage);

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // mGridViewGroup is still null when onCreate calls this, so the sliders layout is inflated
        // unattached. handleScalesButton later sets it as the popup content.
        mBottomViewSlidersView = layoutInflater.inflate(R.layout.bottom_view_sliders, mGridViewGroup);

        mScalesButton = mBottomExaminerView.findViewById(R.id.bottom_view_scales_button);
        mScalesButton.setOnClickListener(v -> handleScalesButton(v));

        mLeftSliderSeekBar = mBottomViewSlidersView.findViewById(R.id.leftSlider_verticalSeekbar);
        mLeftSliderSeekBarTextView = mBottomViewSlidersView.findViewById(R.id.leftSlider_bottom_txt);
        mLeftSliderTopBottom = mBottomViewSlidersView.findViewById(R.id.leftSlider_top_btn);
        mLeftSliderTopBottom.setOnClickListener(v -> handleLeftScaleTopButton());
        mLeftSliderSeekBar.setOnSeekBarChangeListener(leftSliderListener());

        mRightSliderSeekBar = mBottomViewSlidersView.findViewById(R.id.rightSlider_verticalSeekbar);
        mRightSliderSeekBarTextView = mBottomViewSlidersView.findViewById(R.id.rightSlider_bottom_txt);
        mRightSliderTopBottom = mBottomViewSlidersView.findViewById(R.id.rightSlider_top_btn);
        mRightSliderTopBottom.setOnClickListener(v -> handleRightScaleTopButton());
        mRightSliderSeekBar.setOnSeekBarChangeListener(rightSliderListener());


        // The probes balance row starts hidden. onHardwareModeChange and setFineAutoVisible decide
        // later whether Probes mode shows it.
        mBottomViewProbesBalanceView = mBottomExaminerView.findViewById(R.id.bottom_view_probes_balance_view);

        mBottomViewProbesBalanceView.setVisibility(View.GONE);
        mBottomViewFineZeroSetting = findViewById(R.id.bottom_view_probes_balance_view_fine_zero);
        mBottomViewAutoZeroSetting = findViewById(R.id.auto_zero_button_new);
        setFineAutoInvisible();
        Button bottomViewMinusButton = mBottomExaminerView.findViewById(R.id.bottom_view_minus_btn);
        // Steps the balance value down by one only while it is above -127, so -127 is the floor.
        // Nothing changes when no device is connected.
        View.OnClickListener balanceDown = v -> {
            if(ExaminerCommandModel.INSTANCE.isConnected()){
                int value = Integer.parseInt(mBottomProbesBalanceTextView.getText().toString());
                if (value > -127 && value <= 127){
                    mBottomProbesBalanceTextView.setText(String.format(Locale.ENGLISH, "%d", --value));
                }
            }
        };

        // After the step, a value inside the range resets the fine-zero display to "0". Without a
        // device, an alert is shown instead.
        bottomViewMinusButton.setOnClickListener(v -> {
            balanceDown.onClick(v);
            if(ExaminerCommandModel.INSTANCE.isConnected()){
                int value = Integer.parseInt(mBottomProbesBalanceTextView.getText().toString());
                if (value > -127 && value <= 127){
                    fineZeroTextView.setText("0");
                }
            }else
            {
                showAlertDialog(getString(R.string.NoExmHw));
            }

        });

        mBottomProbesBalanceTextView = mBottomExaminerView.findViewById(R.id.bottom_view_probes_balance_value);
        Button bottomViewPlusButton = mBottomExaminerView.findViewById(R.id.bottom_view_plus_btn);
        // Steps the balance value up by one only while it is below 127, so 127 is the ceiling.
        View.OnClickListener balanceUp = v -> {
            if(ExaminerCommandModel.INSTANCE.isConnected()){
                int value = Integer.parseInt(mBottomProbesBalanceTextView.getText().toString());
                if (value >= -127 && value < 127){
                    mBottomProbesBalanceTextView.setText(String.format(Locale.ENGLISH, "%d", ++value));
                }
            }
        };

        // Same follow-up as the minus button: fine zero returns to "0" after a step, or an alert
        // appears when no device is connected.
        bottomViewPlusButton.setOnClickListener(v -> {
            balanceUp.onClick(v);
            if(ExaminerCommandModel.INSTANCE.isConnected()){
                int value = Integer.parseInt(mBottomProbesBalanceTextView.getText().toString());
                if (value > -127 && value <= 127){
                    fineZeroTextView.setText("0");
                }
            }else
            {
                showAlertDialog(getString(R.string.NoExmHw));
            }

        });


        Button bottomViewMinusButton_FineZero = mBottomExaminerView.findViewById(R.id.bottom_view_minus_btn_fine_zero);
        Button bottomViewPlusButton_FineZero = mBottomExaminerView.findViewById(R.id.bottom_view_plus_btn_fine_zero);
        fineZeroTextView = mBottomExaminerView.findViewById(R.id.bottom_view_probes_balance_value_fine_zero);

        // Lowers the fine-zero value by one while it is above -127.
        View.OnClickListener fineZeroDown = v -> {
            if(ExaminerCommandModel.INSTANCE.isConnected()){
                int value = Integer.parseInt(fineZeroTextView.getText().toString());
                if (value > -127 && value <= 127){
                    fineZeroTextView.setText(String.format(Locale.ENGLISH, "%d", --value));
                }
            }
        };

        // After the step, the new value is sent with sendFineZeroCommand and a 100L argument, but
        // only while it is above -127. At the floor the value stays and nothing is sent.
        bottomViewMinusButton_FineZero.setOnClickListener(v -> {
            fineZeroDown.onClick(v);
            if(ExaminerCommandModel.INSTANCE.isConnected()){
                int value = Integer.parseInt(fineZeroTextView.getText().toString());
                if (value > -127 && value <= 127){
                        ExaminerHardwareDeviceManager.INSTANCE.sendFineZeroCommand(value,100L);
                }
            }else
            {
                showAlertDialog(getString(R.string.NoExmHw));
            }

        });


        // Raises the fine-zero value by one while it is below 127.
        View.OnClickListener fineZeroUp = v -> {
            if(ExaminerCommandModel.INSTANCE.isConnected()){
                int value = Integer.parseInt(fineZeroTextView.getText().toString());
                if (value >= -127 && value < 127){
                    fineZeroTextView.setText(String.format(Locale.ENGLISH, "%d", ++value));

                }
            }

        };

        // Sends the new value after the step. At 127 the value stays at 127, passes the -127..127
        // check and is sent again.
        bottomViewPlusButton_FineZero.setOnClickListener(v -> {
            fineZeroUp.onClick(v);
            if(ExaminerCommandModel.INSTANCE.isConnected()){
                int value = Integer.parseInt(fineZeroTextView.getText().toString());
                if (value > -127 && value <= 127){
                    ExaminerHardwareDeviceManager.INSTANCE.sendFineZeroCommand(value,100L);
                }
            }else
            {
                showAlertDialog(getString(R.string.NoExmHw));
            }

        });

        // Auto zero asks the device for both values, and onAutoZeroResponseEvent writes them back
        // into the balance and fine-zero displays.
        mBottomViewAutoZeroSetting.setOnClickListener(v -> sendAutoZeroCommand());



        mFileNameTextView = mTopExaminerView.findViewById(R.id.textview_top_examiner_view_file_name);
        // Start stop button
        startStopButton = mLeftExaminerView.findViewById(R.id.imv_left_examiner_view_start_stop);
        LinearLayout ll = mLeftExaminerView.findViewById(R.id.left_view_direction_ll);
        mDirectionImageView = ll.findViewById(R.id.left_examiner_view_imv_mode_icon);
        mSweepValueTextView = mBottomExaminerView.findViewById(R.id.txv_bottom_examiner_view_sweep);
        mPointValueTextView = mBottomExaminerView.findViewById(R.id.txv_bottom_examiner_view_point);
        mMediaPlayerLinearLayout = mBottomExaminerView.findViewById(R.id.ll_media_player);
        mInvertValueCheckBox = mLeftExaminerView.findViewById(R.id.chk_left_examiner_view_invert);
        mPlayImageView = mLeftExaminerView.findViewById(R.id.imv_left_examiner_view_play);
        // The tag holds the drawable id of the play or pause state. onPlayButtonClicked reads it
        // to decide whether to start or stop automatic stepping.
        mPlayImageView.setTag(R.drawable.ic_play);

        mMediaPlayerLinearLayout.findViewById(R.id.imv_bottom_examiner_view_close).setOnClickListener(v -> handleMediaPlayerClose());
        mStop = mMediaPlayerLinearLayout.findViewById(R.id.imv_bottom_examiner_view_stop);
        mPause = mMediaPlayerLinearLayout.findViewById(R.id.imv_bottom_examiner_view_pause);
        mNext = mMediaPlayerLinearLayout.findViewById(R.id.imv_bottom_examiner_view_next);

        // The three media-bar checkboxes and the invert checkbox all report to onCheckedChanged,
        // which dispatches on the view id.
        mStop.setOnCheckedChangeListener(this);
        mPause.setOnCheckedChangeListener(this);
        mNext.setOnCheckedChangeListener(this);
        mInvertValueCheckBox.setOnCheckedChangeListener(this);

        if (mBottomExaminerView instanceof BottomExaminerView) {
            ((BottomExaminerView) mBottomExaminerView).setOnBottomViewsClickListener(this);
        }
        if (mTopExaminerView instanceof TopExaminerView) {
            ((TopExaminerView) mTopExaminerView).setOnTopViewClickListener(this);
        }
        if (null != mLeftExaminerView) {
            mLeftExaminerView.setOnLeftCheckChangedListener(this);
        }

        // The stored direction index selects the icon from the direction_icons array. The array is
        // recycled right after the lookup.
        int dVal = AppPreferences.getDirectionValue(MainActivity.this);

        TypedArray directionImgs = getResources().obtainTypedArray(R.array.direction_icons);
        int directionImgID = directionImgs.getResourceId(dVal, -1);
        directionImgs.recycle();
        // Only a BitmapDrawable from the array is used. A resource id of 0, or any other kind of
        // drawable, falls back to R.drawable.ltrl.
        if (directionImgID != 0){
            Drawable drawable = ContextCompat.getDrawable(MainActivity.this, directionImgID);
            if (drawable instanceof BitmapDrawable) {
                mDirectionImageView.setImageDrawable(drawable);
            }else {
                mDirectionImageView.setImageDrawable(ContextCompat.getDrawable(MainActivity.this, R.drawable.ltrl));
            }
        }else {
            mDirectionImageView.setImageDrawable(ContextCompat.getDrawable(MainActivity.this, R.drawable.ltrl));
        }

        updateSpeakerIcon();
    }


    /**
     * To Update Speaker Icon with respect to
     * soilSpeakerOn stored in SettingsManager.
     */
    private void updateSpeakerIcon(){
        // Read from SettingsManager, which onCreate seeded from the saved state and onSpeakerClick
        // toggles.
        boolean isSoilSpeakerOn = SettingsManager.INSTANCE.getSoilSpeakerOn();
        if (isSoilSpeakerOn){
            ImageView imageView = mTopExaminerView.findViewById(R.id.imv_top_examiner_view_speaker);
            imageView.setImageResource(R.drawable.ic_speaker);
        }else {
            ImageView imageView = mTopExaminerView.findViewById(R.id.imv_top_examiner_view_speaker);
            imageView.setImageResource(R.drawable.ic_speaker_off);
        }
    }


    /**
     * Without a device, only an alert is shown. Otherwise reading stops, and any earlier progress
     * dialog is replaced so that only one is tracked in mProgressDialogFragment. The EventBus
     * registration is restored because the reply arrives as an AutoZeroResponseEvent, and
     * onAutoZeroResponseEvent dismisses the dialog and restarts reading.
     */
    private void sendAutoZeroCommand(){
        if (ExaminerCommandModel.INSTANCE.isConnected()){

            stopReading();

            if (mProgressDialogFragment != null) {
                mProgressDialogFragment.dismiss();
                mProgressDialogFragment = null;
            }

            mProgressDialogFragment = new ProgressDialogFragment();
            Bundle data = new Bundle();
            data.putString("MESSAGE", getString(R.string.auto_zero_wait_msg));
            mProgressDialogFragment.setArguments(data);
            mProgressDialogFragment.show(getSupportFragmentManager(), "Progress");

            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            ExaminerHardwareDeviceManager.INSTANCE.sendAutoZeroCommand(0L);

        }else
        {
            showAlertDialog(getString(R.string.NoExmHw));
        }

    }

    /**
     * Runs on the posting thread, so the display update is sent to the UI thread. Only a
     * successful response containing "Auto Zero" is parsed. Any event still dismisses the progress
     * dialog and restarts reading.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onAutoZeroResponseEvent(AutoZeroResponseEvent event) {

        if (null != event) {
            if (event.isSuccess()) {
                String response = event.getResponse();
                if (response.contains("Auto Zero")) {
                    int[] val = parseAutoZeroResponse(response);
                    runOnUiThread(() -> {
                        setBAndAValue(val);
                        showToast("A = " + val[1] + " B = " + val[0],Toast.LENGTH_SHORT);
                    });

                }
            }
        }

        if (null != mProgressDialogFragment) {
            mProgressDialogFragment.dismiss();
            mProgressDialogFragment = null;
        }
        startReading();
    }

    /**
     * Drops the first 13 characters and reads the next two space-separated "label=value" tokens;
     * anything after them is ignored. The result puts the B value in slot 0 and the A value in
     * slot 1, whichever order they arrive in. If the remaining text is "B=130 A=120" or "A=120
     * B=130", the result is {130, 120, 0}. A first label other than A or B leaves zeros.
     */
    private int[] parseAutoZeroResponse(String response){
        int[] val = new int[3];
        String cmd = response.substring(13);

        StringTokenizer st = new StringTokenizer(cmd, " ");
        String bValue = st.nextElement().toString();
        String aValue = st.nextElement().toString();

        StringTokenizer innerST = new StringTokenizer(bValue, "=");
        String bText = innerST.nextElement().toString();
        int bValueInt = Integer.parseInt(innerST.nextElement().toString());

        innerST = new StringTokenizer(aValue, "=");
        innerST.nextElement();
        int aValueInt = Integer.parseInt(innerST.nextElement().toString());

        if (bText.equals("B")){
            val[0] = bValueInt;
            val[1] = aValueInt;
        }else if (bText.equals("A")){
            val[0] = aValueInt;
            val[1] = bValueInt;
        }

        return val;
    }

    /**
     * Shifts both device values down by 127 for display: B goes to the balance field and A to the
     * fine-zero field. B=130 shows 3, and A=120 shows -7.
     */
    private void setBAndAValue(int[] vals){
        mBottomProbesBalanceTextView.setText(String.valueOf(vals[0] - 127));
        fineZeroTextView.setText(String.valueOf(vals[1] - 127));
    }

    /**
     * The left slider multiplies or divides the cell values according to the symbol on its top
     * button. It fires on every progress change, including programmatic setProgress calls, but
     * saves the slider state only when a drag ends.
     */
    public SeekBar.OnSeekBarChangeListener leftSliderListener() {
        return new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(final SeekBar seekBar, int progress,
                                          boolean fromUser) {
                mLeftSliderSeekBarTextView.setText(int2String(progress));
                scaleSoilDataScale(seekBar.getProgress(), mLeftSliderTopBottom.getText());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                //ignore
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mLeftSliderSeekBarTextView.setText(int2String(seekBar.getProgress()));
                saveViewSlidersSettings(false);
                scaleSoilDataScale(seekBar.getProgress(), mLeftSliderTopBottom.getText());
            }

        };
    }

    /**
     * The right slider adds or subtracts its value according to the symbol on its top button. Like
     * the left one, it saves only when the drag ends.
     */
    public SeekBar.OnSeekBarChangeListener rightSliderListener() {
        return new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(final SeekBar seekBar, int progress,
                                          boolean fromUser) {
                mRightSliderSeekBarTextView.setText(int2String(progress));
                translateSoilDataScale(seekBar.getProgress(), mRightSliderTopBottom.getText());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                //ignore
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mRightSliderSeekBarTextView.setText(int2String(seekBar.getProgress()));
                saveViewSlidersSettings(true);
                translateSoilDataScale(seekBar.getProgress(), mRightSliderTopBottom.getText());
            }
        };
    }

    /**
     * The slider that was moved selects the mode: the right slider sets add/subtract, the left
     * sets multiply/divide, and the other flag is cleared. Both slider values, both symbols and
     * the button label are stored together, in SettingsManager while a file is open and in the
     * preferences otherwise. The values are parsed from the slider labels, which must hold
     * integers.
     */
    public void saveViewSlidersSettings(Boolean isRightSliderSelected) {
        if (isRightSliderSelected) {
            if (mIs_file_opened) {
                SettingsManager.INSTANCE.setAddSubtract(true);
                SettingsManager.INSTANCE.setAddSubtractValue(Integer.parseInt(mRightSliderSeekBarTextView.getText().toString()));
                SettingsManager.INSTANCE.setMultiplyDivide(false);
                SettingsManager.INSTANCE.setMultiplyDivideValue(Integer.parseInt(mLeftSliderSeekBarTextView.getText().toString()));
                SettingsManager.INSTANCE.setLeftScalingSymbol(mLeftSliderTopBottom.getText());
                SettingsManager.INSTANCE.setRightScalingSymbol(mRightSliderTopBottom.getText());
                SettingsManager.INSTANCE.setShowScalersText(mScalesButton.getText().toString());
            } else {
                AppPreferences.setIsAddSubtract(this, true);
                AppPreferences.setAddSubtractValue(this, Integer.parseInt(mRightSliderSeekBarTextView.getText().toString()));
                AppPreferences.setIsMultiplyDivide(this, false);
                AppPreferences.setMultiplyDivideValue(this, Integer.parseInt(mLeftSliderSeekBarTextView.getText().toString()));
                AppPreferences.setLeftScalingSymbol(this, mLeftSliderTopBottom.getText());
                AppPreferences.setRightScalingSymbol(this, mRightSliderTopBottom.getText());
                AppPreferences.setShowScalersText(this, mScalesButton.getText().toString());
            }

        } else {
            if (mIs_file_opened) {
                SettingsManager.INSTANCE.setAddSubtract(false);
                SettingsManager.INSTANCE.setAddSubtractValue(Integer.parseInt(mRightSliderSeekBarTextView.getText().toString()));
                SettingsManager.INSTANCE.setMultiplyDivide(true);
                SettingsManager.INSTANCE.setMultiplyDivideValue(Integer.parseInt(mLeftSliderSeekBarTextView.getText().toString()));
                SettingsManager.INSTANCE.setLeftScalingSymbol(mLeftSliderTopBottom.getText());
                SettingsManager.INSTANCE.setRightScalingSymbol(mRightSliderTopBottom.getText());
                SettingsManager.INSTANCE.setShowScalersText(mScalesButton.getText().toString());
            } else {
                AppPreferences.setIsAddSubtract(this, false);
                AppPreferences.setAddSubtractValue(this, Integer.parseInt(mRightSliderSeekBarTextView.getText().toString()));
                AppPreferences.setIsMultiplyDivide(this, true);
                AppPreferences.setMultiplyDivideValue(this, Integer.parseInt(mLeftSliderSeekBarTextView.getText().toString()));
                AppPreferences.setLeftScalingSymbol(this, mLeftSliderTopBottom.getText());
                AppPreferences.setRightScalingSymbol(this, mRightSliderTopBottom.getText());
                AppPreferences.setShowScalersText(this, mScalesButton.getText().toString());
            }
        }
    }

    /**
     * Rebuilds every cell's colour scale from its raw reading plus or minus the slider value. The
     * values are scaled without widening mMin/mMax and clamped to 0..MAX_SOIL_SCALE_DATA_VALUE. A
     * reading of 400 with "+" and 50 is scaled as 450. Cells without data are painted black. The
     * raw readings are never changed, so moving the slider back restores the original colours.
     */
    public void translateSoilDataScale(int progress, String symbol) {

        int index = 0;
        for (int i = 0; i < mGridRows; i++) {
            for (int j = 0; j < mGridColumns; j++) {// gridcells Loop

                // index is incremented before the comparison below, so it equals the 1-based
                // position of this cell and can be matched against mGridPosition.
                GridComponentView gridComponentView = (GridComponentView) mGridViewGroup.getChildAt(index++);
                String soilData = gridComponentView.getSoilData();

                if (!TextUtils.isEmpty(soilData)) {

                    int translateProgress;
                    if (symbol.equals("+"))
                        translateProgress = Integer.parseInt(soilData) + progress;
                    else
                        translateProgress = Integer.parseInt(soilData) - progress;

                    translateProgress = getSoilDataScale(translateProgress, false);

                    if (translateProgress < 0)
                        translateProgress = 0;

                    else if (translateProgress > AppConstants.MAX_SOIL_SCALE_DATA_VALUE)
                        translateProgress = AppConstants.MAX_SOIL_SCALE_DATA_VALUE;

                    gridComponentView.setSoilDataScale(Integer.toString(translateProgress), true);
                    setViewColor(gridComponentView, translateProgress);

                    // The selected cell keeps its selector outline over the new colour. The left
                    // readout is updated through the handler's front of queue, so it appears
                    // before other pending UI posts.
                    if (index == mGridPosition) {

                        int backgroundColor = getBackgroundColor(gridComponentView);

                        gridComponentView.setBackground(new GridCellSelector(backgroundColor));
                        int finalTranslateProgress = translateProgress;
                        backHandler.postAtFrontOfQueue(() -> {
                            mScaledDataTextView.setText(int2String(finalTranslateProgress));

                            if (mColorScheme.equals("Gray Scale"))
                                mScaledDataTextView.setTextColor(Color.DKGRAY);
                            else mScaledDataTextView.setTextColor(Color.BLACK);
                            setViewColor(mScaledDataTextView, finalTranslateProgress);
                        });
                    }
                } else {
                    // protection of setting black to grid cell without data
                    gridComponentView.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
                }
                gridComponentView.invalidate();
            }
        }
    }

    /**
     * Like translateSoilDataScale, but divides or multiplies each raw reading by the slider value.
     * A value of 0 leaves the reading as it is, which also avoids dividing by zero. Division is
     * integer division, so 450 "/" 4 becomes 112 before scaling and clamping.
     */
    public void scaleSoilDataScale(int progress, String symbol) {

        int index = 0;
        for (int i = 0; i < mGridRows; i++) {
            for (int j = 0; j < mGridColumns; j++) {

                GridComponentView gridComponentView = (GridComponentView) mGridViewGroup.getChildAt(index++);
                String soilData = gridComponentView.getSoilData();
                if (!TextUtils.isEmpty(soilData)) {

                    int translateProgress;

                    if (symbol.equals("/")) {

                        if (progress == 0)
                            translateProgress = Integer.parseInt(soilData);
                        else
                            translateProgress = Integer.parseInt(soilData) / progress;

                    } else {
                        if (progress == 0)
                            translateProgress = Integer.parseInt(soilData);
                        else
                            translateProgress = Integer.parseInt(soilData) * progress;
                    }

                    translateProgress = getSoilDataScale(translateProgress, false);

                    if (translateProgress < 0)
                        translateProgress = 0;

                    else if (translateProgress > AppConstants.MAX_SOIL_SCALE_DATA_VALUE)
                        translateProgress = AppConstants.MAX_SOIL_SCALE_DATA_VALUE;

                    gridComponentView.setSoilDataScale(Integer.toString(translateProgress), true);
                    setViewColor(gridComponentView, translateProgress);
                    // add selector in background of the selected cell and update the scaled data text
                    if (index == mGridPosition) {

                        int backgroundColor = getBackgroundColor(gridComponentView);

                        gridComponentView.setBackground(new GridCellSelector(backgroundColor));

                        int finalTranslateProgress = translateProgress;
                        backHandler.postAtFrontOfQueue(() -> {
                            mScaledDataTextView.setText(int2String(finalTranslateProgress));

                            if (mColorScheme.equals("Gray Scale"))
                                mScaledDataTextView.setTextColor(Color.DKGRAY);
                            else mScaledDataTextView.setTextColor(Color.BLACK);

                            setViewColor(mScaledDataTextView, finalTranslateProgress);
                        });
                    }
                } else {
                    // protection of setting black to grid cell without data
                    gridComponentView.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
                }
                gridComponentView.invalidate();
            }
        }
    }

    /**
     * Toggles the gain. Cancelling restores 1. Adjusting makes the current left-panel reading map
     * to 2000: a reading of 800 gives 2.5. An empty reading leaves the button blinking and
     * unadjusted. The button is then redrawn to match.
     */
    @Override
    public void onAdjustClick() {
        if (isAdjusted) {
            isAdjusted = false;
            adjustmentValue = 1;
        } else {
            String textSoil = mSoilDataTextView.getText().toString();
            if (!textSoil.equals("")) {
                int value = Integer.parseInt(textSoil);
                isAdjusted = true;
                adjustmentValue = 2000.0 / value;

            }
        }
        setupAdjustButton();
    }

    /**
     * Applies the gain and rounds down, capping at 2000. With a gain of 2.5, 600 becomes 1500 and
     * 900 becomes 2000. The input must be an integer string.
     */
    public String calculateAdjustedSoilValue(String textSoil) {
        int progress = Integer.parseInt(textSoil);
        progress = (int) Math.floor((progress * adjustmentValue));

        if (progress > 2000) {
            progress = 2000;
        }

        return Integer.toString(progress);
    }

    /**
     * Wraps the cell's current background colour in a GridCellSelector outline and shows its sweep
     * and point numbers.
     */
    private void showDefaultSelectedCell(GridComponentView view) {
        int color = getBackgroundColor(view);
        view.setBackground(new GridCellSelector(color));
        updateSweepAndPointValue(view);
    }

    private void checkBluetoothConnectivity() {
        if (ExaminerCommandModel.INSTANCE.isConnected())
            bluetoothConnectivity.setTextColor(ContextCompat.getColor(this, R.color.dark_green));
        else bluetoothConnectivity.setTextColor(ContextCompat.getColor(this, R.color.red));
    }

    /**
     * Grid width is the screen width minus the left panel's width for that screen.
     */
    private int getGridContainerWidth() {
        int screenWidth = UiUtils.getScreenWidth(getApplicationContext());
        return screenWidth - mLeftExaminerView.getLeftWidth(screenWidth);
    }

    /**
     * Grid height is what remains after the top bar and the bottom bar. The bottom bar's height is
     * computed from the space left below the top bar.
     */
    private int getGridContainerHeight() {
        int screenHeight = UiUtils.getScreenHeight(getApplicationContext());
        int topHeight = ((TopExaminerView) mTopExaminerView).getTopHeight(screenHeight);
        int bottomHeight = ((BottomExaminerView) mBottomExaminerView).getBottomHeight(screenHeight - topHeight);
        return screenHeight - (topHeight + bottomHeight);
    }

    @Override
    public void onGridLineCheckChange(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.chk_left_examiner_view_grid_lines) {
            showGridLines(isChecked);
        }
    }

    /**
     * Updates the stored grid-lines flag only when it differs, then invalidates the grid so it is
     * redrawn with or without lines.
     */
    private void showGridLines(boolean isChecked) {
        if (SettingsManager.INSTANCE.isGridLines() != isChecked) {
            SettingsManager.INSTANCE.setGridLines(isChecked);
        }
        mGridViewGroup.invalidate();
    }

    /**
     * this method will be called when Replay current reading will gets completed
     */
    private void onReplayCompleted() {
        // After the helper stops and is discarded, only Next stays enabled, so the user can start
        // the replay again from the media bar.
        backHandler.removeCallbacks(null);
        if (mReplayHelper != null)
            mReplayHelper.stop();

        mReplayHelper = null;
        resetPlayerSettings(true, false, false);
    }

    /**
     * Handles the invert checkbox and the three media-bar controls. The media controls react to
     * any change of checked state and act only while enabled. resetPlayerSettings takes next,
     * pause and stop, in that order.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int Id = buttonView.getId();

        if (Id == R.id.chk_left_examiner_view_invert) {
            invertSoilData(isChecked);
        } else if (Id == R.id.imv_bottom_examiner_view_pause) {
            // Pause clears every pending post on backHandler, leaves Next and Stop enabled, and
            // freezes the helper where it is. Next then resumes from the same cell.
            if (mPause.isEnabled()) {
                backHandler.removeCallbacksAndMessages(null);
                resetPlayerSettings(true, false, true);
                mReplayHelper.pause();
            }
        } else if (Id == R.id.imv_bottom_examiner_view_stop) {
            // Stop discards the replay and clears the grid half a second later, after the button
            // states have been redrawn.
            if (mStop.isEnabled()) {
                backHandler.removeCallbacksAndMessages(null);

                if (mReplayHelper != null)
                    mReplayHelper.stop();

                mReplayHelper = null;

                resetPlayerSettings(true, false, false);
                backHandler.postDelayed(() -> onClearClick(false), 500);
            }
        } else if (Id == R.id.imv_bottom_examiner_view_next) {

            // Next resumes a paused replay. Otherwise it clears the grid and starts a new replay
            // over the soil data list that onReplayClick stored. While playing, only Pause and
            // Stop are enabled.
            if (mNext.isEnabled()) {
                resetPlayerSettings(false, true, true);
                if (mReplayHelper != null) {
                    mReplayHelper.resume();
                } else {
                    onClearClick(false);
                    mReplayHelper = new ReplayHelper(SettingsManager.INSTANCE.getSoilDataList());
                    mReplayHelper.start();
                }
            }
        }
    }

    /**
     * OK clears the grid so a new survey can start. Cancel keeps the full grid on screen.
     */
    private void showReadingCompletedAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage(getString(R.string.readingCompleted)).setPositiveButton(getString(R.string.Ok), (dialog, which) -> {
            onClearClick(false);
            dialog.cancel();
        });
        builder.setNegativeButton(getString(R.string.Cancel), (dialog, which) -> dialog.cancel());
        builder.show();
    }

    /**
     * Starts the general and voltage reading tasks only while a device is connected. The tone is
     * stopped first, and the next reading restarts it.
     */
    @Override
    public void startReading() {
        if (ExaminerCommandModel.INSTANCE.isConnected()) {
            audioToneHelper.stop();
            ReadingThreadScheduler.INSTANCE.startGeneralReadingTask();
            VoltageReadingThreadScheduler.INSTANCE.startVoltageReadingTask();
        }
    }

    /**
     * Resets the 22-probe start button or the AUTO play icon, clears the left readout, and stops
     * every reading task and the auto-stepping thread. Removing the sticky ReadingReceivedEvent
     * means the play, start and grid-click handlers see no reading until a new one arrives after
     * startReading.
     */
    private void stopReading() {
        audioToneHelper.stop();
        if (collectionMode.equals("22 Probes AUTO")) {
            startStopButton.setTextColor(ContextCompat.getColor(this, R.color.black));
            startStopButton.setText(getString(R.string.BtnStartx10));
            startStopButton.setEnabled(true);
        }
        if (collectionMode.equals("AUTO")) {
            mPlayImageView.setImageResource(R.drawable.ic_play);
        }
        refreshLeftView();
        EventBus.getDefault().removeStickyEvent(ReadingReceivedEvent.class);
        ReadingThreadScheduler.INSTANCE.stopGeneralReadingTask();
        ReadingThreadScheduler.INSTANCE.stop22ProbesReadingTask();
        if (mAutoMovingThread != null) {
            mAutoMovingThread.stopThread();
            mPlayImageView.setTag(R.drawable.ic_play);
        }
        VoltageReadingThreadScheduler.INSTANCE.stopVoltageReadingTask();
    }


    @Override
    public void onPlayButtonClicked(View tag) {
        // Acts only on a reading received since reading last started (the sticky event). In AUTO
        // mode the play icon toggles AutoMovingThread. In other modes each press plays the cell
        // sound and stores the current reading in the next cell. A position past rows times
        // columns offers to clear the full grid.
        if (ExaminerCommandModel.INSTANCE.isConnected()) {
            ReadingReceivedEvent event = EventBus.getDefault().getStickyEvent(ReadingReceivedEvent.class);
            String mode = mIs_file_opened ? SettingsManager.INSTANCE.getCollectionMode() : AppPreferences.getCollectionMode(this);
            if (event != null && mode.equals("AUTO")) {
                if (mGridRows * mGridColumns < mGridPosition) {
                    showReadingCompletedAlertDialog();
                } else {
                    if ((int) tag.getTag() == R.drawable.ic_play) {
                        mPlayImageView.setImageResource(R.drawable.ic_pause);
                        mPlayImageView.setTag(R.drawable.ic_pause);
                        //for tracking position
                        mAutoMovingThread = new AutoMovingThread();
                        mAutoMovingThread.start();
                    } else {
                        mPlayImageView.setImageResource(R.drawable.ic_play);
                        mPlayImageView.setTag(R.drawable.ic_play);
                        mAutoMovingThread.stopThread();
                        mAutoMovingThread = null;
                        selectSound(SoundType.STOP);
                    }
                }
            } else if (event != null) {
                if (mGridRows * mGridColumns < mGridPosition) {
                    showReadingCompletedAlertDialog();
                } else {
                    playSoundForGridCell();
                    moveToNextCell();
                }
            }
        } else {
            showAlertDialog(getString(R.string.NoExmHw));
        }
    }

    @Override
    public void onStartCheckedChange(CompoundButton buttonView, boolean isChecked) {
        // Positions 1, 11, 21 and so on start a block of ten and send the ten-probe start command.
        // At any other position, general reading stops and the 22-probe reading task starts
        // directly, with the button disabled and showing the stop label.
        if (ExaminerCommandModel.INSTANCE.isConnected()) {
            ReadingReceivedEvent event = EventBus.getDefault().getStickyEvent(ReadingReceivedEvent.class);
            if (event != null) {
                if (mGridRows * mGridColumns < mGridPosition) {
                    showReadingCompletedAlertDialog();
                } else {
                    if (mGridPosition % 10 == 1) {
                        ExaminerHardwareDeviceManager.INSTANCE.sendTenProbesStartCommand(0L);
                    } else {
                        stopReading();
                        startStopButton.setTextColor(ContextCompat.getColor(this, R.color.dark_grey));
                        startStopButton.setText(getString(R.string.BtnStop));
                        startStopButton.setEnabled(false);
                        ReadingThreadScheduler.INSTANCE.start22ProbesReadingTask();
                    }
                }
            }
        } else {
            showAlertDialog(getString(R.string.NoExmHw));
        }
    }

    /**
     * Pairs with onSettingsClick, which unregisters the activity while the settings dialog is
     * open.
     */
    public void onDismissSettingsDialog() {
        if (!EventBus.getDefault().isRegistered(MainActivity.this))
            EventBus.getDefault().register(MainActivity.this);
    }


    /**
     * Replaces each filled cell's colour scale with MAX_SOIL_SCALE_DATA_VALUE minus its current
     * scale, so a scale of 10 becomes that maximum minus 10. Applying it twice restores the
     * original. Empty cells are left alone. The flag is stored first because setViewColor reads
     * it.
     */
    private void invertSoilData(boolean isInverted) {
        INVERTED_CHECKED_STATE = isInverted;
        int index = 0, newScale;
        for (int i = 0; i < mGridRows; i++) {
            for (int j = 0; j < mGridColumns; j++) {
                GridComponentView gridComponentView = (GridComponentView) mGridViewGroup.getChildAt(index++);
                String soilValue = gridComponentView.getSoilData();
                if (!TextUtils.isEmpty(soilValue)) {
                    newScale = AppConstants.MAX_SOIL_SCALE_DATA_VALUE - Integer.parseInt(gridComponentView.getSoilDataScale());

                    gridComponentView.setSoilDataScale(String.valueOf(newScale), true);
                    setViewColor(gridComponentView, newScale);
                    gridComponentView.invalidate();
                }
            }
        }
    }

    /**
     * Returns MAX_SOIL_SCALE_DATA_VALUE minus each entry. A null list gives an empty list. Every
     * entry must be an integer string.
     */
    private ArrayList<String> getInvertedSoilScaleDataList(ArrayList<String> soilDataList) {

        ArrayList<String> invertedSoilScaleDataList = new ArrayList<>();
        if (soilDataList != null) {
            int size = soilDataList.size();
            for (int i = 0; i < size; i++)
                invertedSoilScaleDataList.add(Integer.toString(AppConstants.MAX_SOIL_SCALE_DATA_VALUE - Integer.parseInt(soilDataList.get(i))));
        }
        return invertedSoilScaleDataList;
    }

    @Override
    public void onOpenClick() {
        powerMenu.showAsDropDown(findViewById(R.id.imv_top_examiner_view_open));
    }

    /**
     * type is the menu position: 0 open, 1 delete, 2 share. Names containing ".txt" anywhere, and
     * subfolders, are listed. A missing folder or an empty listing shows the fileNotFound alert
     * instead.
     */
    private void loadFileList(int type) {
        File dataFolder = getDataFolder(R.string.app_name);
        if (dataFolder != null) {
            String[] fileList = dataFolder.list((dir, name) -> {
                File file = new File(dir, name);
                return name.contains(FILE_TYPE) || file.isDirectory();
            });


            if (fileList != null && fileList.length > 0) {
                showFileChooserDialog(fileList, type);
            } else {
                showAlertDialog(getString(R.string.fileNotFound));
            }
        } else {
            showAlertDialog(getString(R.string.fileNotFound));
        }
    }

    /**
     * Choosing an item runs the action and dismisses the dialog. Only cancelling with back or an
     * outside touch reaches the cancel listener, which restarts reading.
     */
    private void showFileChooserDialog(final String[] fileNames, int type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);

        // type: 0 = open, 1 = delete, 2 = share
        switch (type) {
            case 0:
                builder.setTitle(getString(R.string.open_file));
                break;

            case 1:
                builder.setTitle(getString(R.string.delete_file));
                break;

            case 2:
                builder.setTitle(getString(R.string.share_file));
                break;
        }

        if (fileNames != null && fileNames.length > 0) {

            builder.setItems(fileNames, (dialog, which) -> {
                String fileName = fileNames[which];
                if (fileName != null) {
                    switch (type) {
                        case 0:
                            readFromFile(fileName);
                            break;

                        case 1:
                            removeFile(fileName);
                            break;

                        case 2:
                            shareFile(fileName);
                            break;
                    }
                } else {
                    showAlertDialog(getString(R.string.selectedFileNameIsNull));
                }

                dialog.dismiss();
            });
        }
        builder.setOnCancelListener(dialog -> startReading());
        AlertDialog fileList = builder.create();
        fileList.show();
    }

    /**
     * Deletes the named entry from the data folder and reports success or failure in a toast.
     */
    private void removeFile(String filename) {
        File dataFolder = getDataFolder(R.string.app_name);
        File file = new File(dataFolder, filename);
        boolean deleted = file.delete();
        if (deleted) {
            showToast(filename + " was successfully deleted", Toast.LENGTH_SHORT);
        } else {
            showToast(filename + " could not be deleted", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Shares the file through this app's FileProvider, whose authority is the package name plus
     * ".fileprovider". The MIME type is guessed from the file name.
     */
    private void shareFile(String filename) {
        File dataFolder = getDataFolder(R.string.app_name);
        File file = new File(dataFolder, filename);

        new ShareCompat.IntentBuilder(this).setStream(FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileprovider", file)) // uri from FileProvider
                .setType(URLConnection.guessContentTypeFromName(file.getName())).startChooser();
    }

    /**
     * Reads a saved grid. "Key=Value" lines update the settings as they are read, lines with
     * commas are added to the readings, and other lines such as the header and the "Data" marker
     * are ignored. If any readings were found, file mode is switched on before the grid is
     * rebuilt, so onLayoutChanged and the scaling code read the file's settings. A missing file
     * does nothing, and an I/O error is only logged.
     */
    private void readFromFile(String fileName)
    {
        ArrayList<String> soilDataList = new ArrayList<>();
        File FOLDER_TO_USE = getDataFolder(R.string.app_name);
        File input_file = new File(FOLDER_TO_USE, fileName);

        if (input_file.exists())
        {
            try
            {
                BufferedReader reader = new BufferedReader(new FileReader(input_file.getAbsolutePath()));
                String line = "";
                while ((line = reader.readLine()) != null)
                {
                    // A line counts as a setting when it contains '=' but not the word "Data".
                    // Only lines with a comma contribute readings.
                    if (line.contains("=") && (!line.contains("Data")))
                        updateSettingsWithFileData(line);
                    else
                    {
                        if (line.contains(","))
                            Collections.addAll(soilDataList, getSoilDataMatrix(line));
                    }
                }
                reader.close();

                Timber.tag(TAG).e("READ => DATA FOLDER: " + input_file.getAbsolutePath() + " SOIL DATA: " + String.join("\n", soilDataList));

                if (soilDataList.size() > 0)
                {
                    //Adjusting layout based on the settings data //
                    MainActivity.mIs_file_opened = true;//There is file opened and read
                    defaultSliderButtonSettings();

                    //Sweeps, Points, Direction and Scrollbar Position
                    SettingsManager.INSTANCE.setSoilDataList(soilDataList);
                    // Rebuilds the grid from the file's direction and size, then fills it. The
                    // fill happens only when the number of readings equals rows times columns.
                    onLayoutChanged(
                            SettingsManager.INSTANCE.getDirection(),
                            SettingsManager.INSTANCE.getDirectionIcon(),
                            SettingsManager.INSTANCE.getSweeps(),
                            SettingsManager.INSTANCE.getPoints(),
                            SettingsManager.INSTANCE.getSoilDataList()
                    );
                    mSoilDataTextView.setText("");//Reset Soil Data
                    mScaledDataTextView.setText("");//Reset Scaled Data
                    mScaledDataTextView.setBackgroundResource(R.drawable.border);//Reset Scaled Data Border Color

                    mFileNameTextView.setText(fileName);

                    // Only Probes mode shows the balance and fine/auto zero controls, following
                    // the file's hardware mode.
                    if (SettingsManager.INSTANCE.getHardwareMode().equals("Probes"))
                    {
                        mBottomViewProbesBalanceView.setVisibility(View.VISIBLE);
                        setFineAutoVisible();
                    }
                    else
                    {
                        mBottomViewProbesBalanceView.setVisibility(View.GONE);
                        setFineAutoInvisible();
                    }
                }
            }
            catch (IOException e) { Timber.tag(TAG).e(e); }
        }
    }

    /**
     * @param text a "Key=Value" line from a data file
     * Handling Settings Data only
     */
    private void updateSettingsWithFileData(String text)
    {
        // Resets the scroll tracking, so setScrollViewPosition recomputes what is visible for the
        // loaded grid.
        mLastVisibleGridPosition = -1;
        String[] settings = text.split("=");
        // Lines with no value, such as "Gain=", are ignored. Only the text between the first and
        // second '=' is used as the value. Unknown keys fall through the switch without effect.
        if (settings[0] != null && settings.length > 1 && settings[1] != null && settings[1].length() > 0)
        {
            switch (settings[0])
            {
                case "Rows":
                    // Rows and Cols also set the grid size fields used by the loops and by
                    // getSettingsDataFromManager.
                    SettingsManager.INSTANCE.setSweeps(Integer.parseInt(settings[1]));
                    mGridRows = Integer.parseInt(settings[1]);
                    break;
                case "Cols":
                    SettingsManager.INSTANCE.setPoints(Integer.parseInt(settings[1]));
                    mGridColumns = Integer.parseInt(settings[1]);
                    break;
                // The saved interval is applied to both the time interval and the command model's
                // spacing.
                case "Interval":
                    SettingsManager.INSTANCE.setTimeInterval(Integer.parseInt(settings[1]));
                    ExaminerCommandModel.INSTANCE.setSpacing(Integer.parseInt(settings[1]));
                    break;
                // The file stores the bare gain number. The "g" prefix forms the gain command that
                // onConnectedEvent sends, so "Gain=3" becomes "g3".
                case "Gain":
                    String gain = "g"+settings[1];
                    SettingsManager.INSTANCE.setGain(gain);
                    SettingsManager.INSTANCE.setGainValue(Integer.parseInt(settings[1]));
                    ExaminerCommandModel.INSTANCE.setGain(gain);
                    break;
                // The file stores the mode digit. "m" plus the digit forms the command, and 0 maps
                // to Probes, 1 to Magnet and anything else to Detector, the same codes the save
                // builders write.
                case "Mode":
                    String hardwareMode = "m"+settings[1];
                    SettingsManager.INSTANCE.setHardwareModeCommand(hardwareMode);

                    String mode;
                    switch (settings[1]) {
                        case "0":
                            mode = "Probes";
                            break;
                        case "1":
                            mode = "Magnet";
                            break;
                        default:
                            mode = "Detector";
                            break;
                    }
                    SettingsManager.INSTANCE.setHardwareMode(mode);
                    ExaminerCommandModel.INSTANCE.setMode(hardwareMode);
                    break;
                // 1 maps to Manual, 2 to AUTO and anything else to 22 Probes AUTO, matching the
                // 1/2/3 codes written on save. The left panel is switched at once.
                case "CollectionMode":
                    String collectionMode;
                    switch (settings[1]) {
                        case "1":
                            collectionMode = "Manual";
                            break;
                        case "2":
                            collectionMode = "AUTO";
                            break;
                        default:
                            collectionMode = "22 Probes AUTO";
                            break;
                    }
                    SettingsManager.INSTANCE.setCollectionMode(collectionMode);
                    onCollectionModeChange(collectionMode);
                    break;
                case "ScalerText":
                    SettingsManager.INSTANCE.setShowScalersText(settings[1]);
                    break;
                case "LeftSymbol":
                    SettingsManager.INSTANCE.setLeftScalingSymbol(settings[1]);
                    break;
                case "RightSymbol":
                    SettingsManager.INSTANCE.setRightScalingSymbol(settings[1]);
                    break;
                case "Abs":
                    SettingsManager.INSTANCE.setAbs(Boolean.parseBoolean(settings[1]));
                    break;
                case "Inverter":
                    SettingsManager.INSTANCE.setInverter(Boolean.parseBoolean(settings[1]));
                    break;
                case "AutoScale":
                    SettingsManager.INSTANCE.setAutoScale(Boolean.parseBoolean(settings[1]));
                    break;
                case "Correction":
                    SettingsManager.INSTANCE.setCorrection(Integer.parseInt(settings[1]));
                    break;
                case "AddSubtract":
                    SettingsManager.INSTANCE.setAddSubtract(Boolean.parseBoolean(settings[1]));
                    break;
                case "AddSubtractVal":
                    SettingsManager.INSTANCE.setAddSubtractValue(Integer.parseInt(settings[1]));
                    break;
                case "MultiplyDivide":
                    SettingsManager.INSTANCE.setMultiplyDivide(Boolean.parseBoolean(settings[1]));
                    break;
                case "MultiplyDivideVal":
                    SettingsManager.INSTANCE.setMultiplyDivideValue(Integer.parseInt(settings[1]));
                    break;
                // 0 means the gray scale and any other number the multicolour scale. The choice is
                // also written to the preferences, so it remains after the file is closed.
                case "PlotClrMode":
                    int plotClrMode = Integer.parseInt(settings[1]);
                    SettingsManager.INSTANCE.setPlotClearMode(plotClrMode);
                    SettingsManager.INSTANCE.setColorScheme((plotClrMode == 0) ? "Gray Scale" : "Multicolor Scale");
                    AppPreferences.setColorScheme(this, ((plotClrMode == 0) ? "Gray Scale" : "Multicolor Scale"));
                    break;
                case "GridLines":
                    SettingsManager.INSTANCE.setGridLines(Boolean.parseBoolean(settings[1]));
                    break;
                // The direction index is turned into a direction code with getDirection and into
                // an icon from direction_icons. onLayoutChanged uses both when readFromFile
                // rebuilds the grid.
                case "SweepDir":
                    int directionValue = Integer.parseInt(settings[1]);
                    SettingsManager.INSTANCE.setDirectionValue(directionValue);
                    String direction = getDirection(directionValue);
                    SettingsManager.INSTANCE.setDirection(direction);
                    TypedArray icons = getResources().obtainTypedArray(R.array.direction_icons);
                    int directionIcon = icons.getResourceId(directionValue, -1);
                    SettingsManager.INSTANCE.setDirectionIcon(directionIcon);
                    icons.recycle();
                    break;
                case "ShowNumbers":
                    SettingsManager.INSTANCE.setShowNumbers(Boolean.parseBoolean(settings[1]));
                    break;
                case "CounterPlotVisible":
                    SettingsManager.INSTANCE.setCounterPlotVisible(Boolean.parseBoolean(settings[1]));
                    break;
                case "TxRxSpacing":
                    SettingsManager.INSTANCE.setTxRxSpacing(Integer.parseInt(settings[1]));
                    break;
            }
        }
    }

    /**
     * Restores the sliders for a newly built grid. Auto-scale hides and greys the button.
     * Otherwise a post at the front of the handler queue reopens the sliders if they were open
     * when saved, and reapplies the stored add/subtract or multiply/divide transform.
     */
    private void adjustShowSliderState()
    {
        mScalesButton.setVisibility(View.VISIBLE);

        if(MainActivity.mIs_file_opened)//File has been opened and read //
        {
            if (!SettingsManager.INSTANCE.isAutoScale())
            {
                // Posted so it runs after the current layout work, once the new grid's cells
                // exist.
                backHandler.postAtFrontOfQueue(() -> {
                    if (SettingsManager.INSTANCE.getShowScalersText().equals(getString(R.string.hide_sliders)))
                    {
                        mScalesButton.performClick();
                    }

                    if (SettingsManager.INSTANCE.isAddSubtract())
                    {
                        int addSubtractValue = SettingsManager.INSTANCE.getAddSubtractValue();
                        String scalingSymbol = SettingsManager.INSTANCE.getRightScalingSymbol();
                        translateSoilDataScale(addSubtractValue, scalingSymbol);
                    }
                    else
                    {
                        int multiplyDivideValue = SettingsManager.INSTANCE.getMultiplyDivideValue();
                        String scalingSymbol = SettingsManager.INSTANCE.getLeftScalingSymbol();
                        scaleSoilDataScale(multiplyDivideValue, scalingSymbol);
                    }
                });
            }
            else
            {
                mScalesButton.setVisibility(View.INVISIBLE);
                mScalesButton.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.dark_grey));
            }
        }
        else//No file opened, use the stored preferences //
        {
            if (!AppPreferences.getAutoScale(this))//AutoScale OFF, slider state depends on the last state//
            {
                backHandler.postAtFrontOfQueue(() -> {
                    if (AppPreferences.getShowScalersText(this).equals(getString(R.string.hide_sliders)))
                    {
                        mScalesButton.performClick();
                    }
                    if (AppPreferences.isAddSubtract(this))//Add/Subtract
                    {
                        int addSubtractValue = AppPreferences.getAddSubtractValue(this);
                        String scalingSymbol = AppPreferences.getRightScalingSymbol(this);
                        translateSoilDataScale(addSubtractValue, scalingSymbol);
                    }
                    else//Multiply/Divide
                    {
                        int multiplyDivideValue = AppPreferences.getMultiplyDivideValue(this);
                        String scalingSymbol = AppPreferences.getLeftScalingSymbol(this);
                        scaleSoilDataScale(multiplyDivideValue, scalingSymbol);
                    }
                });
            }
            else /*AutoScale ON, which means sliders are always off*/
            {
                mScalesButton.setVisibility(View.INVISIBLE);
                mScalesButton.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.dark_grey));
            }
        }
    }

    /**
     * Fills a freshly built grid from file readings. Scaling starts from the per-mode bounds, and
     * each real value may widen them. maximum and minimum keep the starting constants, so once the
     * first real value moves the bounds, every later value also triggers refreshViews. An
     * unparsable value is logged and does not take up a cell. After filling, the file's inverter
     * flag is applied.
     */
    private void refreshGridViewGroup(ArrayList<String> soilData)
    {
        if(mGridColumns != 0 && mGridRows != 0)//Layout changed, update UI
        {
            maxChild = mGridRows * mGridColumns; //Calculating max grid items/children
            mGridPosition = 1;//Starting position at 1 index

            mMax = SettingsManager.INSTANCE.getHardwareMode().equals("Probes") ? AppConstants.PROBES_MAXIMUM_VALUE : AppConstants.MAXIMUM_VALUE;
            mMin = SettingsManager.INSTANCE.getHardwareMode().equals("Probes") ? AppConstants.PROBES_MINIMUM_VALUE : AppConstants.MINIMUM_VALUE;

            int maximum = mMax;
            int minimum = mMin;
            int depthValue = 0;
            double scaledValue = 0.0;

            //Reading soil data and rendering layout//
            for(String data : soilData)
            {
                try
                {
                    double  soilDataValue = Double.parseDouble(data.trim());//Soil Value//

                    // A marker value is not scaled. depthValue and scaledValue keep their previous
                    // values, but move blanks the cell for the marker and ignores them.
                    if (soilDataValue != DEFAULT_SOIL_READING)
                    {
                        depthValue = getSoilDataScale(soilDataValue, true);//Soil data scale value//
                        scaledValue = calculateTargetDepth(soilDataValue);//Target depth value//
                        if(maximum != mMax || minimum != mMin)
                        {
                            refreshViews();//If maximum or minimum is changed during translating the value to depth target scale, then refresh the grid layout group view
                        }
                    }

                    move(soilDataValue, depthValue, scaledValue);
                }
                catch (NumberFormatException formatException) { Timber.tag(TAG).e(formatException); }
            }
        }

        //Invert Grid View data if checked//
        boolean isInvertChecked = SettingsManager.INSTANCE.isInverter();
        mInvertValueCheckBox.setChecked(isInvertChecked);
        if(isInvertChecked)
        {
            invertSoilData(true);
        }
    }

    /**
     * Splits a data row on commas. Entries keep any surrounding spaces, which refreshGridViewGroup
     * trims before parsing.
     */
    private String[] getSoilDataMatrix(String inputString)
    {
        return inputString.split(",");
    }

    /**
     * Writes a reading into the cell at mGridPosition (child mGridPosition - 1) and advances.
     * Before the last cell it updates the sweep/point labels for the next cell, scrolls, recolours
     * everything through refreshViews, and moves the selector to the next cell. The last cell is
     * written and the position becomes maxChild + 1, which callers treat as a full grid. Past
     * that, nothing happens.
     */
    private void move(double soilDataValue, int target, double scaledValue)
    {
        if(mGridPosition < maxChild)
        {
            GridComponentView childView = (GridComponentView) mGridViewGroup.getChildAt(mGridPosition - 1);//Current Grid Block
            GridComponentView childViewNext = (GridComponentView) mGridViewGroup.getChildAt(mGridPosition);//Next Grid Block
            childView.setPaint(getGridCellTextColor(childView));//Grid View Text color
            if(soilDataValue == DEFAULT_SOIL_READING)//Reset Target Depth and Soil Data Values
            {
                childView.setTargetDepth("");
                childView.setSoilData("");

                childView.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            }
            else
            {
                //Scaled Target Depth Value
                childView.setSoilDataScale(String.valueOf(target),true);

                //Scaled Target Depth Double Value
                childView.setTargetDepth(String.valueOf(scaledValue));

                //Scaled Target Depth Double to Normal Integer Number Value //
                childView.setSoilData(String.valueOf((int) soilDataValue));

                //Update color based on target value//
                setViewColor(childView, target);
            }

            //Update Sweep value and Point value//
            updateSweepAndPointValue(childViewNext);

            //Update GridView Child //
            childView.invalidate();

            //GridComponentView scroll position based on Next Grid Component View//
            setScrollViewPosition(mGridPosition, childViewNext);

            // Recolours every filled cell, because this reading may have widened mMin/mMax and
            // shifted all scales.
            refreshViews();//Refresh Views

            if(mGridPosition < maxChild) //Outside boundary check preventing crashes and exceptions
            {
                //GridComponentView Increment Position//
                mGridPosition = mGridPosition + 1;//Increasing grid position <INCREMENT>
                if (childViewNext != null) {
                    int backgroundColor = getBackgroundColor(childViewNext);
                    childViewNext.setBackground(new GridCellSelector(backgroundColor));//Selection
                }
            }
        }
        else if(mGridPosition == maxChild) //Last child position, Near or at the End
        {
            GridComponentView childView = (GridComponentView) mGridViewGroup.getChildAt(mGridPosition - 1);//Grid Block Child View
            if(childView != null)
            {
                if (soilDataValue == DEFAULT_SOIL_READING)//Reset Target Depth and Soil Data Values
                {
                    childView.setTargetDepth("");
                    childView.setSoilData("");

                    childView.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                }
                else
                {
                    //Scaled Target Depth Value
                    childView.setSoilDataScale(String.valueOf(target), true);
                    //Scaled Target Depth Double Value
                    childView.setTargetDepth(String.valueOf(scaledValue));
                    //Scaled Target Depth Double to Normal Integer Number Value //
                    childView.setSoilData(String.valueOf((int) soilDataValue));
                    //Update color based on target value//
                    setViewColor(childView, target);
                }

                //Update GridComponentView Child //
                childView.invalidate();

                //GridComponentView scroll position based on this Grid Component View//
                setScrollViewPosition(mGridPosition, childView);

                refreshViews();//Refresh Views

                // Leaving the position above maxChild makes later calls do nothing and triggers
                // the reading-completed dialog.
                mGridPosition = mGridPosition + 1;//Should increase now to avoid the inner if. <INCREMENT>
            }
        }
    }

    /**
     * Keeps the active cell on screen. mLastVisibleGridPosition starts at the number of columns
     * that fit across the container. When a position passes it, the horizontal view scrolls and
     * the mark advances by one. At the end of a row, or at the total, both views scroll and the
     * mark advances by a full screen of columns. An 800-pixel container with 100-pixel cells
     * starts the mark at 8, and position 9 scrolls to 9.
     */
    private void setScrollViewPosition(int gridItemPosition, GridComponentView view)
    {
        if(view != null)
        {
            int height = UiUtils.CHILD_HEIGHT ;
            int width = UiUtils.CHILD_WIDTH;

            if(height > 0 && width > 0)
            {
                //Max number of columns which can be visible in width of the container
                int columnsCountAtOneTime = getGridContainerWidth()/width;

                //Initial value is the number of visible columns
                if(mLastVisibleGridPosition == -1) //@mLastVisibleGridPosition nothing is visible yet
                    mLastVisibleGridPosition = columnsCountAtOneTime;

                //Update <mLastVisibleGridPosition> when reached last block, scroll to start
                //Total grid blocks, in-case mGridRows != mGridColumns
                int totalGridBlocks = mGridRows*mGridColumns;
                // Reaching the last cell scrolls both views back to the origin and restarts the
                // count for the next pass.
                if(mLastVisibleGridPosition == totalGridBlocks)//Last block reached, scroll to the <START> position
                {
                    mVScrollView.smoothScrollTo(0,0);
                    mHScrollView.smoothScrollTo(0,0);
                    mLastVisibleGridPosition = columnsCountAtOneTime;//Columns that can be visible at one time
                }

                if(mLastVisibleGridPosition == mGridColumns || mLastVisibleGridPosition == totalGridBlocks)//VERTICAL MOVE
                {
                    moveVertical(view);//Move Vertical Grids
                    moveHorizontal(view);//Move Horizontal Grids
                    mLastVisibleGridPosition = mLastVisibleGridPosition + columnsCountAtOneTime;//<mLastVisibleGridPosition> updating for the next movements
                }
                else
                {
                    if((gridItemPosition > mLastVisibleGridPosition))//HORIZONTAL MOVE
                    {
                        moveHorizontal(view);//Move Horizontal Grids
                        mLastVisibleGridPosition = mLastVisibleGridPosition + 1;//INCREMENT ONE by One
                    }
                }
            }
        }
    }

    /**
     * Scrolls the vertical container to the cell's reported position.
     */
    private void moveVertical(GridComponentView childView)
    {
        if(childView != null)
        {
            int position[] = childView.getPosition();
            mVScrollView.smoothScrollTo(position[0], position[1]);//Vertical View
        }
    }

    /**
     * Scrolls the horizontal container to the cell's reported position.
     */
    private void moveHorizontal(GridComponentView childView)
    {
        if(childView != null)
        {
            int position[] = childView.getPosition();
            mHScrollView.smoothScrollTo(position[0], position[1]);//Horizontal View
        }
    }

    @Override
    public void onSaveClick()
    {
        // Reading stops before the save dialog opens. This handler does not restart it.
        stopReading();
        save();
    }

    /**
     * Builds the whole file text in memory and hands the folder, proposed name and text to
     * SaveAsDialogFragment. The name ends in the time and date, for example "<prefix> 14:05:09
     * 03-02-2021.txt". The date keeps its leading space in the name but is trimmed in the header
     * line. Without a data folder nothing happens.
     */
    private void save()
    {
        String FOLDER_TO_USE = getDataFolderPath(R.string.app_name);
        if(FOLDER_TO_USE == null)
            return;

        SimpleDateFormat sdf = new SimpleDateFormat(" HH:mm:ss dd-MM-yyyy", Locale.ENGLISH);
        String date = sdf.format(Calendar.getInstance().getTime());
        String file_name = getString(R.string.file_name_initial_new) + date + FILE_TYPE;

        String reading = "Examiner Data File V2 " + date.trim() + "\n";
        reading += ((mIs_file_opened)? getSettingsDataFromManager() : getSettingsDataFromPreferences());
        reading += getGridCellReadingToSave();
        Timber.tag(TAG).e("SAVE => DATA FOLDER: " + FOLDER_TO_USE + " READING: " + reading);
        SaveAsDialogFragment saveAsDialogFragment = new SaveAsDialogFragment();
        saveAsDialogFragment.setCancelable(false);
        Bundle args = new Bundle();
        args.putString("FOLDER", FOLDER_TO_USE);
        args.putString("FILE_NAME", file_name);
        args.putString("READING", reading);
        saveAsDialogFragment.setArguments(args);
        saveAsDialogFragment.show(getSupportFragmentManager(), "SaveAs");
    }

    /**
     * Writes the settings as "Key=Value" lines from the opened file's values, using the same keys
     * and codes that updateSettingsWithFileData reads. Mode is 0/1/2, PlotClrMode is 0 for gray,
     * and CollectionMode is 1/2/3. Rows and Cols come from the live grid fields. The last line has
     * no newline, because the data block starts with one.
     */
    private String getSettingsDataFromManager()
    {
        String dataStringA = "";
        dataStringA += "Mode=" + (SettingsManager.INSTANCE.getHardwareMode().equals("Probes") ? "0" : SettingsManager.INSTANCE.getHardwareMode().equals("Magnet") ? "1" : "2") + "\n";
        dataStringA += "Gain=" + SettingsManager.INSTANCE.getGainValue() + "\n";
        dataStringA += "Rows=" + mGridRows + "\n";
        dataStringA += "Cols=" + mGridColumns + "\n";
        dataStringA += "PlotClrMode=" + (!SettingsManager.INSTANCE.getColorScheme().equals("Gray Scale") ? "1" : "0") + "\n";
        dataStringA += "CollectionMode=" + (SettingsManager.INSTANCE.getCollectionMode().equals("Manual") ? "1" : SettingsManager.INSTANCE.getCollectionMode().equals("AUTO") ? "2" : "3") + "\n";
        dataStringA += "Interval=" + SettingsManager.INSTANCE.getTimeInterval() + "\n";
        dataStringA += "SweepDir=" + SettingsManager.INSTANCE.getDirectionValue() + "\n";
        dataStringA += "GridLines=" + SettingsManager.INSTANCE.isGridLines() + "\n";
        dataStringA += "Inverter=" + INVERTED_CHECKED_STATE + "\n";
        dataStringA += "LeftSymbol=" + SettingsManager.INSTANCE.getLeftScalingSymbol() + "\n";
        dataStringA += "RightSymbol=" + SettingsManager.INSTANCE.getRightScalingSymbol() + "\n";
        dataStringA += "ScalerText=" + SettingsManager.INSTANCE.getShowScalersText() + "\n";
        dataStringA += "AutoScale=" + SettingsManager.INSTANCE.isAutoScale() + "\n";
        dataStringA += "AddSubtract=" + SettingsManager.INSTANCE.isAddSubtract() + "\n";
        dataStringA += "AddSubtractVal=" + SettingsManager.INSTANCE.getAddSubtractValue() + "\n";
        dataStringA += "MultiplyDivide=" + SettingsManager.INSTANCE.isMultiplyDivide() + "\n";
        dataStringA += "MultiplyDivideVal=" + SettingsManager.INSTANCE.getMultiplyDivideValue();
        return dataStringA;
    }

	/**
	 * Builds the settings text from the stored preferences
	 *
	 * @return the settings as "Key=Value" lines
	 */
	private String getSettingsDataFromPreferences() {
		// Same keys and codes as getSettingsDataFromManager, but values come from the preferences.
		// Grid lines still come from SettingsManager and the inverter from the live flag.
		SettingsManager settingsManager = SettingsManager.INSTANCE;

		String hardwareModeValue;
		if (AppPreferences.getHardwareMode(this).equals("Probes"))
			hardwareModeValue = "0";
		else if (AppPreferences.getHardwareMode(this).equals("Magnet"))
			hardwareModeValue = "1";
		else hardwareModeValue = "2";

		String colorModeValue = AppPreferences.getColorScheme(this).equals("Gray Scale") ? "0" : "1";

		String collectionModeValue;
		if (AppPreferences.getCollectionMode(this).equals("Manual"))
			collectionModeValue = "1";
		else if (AppPreferences.getCollectionMode(this).equals("AUTO"))
			collectionModeValue = "2";
		else collectionModeValue = "3";

		return new StringBuilder("Mode=").append(hardwareModeValue)
				.append("\nGain=").append(AppPreferences.getGainValue(this))
				.append("\nRows=").append(mGridRows)
				.append("\nCols=").append(mGridColumns)
				.append("\nPlotClrMode=").append(colorModeValue)
				.append("\nCollectionMode=").append(collectionModeValue)
				.append("\nInterval=").append(AppPreferences.getTimeInterval(this))
				.append("\nSweepDir=").append(AppPreferences.getDirectionValue(this))
				.append("\nGridLines=").append(settingsManager.isGridLines())
				.append("\nInverter=").append(INVERTED_CHECKED_STATE)
				.append("\nLeftSymbol=").append(AppPreferences.getLeftScalingSymbol(this))
				.append("\nRightSymbol=").append(AppPreferences.getRightScalingSymbol(this))
				.append("\nScalerText=").append(AppPreferences.getShowScalersText(this))
				.append("\nAutoScale=").append(AppPreferences.getAutoScale(this))
				.append("\nAddSubtract=").append(AppPreferences.isAddSubtract(this))
				.append("\nAddSubtractVal=").append(AppPreferences.getAddSubtractValue(this))
				.append("\nMultiplyDivide=").append(AppPreferences.isMultiplyDivide(this))
				.append("\nMultiplyDivideVal=").append(AppPreferences.getMultiplyDivideValue(this))
				.toString();
	}

	/**
	 * Builds the grid readings as comma separated rows
	 *
	 * @return the data block with one line per grid row
	 */
	private String getGridCellReadingToSave() {
		// One comma-separated line per grid row, in view order. Empty cells are written as the
		// marker. A 1x3 row holding 5, nothing and 7 becomes "5,-9999.0,7".
		StringBuilder readings = new StringBuilder("\nData\n");
		GridComponentView grid;
		int i = 0;
		for (int row = 0; row < mGridRows; row++) {
			for (int column = 0; column < mGridColumns; column++) {
				grid = (GridComponentView) mGridViewGroup.getChildAt(i++);
				String soilData = grid.getSoilData();
				if (!TextUtils.isEmpty(soilData))
					readings.append(soilData).append(",");
				else
					// empty cells are written as -9999.0
					readings.append(DEFAULT_SOIL_READING).append(",");
				// drop the trailing comma after the last column
				if (column == mGridColumns - 1)
					readings.setLength(readings.length() - 1);
			}
			readings.append("\n");
		}
		return readings.toString();
	}

	@Override
	public void onReplayClick() {
		// Replay needs a complete grid. Both lists must match the child count, and no cell may be
		// empty, or an alert is shown and the media bar is hidden.
		final ArrayList<String> permanentSoilDataList = getGridSoilDataInEachCell();
		final ArrayList<String> permanentSoilScaleDataList = getGridSoilScaleDataInEachCell();

		if (permanentSoilDataList.isEmpty() || permanentSoilScaleDataList.isEmpty() ||
				permanentSoilScaleDataList.size() != mGridViewGroup.getChildCount() ||
				permanentSoilDataList.size() != mGridViewGroup.getChildCount() ||
				isAtLeastOneGridCellEmpty()) {

			if (mMediaPlayerLinearLayout.getVisibility() == View.VISIBLE) {
				mMediaPlayerLinearLayout.setVisibility(View.GONE);
			}
			showAlertDialog(getString(R.string.UndefinedDataInGrid) + "\n" + getString(R.string.NoReplayUndefinedData));
		} else {
			// Reading stops, the probe controls and sliders button are hidden, and the media bar
			// appears. If the bar was hidden, the grid is cleared and the current values are saved
			// in SettingsManager, so Next can replay them and close can restore them.
			stopReading();

			if (mBottomViewProbesBalanceView.isShown()) {
				mBottomViewProbesBalanceView.setVisibility(View.GONE);
				setFineAutoInvisible();
			}
			mScalesButton.setVisibility(View.GONE);
			if (mMediaPlayerLinearLayout.getVisibility() != View.VISIBLE) {
				onClearClick(false);
				resetPlayerSettings(true,false,false);
				mMediaPlayerLinearLayout.setVisibility(View.VISIBLE);

				Timber.tag(TAG).d(permanentSoilDataList.toString());
				// store the grid values for the replay
				SettingsManager.INSTANCE.setSoilDataList(permanentSoilDataList);
				SettingsManager.INSTANCE.setSoilScaleDataList(permanentSoilScaleDataList);
			}
		}
	}

	/**
	 * Gets the data from grid
	 *
	 * @return ArrayList
	 */
	@NonNull
	private ArrayList<String> getGridSoilDataInEachCell() {

		// One entry per cell in view order. Empty cells give "" so the list always has rows times
		// columns entries.
		ArrayList<String> soildataList = new ArrayList<>();
		GridComponentView grid;
		int i = 0;
		for (int row = 0; row < mGridRows; row++) {
			for (int column = 0; column < mGridColumns; column++) {
				grid = (GridComponentView) mGridViewGroup.getChildAt(i++);
				if (TextUtils.isEmpty(grid.getSoilData()))
					soildataList.add("");
				else
					soildataList.add(grid.getSoilData());
			}
		}
		return soildataList;
	}

	@Override
	public void onClearClick(boolean isClearAndClose) {
		// Clears every cell to black with white text and selects the first cell again.
		mGridPosition = 1;
		GridComponentView mGridComponentView;
		int pos = 0;
		for (int row = 0; row < mGridRows; row++) {
			for (int column = 0; column < mGridColumns; column++) {
				mGridComponentView = (GridComponentView) mGridViewGroup.getChildAt(pos++);
				mGridComponentView.setBackgroundColor(Color.BLACK);
				mGridComponentView.getPaint().setColor(Color.WHITE);
				mGridComponentView.setSoilData("");
				mGridComponentView.setTargetDepth("");
				mGridComponentView.setSoilDataScale(String.valueOf(pos), false);
			}
		}

		showDefaultSelectedCell((GridComponentView) mGridViewGroup.getChildAt(0));

		if(backHandler != null ) {
			backHandler.removeCallbacks(null);
		}
		//Set default min and max values to the Progress Bar
		mMax = mIs_file_opened?SettingsManager.INSTANCE.getHardwareMode().equals("Probes")?AppConstants.PROBES_MAXIMUM_VALUE:AppConstants.MAXIMUM_VALUE:
				AppPreferences.getHardwareMode(this).equals("Probes")?AppConstants.PROBES_MAXIMUM_VALUE:AppConstants.MAXIMUM_VALUE;
		mMin = mIs_file_opened?SettingsManager.INSTANCE.getHardwareMode().equals("Probes")?AppConstants.PROBES_MINIMUM_VALUE:AppConstants.MINIMUM_VALUE:
				AppPreferences.getHardwareMode(this).equals("Probes")?AppConstants.PROBES_MINIMUM_VALUE:AppConstants.MINIMUM_VALUE;
		updateMinMaxValue();
		// Closing a file copies its settings into the preferences, so the grid keeps the file's
		// layout and modes after the flag is cleared.
		if(mIs_file_opened) {
			mIs_file_opened = false;
			copyingSettings();
		}
		if (!TextUtils.isEmpty(mFileNameTextView.getText())) {
			mFileNameTextView.setText("");
		}
		// The flag has been cleared by this point, so the mode comes from the preferences. When a
		// file was open, copyingSettings has just written the file's mode there.
		String collectionMode = (mIs_file_opened ? SettingsManager.INSTANCE.getCollectionMode() : AppPreferences.getCollectionMode(this));

		if (collectionMode.equals("AUTO")){
			mPlayImageView.setImageResource(R.drawable.ic_play);

			if (mAutoMovingThread != null && ExaminerCommandModel.INSTANCE.isConnected()) {
				mAutoMovingThread.stopThread();
				mPlayImageView.setTag(R.drawable.ic_play);
			}
		} else if (collectionMode.equals("22 Probes AUTO")) {
			// In 22-probe mode, the block reading stops and general reading resumes. The start
			// button is reset even without a device.
			if (ExaminerCommandModel.INSTANCE.isConnected()) {
				ReadingThreadScheduler.INSTANCE.stop22ProbesReadingTask();
				startReading();
			}
			startStopButton.setTextColor(ContextCompat.getColor(this, R.color.black));
			startStopButton.setText(getString(R.string.BtnStartx10));
			startStopButton.setEnabled(true);
		}
		mScaledDataTextView.setText("");
		mSoilDataTextView.setText("");
		mScaledDataTextView.setBackgroundResource(R.drawable.border);
	}

	/**
	 * Clears the readout of the selected grid cell
	 */
	private void refreshLeftView() {
		// Posted to the front of the handler queue so the clear runs before other pending readout
		// updates.
		backHandler.postAtFrontOfQueue(() -> {
			mScaledDataTextView.setText("");
			mSoilDataTextView.setText("");
			mScaledDataTextView.setBackgroundResource(R.drawable.border);
		});
	}

	public void setFileName(String fileName) {
		mFileNameTextView.setText(fileName);
	}

	/**
	 * Persists the opened file's layout, direction, modes, interval, colour scheme, gain and
	 * spacing into the preferences. The direction code and icon are derived from the stored
	 * direction index, as in updateSettingsWithFileData.
	 */
	private void copyingSettings() {
		int direction_value = SettingsManager.INSTANCE.getDirectionValue();
		TypedArray images = getResources().obtainTypedArray(R.array.direction_icons);
		String direction = getDirection(direction_value);
		int drawable = images.getResourceId(direction_value, -1);

		AppPreferences.setSweeps(this, SettingsManager.INSTANCE.getSweeps());
		AppPreferences.setPoints(this, SettingsManager.INSTANCE.getPoints());
		AppPreferences.setDirectionValue(this, direction_value);
		AppPreferences.setDirection(this, direction);
		AppPreferences.setDirectionIcon(this, drawable);
		AppPreferences.setCollectionMode(this, SettingsManager.INSTANCE.getCollectionMode());
		AppPreferences.setHardwareMode(this, SettingsManager.INSTANCE.getHardwareMode());
		AppPreferences.setHardwareModeCommand(this, SettingsManager.INSTANCE.getHardwareModeCommand());
		AppPreferences.setTimeInterval(this, SettingsManager.INSTANCE.getTimeInterval());
		AppPreferences.setColorScheme(this, SettingsManager.INSTANCE.getColorScheme());
		AppPreferences.setGainValue(this, SettingsManager.INSTANCE.getGainValue());
		AppPreferences.setSpacing(this, SettingsManager.INSTANCE.getSpacing());

		images.recycle();
	}

	/**
	 * Get the text color according to color scheme
	 *
	 * @param mGridComponentView - The Grid Component View in grid layout
	 */
	private Paint getGridCellTextColor(GridComponentView mGridComponentView) {
		// Also refreshes mColorScheme. A cell with non-null soil data gets black text on the
		// multicolour scale and gray on the gray scale. Null data gives white. The text size is
		// fixed at 25.
		Paint paint = mGridComponentView.getPaint();
		mColorScheme = (mIs_file_opened ? SettingsManager.INSTANCE.getColorScheme() : AppPreferences.getColorScheme(this));

		if (mGridComponentView.getSoilData() != null && mColorScheme.equals("Multicolor Scale"))
			paint.setColor(Color.BLACK);
		else if (mGridComponentView.getSoilData() != null && mColorScheme.equals("Gray Scale"))
			paint.setColor(Color.GRAY);
		else paint.setColor(Color.WHITE);
		paint.setTextSize(25);
		return paint;
	}

	/**
	 * callback to handle click event on Language icon
	 */
	@Override
	public void onLanguageClick() {
			// Reading stops while the picker is open. Picking an item stores the code, reapplies
			// the locale and dismisses. Any dismissal, whether pick or cancel, restarts reading
			// through the dismiss listener.
			stopReading();

			CharSequence[] languageArray = {getString(R.string.English), getString(R.string.Greek), getString(R.string.Turkish), getString(R.string.Farsi)};
			AlertDialog.Builder languageBuilder = new AlertDialog.Builder(this);
			languageBuilder.setCancelable(true);
			languageBuilder.setSingleChoiceItems(languageArray, AppPreferences.getLanguage(this), (dialog, which) -> {
				switch (which) {
					case 0 -> AppPreferences.setLanguage(this, LanguageCode.ENGLISH);
					case 1 -> AppPreferences.setLanguage(this, LanguageCode.GREEK);
					case 2 -> AppPreferences.setLanguage(this, LanguageCode.TURKISH);
					case 3 -> AppPreferences.setLanguage(this, LanguageCode.FARSI);
				}
				setLanguage();
				dialog.dismiss();
			});
			languageBuilder.setOnDismissListener(dialog -> startReading());

			languageBuilder.create().show();
	}

	/**
	 * callback to handle click event on Settings icon
	 */
	@Override
	public void onSettingsClick() {
		// Unregistering keeps readings and device events away from this activity while settings
		// change. onDismissSettingsDialog registers it again.
		stopReading();
		EventBus.getDefault().unregister(this);

		SettingsDialog settingsDialog = new SettingsDialog();
		settingsDialog.show(getSupportFragmentManager(), "SettingsDialog");
	}

	/**
	 * callback to handle click event on Bluetooth icon
	 */
	@Override
	public void onBluetoothClick() {
		// Shows the connected-device dialog when linked, or the device picker when not.
		if (ExaminerCommandModel.INSTANCE.isConnected()) {
			BlueToothConnectedDialog blueToothConnectedDialog = new BlueToothConnectedDialog();
			blueToothConnectedDialog.show(getSupportFragmentManager(), "BluetoothConnectedDialog");
		} else {
			BlueToothDialog blueToothDialog = new BlueToothDialog();
			blueToothDialog.show(getSupportFragmentManager(), "BluetoothDialog");
		}
	}

	/**
	 * callback to handle click event on About icon
	 */
	@Override
	public void onAboutClick() {
		// Reading stops while the dialog is open, and its OK button restarts it. A missing serial
		// triggers a device info request, but the text is built now from the values already known,
		// so missing ones show not_received_yet.
		stopReading();

		String connectedDeviceBluetoothName = ExaminerCommandModel.INSTANCE.getConnectedDeviceName();
		String connectedDeviceSerialNumber = ExaminerCommandModel.INSTANCE.getConnectedDeviceSerialNumber();

		if (connectedDeviceSerialNumber.isEmpty()) {
			ExaminerHardwareDeviceManager.INSTANCE.requestDeviceInfo(2000L);
		}

		String string = ExaminerCommandModel.INSTANCE.isConnected() && (ExaminerHardwareDeviceManager.INSTANCE.getDevice() != null)
				? getString(R.string.connected_to) + " " + (connectedDeviceBluetoothName.isEmpty()
				? getString(R.string.not_received_yet) : connectedDeviceBluetoothName) + '\n' + getString(R.string.serial) + " " + (connectedDeviceSerialNumber.isEmpty() ? getString(R.string.not_received_yet) : connectedDeviceSerialNumber)
				: getString(R.string.not_connected);

		String pathDirectory = getDataFolderPath(R.string.app_name);
		Dialog aboutDialog = new Dialog(this);
		aboutDialog.setContentView(R.layout.about_dialog);
		aboutDialog.setCancelable(false);
		aboutDialog.setTitle(R.string.about_eaminer);
		UiUtils.tryFullScreenDialog(aboutDialog, this);
		TextView serialNumberTextView = aboutDialog.findViewById(R.id.txtvw_serial_number);
                String receivedFirmwareVersion = ExaminerCommandModel.INSTANCE.getFirmwareVersion();
                String versionFirmware = getString(R.string.default_firmware_version) +
                                        " " +
                                        (receivedFirmwareVersion.isEmpty() ? getString(R.string.not_received_yet) : receivedFirmwareVersion) +
                                        "\n\n" +
                                        getString(R.string.data_path) + "\n" + pathDirectory;                TextView versionFirmwareTextView = aboutDialog.findViewById(R.id.txv_firmware_version);
		versionFirmwareTextView.setText(versionFirmware);
		serialNumberTextView.setText(string);
		TextView appVersionTextView = aboutDialog.findViewById(R.id.txtview_version);
		appVersionTextView.setText(getString(R.string.version_title,getString(R.string.version), getAppVersion()));
		Button okButton = aboutDialog.findViewById(R.id.button_ok);
		okButton.setOnClickListener(view -> {
			startReading();
			aboutDialog.dismiss();
		});

		aboutDialog.show();
	}

	/**
	 * Toggles and saves the speaker state. Turning it on sets the amplitude and plays the tone for
	 * the last reading at once; off stops the tone.
	 */
	@Override
	public void onSpeakerClick() {
		SettingsManager.INSTANCE.toggleSoilSpeakerOn();
		AppPreferences.setSpeakerState(this,SettingsManager.INSTANCE.getSoilSpeakerOn());
		updateSpeakerIcon();
		if(SettingsManager.INSTANCE.getSoilSpeakerOn()) {
			audioToneHelper.setAmplitude(10000);
			playTone(lastSoilValue.get() * 1.0f);
		} else {
			audioToneHelper.stop();
		}
	}

	/**
	 * Returns the installed version name, or "" when the package lookup fails.
	 */
	public String getAppVersion() {
		String version = "";
			try {
				PackageInfo pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
				if(pInfo != null ) {
					return pInfo.versionName;
				}
			} catch (PackageManager.NameNotFoundException e) {
				Timber.tag(TAG).e(e);
			}

		return version;
	}

	@Override
	public void onTwoDViewClick() {
		Timber.tag(TAG).i("onTwoDViewClick");
		stopReading();
		showContourMap(ContourConst.ContourType.TWODCONTOUR);
	}

	@Override
	public void onThreeDViewClick() {
		Timber.tag(TAG).i("onThreeDViewClick");
		stopReading();
		showContourMap(ContourConst.ContourType.THREEDCONTOUR);
	}

	@Override
	public void onFullScreenClick() {
		Timber.tag(TAG).i("onFullScreenClick");
		stopReading();
		showFullScreenGridView();
	}

	/**
	 * The contour screen needs at least two rows and two columns, with both lists matching rows
	 * times columns. Outside Probes mode the scale list is inverted first. An empty grid gives
	 * null lists and fails the check. The error names the OpenGL view when the size is valid but
	 * the data is not, and the chart otherwise. Reading restarts after the error; onActivityResult
	 * restarts it after the screen returns.
	 */
	private void showContourMap(final int contourType) {
		ArrayList<String> scalesDataValues = getGridSoilScaleDataForContour(true);
		final ArrayList<String> gridSoilDataList = getGridSoilScaleDataForContour(false);
		if (!hardwareMode.equals("Probes")) {
			scalesDataValues = getInvertedSoilScaleDataList(scalesDataValues);
		}
		int[] array = transformSweepsAndPointsValues();
		final int sweeps = array[0];
		final int points = array[1];
		Intent intent;
		boolean isPlotSizeValid
				= sweeps > 1
				&& points > 1
				&& gridSoilDataList != null
				&& gridSoilDataList.size() == sweeps * points
				&& scalesDataValues != null
				&& scalesDataValues.size() == sweeps * points;
		if (isPlotSizeValid) {
			Bundle bundle = new Bundle();
			bundle.putInt("ContourType", contourType);
			bundle.putInt("ColorScale", (mColorScheme.equals("Gray Scale")) ? ContourConst.ColorScale.GREYCOLORSCALE : ContourConst.ColorScale.MULTICOLORSCALE);
			bundle.putStringArrayList("soil_scale_data", scalesDataValues);
			bundle.putStringArrayList("soil_data", gridSoilDataList);
			bundle.putInt("rows", sweeps);
			bundle.putInt("columns", points);
			bundle.putString("title", getString(R.string.EXDATA));
			bundle.putInt("maxvalue", mMax);
			bundle.putInt("minvalue", mMin);
			bundle.putString("hardware_mode", hardwareMode);

			intent = new Intent(this, ContourActivity.class);
			intent.putExtras(bundle);
			// 6513 is the request code that onActivityResult watches for.
			startActivityForResult(intent, 6513);
			overridePendingTransition(R.anim.slide_out_bottom, R.anim.slide_in_bottom);
		} else {
			String errorMsg = getString(sweeps > 1 && points > 1 ? R.string.error_opengl : R.string.error_chart_view);
			showAlertDialog(errorMsg);
			startReading();
		}

	}

	/**
	 * The data arguments are filled only when the direction is known and both lists match rows
	 * times columns. Otherwise the dialog opens with an empty bundle.
	 */
	private void showFullScreenGridView() {
		int[] array = transformSweepsAndPointsValues();
		int rows = array[0];
		int columns = array[1];

		final FullScreenGridViewActivity fullScreenGridViewActivity = new FullScreenGridViewActivity();
		String direction;
		Bundle arguments = new Bundle();
		direction = mIs_file_opened ? SettingsManager.INSTANCE.getDirection() : AppPreferences.getDirection(this);

		ArrayList<String> soilDataList = getGridSoilScaleDataInEachCell();
		ArrayList<String> soilData = getGridSoilDataInEachCell();

		if (direction != null && soilData.size() == rows * columns && soilDataList.size() == rows * columns) {
			arguments.putString("direction", direction);
			arguments.putString("hardware_mode", hardwareMode);
			arguments.putBoolean("inverted_checked_state", INVERTED_CHECKED_STATE);
			arguments.putStringArrayList("soilDataScale", soilDataList);
			arguments.putStringArrayList("soilData", soilData);
			arguments.putInt("rows", rows);
			arguments.putInt("columns", columns);
		}
		fullScreenGridViewActivity.setArguments(arguments);
		fullScreenGridViewActivity.setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme);
		fullScreenGridViewActivity.show(getSupportFragmentManager(), "FullScreenGridViewActivity");
	}

    @Override
    public void onGridLongClick(GridComponentView view) {
        // A long press selects the cell and opens an editor for its reading and the depth range.
        // The dialog appears only after setLanguage has found a locale.
        if (view != null) {
            updateSweepAndPointValue(view);
            setSelected(view);

            // Check if mode is magnet, detector or probes
            if (mIs_file_opened)
                hardwareMode = SettingsManager.INSTANCE.getHardwareMode();
            else
                hardwareMode = AppPreferences.getHardwareMode(this);

            if (hardwareMode.equals("Probes")) {
                // The range is calculated from the selected spacing.
                int spacing;
                // The Probes depth range comes from the spacing stored for this mode, minus one. A
                // stored spacing of 4 gives 3, so the range runs from 0.67 (3 × 0.056 + 0.5,
                // rounded to two places) to 12.0 (3 × 3 + 3).
                if (mIs_file_opened) {
                    spacing = SettingsManager.INSTANCE.getSpacing() - 1;
                } else {
                    spacing = AppPreferences.getSpacing(this) - 1;
                }

                double startRange = spacing * 0.056 + 0.5;
                startRange = Math.round(startRange * 100.0) / 100.0;
                targetDepthRangeStartsFrom = Double.toString(startRange);
                targetDepthRangeEndsTo = Double.toString(spacing * 3 + 3);
            } else if (hardwareMode.equals("Magnet")) {
                targetDepthRangeStartsFrom = "0.30";
                targetDepthRangeEndsTo = "3.0";
            } else {
                targetDepthRangeStartsFrom = "0.30";
                targetDepthRangeEndsTo = "1.20";
            }

            if (mAppLocale != null) {

                Dialog dialog = new Dialog(this);
                dialog.setContentView(R.layout.cell_properties_dialog_view);
                dialog.setTitle(getString(R.string.CellProperties));
                dialog.setCancelable(false);

                TextView gridCoord = dialog.findViewById(R.id.tv_grid_coordinates);
                TextView soilData = dialog.findViewById(R.id.tv_soil_data);
                EditText soilDataEditText = dialog.findViewById(R.id.edit_text_soil_data);
                TextView targetDepth = dialog.findViewById(R.id.tv_target_depth);
                TextView setRange = dialog.findViewById(R.id.tv_set_range);
                EditText setRangeEditText = dialog.findViewById(R.id.edit_text_set_range);


                gridCoord.setText(getString(R.string.GridCoord,
                        (view.getSweep() + 1), (view.getPoint() + 1)));

                soilData.setText(getString(R.string.SoilData));

                // A stored range above -1 replaces the end of the range and pre-fills the range
                // field.
                double prefRange = AppPreferences.getRange(this);
                if (prefRange > -1) {
                    targetDepthRangeEndsTo = Double.toString(prefRange);
                    setRangeEditText.setText(targetDepthRangeEndsTo);
                }

                setRange.setText(getString(R.string.SetRange,
                        targetDepthRangeStartsFrom, targetDepthRangeEndsTo));

                Button okBtn = dialog.findViewById(R.id.btn_grid_cell_dialog_ok);
                okBtn.setText(getString(R.string.Ok));
                Button cancelBtn = dialog.findViewById(R.id.btn_grid_cell_dialog_cancel);
                cancelBtn.setText(getString(R.string.Cancel));


                if (view.getSoilData() != null && view.getTargetDepth() != null) {
                    soilDataEditText.setText(view.getSoilData());
                    targetDepth.setText(getString(R.string.TargetDepth, view.getTargetDepth()));
                } else {
                    soilDataEditText.setText("");
                    targetDepth.setText(getString(R.string.TargetDepth, "---"));
                }

                if (hardwareMode.equals("Probes")) {
                    setRangeEditText.setVisibility(View.GONE);
                    setRange.setVisibility(View.GONE);
                } else {
                    setRangeEditText.setVisibility(View.VISIBLE);
                    setRange.setVisibility(View.VISIBLE);
                }
                // Both fields are handled in one press. A reading outside -2048..2048 is rejected
                // with an alert. A valid one is stored as an integer and redrawn, and all cells
                // are recoloured if it widened the bounds. A range above 5 is capped at 5, saved,
                // set on the cell, and everything is redrawn. The dialog closes after any accepted
                // field.
                okBtn.setOnClickListener((v -> {
                    if (soilDataEditText.getText().toString().length() > 0) {
                        try {
                            double data = Double.parseDouble(soilDataEditText.getText().toString());

                            if ((hardwareMode.equals("Probes")) && (data < -2048 || data > 2048)) {
                                showAlertDialog(getString(R.string.InvalidRange));
                                soilDataEditText.setText("");
                            } else if ((!hardwareMode.equals("Probes")) && (data < -2048 || data > 2048)) {
                                showAlertDialog(getString(R.string.InvalidRange));
                                soilDataEditText.setText("");
                            } else {
                                // Refresh all cells when the min/max bounds change
                                int preMax = mMax;
                                int preMix = mMin;
                                dialog.dismiss();
                                view.setSoilData(String.valueOf((int) data));
                                redrawView(data, view);
                                if (preMax != mMax || preMix != mMin)
                                    refreshViews();
                            }
                        } catch (NumberFormatException e) {
                            Timber.tag(TAG).e(e);
                            showAlertDialog(e.getMessage());
                        }
                    }

                    if (setRangeEditText.getText().toString().length() > 0) {
                        try {
                            double range = Double.parseDouble(setRangeEditText.getText().toString());
                            if (range > 5) {
                                range = 5;
                                setRangeEditText.setText(String.format(Locale.ENGLISH, "%f", range));
                            }
                            AppPreferences.setRange(this, range);
                            view.setRange(range);
                            targetDepthRangeEndsTo = Double.toString(range);
                            setRange.setText(getString(R.string.SetRange,
                                    targetDepthRangeStartsFrom, targetDepthRangeEndsTo));
                            dialog.dismiss();
                            refreshViews();
                        } catch (NumberFormatException e) {
                            Timber.tag(TAG).e(e);
                            showAlertDialog(e.getMessage());
                        }
                    }
                }));

                cancelBtn.setOnClickListener((v -> dialog.dismiss()));
                dialog.show();
            }
        }
    }

    /**
     * Recomputes every filled cell's scale, depth and colour from its stored reading. Each redraw
     * may widen mMin/mMax.
     */
    private void refreshViews() {
        int i = 0;
        for (int row = 0; row < mGridRows; row++) {
            for (int col = 0; col < mGridColumns; col++) {
                GridComponentView view = (GridComponentView) mGridViewGroup.getChildAt(i++);
                String data = view.getSoilData();
                if (!TextUtils.isEmpty(data)) {
                    redrawView(Double.parseDouble(data), view);
                }
            }
        }
    }

    /**
     * Scales with isUpdate true, so the bounds can grow. The view update runs on the UI thread and
     * reads the colour scheme again.
     */
    private void redrawView(double data, GridComponentView targetView) {
        int scale = getSoilDataScale(data, true);
        runOnUiThread(() -> {
            targetView.setSoilDataScale(String.valueOf(scale), true);
            mColorScheme = mIs_file_opened ? SettingsManager.INSTANCE.getColorScheme() : AppPreferences.getColorScheme(this);
            targetView.setTargetDepth(String.valueOf(calculateTargetDepth(data)));
            setViewColor(targetView, scale);
            targetView.setPaint(getGridCellTextColor(targetView));
            targetView.invalidate();
        });
    }

    @Override
    public void onGridClick(GridComponentView view) {
        // In 22-probe mode a tap does not move the selection.
        if (!collectionMode.equals("22 Probes AUTO")) {
            updateSweepAndPointValue(view);
            setSelected(view);
        }

        ReadingReceivedEvent event = EventBus.getDefault().getStickyEvent(ReadingReceivedEvent.class);


        // A stored reading is shown, with the gain applied, only when no live reading is waiting.
        // Otherwise the readout is cleared.
        if (!TextUtils.isEmpty(view.getSoilData()) && event == null) {
            mSoilDataTextView.setText(calculateAdjustedSoilValue(view.getSoilData()));
            int scale = Integer.parseInt(view.getSoilDataScale());
            setViewColor(mScaledDataTextView, scale);
            mScaledDataTextView.setText(int2String(scale));
        } else {
            refreshLeftView();
        }
    }

    /**
     * The previously selected cell gets back its plain colour, or black if it has no data. The
     * tapped cell then gets the selector, and mGridPosition takes that cell's own index.
     */
    private void setSelected(GridComponentView view) {
        // Restore the colour of the previously selected cell
        GridComponentView previous = (GridComponentView) mGridViewGroup.getChildAt(mGridPosition - 1);
        if (previous != null) {
            if (!TextUtils.isEmpty(previous.getSoilData())) {
                setViewColor(previous, Integer.parseInt(previous.getSoilDataScale()));
            } else {
                previous.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
            }
        }
        for (int i = 0; i < mGridViewGroup.getChildCount(); i++) {
            GridComponentView child = (GridComponentView) mGridViewGroup.getChildAt(i);
            if (child != null && child.equals(view)) {
                int previousColor = getBackgroundColor(view);
                view.setBackground(new GridCellSelector(previousColor));
                mGridPosition = child.getIndex();
                break;
            }
        }
    }

    /**
     * Returns the colour of a plain ColorDrawable background, or 0 for any other background such
     * as a selector, so wrapping an already selected cell starts from 0.
     */
    private int getBackgroundColor(GridComponentView view) {
        Drawable bg = view.getBackground();
        return (bg instanceof ColorDrawable) ? ((ColorDrawable) bg).getColor() : 0;
    }

    /**
     * Sweep and point are stored 0-based and shown 1-based.
     */
    private void updateSweepAndPointValue(GridComponentView view) {
        if (view != null) {
            String sweep = String.valueOf(view.getSweep() + 1);
            String point = String.valueOf(view.getPoint() + 1);

            mSweepValueTextView.setText(sweep);
            mPointValueTextView.setText(point);
        }
    }

    /**
     * Converts a reading into a target depth. Larger absolute readings give shallower depths, from
     * endRange down to startRange. Detector without a stored range uses 1.2 m and a 1700 full
     * scale, so 850 gives 1.2 − 0.5 × 1.2 = 0.60, while 1700 or more gives the 0.20 floor. Probes
     * with spacing 4 give 12 − (500/2000) × 12 = 9.0 for 500. The result is rounded to two
     * decimals. An unknown mode returns 0.0.
     */
    private double calculateTargetDepth(double data) {
        int probeSpacing;
        String mode;

        if (mIs_file_opened)
            probeSpacing = SettingsManager.INSTANCE.getSpacing();
        else
            probeSpacing = AppPreferences.getSpacing(this);

        if (mIs_file_opened)
            mode = SettingsManager.INSTANCE.getHardwareMode();
        else
            mode = AppPreferences.getHardwareMode(this);

        double value = AppPreferences.getRange(this);
        double endRange;
        double startRange;
        int highScale;

        switch (mode) {
            case "Probes":
                // formula for calculating endRange for probes is based on spacing
                endRange = probeSpacing * 3;

                // formula for calculating startRange for probes is based on spacing
                startRange = probeSpacing * 0.055 + 0.45;

                highScale = 2000;
                break;

            case "Detector":
                if (value > -1) {
                    endRange = value;
                } else {
                    endRange = 1.2;
                }

                startRange = 0.20;
                highScale = 1700;
                break;
            case "Magnet":
                if (value > -1) {
                    endRange = value;
                } else {
                    endRange = 3;
                }

                startRange = 0.10;
                highScale = 2000;
                break;
            default:
                endRange = 0;
                startRange = 0;
                highScale = 0;
                break;
        }
        // The sign of the reading is dropped, so -850 and 850 give the same depth.
        double endRangeSoilData = endRange - ((Math.abs(data) / highScale) * endRange);
        if (endRangeSoilData > startRange) {
            endRangeSoilData = Math.round((endRangeSoilData * 100));
        } else {
            endRangeSoilData = Math.round((startRange * 100));
        }
        return endRangeSoilData / 100;
    }

    /**
     * Picks the palette from the colour scheme and hardware mode; modes other than Probes use the
     * reversed arrays. The index is the scale divided by COLOR_SCALING_FACTOR and capped at 8.
     * With inversion on, the scale is reduced by one first and the index is kept at 0 or more. Any
     * failure is logged, and the TypedArray is always recycled.
     */
    private void setViewColor(View view, int scale) {
        TypedArray colorsScale = null;
        try {
            mColorScheme = mIs_file_opened ? SettingsManager.INSTANCE.getColorScheme() : AppPreferences.getColorScheme(this);

            if (view != null && mColorScheme != null) {

                if (mColorScheme.equals("Gray Scale")) {
                    if (hardwareMode.equals("Probes"))
                        colorsScale = getResources().obtainTypedArray(R.array.gray_scale);
                    else
                        colorsScale = getResources().obtainTypedArray(R.array.Reversed_gray_scale);
                } else {
                    if (hardwareMode.equals("Probes"))
                        colorsScale = getResources().obtainTypedArray(R.array.rgb_scale);
                    else
                        colorsScale = getResources().obtainTypedArray(R.array.Reversed_rgb_scale);
                }

                int index;
                if (INVERTED_CHECKED_STATE) {
                    index = (scale - 1) / AppConstants.COLOR_SCALING_FACTOR;
                    if (index <= 8) {
                        if (index < 0)
                            index = 0;
                    } else {
                        index = 8;
                    }
                } else {
                    index = scale / AppConstants.COLOR_SCALING_FACTOR;
                    if (index > 8) {
                        index = 8;
                    }
                }
                int color = colorsScale.getColor(index, 0);
                view.setBackgroundColor(color);
            }
        } catch (Exception e) {
            Timber.w(e.getMessage());
        } finally {
            if (colorsScale != null) {
                colorsScale.recycle();
            }
        }
    }

    /**
     * Exposes the main-thread handler to code outside this class.
     */
    public Handler getHandler() {
        return backHandler;
    }

    /**
     * Writes the current bounds into the min and max labels on the UI thread. getSoilDataScale can
     * call it from other threads.
     */
    private void updateMinMaxValue() {
        runOnUiThread(() -> {
            mMaxValueTextView.setText(int2String(mMax));
            mMinValueTextView.setText(int2String(mMin));
        });
    }

    // sound is an AppConstants.SoundType, and the language an AppConstants.LanguageCode.
    private void selectSound(int sound) {
        // An unlisted language code plays nothing for the language-dependent sounds. NEXT and STEP
        // do not depend on language.
        switch (sound) {
            // WELCOME, BYE, TURN, COMPLETE, START, STOP and MOVE each pick the clip for the stored
            // language.
            case SoundType.WELCOME:
                switch (AppPreferences.getLanguage(this)) {
                    case LanguageCode.ENGLISH:
                        playResourceSound(R.raw.eng_welcome);
                        break;
                    case LanguageCode.FARSI:
                        playResourceSound(R.raw.farsi_welcome);
                        break;
                    case LanguageCode.GREEK:
                        playResourceSound(R.raw.grk_welcome);
                        break;
                    case LanguageCode.TURKISH:
                        playResourceSound(R.raw.trk_welcome);
                        break;
                }
                break;
            case SoundType.BYE:
                switch (AppPreferences.getLanguage(this)) {
                    case LanguageCode.ENGLISH:
                        playResourceSound(R.raw.eng_bye);
                        break;
                    case LanguageCode.FARSI:
                        playResourceSound(R.raw.farsi_bye);
                        break;
                    case LanguageCode.GREEK:
                        playResourceSound(R.raw.grk_bye);
                        break;
                    case LanguageCode.TURKISH:
                        playResourceSound(R.raw.trk_bye);
                        break;
                }
                break;
            case SoundType.NEXT:
                playResourceSound(R.raw.next);
                break;
            case SoundType.STEP:
                playResourceSound(R.raw.step);
                break;
            case SoundType.TURN:
                switch (AppPreferences.getLanguage(this)) {
                    case LanguageCode.ENGLISH:
                        playResourceSound(R.raw.eng_turn);
                        break;
                    case LanguageCode.FARSI:
                        playResourceSound(R.raw.farsi_turn);
                        break;
                    case LanguageCode.GREEK:
                        playResourceSound(R.raw.grk_turn);
                        break;
                    case LanguageCode.TURKISH:
                        playResourceSound(R.raw.trk_turn);
                        break;
                }
                break;
            case SoundType.COMPLETE:
                switch (AppPreferences.getLanguage(this)) {
                    case LanguageCode.ENGLISH:
                        playResourceSound(R.raw.eng_complete);
                        break;
                    case LanguageCode.FARSI:
                        playResourceSound(R.raw.farsi_complete);
                        break;
                    case LanguageCode.GREEK:
                        playResourceSound(R.raw.grk_complete);
                        break;
                    case LanguageCode.TURKISH:
                        playResourceSound(R.raw.trk_complete);
                        break;
                }
                break;
            case SoundType.START:
                switch (AppPreferences.getLanguage(this)) {
                    case LanguageCode.ENGLISH:
                        playResourceSound(R.raw.eng_start);
                        break;
                    case LanguageCode.FARSI:
                        playResourceSound(R.raw.farsi_start);
                        break;
                    case LanguageCode.GREEK:
                        playResourceSound(R.raw.grk_start);
                        break;
                    case LanguageCode.TURKISH:
                        playResourceSound(R.raw.trk_start);
                        break;
                }
                break;
            case SoundType.STOP:
                switch (AppPreferences.getLanguage(this)) {
                    case LanguageCode.ENGLISH:
                        playResourceSound(R.raw.eng_stop);
                        break;
                    case LanguageCode.FARSI:
                        playResourceSound(R.raw.farsi_stop);
                        break;
                    case LanguageCode.GREEK:
                        playResourceSound(R.raw.grk_stop);
                        break;
                    case LanguageCode.TURKISH:
                        playResourceSound(R.raw.trk_stop);
                        break;
                }
                break;
            case SoundType.MOVE:
                switch (AppPreferences.getLanguage(this)) {
                    case LanguageCode.ENGLISH:
                        playResourceSound(R.raw.eng_move);
                        break;
                    case LanguageCode.FARSI:
                        playResourceSound(R.raw.farsi_move);
                        break;
                    case LanguageCode.GREEK:
                        playResourceSound(R.raw.grk_move);
                        break;
                    case LanguageCode.TURKISH:
                        playResourceSound(R.raw.trk_move);
                        break;
                }
                break;
        }
    }

    /**
     * getSoilDataScale calls this after it changes the bounds.
     */
    @Override
    public void onMinMaxValueChanged() {
        updateMinMaxValue();
    }

    /**
     * Magnet and Detector play START at position 1, COMPLETE at the last cell, TURN at each row
     * end and STEP otherwise. With 5 columns, position 10 plays TURN. Probes in Manual mode works
     * the same but uses MOVE instead of STEP. Probes in other modes plays MOVE on every tenth cell
     * and NEXT otherwise. An unknown mode shows a toast instead.
     */
    private void playSoundForGridCell() {
        int column = mGridColumns;
        if (hardwareMode.equals("Magnet")
                || hardwareMode.equals("Detector")) {
            if (mGridPosition == 1) {
                selectSound(SoundType.START);
            } else if (mGridPosition == maxChild) {
                selectSound(SoundType.COMPLETE);
            } else if (mGridPosition % column == 0) {
                selectSound(SoundType.TURN);
            } else {
                selectSound(SoundType.STEP);
            }
        } else if (hardwareMode.equals("Probes")) {
            if (collectionMode.equals("Manual")) {
                if (mGridPosition == 1) {
                    selectSound(SoundType.START);
                } else if (mGridPosition == maxChild) {
                    selectSound(SoundType.COMPLETE);
                } else if ((mGridPosition % column) == 0) {
                    selectSound(SoundType.TURN);
                } else {
                    selectSound(SoundType.MOVE);
                }
            } else {
                if (mGridPosition == 1) {
                    selectSound(SoundType.START);
                } else if (mGridPosition == maxChild) {
                    selectSound(SoundType.COMPLETE);
                } else if (mGridPosition % 10 == 0) {
                    selectSound(SoundType.MOVE);
                } else {
                    selectSound(SoundType.NEXT);
                }
            }
        } else {
            showToast(getString(R.string.sound_not_played), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Shuts down the hardware manager, then stops and releases the current player. Errors from a
     * player that is already released or in a bad state are logged.
     */
    private void releaseResources() {
        ExaminerHardwareDeviceManager.INSTANCE.shutdown();
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
                mediaPlayer.release();
            } catch (Exception e) {
                Timber.tag(TAG).w(e.getMessage());
            }
        }
    }


    private void showBluetoothShutdownDialog() {
        mProgressDialogFragment = new ProgressDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("MESSAGE", "Shutting down Bluetooth...");
        mProgressDialogFragment.setArguments(bundle);
        mProgressDialogFragment.show(getSupportFragmentManager(), "Progress");
    }

    /**
     * Exit needs confirmation. A connected BLE device is sent the switch-off command and the
     * progress dialog is shown. The activity finishes later, when onDisconnectedEvent sees
     * isShuttingDown. With no link, the shutdown listener runs at once.
     */
    @Override
    public void onBackPressed() {

        new AlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setMessage("You're about to exit the application. Please click OK confirm.")
                .setPositiveButton("OK", (dialog, which) -> {

                    mMediaPlayerLinearLayout.setVisibility(View.GONE);
                    backHandler.removeCallbacksAndMessages(null);
                    stopReading();
                    if (ExaminerHardwareDeviceManager.INSTANCE.isBLEDeviceConnected()) {
                        ExaminerHardwareDeviceManager.INSTANCE.sendHardwareSwitchedOffCmd(0L);
                        isShuttingDown.set(true);
                        showBluetoothShutdownDialog();
                    } else
                        mDeviceShutdownEventListener.onShutdown();
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * Used after settings change. The grid is rebuilt from the given size and direction, the first
     * cell is selected, and both scroll views are moved to it once the layout has run. File mode
     * is switched off, and the bounds reset to the constants for the stored hardware mode.
     */
    @Override
    public void onLayoutChanged(String direction, int directionImage, int rows, int columns) {
        mGridRows = rows;
        mGridColumns = columns;
        maxChild = mGridRows * mGridColumns;
        mGridPosition = 1;
        if (directionImage != 0) {
            Timber.tag(TAG).i("[2] SET DIRECTION DRAWABLE %d", directionImage);
            mDirectionImageView.setImageDrawable(ContextCompat.getDrawable(this, directionImage));
        }
        if (mIs_file_opened) {
            collectionMode = SettingsManager.INSTANCE.getCollectionMode();
            hardwareMode = SettingsManager.INSTANCE.getHardwareMode();
        } else {
            collectionMode = AppPreferences.getCollectionMode(this);
            hardwareMode = AppPreferences.getHardwareMode(this);
        }
        addGridView(direction);
        if (!TextUtils.isEmpty(direction)) {
            mGridPosition = 1;
            GridComponentView temp = (GridComponentView) mGridViewGroup.getChildAt(0);
            int backColor = getBackgroundColor(temp);
            temp.setBackground(new GridCellSelector(backColor));
            // Posted so the scroll happens after the new grid has been laid out and the cell has a
            // position.
            backHandler.post(() -> {
                int[] xy = temp.getPosition();
                mHScrollView.smoothScrollTo(xy[0], xy[1]);
                mVScrollView.smoothScrollTo(xy[0], xy[1]);
            });
        }
        mIs_file_opened = false;
        mMax = AppPreferences.getHardwareMode(this).equals("Probes") ? AppConstants.PROBES_MAXIMUM_VALUE
                : AppConstants.MAXIMUM_VALUE;
        mMin = AppPreferences.getHardwareMode(this).equals("Probes") ? AppConstants.PROBES_MINIMUM_VALUE
                : AppConstants.MINIMUM_VALUE;
        updateMinMaxValue();
    }

    /**
     * Used when a file is loaded. The grid is rebuilt in file mode, and the readings are applied
     * only when their count equals rows times columns. Unlike the four-argument version, it leaves
     * mIs_file_opened as it is.
     */
    @Override
    public void onLayoutChanged(String direction, int directionImage, int rows, int columns,
                                ArrayList<String> soilDataList) {
        mGridRows = rows;
        mGridColumns = columns;
        maxChild = mGridRows * mGridColumns;
        mGridViewGroup.removeAllViewsInLayout();
        if (directionImage != 0) {
            Timber.tag(TAG).i("[3] SET DIRECTION DRAWABLE %d", directionImage);
            mDirectionImageView.setImageDrawable(ContextCompat.getDrawable(this, directionImage));
        }
        if (mIs_file_opened) {
            collectionMode = SettingsManager.INSTANCE.getCollectionMode();
            hardwareMode = SettingsManager.INSTANCE.getHardwareMode();
        } else {
            collectionMode = AppPreferences.getCollectionMode(this);
            hardwareMode = AppPreferences.getHardwareMode(this);
        }
        addGridView(direction);
        if (!TextUtils.isEmpty(direction)) {
            // mGridPosition still points at the old grid's selection here, so this blackens that
            // child in the new grid before the selection resets to 1.
            GridComponentView temp = (GridComponentView) mGridViewGroup.getChildAt(mGridPosition - 1);
            if (temp != null) {
                temp.setBackgroundColor(Color.BLACK);
            }
            mGridPosition = 1;
            temp = (GridComponentView) mGridViewGroup.getChildAt(0);
            int backColor = getBackgroundColor(temp);
            temp.setBackground(new GridCellSelector(backColor));
            int[] xy = temp.getPosition();
            mHScrollView.smoothScrollTo(xy[0], xy[1]);
            mVScrollView.smoothScrollTo(xy[0], xy[1]);
        }
        mGridViewGroup.refreshDrawableState();
        if (soilDataList != null && soilDataList.size() == mGridRows * mGridColumns) {
            refreshGridViewGroup(soilDataList);
        }
    }

    /**
     * For the vertical direction codes the two counts are swapped. The first entry becomes the
     * points value and the second the sweeps value. Otherwise it is sweeps then points. Both come
     * from the file while one is open.
     */
    private int[] transformSweepsAndPointsValues() {
        int[] values = new int[2];
        if (mDirection != null
                && (mDirection.equalsIgnoreCase("ttb")
                || mDirection.equalsIgnoreCase("btt")
                || mDirection.equalsIgnoreCase("rtbt")
                || mDirection.equalsIgnoreCase("lbtb")
                || mDirection.equalsIgnoreCase("rbtb")
                || mDirection.equalsIgnoreCase("ltbt"))) {
            values[0] = mIs_file_opened ? SettingsManager.INSTANCE.getPoints() : AppPreferences.getPoints(this);
            values[1] = mIs_file_opened ? SettingsManager.INSTANCE.getSweeps() : AppPreferences.getSweeps(this);
        } else {
            values[0] = mIs_file_opened ? SettingsManager.INSTANCE.getSweeps() : AppPreferences.getSweeps(this);
            values[1] = mIs_file_opened ? SettingsManager.INSTANCE.getPoints() : AppPreferences.getPoints(this);
        }
        return values;
    }

    /**
     * Builds a new grid and replaces the old one for a non-empty direction; an empty direction
     * changes only mDirection. It adds one black cell per position, numbered from 1 in creation
     * order, each reporting clicks here. The stored grid-lines setting ticks the checkbox when it
     * is unticked. The slider state is restored last.
     */
    @SuppressWarnings("ConstantConditions")
    private void addGridView(String direction) {
        this.mDirection = direction;

        if (!TextUtils.isEmpty(direction)) {
            if (mGridViewGroup != null) {
                ((ViewGroup) mGridContainer).removeView(mGridViewGroup);
                mGridContainer.invalidate();
                mGridViewGroup = null;
            }
            int points;
            int sweeps;
            int[] values = transformSweepsAndPointsValues();
            points = values[0];
            sweeps = values[1];
            mGridViewGroup = new GridViewGroup(this, points, sweeps, false);
            mGridViewGroup.setSelectedDirection(direction);
            mGridViewGroup.setWillNotDraw(false);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(getGridContainerWidth(),
                    getGridContainerHeight());
                if (mGridContainer instanceof ViewGroup) {
                    ((ViewGroup) mGridContainer).addView(mGridViewGroup, layoutParams);
                }
            int count = 0;
            for (int i = 0; i < points; i++) {
                for (int j = 0; j < sweeps; j++) {
                    GridComponentView temp = new GridComponentView(this, count + 1);
                    temp.setBackgroundColor(Color.BLACK);
                    temp.setOnGridClickListener(this);
                    mGridViewGroup.addView(temp);
                    count++;
                }
            }
            mGridViewGroup.requestLayout();
            if (SettingsManager.INSTANCE.isGridLines()) {
                CheckBox checkBox = mLeftExaminerView.getGridLinesCheckBox();
                if (!checkBox.isChecked()) {
                    checkBox.performClick();
                }
            }
            adjustShowSliderState();
        }
    }

    /**
     * Recolours every filled cell under the new scheme and paints empty cells black.
     */
    @Override
    public void onColorSchemeChange(String colorScheme) {
        mColorScheme = colorScheme;
        int counter = 0;
        for (int i = 0; i < mGridRows; i++) {
            for (int j = 0; j < mGridColumns; j++) {
                GridComponentView v = (GridComponentView) mGridViewGroup.getChildAt(counter);
                counter++;
                if (!TextUtils.isEmpty(v.getSoilData())) {
                    String dataColor = v.getSoilDataScale();
                    setViewColor(v, Integer.parseInt(dataColor));
                } else {
                    v.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
                }
                v.invalidate();
            }
        }
    }

    @Override
    public void onCollectionModeChange(String mode) {
        setupAdjustButton();
        if (mLeftExaminerView != null) {
            // Manual is 1, AUTO is 2 and anything else is 3, the same codes the data files use.
            int id = mode.equals("Manual") ? 1 : mode.equals("AUTO") ? 2 : 3;
            mLeftExaminerView.onCollectionModeChanged(id);
        }
        this.collectionMode = mode;
    }

    @Override
    public void onHardwareModeChange() {
        // A hardware mode change cancels the gain, resets the bounds to the new mode's constants,
        // shows the probe controls only for Probes, and zeroes the balance display.
        isAdjusted = false;
        adjustmentValue = 1.00;
        setupAdjustButton();
        String mode = mIs_file_opened ? SettingsManager.INSTANCE.getHardwareMode() : AppPreferences.getHardwareMode(this);
        if (mode.equals("Probes")) {
            mMax = AppConstants.PROBES_MAXIMUM_VALUE;
            mMin = AppConstants.PROBES_MINIMUM_VALUE;
            mBottomViewProbesBalanceView.setVisibility(View.VISIBLE);
            setFineAutoVisible();
        } else {
            mMax = AppConstants.MAXIMUM_VALUE;
            mMin = AppConstants.MINIMUM_VALUE;
            mBottomViewProbesBalanceView.setVisibility(View.GONE);
            setFineAutoInvisible();
        }
        mBottomProbesBalanceTextView.setText("0");
        updateMinMaxValue();
    }

    /**
     * Creates a new player for each clip and releases it when playback completes. The field then
     * points to the newest player, and later sounds only need it to be non-null.
     */
    private void playResourceSound(int resource) {
        if (this.mediaPlayer != null) {
            this.mediaPlayer = MediaPlayer.create(this, resource);
            this.mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                Timber.tag(TAG).d("some error occurred ");
                return false;
            });
            this.mediaPlayer.setOnCompletionListener(MediaPlayer::release);
            this.mediaPlayer.start();
        }
    }

    /**
     * The three flags enable Next, Pause and Stop, in that order. Each disabled button shows its
     * hover drawable. The update runs on the UI thread.
     */
    private void resetPlayerSettings(boolean nextEnabled, boolean pauseEnabled,
                                     boolean stopEnabled) {
        runOnUiThread(() -> {
            mStop.setEnabled(stopEnabled);
            mNext.setEnabled(nextEnabled);
            mPause.setEnabled(pauseEnabled);
            mStop.setBackgroundResource(stopEnabled ? R.drawable.ic_stop : R.drawable.ic_stop_hover);
            mNext.setBackgroundResource(nextEnabled ? R.drawable.ic_next : R.drawable.ic_next_hover);
            mPause.setBackgroundResource(pauseEnabled ? R.drawable.ic_pause
                    : R.drawable.ic_pause_hover);
        });
    }

    /**
     * Reset all values when file is closed from replay
     */
    private void handleMediaPlayerClose() {
        // Leaving replay restores the Probes controls and slider state, clears the grid, and
        // refills it from the saved lists. The refill happens only when the saved readings match
        // the cell count. Any replay is stopped, and reading resumes.
        String mode = mIs_file_opened ? SettingsManager.INSTANCE.getHardwareMode() : AppPreferences.getHardwareMode(this);
        if (!mBottomViewProbesBalanceView.isShown()) {
            if (mode.equals("Probes")) {
                mBottomViewProbesBalanceView.setVisibility(View.VISIBLE);
                setFineAutoVisible();
            }
        }
        adjustShowSliderState();
        mMediaPlayerLinearLayout.setVisibility(View.GONE);
        onClearClick(false);
        ArrayList<String> dataList = SettingsManager.INSTANCE.getSoilDataList();
        int dataSize = dataList.size();
        ArrayList<String> dataListColor = SettingsManager.INSTANCE.getSoilScaleDataList();
        int dataColorSize = dataListColor.size();
        if (dataSize == maxChild) {
            for (int i = 0; i < dataSize && i < dataColorSize; i++) {
                String data = dataList.get(i);
                String dataColor = dataListColor.get(i);
                setDataInCell(data, dataColor);
            }
        }
        if (mReplayHelper != null) {
            backHandler.removeCallbacks(null);
            mReplayHelper.stop();
            mReplayHelper = null;
        }
        startReading();
    }

    /**
     * Handle event when scale button is clicked for showing or hiding Sliders.
     */
    private void handleScalesButton(View v) {
        // Showing the sliders stops reading, opens them in a popup a quarter of the grid width
        // wide, and restores the saved slider values, symbols and transform. setProgress also
        // fires the slider listeners. Hiding them restarts reading, stores the show label,
        // refreshes IS_SHOW_SLIDERS_BUTTON_ENABLED, and hides the button when auto-scale is on.
        Button b = (Button) v;
        if (b.getText().equals(getString(R.string.show_sliders))) {
            ((BottomExaminerView) mBottomExaminerView).isOpen = true;
            stopReading();
            b.setText(getString(R.string.hide_sliders));
            backHandler.post(() -> {
                // The popup is configured inside a post so that it is shown after the button's
                // click has been handled.
                mPopupWindow.setContentView(mBottomViewSlidersView);
                mPopupWindow.setWidth(getGridContainerWidth() / 4);
                mPopupWindow.setHeight(getGridContainerHeight());
                mPopupWindow.setBackgroundDrawable(null);
                mPopupWindow.showAtLocation(mScalesButton, Gravity.CENTER, 0, 0);
            });
            if (mIs_file_opened) {
                SettingsManager.INSTANCE.setShowScalersText(mScalesButton.getText().toString());
                if (SettingsManager.INSTANCE.isAddSubtract()) {
                    mRightSliderSeekBar.setProgress(SettingsManager.INSTANCE.getAddSubtractValue());
                    mRightSliderSeekBar.updateThumb();
                    mRightSliderSeekBarTextView
                            .setText(String.valueOf(SettingsManager.INSTANCE.getAddSubtractValue()));
                    mLeftSliderSeekBar.setProgress(0);
                    mLeftSliderSeekBar.updateThumb();
                    mLeftSliderSeekBarTextView.setText("0");
                } else {
                    mRightSliderSeekBar.setProgress(0);
                    mRightSliderSeekBar.updateThumb();
                    mRightSliderSeekBarTextView.setText("0");
                    mLeftSliderSeekBar.setProgress(SettingsManager.INSTANCE.getMultiplyDivideValue());
                    mLeftSliderSeekBar.updateThumb();
                    mLeftSliderSeekBarTextView
                            .setText(String.valueOf(SettingsManager.INSTANCE.getMultiplyDivideValue()));
                }
                mRightSliderTopBottom.setText(SettingsManager.INSTANCE.getRightScalingSymbol());
                mRightSliderTopBottom.invalidate();
                mLeftSliderTopBottom.setText(SettingsManager.INSTANCE.getLeftScalingSymbol());
                mLeftSliderTopBottom.invalidate();
                if (SettingsManager.INSTANCE.isAddSubtract()) {
                    translateSoilDataScale(SettingsManager.INSTANCE.getAddSubtractValue(),
                            SettingsManager.INSTANCE.getRightScalingSymbol());
                } else {
                    scaleSoilDataScale(SettingsManager.INSTANCE.getMultiplyDivideValue(),
                            SettingsManager.INSTANCE.getLeftScalingSymbol());
                }
            } else {
                AppPreferences.setShowScalersText(this, mScalesButton.getText().toString());
                if (AppPreferences.isAddSubtract(this)) {
                    mRightSliderSeekBar.setProgress(AppPreferences.getAddSubtractValue(this));
                    mRightSliderSeekBar.updateThumb();
                    mRightSliderSeekBarTextView
                            .setText(String.valueOf(AppPreferences.getAddSubtractValue(this)));
                    mLeftSliderSeekBar.setProgress(0);
                    mLeftSliderSeekBar.updateThumb();
                    mLeftSliderSeekBarTextView.setText("0");
                } else {
                    mLeftSliderSeekBar.setProgress(AppPreferences.getMultiplyDivideValue(this));
                    mLeftSliderSeekBar.updateThumb();
                    mLeftSliderSeekBarTextView
                            .setText(String.valueOf(AppPreferences.getMultiplyDivideValue(this)));
                    mLeftSliderTopBottom.invalidate();
                    mRightSliderSeekBar.setProgress(0);
                    mRightSliderSeekBar.updateThumb();
                    mRightSliderSeekBarTextView.setText("0");
                }
                mRightSliderTopBottom.setText(AppPreferences.getRightScalingSymbol(this));
                mRightSliderTopBottom.invalidate();
                mLeftSliderTopBottom.setText(AppPreferences.getLeftScalingSymbol(this));
                mLeftSliderTopBottom.invalidate();
                if (AppPreferences.isAddSubtract(this)) {
                    translateSoilDataScale(AppPreferences.getAddSubtractValue(this),
                            AppPreferences.getRightScalingSymbol(this));
                } else {
                    scaleSoilDataScale(AppPreferences.getMultiplyDivideValue(this),
                            AppPreferences.getLeftScalingSymbol(this));
                }
            }
        } else {
            ((BottomExaminerView) mBottomExaminerView).isOpen = false;
            startReading();
            b.setText(getString(R.string.show_sliders));
            IS_SHOW_SLIDERS_BUTTON_ENABLED = mIs_file_opened ? SettingsManager.INSTANCE.isAutoScale()
                    : AppPreferences.getAutoScale(this);
            if (mIs_file_opened) {
                SettingsManager.INSTANCE.setShowScalersText(getString(R.string.show_sliders));
            } else {
                AppPreferences.setShowScalersText(this, getString(R.string.show_sliders));
            }
            backHandler.post(() -> mPopupWindow.dismiss());
            if (IS_SHOW_SLIDERS_BUTTON_ENABLED) {
                mScalesButton.setVisibility(View.INVISIBLE);
                mScalesButton.setTextColor(ContextCompat.getColor(this, R.color.dark_grey));
            }
        }
    }

    /**
     * Switches the left slider between "/" and "*", returns it to 0, and recolours the grid from
     * the unmodified readings through a zero translation. It then saves the multiply/divide state.
     */
    private void handleLeftScaleTopButton() {
        if (mLeftSliderTopBottom.getText().equals("/")) {
            mLeftSliderTopBottom.setText("*");
        } else {
            mLeftSliderTopBottom.setText("/");
        }
        mLeftSliderTopBottom.invalidate();
        mLeftSliderSeekBar.setProgress(0);
        mLeftSliderSeekBar.updateThumb();
        mLeftSliderSeekBarTextView.setText("0");
        translateSoilDataScale(0, "+");
        saveViewSlidersSettings(false);
    }

    /**
     * Switches the right slider between "+" and "-", returns it to 0, recolours from the
     * unmodified readings, and saves the add/subtract state.
     */
    private void handleRightScaleTopButton() {
        if (mRightSliderTopBottom.getText().equals("+")) {
            mRightSliderTopBottom.setText("-");
        } else {
            mRightSliderTopBottom.setText("+");
        }
        mRightSliderTopBottom.invalidate();
        mRightSliderSeekBar.setProgress(0);
        mRightSliderSeekBar.updateThumb();
        mRightSliderSeekBarTextView.setText("0");
        translateSoilDataScale(0, "+");
        saveViewSlidersSettings(true);
    }

    /**
     * Shows the probe controls only when the stored hardware mode is Probes.
     */
    @Override
    public void onSettingChange() {
        String mode = AppPreferences.getHardwareMode(this);
        if (mode.equals("Probes")) {
            mBottomViewProbesBalanceView.setVisibility(View.VISIBLE);
            setFineAutoVisible();
        } else {
            mBottomViewProbesBalanceView.setVisibility(View.GONE);
            setFineAutoInvisible();
        }
    }

    @Override
    public void setAutoZeroSettingCommand() {
        sendAutoZeroCommand();
    }

    /**
     * With manual zeroing chosen, the balance and fine-zero rows are shown and the auto-zero
     * button hidden. Otherwise only the auto-zero button is shown.
     */
    private void setFineAutoVisible() {
        if (AppPreferences.getManualSelected(getApplicationContext())) {
            mBottomViewAutoZeroSetting.setVisibility(View.GONE);
            mBottomViewProbesBalanceView.setVisibility(View.VISIBLE);
            mBottomViewFineZeroSetting.setVisibility(View.VISIBLE);

        } else {
            mBottomViewFineZeroSetting.setVisibility(View.GONE);
            mBottomViewProbesBalanceView.setVisibility(View.GONE);
            mBottomViewAutoZeroSetting.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides both zeroing controls. The balance row is hidden separately by the callers.
     */
    private void setFineAutoInvisible() {
        mBottomViewFineZeroSetting.setVisibility(View.GONE);
        mBottomViewAutoZeroSetting.setVisibility(View.GONE);
    }

    /**
     * Check the values: data should not be null or empty.
     */
    private void setDataInCell(String data, String dataColor) {
        // Skips null or empty readings. The scale is taken from the saved scale list rather than
        // recomputed, while the depth is recomputed. move places the cell at the current position.
        if (data == null) return;
        if (TextUtils.isEmpty(data)) return;
        try {
            double dbl = Double.parseDouble(data.trim());
            double target = calculateTargetDepth(dbl);
            int scale = Integer.parseInt(dataColor);
            move(dbl, scale, target);
        } catch (NumberFormatException e) {
            Timber.tag(TAG).e(e);
        }
    }

    /**
     * Maps the stored language code to a locale tag and applies it to the base resources and the
     * default locale. An unknown code falls back to "en" without saving it. The panels are told
     * about the change only when the Language lookup provides a locale. The bottom panel first
     * learns whether the slider popup is open.
     */
    private void setLanguage() {
        int lang = AppPreferences.getLanguage(this);
        Language selectedLanguage = Language.getLanguage(lang);
        ExaminerAppLocale examinerAppLocale = selectedLanguage.getExaminerAppLocale();

        String language;

        switch (lang) {
            case LanguageCode.ENGLISH:
                language = "en";
                AppPreferences.setLanguage(this, LanguageCode.ENGLISH);
                break;
            case LanguageCode.GREEK:
                language = "el";
                AppPreferences.setLanguage(this, LanguageCode.GREEK);
                break;
            case LanguageCode.TURKISH:
                language = "tr";
                AppPreferences.setLanguage(this, LanguageCode.TURKISH);
                break;
            case LanguageCode.FARSI:
                language = "fa";
                AppPreferences.setLanguage(this, LanguageCode.FARSI);
                break;
            default:
                language = "en";
        }

        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        if (examinerAppLocale != null) {
            mAppLocale = examinerAppLocale;
            if (mLeftExaminerView != null) {
                mLeftExaminerView.onLanguageChanged(lang);
            }
            if (mTopExaminerView instanceof LanguageChangeListener) {
                ((LanguageChangeListener) mTopExaminerView).onLanguageChanged(lang);
            }
            if (mBottomExaminerView instanceof LanguageChangeListener) {
                ((BottomExaminerView)mBottomExaminerView).isOpen = mPopupWindow.isShowing();
                ((LanguageChangeListener) mBottomExaminerView).onLanguageChanged(lang);
            }
        }
    }

    /**
     * One scale entry per cell in view order, with "" for empty ones.
     */
    private ArrayList<String> getGridSoilScaleDataInEachCell() {
        ArrayList<String> allData = new ArrayList<>();
        int scale_pos = 0;
        for (int i = 0; i < mGridRows; i++) {
            for (int j = 0; j < mGridColumns; j++) {
                GridComponentView currentSquare = (GridComponentView) mGridViewGroup.getChildAt(scale_pos++);
                if (TextUtils.isEmpty(currentSquare.getSoilDataScale())) {
                    allData.add("");
                } else {
                    allData.add(currentSquare.getSoilDataScale());
                }
            }
        }
        return allData;
    }

    /**
     * True only if no cell holds a reading.
     */
    private boolean isGridEmpty() {
        for (int i = 0, pos = 0; i < mGridRows; i++) {
            for (int j = 0; j < mGridColumns; j++) {
                GridComponentView currentSquare =
                        (GridComponentView) mGridViewGroup.getChildAt(pos++);
                if (!TextUtils.isEmpty(currentSquare.getSoilData())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * True as soon as any cell lacks a reading.
     */
    private boolean isAtLeastOneGridCellEmpty() {
        for (int i = 0, pos = 0; i < mGridRows; i++) {
            for (int j = 0; j < mGridColumns; j++) {
                GridComponentView currentSquare = (GridComponentView)
                        mGridViewGroup.getChildAt(pos++);
                if (TextUtils.isEmpty(currentSquare.getSoilData())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Arranges the cells for the contour screen. It returns null for an empty grid. Cells are read
     * in view order and written into a [rows][columns] matrix along the path of the survey
     * direction, then flattened row by row. With is_true_soil_value, a cell whose flag is false
     * gets "16" and the others their scale. Otherwise empty cells get the midpoint of the min/max
     * labels. A direction outside 0..11 gives an empty list.
     */
    private ArrayList<String> getGridSoilScaleDataForContour(boolean is_true_soil_value) {
        if (isGridEmpty()) {
            return null;
        }

        int minIntValue = Integer.parseInt(mMinValueTextView.getText().toString());
        int maxIntValue = Integer.parseInt(mMaxValueTextView.getText().toString());
        String minMaxDefaultValue = "";

        // Equal bounds give twice the value when positive, otherwise "0". Unequal bounds give the
        // midpoint as a decimal, so 100 and 401 give "250.5".
        if (minIntValue == maxIntValue) {
            minMaxDefaultValue = minIntValue > 0 ? Integer.toString(minIntValue + minIntValue) : "0";
        } else {
            minMaxDefaultValue = Double.toString(minIntValue + ((float)(maxIntValue - minIntValue)/2));
        }


        int right1_left0;
        ArrayList<String> allData = new ArrayList<>();
        final int grid_cols_rows [] = transformSweepsAndPointsValues();
        String [][] grid_scale_values = new String[grid_cols_rows[0]][grid_cols_rows[1]];
        int scale_pos = 0;


        if (mIs_file_opened) {
            switch (SettingsManager.INSTANCE.getDirectionValue()) {
                // Rows from the top. Direction 0 starts each pass left to right and 5 right to
                // left, and the direction alternates per row.
                case 0:
                case 5:
                    right1_left0 = SettingsManager.INSTANCE.getDirectionValue() == 0 ? 1 : 0;
                    for (int i = 0; i < grid_cols_rows[0]; i++) {
                        if (right1_left0 == 1) { //left to right
                            for (int j = 0; j < grid_cols_rows[1]; j++) {
                                GridComponentView currentSquare = (GridComponentView) mGridViewGroup.getChildAt(scale_pos++);
                                String scaleData = is_true_soil_value ? Boolean.toString(currentSquare.getIsTrueSoilValue()) : currentSquare.getSoilData();
                                if (is_true_soil_value) {
                                    if (!Boolean.parseBoolean(scaleData)) {
                                        grid_scale_values[i][j] = "16";
                                    } else {
                                        grid_scale_values[i][j] = currentSquare.getSoilDataScale();
                                    }
                                } else {
                                    if (TextUtils.isEmpty(scaleData))
                                        grid_scale_values[i][j] = minMaxDefaultValue;
                                    else
                                        grid_scale_values[i][j] = scaleData;
                                }
                            }
                        } else {
                            for (int j = grid_cols_rows[1] - 1; j >= 0; j--) {
                                GridComponentView currentSquare = (GridComponentView) mGridViewGroup.getChildAt(scale_pos++);
                                String scaleData = is_true_soil_value ? Boolean.toString(currentSquare.getIsTrueSoilValue()) : currentSquare.getSoilData();
                                if (is_true_soil_value) {
                                    if (!Boolean.parseBoolean(scaleData)) {
                                        grid_scale_values[i][j] = "16";
                                    } else {
                                        grid_scale_values[i][j] = currentSquare.getSoilDataScale();
                                    }
                                } else {
                                    if (TextUtils.isEmpty(scaleData))
                                        grid_scale_values[i][j] = minMaxDefaultValue;
                                    else
                                        grid_scale_values[i][j] = scaleData;
                                }
                            }
                        }
                        right1_left0 = right1_left0 ^ 1; //Change the direction
                    }
                    for (String[] grid_point_sweep_col : grid_scale_values) {
                        allData.addAll(Arrays.asList(grid_point_sweep_col));
                    }
                    break;
                // Columns from the right. Direction 4 starts bottom to top and 1 top to bottom,
                // alternating per column.
                case 1:
                case 4:
                    right1_left0 = SettingsManager.INSTANCE.getDirectionValue() == 4 ? 1 : 0;
                    for (int i = grid_cols_rows[1] - 1; i >= 0; i--) {
                        if (right1_left0 == 1) {
                            for (int j = grid_cols_rows[0] -1; j >= 0; j--) {
                                GridComponentView currentSquare = (GridComponentView) mGridViewGroup.getChildAt(scale_pos++);
                                String scaleData = is_true_soil_value ? Boolean.toString(currentSquare.getIsTrueSoilValue()) : currentSquare.getSoilData();
                                if (is_true_soil_value) {
                                    if (!Boolean.parseBoolean(scaleData)) {
                                        grid_scale_values[j][i] = "16";
                                    } else {
                                        grid_scale_values[j][i] = currentSquare.getSoilDataScale();
                                    }
                                } else {
                                    if (TextUtils.isEmpty(scaleData))
                                        grid_scale_values[j][i] = minMaxDefaultValue;
                                    else
                                        grid_scale_values[j][i] = scaleData;
                                }
                            }
                        } else {
                            for (int j = 0; j < grid_cols_rows[0]; j++) {
                                GridComponentView currentSquare = (GridComponentView) mGridViewGroup.getChildAt(scale_pos++);
                                String scaleData = is_true_soil_value ? Boolean.toString(currentSquare.getIsTrueSoilValue()) : currentSquare.getSoilData();
                                if (is_true_soil_value) {
                                    if (!Boolean.parseBoolean(scaleData)) {
                                        grid_scale_values[j][i] = "16";
                                    } else {
                                        grid_scale_values[j][i] = currentSquare.getSoilDataScale();
                                    }
                                } else {
                                    if (TextUtils.isEmpty(scaleData))
                                        grid_scale_values[j][i] = minMaxDefaultValue;
                                    else
                                        grid_scale_values[j][i] = scaleData;
                                }
                            }
                        }
                        right1_left0 = right1_left0 ^ 1;
                    }
                    for (String[] grid_point_sweep_col : grid_scale_values) {
                        allData.addAll(Arrays.asList(grid_point_sweep_col));
                    }
                    break;
                // Rows from the bottom. Direction 7 starts left to right and 2 right to left,
                // alternating per row.
                case 2:
                case 7:
                    right1_left0 = SettingsManager.INSTANCE.getDirectionValue() == 7 ? 1 : 0;
                    for (int i = grid_cols_rows[0] - 1; i >= 0; i--) {
                        if (right1_left0 == 1) { //left to right
                            for (int j = 0; j < grid_cols_rows[1]; j++) {
                                GridComponentView currentSquare = (GridComponentView) mGridViewGroup.getChildAt(scale_pos++);
                                String scaleData = is_true_soil_value ? Boolean.toString(currentSquare.getIsTrueSoilValue()) : currentSquare.getSoilData();
                                if (is_true_soil_value) {
                                    if (!Boolean.parseBoolean(scaleData)) {
                                        grid_scale_values[i][j] = "16";
                                    } else {
                                        grid_scale_values[i][j] = currentSquare.getSoilDataScale();
                                    }
                                } else {
                                    if (TextUtils.isEmpty(scaleData))
                                        grid_scale_values[i][j] = minMaxDefaultValue;
                                    else
                                        grid_scale_values[i][j] = scaleData;
                                }
                            }
                        } else {
                            for (int j = grid_cols_rows[1] - 1; j >= 0; j--) {
                                GridComponentView currentSquare = (GridComponentView) mGridViewGroup.getChildAt(scale_pos++);
                                String scaleData = is_true_soil_value ? Boolean.toString(currentSquare.getIsTrueSoilValue()) : currentSquare.getSoilData();
                                if (is_true_soil_value) {
                                    if (!Boolean.parseBoolean(scaleData)) {
                                        grid_scale_values[i][j] = "16";
                                    } else {
                                        grid_scale_values[i][j] = currentSquare.getSoilDataScale();
                                    }
                                } else {
                                    if (TextUtils.isEmpty(scaleData))
                                        grid_scale_values[i][j] = minMaxDefaultValue;
                                    else
                                        grid_scale_values[i][j] = scaleData;
                                }
                            }
                        }
                        right1_left0 = right1_left0 ^ 1; //Change the direction
                    }
                    for (String[] grid_point_sweep_row : grid_scale_values) {
                        allData.addAll(Arrays.asList(grid_point_sweep_row));
                    }
                    break;
                // Columns from the left. Direction 3 starts bottom to top and 6 top to bottom,
                // alternating per column.
                case 3:
                case 6:
                    right1_left0 = SettingsManager.INSTANCE.getDirectionValue() == 3 ? 1 : 0;
                    for (int i = 0; i < grid_cols_rows[1]; i++) {
                        if (right1_left0 == 1) {
                            for (int j = grid_cols_rows[0] - 1; j >= 0; j--) {
                                GridComponentView currentSquare = (GridComponentView) mGridViewGroup.getChildAt(scale_pos++);
                                String scaleData = is_true_soil_value ? Boolean.toString(currentSquare.getIsTrueSoilValue()) : currentSquare.getSoilData();
                                if (is_true_soil_value) {
                                    if (!Boolean.parseBoolean(scaleData)) {
                                        grid_scale_values[j][i] = "16";
                                    } else {
                                        grid_scale_values[j][i] = currentSquare.getSoilDataScale();
                                    }
                                } else {
                                    if (TextUtils.isEmpty(scaleData))
                                        grid_scale_values[j][i] = minMaxDefaultValue;
                                    else
                                        grid_scale_values[j][i] = scaleData;
                                }
                            }
                        } else {
                            for (int j = 0; j < grid_cols_rows[0]; j++) {
                                GridComponentView currentSquare = (GridComponentView) mGridViewGroup.getChildAt(scale_pos++);
                                String scaleData = is_true_soil_value ? Boolean.toString(currentSquare.getIsTrueSoilValue()) : currentSquare.getSoilData();
                                if (is_true_soil_value) {
                                    if (!Boolean.parseBoolean(scaleData)) {
                                        grid_scale_values[j][i] = "16";
                                    } else {
                                        grid_scale_values[j][i] = currentSquare.getSoilDataScale();
                                    }
                                } else {
                                    if (TextUtils.isEmpty(scaleData))
                                        grid_scale_values[j][i] = minMaxDefaultValue;
                                    else
                                        grid_scale_values[j][i] = scaleData;
                                }
                            }
                        }
                        right1_left0 = right1_left0 ^ 1; //Change the direction
                    }
                    for (String[] grid_point_sweep_col : grid_scale_values) {
                        allData.addAll(Arrays.asList(grid_point_sweep_col));
                    }
                    break;
                // Rows from the top in one fixed direction, since the flag is never toggled here:
                // 8 runs left to right and 10 right to left.
                case 8:
                case 10:
                    right1_left0 = SettingsManager.INSTANCE.getDirectionValue() == 8 ? 1 : 0;
                    for (int i = 0; i < grid_cols_rows[0]; i++) {
                        if (right1_left0 == 1) { //left to right
                            for (int j = 0; j < grid_cols_rows[1]; j++) {
                                GridComponentView currentSquare = (GridComponentView) mGridViewGroup.getChildAt(scale_pos++);
                                String scaleData = is_true_soil_value ? Boolean.toString(currentSquare.getIsTrueSoilValue()) : currentSquare.getSoilData();
                                if (is_true_soil_value) {
                                    if (!Boolean.parseBoolean(scaleData)) {
                                        grid_scale_values[i][j] = "16";
                                    } else {
                                        grid_scale_values[i][j] = currentSquare.getSoilDataScale();
                                    }
                                } else {
                                    if (TextUtils.isEmpty(scaleData))
                                        grid_scale_values[i][j] = minMaxDefaultValue;
                                    else
                                        grid_scale_values[i][j] = scaleData;
                                }
                            }
                        } else {
                            for (int j = grid_cols_rows[1] - 1; j >= 0; j--) {
                                GridComponentView currentSquare = (GridComponentView) mGridViewGroup.getChildAt(scale_pos++);
                                String scaleData = is_true_soil_value ? Boolean.toString(currentSquare.getIsTrueSoilValue()) : currentSquare.getSoilData();
                                if (is_true_soil_value) {
                                    if (!Boolean.parseBoolean(scaleData)) {
                                        grid_scale_values[i][j] = "16";
                                    } else {
                                        grid_scale_values[i][j] = currentSquare.getSoilDataScale();
                                    }
                                } else {
                                    if (TextUtils.isEmpty(scaleData))
                                        grid_scale_values[i][j] = minMaxDefaultValue;
                                    else
                                        grid_scale_values[i][j] = scaleData;
                                }
                            }
                        }                    }
                    for (String[] grid_point_sweep_row : grid_scale_values) {
                        allData.addAll(Arrays.asList(grid_point_sweep_row));
                    }
                    break;
                // Columns from the left in one fixed direction, since the flag is never toggled
                // here: 11 runs bottom to top and 9 top to bottom.
                case 9:
                case 11:
                    right1_left0 = (SettingsManager.INSTANCE.getDirectionValue() == 11) ? 1 : 0;

                    for (int i = 0; i < grid_cols_rows[1]; i++) {
                        if (right1_left0 == 1) {
                            for (int j = grid_cols_rows[0] - 1; j >= 0; j--) {
                                GridComponentView currentSquare = (GridComponentView) mGridViewGroup.getChildAt(scale_pos++);
                                String scaleData = is_true_soil_value ? Boolean.toString(currentSquare.getIsTrueSoilValue()) : currentSquare.getSoilData();
                                if (is_true_soil_value) {
                                    if (!Boolean.parseBoolean(scaleData)) {
                                        grid_scale_values[j][i] = "16";
                                    } else {
                                        grid_scale_values[j][i] = currentSquare.getSoilDataScale();
                                    }
                                } else {
                                    if (TextUtils.isEmpty(scaleData))
                                        grid_scale_values[j][i] = minMaxDefaultValue;
                                    else
                                        grid_scale_values[j][i] = scaleData;
                                }
                            }
                        } else {
                            for (int j = 0; j < grid_cols_rows[0]; j++) {
                                GridComponentView currentSquare = (GridComponentView) mGridViewGroup.getChildAt(scale_pos++);
                                String scaleData = is_true_soil_value ? Boolean.toString(currentSquare.getIsTrueSoilValue()) : currentSquare.getSoilData();
                                if (is_true_soil_value) {
                                    if (!Boolean.parseBoolean(scaleData)) {

                                        grid_scale_values[j][i] = "16";
                                    } else {
                                        grid_scale_values[j][i] = currentSquare.getSoilDataScale();
                                    }
                                } else {
                                    if (TextUtils.isEmpty(scaleData))
                                        grid_scale_values[j][i] = minMaxDefaultValue;
                                    else
                                        grid_scale_values[j][i] = scaleData;
                                }
                            }
                        }
                    }
                    for (String[] grid_point_sweep_col : grid_scale_values) {
                        allData.addAll(Arrays.asList(grid_point_sweep_col));
                    }
                    break;
            }
            return allData;
        }

        // Same paths as above, chosen by the direction stored in the preferences.
        switch (AppPreferences.getDirectionValue(this)) {
            case 0:
            case 5:
                right1_left0 = AppPreferences.getDirectionValue(this) == 0 ? 1 : 0;
                for(int i = 0; i < grid_cols_rows[0]; i++) {
                    if (right1_left0 == 1) { //left to right
                        for(int j = 0; j < grid_cols_rows[1]; j++) {
                            GridComponentView currentSquare = (GridComponentView) mGridViewGroup.getChildAt(scale_pos++);
                            String scaleData = is_true_soil_value ? Boolean.toString(currentSquare.getIsTrueSoilValue()) : currentSquare.getSoilData();
                            if (is_true_soil_value) {
                                if (!Boolean.parseBoolean(scaleData)) {
                                    grid_scale_values[i][j] = "16";
                                } else {
                                    grid_scale_values[i][j] = currentSquare.getSoilDataScale();
                                }
                            } else {
                                if (TextUtils.isEmpty(scaleData))
                                    grid_scale_values[i][j] = minMaxDefaultValue;
                                else
                                    grid_scale_values[i][j] = scaleData;
                            }
                        }
                    } else {
                        for(int j = grid_cols_rows[1] - 1; j >= 0; j--) {
                            GridComponentView currentSquare = (GridComponentView) mGridViewGroup.getChildAt(scale_pos++);
                            String scaleData = is_true_soil_value ? Boolean.toString(currentSquare.getIsTrueSoilValue()) : currentSquare.getSoilData();
                            if (is_true_soil_value) {
                                if (!Boolean.parseBoolean(scaleData)) {
                                    grid_scale_values[i][j] = "16";
                                } else {
                                    grid_scale_values[i][j] = currentSquare.getSoilDataScale();
                                }
                            } else {
                                if (TextUtils.isEmpty(scaleData))
                                    grid_scale_values[i][j] = minMaxDefaultValue;
                                else
                                    grid_scale_values[i][j] = scaleData;
                            }
                        }
                    }
                    right1_left0 = right1_left0 ^ 1; //Change the direction
                }
                for (String[] grid_point_sweep_col : grid_scale_values) {
                    allData.addAll(Arrays.asList(grid_point_sweep_col));
                }
                break;
            case 1:
            case 4:
                right1_left0 = AppPreferences.getDirectionValue(this) == 4 ? 1 : 0;
                for (int i = grid_cols_rows[1] - 1; i >= 0; i--) {
                    if (right1_left0 == 1) {
                        for (int j = grid_cols_rows[0] - 1; j >= 0; j--) {
                            GridComponentView currentSquare = (GridComponentView) mGridViewGroup.getChildAt(scale_pos++);
                            String scaleData = is_true_soil_value ? Boolean.toString(currentSquare.getIsTrueSoilValue()) : currentSquare.getSoilData();
                            if (is_true_soil_value) {
                                if (!Boolean.parseBoolean(scaleData)) {
                                    grid_scale_values[j][i] = "16";
                                } else {
                                    grid_scale_values[j][i] =currentSquare.getSoilDataScale();
                                }
                            } else {
                                if (TextUtils.isEmpty(scaleData))
                                    grid_scale_values[j][i] = minMaxDefaultValue;
                                else
                                    grid_scale_values[j][i] = scaleData;
                            }
                        }
                    } else {
                        for (int j = 0; j < grid_cols_rows[0]; j++) {
                            GridComponentView currentSquare = (GridComponentView) mGridViewGroup.getChildAt(scale_pos++);
                            String scaleData = is_true_soil_value ? Boolean.toString(currentSquare.getIsTrueSoilValue()) : currentSquare.getSoilData();
                            if (is_true_soil_value) {
                                if (!Boolean.parseBoolean(scaleData)) {
                                    grid_scale_values[j][i] = "16";
                                } else {
                                    grid_scale_values[j][i] = currentSquare.getSoilDataScale();
                                }
                            } else {
                                if (TextUtils.isEmpty(scaleData))
                                    grid_scale_values[j][i] = minMaxDefaultValue;
                                else
                                    grid_scale_values[j][i] = scaleData;
                            }
                        }
                    }
                    right1_left0 = right1_left0 ^ 1;
                }
                for (String[] grid_point_sweep_col : grid_scale_values) {
                    allData.addAll(Arrays.asList(grid_point_sweep_col));
                }
                break;
            case 2:
            case 7:
                right1_left0 = AppPreferences.getDirectionValue(this) == 7 ? 1 : 0;
                for(int i = grid_cols_rows[0] - 1; i >= 0; i--) {
                    if (right1_left0 == 1) { //left to right
                        for(int j = 0; j < grid_cols_rows[1]; j++) {
                            GridComponentView currentSquare = (GridComponentView) mGridViewGroup.getChildAt(scale_pos++);
                            String scaleData = is_true_soil_value ? Boolean.toString(currentSquare.getIsTrueSoilValue()) : currentSquare.getSoilData();
                            if (is_true_soil_value) {
                                if (!Boolean.parseBoolean(scaleData)) {
                                    grid_scale_values[i][j] = "16";
                                } else {
                                    grid_scale_values[i][j] = currentSquare.getSoilDataScale();
                                }
                            } else {
                                if (TextUtils.isEmpty(scaleData))
                                    grid_scale_values[i][j] = minMaxDefaultValue;
                                else
                                    grid_scale_values[i][j] = scaleData;
                            }
                        }
                    } else {
                        for(int j = grid_cols_rows[1] - 1; j >= 0; j--) {
                            GridComponentView currentSquare = (GridComponentView) mGridViewGroup.getChildAt(scale_pos++);
                            String scaleData = is_true_soil_value ? Boolean.toString(currentSquare.getIsTrueSoilValue()) : currentSquare.getSoilData();
                            if (is_true_soil_value) {
                                if (!Boolean.parseBoolean(scaleData)) {
                                    grid_scale_values[i][j] = "16";
                                } else {
                                    grid_scale_values[i][j] = currentSquare.getSoilDataScale();
                                }
                            } else {
                                if (TextUtils.isEmpty(scaleData))
                                    grid_scale_values[i][j] = minMaxDefaultValue;
                                else
                                    grid_scale_values[i][j] = scaleData;
                            }
                        }
                    }
                    right1_left0 = right1_left0 ^ 1; //Change the direction
                }
                for (String[] grid_point_sweep_row : grid_scale_values) {
                    allData.addAll(Arrays.asList(grid_point_sweep_row));
                }
                break;
            case 3:
            case 6:
                right1_left0 = AppPreferences.getDirectionValue(this) == 3 ? 1 : 0;
                for(int i = 0; i < grid_cols_rows[1]; i++) {
                    if (right1_left0 == 1) {
                        for(int j = grid_cols_rows[0] - 1; j >= 0; j--) {
                            GridComponentView currentSquare = (GridComponentView) mGridViewGroup.getChildAt(scale_pos++);
                            String scaleData = is_true_soil_value ? Boolean.toString(currentSquare.getIsTrueSoilValue()) : currentSquare.getSoilData();
                            if (is_true_soil_value) {
                                if (!Boolean.parseBoolean(scaleData)) {
                                    grid_scale_values[j][i] = "16";
                                } else {
                                    grid_scale_values[j][i] = currentSquare.getSoilDataScale();
                                }
                            } else {
                                if (TextUtils.isEmpty(scaleData))
                                    grid_scale_values[j][i] = minMaxDefaultValue;
                                else
                                    grid_scale_values[j][i] = scaleData;
                            }
                        }
                    } else {
                        for(int j = 0; j < grid_cols_rows[0]; j++) {
                            GridComponentView currentSquare = (GridComponentView) mGridViewGroup.getChildAt(scale_pos++);
                            String scaleData = is_true_soil_value ? Boolean.toString(currentSquare.getIsTrueSoilValue()) : currentSquare.getSoilData();
                            if (is_true_soil_value) {
                                if (!Boolean.parseBoolean(scaleData)) {
                                    grid_scale_values[j][i] = "16";
                                } else {
                                    grid_scale_values[j][i] = currentSquare.getSoilDataScale();
                                }
                            } else {
                                if (TextUtils.isEmpty(scaleData))
                                    grid_scale_values[j][i] = minMaxDefaultValue;
                                else
                                    grid_scale_values[j][i] = scaleData;
                            }
                        }
                    }
                    right1_left0 = right1_left0 ^ 1;

                }
                for (String[] grid_point_sweep_col : grid_scale_values) {
                    allData.addAll(Arrays.asList(grid_point_sweep_col));
                }
                break;
            case 8:
            case 10:
                right1_left0 = AppPreferences.getDirectionValue(this) == 8 ? 1 : 0;
                for(int i = 0; i < grid_cols_rows[0]; i++) {
                    if (right1_left0 == 1) { //left to right
                        for(int j = 0; j < grid_cols_rows[1]; j++) {
                            GridComponentView currentSquare = (GridComponentView) mGridViewGroup.getChildAt(scale_pos++);
                            String scaleData = is_true_soil_value ? Boolean.toString(currentSquare.getIsTrueSoilValue()) : currentSquare.getSoilData();
                            if (is_true_soil_value) {
                                if (!Boolean.parseBoolean(scaleData)) {
                                    grid_scale_values[i][j] = "16";
                                } else {
                                    grid_scale_values[i][j] = currentSquare.getSoilDataScale();
                                }
                            } else {
                                if (TextUtils.isEmpty(scaleData))
                                    grid_scale_values[i][j] = minMaxDefaultValue;
                                else
                                    grid_scale_values[i][j] = scaleData;
                            }
                        }
                    } else {
                        for(int j = grid_cols_rows[1] - 1; j >= 0; j--) {
                            GridComponentView currentSquare = (GridComponentView) mGridViewGroup.getChildAt(scale_pos++);
                            String scaleData = is_true_soil_value ? Boolean.toString(currentSquare.getIsTrueSoilValue()) : currentSquare.getSoilData();
                            if (is_true_soil_value) {
                                if (!Boolean.parseBoolean(scaleData)) {
                                    grid_scale_values[i][j] = "16";
                                } else {
                                    grid_scale_values[i][j] = currentSquare.getSoilDataScale();
                                }
                            } else {
                                if (TextUtils.isEmpty(scaleData))
                                    grid_scale_values[i][j] = minMaxDefaultValue;
                                else
                                    grid_scale_values[i][j] = scaleData;
                            }
                        }
                    }
                }
                for (String[] grid_point_sweep_row : grid_scale_values) {
                    allData.addAll(Arrays.asList(grid_point_sweep_row));
                }
                break;
            case 9:
            case 11:
                right1_left0 = AppPreferences.getDirectionValue(this) == 11 ? 1 : 0;
                for(int i = 0; i < grid_cols_rows[1]; i++) {
                    if (right1_left0 == 1) {
                        for(int j = grid_cols_rows[0] - 1; j >= 0; j--) {
                            GridComponentView currentSquare = (GridComponentView) mGridViewGroup.getChildAt(scale_pos++);
                            String scaleData = is_true_soil_value ? Boolean.toString(currentSquare.getIsTrueSoilValue()) : currentSquare.getSoilData();
                            if (is_true_soil_value) {
                                if (!Boolean.parseBoolean(scaleData)) {
                                    grid_scale_values[j][i] = "16";
                                } else {
                                    grid_scale_values[j][i] = currentSquare.getSoilDataScale();
                                }
                            } else {
                                if (TextUtils.isEmpty(scaleData))
                                    grid_scale_values[j][i] = minMaxDefaultValue;
                                else
                                    grid_scale_values[j][i] = scaleData;
                            }
                        }
                    } else {
                        for(int j = 0; j < grid_cols_rows[0]; j++) {
                            GridComponentView currentSquare = (GridComponentView) mGridViewGroup.getChildAt(scale_pos++);
                            String scaleData = is_true_soil_value ? Boolean.toString(currentSquare.getIsTrueSoilValue()) : currentSquare.getSoilData();
                            if (is_true_soil_value) {
                                if (!Boolean.parseBoolean(scaleData)) {
                                    grid_scale_values[j][i] = "16";
                                } else {
                                    grid_scale_values[j][i] = currentSquare.getSoilDataScale();
                                }
                            } else {
                                if (TextUtils.isEmpty(scaleData))
                                    grid_scale_values[j][i] = minMaxDefaultValue;
                                else
                                    grid_scale_values[j][i] = scaleData;
                            }
                        }
                    }
                }
                for (String[] grid_point_sweep_col : grid_scale_values) {
                    allData.addAll(Arrays.asList(grid_point_sweep_col));
                }
                break;

        }
        return allData;
    }

    /**
     * Returns the scheme most recently read by the colouring code.
     */
    public String getColorScheme() {
        return mColorScheme;
    }


    //region Event Bus
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectedEvent(ConnectedEvent event) {
        // The command model takes the mode and gain commands before a background thread waits for
        // bonding. The thread polls once a second and gives up on the thirtieth unbonded check by
        // closing the connection. Once bonded, it waits 5 s, marks the link connected, and
        // requests device info, mode and gain 250 apart. It then turns the label green and starts
        // reading. Without a device it only logs.
        Timber.tag(TAG).i("OnConnectedEvent()");

        ExaminerCommandModel.INSTANCE.setMode(mIs_file_opened ?
                SettingsManager.INSTANCE.getHardwareModeCommand() : AppPreferences.getHardwareModeCommand(this));
        ExaminerCommandModel.INSTANCE.setGain(mIs_file_opened ?
                "g" + SettingsManager.INSTANCE.getGainValue() : "g" + AppPreferences.getGainValue(this));

        // Clears queued commands so that the initialisation commands go out first.
        ExaminerHardwareDeviceManager.INSTANCE.clearQueue();
        final Thread sendCommandsThread = new Thread("ExaminerInitialiser") {
            @Override
            public void run() {
                super.run();
                int counter = 30000 / 1000;
                if (ExaminerHardwareDeviceManager.INSTANCE.getDevice() != null) {
                    while (true) {
                        final int devicePairedState = ExaminerHardwareDeviceManager.INSTANCE.getDevice().getBondState();
                        if (devicePairedState == BluetoothDevice.BOND_BONDED) {
                            Timber.tag(TAG).i("Device is already paired. About to wait for %d seconds before sending commands...", 5);
                            //Send a message to the UI Thread
                            runOnUiThread(() -> showToast("INITIALISING DEVICE CONNECTION...", Toast.LENGTH_SHORT));
                            // The thread sleeps here, not the UI. If it is interrupted, waitFor
                            // sets the interrupt flag again.
                            waitFor(5000);
                            //======================================================
                            // Now send the commands
                            //======================================================
                            //Connection is ready for use. Send the commands.
                            ExaminerCommandModel.INSTANCE.setConnected(true);
                            ExaminerHardwareDeviceManager.INSTANCE.requestDeviceInfo(250);
                            ExaminerHardwareDeviceManager.INSTANCE.sendModeCmd(250);
                            ExaminerHardwareDeviceManager.INSTANCE.sendGainCmd(250);
                            runOnUiThread(() -> getBtTopViewText().setTextColor(ContextCompat.getColor(MainActivity.this, R.color.dark_green)));
                            startReading();
                            break;
                        } else {
                            if (--counter <= 0) {
                                Timber.tag(TAG).i("Device is not paired after %d seconds", 30);
                                ExaminerHardwareDeviceManager.INSTANCE.closeConnection();
                                break;
                            }
                            Timber.tag(TAG).d("WAITING FOR PAIRING...");
                            waitFor(1000);
                        }
                    }
                } else {
                    Timber.tag(TAG).w("DEVICE IS NULL");
                }
            }
        };
        sendCommandsThread.start();
    }

    /**
     * Marks the label red and forgets the device details and queued commands. During a
     * user-requested exit it finishes the shutdown. Otherwise it stops reading, closes the
     * connection and shows a toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDisconnectedEvent(DisconnectedEvent event) {
        getBtTopViewText().setTextColor(ContextCompat.getColor(this, R.color.red));
        clearConnectedDeviceInfo();
        ExaminerHardwareDeviceManager.INSTANCE.clearQueue();

        if (isShuttingDown.get()) {
            mDeviceShutdownEventListener.onShutdown();
        } else {
            stopReading();
            ExaminerHardwareDeviceManager.INSTANCE.closeConnection();
            showToast(getString(R.string.disconnected), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Shows the event's message followed by the command model's description of the failed command.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onErrorEvent(ErrorEvent event) {
        String command = event.getCommand();
        showToast(getString(event.getMessageId()) + ": \"" + ExaminerCommandModel.INSTANCE.getCommandDescription(command) + "\"",
                Toast.LENGTH_SHORT);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGainChangedEvent(GainChangedEvent event) {
        // Logs the gain confirmation parsed from the device response.
        String response = event.getTaskResult().getParsedResponse();

        SharedPreferences pref = getSharedPreferences("examiner.gaindata", MODE_PRIVATE);
        int lastGainDataProbeMode = pref.getInt("gainDataProbeMode", 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("gainDataProbeMode", lastGainDataProbeMode);
        editor.apply();

        //Log the confirmation
        Timber.tag(TAG).i(getString(R.string.gain_set) + ": " + response);
    }

    /**
     * The upper-cased response names the mode: containing "M0" means Probes, "M1" means Magnet,
     * and anything else means Detector.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModeChangedEvent(ModeChangedEvent event) {
        String response = event.getTaskResult().getParsedResponse().toUpperCase(Locale.ENGLISH);
        //Change the mode text notification
        String modeText = response.contains("M0") ? getString(R.string.Probes) : response.contains("M1") ? getString(R.string.Magnet) : getString(R.string.Detector);
        showToast(modeText + " " + getString(R.string.mode_set), Toast.LENGTH_SHORT);
    }

    /**
     * Same switch as onStartCheckedChange's else branch: general reading stops, and the start
     * button is disabled while the 22-probe task runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTenWayRestEvent(TenWayRestEvent event) {
        showToast(getString(R.string.ten_reset), Toast.LENGTH_SHORT);
        stopReading();
        startStopButton.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.dark_grey));
        startStopButton.setText(getString(R.string.BtnStop));
        startStopButton.setEnabled(false);
        ReadingThreadScheduler.INSTANCE.start22ProbesReadingTask();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNextEvent(NextEvent event) {
        // Each step of the 22-probe block plays the cell sound for the current position, then
        // stores the reading. At positions 10, 20 and so on, the block ends before the move: the
        // start button returns and general reading resumes.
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
                ReadingThreadScheduler.INSTANCE.stop22ProbesReadingTask();
                startReading();
            }
            moveToNextCell();
        }
    }

    /**
     * The sticky delivery also hands the latest reading to a newly registered subscriber. The
     * readout is cleared now and filled 110 ms later on backHandler. The gain-adjusted value is
     * shown, and the tone plays when it changed or is not positive. The unadjusted reading is
     * scaled, without widening the bounds, for the coloured readout.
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
            if (currentSoilValue != lastSoilValue.get() || currentSoilValue <= 0) {
                if (SettingsManager.INSTANCE.getSoilSpeakerOn()) {
                    playTone(currentSoilValue * 1.0f);
                }
            }
            lastSoilValue.set(currentSoilValue);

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

        mSoilDataTextView.setText("");
        mScaledDataTextView.setText("");
    }

    /**
     * The value after '=' is upper-cased and trimmed, and inserted into the localised voltage
     * text. Everything before the value is bolded, which assumes the value is at the end of that
     * text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVoltageReceivedEvent(VoltageReceivedEvent event) {
        //Get the voltage information from the event...
        String voltageResult = event.getTaskResult().getParsedResponse();
        //Extract the voltage in a human-readable format
        String voltage = voltageResult.split("=")[1].toUpperCase().trim();
        //Display the voltage on the screen
        String voltageInfo = getString(R.string.voltage_data, voltage);
        SpannableStringBuilder str = new SpannableStringBuilder(voltageInfo);
        str.setSpan(new StyleSpan(Typeface.BOLD), 0, voltageInfo.length() - voltage.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mVoltage.setText(str);
    }

    /**
     * A device power-off marks the link lost, stops reading, clears the device details, shuts down
     * the manager and runs the shutdown listener, which ends the activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShutdownEvent(ShutdownEvent event) {
        getBtTopViewText().setTextColor(ContextCompat.getColor(this, R.color.red));
        showToast("DEVICE IS POWERED OFF", Toast.LENGTH_SHORT);
        stopReading();
        clearConnectedDeviceInfo();
        ExaminerHardwareDeviceManager.INSTANCE.shutdown();
        mDeviceShutdownEventListener.onShutdown();
    }

    /**
     * Resets the connection flag and clears the device name, serial and firmware strings shown by
     * the About dialog.
     */
    private void clearConnectedDeviceInfo() {
        ExaminerCommandModel.INSTANCE.setConnected(false);
        ExaminerCommandModel.INSTANCE.setConnectedDeviceName("");
        ExaminerCommandModel.INSTANCE.setConnectedDeviceSerialNumber("");
        ExaminerCommandModel.INSTANCE.setFirmwareVersion("");
    }

    //endregion

    private void moveToNextCell() {
        // Stores the latest reading in the next cell. The gain is applied first, and the result is
        // truncated to an integer, scaled with bound updates and converted to depth. Without a
        // reading since reading last started, nothing happens.
        final ReadingReceivedEvent event = EventBus.getDefault().getStickyEvent(ReadingReceivedEvent.class);
        if (event != null) {
            String sData = event.getTaskResult().getParsedResponse();
            String numberAsString = calculateAdjustedSoilValue(sData);
            final double doubles = Integer.parseInt(numberAsString);
            double tarDep = calculateTargetDepth(doubles);
            int scaledData = getSoilDataScale(doubles, true);
            move(doubles, scaledData, tarDep);
        }
    }

    /**
     * Maps a reading to a colour index and optionally updates mMin/mMax. With the bounds still at
     * the mode constants, it returns MIN_SOIL_SCALE_DATA_VALUE and collapses both bounds onto the
     * reading. With equal bounds, it returns the maximum index above them and the minimum
     * otherwise, and widens them. Otherwise it interpolates on a 37-step scale. Bounds of 100 and
     * 500 give (300 − 100) × 37 / 400 = 18.5 for 300, which rounds to 19. The result is capped at
     * the maximum index.
     */
    private int getSoilDataScale(double soilData, boolean isUpdate) {
        int scaledData;
        // The hardwareMode field is refreshed on every call, so later colour and sound choices
        // follow the most recently scaled value's mode.
        hardwareMode = mIs_file_opened ? SettingsManager.INSTANCE.getHardwareMode() : AppPreferences.getHardwareMode(MainActivity.this);
        int maxBoundary;
        int minBoundary;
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
        if (max == maxBoundary && min == minBoundary) {
            scaledData = (int) Math.round(soilData);
            percent = AppConstants.MIN_SOIL_SCALE_DATA_VALUE;
            min = (int) Math.round(soilData);
            max = scaledData;
        } else if (max == min) {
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
                    percent = (soilData - min) * 37.0 / (max - min);
                }
            }

            //Fix some values getting over 0x25
            if (percent > AppConstants.MAX_SOIL_SCALE_DATA_VALUE) {
                percent = AppConstants.MAX_SOIL_SCALE_DATA_VALUE;
            }

            min = Math.min((int) Math.round(soilData), mMin);
            max = Math.max((int) Math.round(soilData), mMax);
        }
        scaledData = (int) Math.round(percent);
        // Only update calls move the shared bounds and refresh the labels. Slider previews and
        // live readouts pass false.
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
            // 6513 is the request code used by showContourMap, so returning from the contour
            // screen resumes reading.
            startReading();
        }
    }

    /**
     * Formats with the English locale so digits stay ASCII whatever the app language. The sliders
     * and the save code parse them back with Integer.parseInt.
     */
    private String int2String(int value) {
        return String.format(Locale.ENGLISH, "%d", value);
    }

    /**
     * The latch is never counted down, so this always waits the full delay unless interrupted.
     * An interruption is set on the thread again, so a loop that checks it can stop.
     */
    private void waitFor(final long delay) {
        CountDownLatch signal = new CountDownLatch(1);
        try {
            signal.await(delay, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Timber.tag(TAG).i(e);
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Starts the service before binding, so it keeps running past unbinding until stopService. The
     * bind uses no flags, and its result decides whether the activity counts as bound.
     */
    private void bindActivityToService() {
        if (!isServiceBound) {
            //Start the service...
            startService(serviceIntent);
            //Bind the activity to the service..
            isServiceBound = bindService(serviceIntent, mServiceConnection, 0);
        } else {
            Timber.tag(TAG).i("BT Service is already bound");
        }
    }

    /**
     * Unbinds and stops the service only if it was bound, then allows a later rebind.
     */
    private void unbindActivityFromService() {
        if (serviceIntent != null && isServiceBound) {
            unbindService(mServiceConnection);
            stopService(serviceIntent);
            isServiceBound = false;
        }
    }

    /**
     * Toasts are dropped while the app is reported as in the background. The message is logged
     * instead.
     */
    private void showToast(final String message, final int duration) {
        if (AppLifecycleListenerKt.isAppInBackground) {
            Timber.tag(TAG).i("Skipping \"%s\" due to app being in the background", message);
            return;
        }
        Toast.makeText(this, message, duration).show();
    }


    private void playTone(float freq) {
        if (freq <= 0 || !ExaminerCommandModel.INSTANCE.isConnected()) {
            audioToneHelper.stop();
            return;
        }
        // The tone is offset by MIN_FREQ (110) from the reading; a reading of 50 gives setFreq(160).
        audioToneHelper.setFreq(MIN_FREQ + freq);
        audioToneHelper.play();
    }

    /**
     * Maps a direction index from 0 to 11 to its direction code, in the same order as the
     * direction_icons array. Any other index returns null.
     */
    public static String getDirection(int gridPosition) {
        String expectedDirection = null;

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
     * Replays a saved list of readings into the grid on the main looper, one cell per second. It
     * uses its own move, which resets the position and schedules onReplayCompleted after the last
     * cell.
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
            // Takes the next reading, scales it with bound updates, plays the step sound for
            // Magnet and Detector, fills the cell and shows the gain-adjusted value. It then
            // reschedules itself while running. Once the list is used up it stops posting.
            @Override
            public void run() {
                if (index < mSoilData.size()) {
                    String data = mSoilData.get(index);
                    double soilD = Double.parseDouble(data);
                    double tarD = calculateTargetDepth(soilD);
                    int scale = getSoilDataScale(soilD, true);

                    // In Magnet or Detector mode the sound depends on the position:
                    // the last cell, the end of a row, or any other cell
                    if (hardwareMode.equals("Magnet") || hardwareMode.equals("Detector")) {
                        if (mGridPosition == maxChild) {
                            selectSound(SoundType.COMPLETE);
                        } else if (mGridPosition % mGridColumns == 0) {
                            selectSound(SoundType.TURN);
                        } else {
                            selectSound(SoundType.STEP);
                        }
                    }

                    move(soilD, scale, tarD);
                    mSoilDataTextView.setText(calculateAdjustedSoilValue(data));
                    Timber.tag(TAG).d("reading() at : %d", index++);

                    //Reschedule to itself again
                    if (mIsRunning.get()) {
                        mHandler.postDelayed(mRunnable, 1000);
                    }
                }
            }
        };

        /**
         * Begins from the first reading after one second.
         */
        public void start() {
            mIsRunning.set(true);
            index = 0;
            mHandler.postDelayed(mRunnable, 1000);
        }

        /**
         * Drops any pending run and replays the next reading at once, continuing from the saved
         * index.
         */
        public void resume() {
            mHandler.removeCallbacks(mRunnable);
            mIsRunning.set(true);
            mHandler.post(mRunnable);
        }

        /**
         * Stops rescheduling and removes the pending run; the index is kept for resume.
         */
        public void pause() {
            mIsRunning.set(false);
            mHandler.removeCallbacks(mRunnable);
        }

        /**
         * Stops rescheduling and removes the pending run. The outer class discards the helper
         * after calling this.
         */
        public void stop() {
            mIsRunning.set(false);
            mHandler.removeCallbacks(mRunnable);
        }

        /*************************************************************************************************
         * THIS METHOD ARE NOT THREAD SAFE. IT MUST BE EXECUTED ON THE MAIN
         * THREAD. THIS METHOD MUST STAY PRIVATE
         **************************************************************************************************/
        private void move(double soilData, int scaledData, double tarDepth) {
            // Fills the current cell, moves the selector and labels to the next cell, scrolls,
            // recolours and advances. At the last cell the position wraps to 1, and
            // onReplayCompleted runs 250 ms later.
            int currentPosition = mGridPosition;
            if (mGridPosition < maxChild) {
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
            if (soil == DEFAULT_SOIL_READING) {
                view.setTargetDepth("");
                view.setSoilData("");
                view.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            } else {
                view.setSoilDataScale(String.valueOf(scale), true);
                view.setTargetDepth(String.valueOf(tar_depth));
                view.setSoilData(String.valueOf((int) soil));
                setViewColor(view, scale);
            }
        }
    }

    /**
     * Steps through the grid automatically in AUTO mode. Each step posts a move to the main thread
     * and then waits the configured interval. The loop ends when the grid is full or the thread is
     * interrupted.
     */
    class AutoMovingThread extends Thread {
        /**
         * Read by run in its loop and written from the main thread, hence volatile. When false,
         * run spins with Thread.yield until it is resumed or interrupted.
         */
        private volatile boolean mIsRunning = true;

        @Override
        public void run() {
            // The grid size is read once, so the loop runs until mGridPosition passes rows times
            // columns as it was when the thread started.
            int max = mGridRows * mGridColumns;
            while (mGridPosition <= max) {
                if (Thread.currentThread().isInterrupted()) {
                    mIsRunning = false;
                    break;
                }

                if (mIsRunning) {
                    performStep(max);
                } else {
                    Thread.yield();
                }
            }
        }

        /**
         * The interval setting is in seconds, so 2 waits 2000 ms. The move is posted to the front
         * of the main queue. When it fills the last cell, it also resets the play icon.
         */
        private void performStep(int max) {
            int timeInterval = (mIs_file_opened ?
                    SettingsManager.INSTANCE.getTimeInterval() :
                    AppPreferences.getTimeInterval(MainActivity.this)) * 1000;

            //Move the view on the main thread
            backHandler.postAtFrontOfQueue(() -> {
                        playSoundForGridCell();
                        moveToNextCell();
                        if (mGridPosition > max) {
                            mPlayImageView.setImageResource(R.drawable.ic_play);
                            mPlayImageView.setTag(R.drawable.ic_play);
                        }
                    }
            );
            // An interruption during the wait sets the thread's flag again, so run sees it on the
            // next check and ends.
            waitFor(timeInterval);
        }

        public void pauseThread() {
            mIsRunning = false;
        }

        public void resumeThread() {
            mIsRunning = true;
        }

        /**
         * Interrupting cuts short the current wait and ends the loop on its next check. Clearing
         * mIsRunning also stops any further steps before the loop ends.
         */
        public void stopThread() {
            this.interrupt();
            mIsRunning = false;
        }
    }
}
