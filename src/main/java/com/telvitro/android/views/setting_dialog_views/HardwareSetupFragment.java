/*
 * Drives a settings page for the examiner hardware, where the user picks the hardware mode
 * (Probes, Magnet or Detector), the spacing, a gain index from 0 to 7 and the zero method, and can
 * send read and LED commands to a connected device. Starting values come in onCreate from the
 * temporary setting map of the enclosing SettingsDialog and from shared preferences, and later
 * picks are written back into that map rather than sent to the device. onViewCreated must find the
 * views and fill the gain list before it checks a mode radio button, because the checked-change
 * callback rebuilds the spacing list, toggles the gain views and rewrites mode-related map
 * entries. Device replies arrive as EventBus events between onStart and onStop and update the
 * reading text or show toasts.
 */
package com.telvitro.android.views.setting_dialog_views;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.telvitro.android.MainActivity;
import com.telvitro.android.R;
import com.telvitro.android.common.AppConstants;
import com.telvitro.android.common.AppPreferences;
import com.telvitro.android.events.GainChangedEvent;
import com.telvitro.android.events.LedSetEvent;
import com.telvitro.android.events.ModeChangedEvent;
import com.telvitro.android.events.ReadingReceivedEvent;
import com.telvitro.android.language.ExaminerAppLocale;
import com.telvitro.android.language.Language;
import com.telvitro.android.managers.SettingsManager;
import com.telvitro.android.managers.hardware.ExaminerCommandModel;
import com.telvitro.android.managers.hardware.ExaminerHardwareDeviceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as listener for its own mode radio group and spacing spinner, so mode and spacing picks
 * reach the temporary map through onCheckedChanged and onItemSelected.
 */
public class HardwareSetupFragment extends Fragment implements RadioGroup.OnCheckedChangeListener, AdapterView.OnItemSelectedListener {

    private TextView currentReadingTextView;
    private Button setModeButton;
    private Button readButton;
    private Button setGainButton;
    private RadioGroup mHardwareMode;
    private TextView mTVSelectExaminer;
    /**
     * Set on each resume to the hardware manager's device when connected, otherwise null.
     */
    private BluetoothDevice device;
    /**
     * Index of the gain view last highlighted by setSelectedGainView; starts from the stored probe
     * gain (default 1) and is used by onCheckedChanged to clear that highlight.
     */
    private int mTmpSelectedGainValue;
    private ExaminerAppLocale mAppLocale;
    /**
     * Temporary map from the parent fragment; only the zero-method choice is written through this
     * reference, the other keys go through settingsDialog.
     */
    private HashMap<String, String> mTmpSetting;
    /**
     * Dialog found by the tag "SettingsDialog" in the activity's fragment manager; its temporary
     * map receives the spacing, gain and mode choices.
     */
    private SettingsDialog settingsDialog;
    /**
     * Spacing read from the temporary settings, 0 if absent; clamped for Probes mode in
     * onViewCreated.
     */
    private int mSpacing;
    /**
     * Read once in onCreate and not refreshed when onCheckedChanged rewrites collection_mode in
     * the map.
     */
    private String        mCollectionModeValue;
    private String        mHardwareModeValue;
    private Spinner   mSpace;
    private ArrayAdapter<CharSequence> mSpacingAdapter;
    /**
     * Gain index from the temporary settings (0 if absent), forced to 1 for Magnet and Detector.
     */
    private int           mGainValue;
    /**
     * Gain views in index order 0 to 7, so a list position equals the gain value written to the
     * map.
     */
    private List<TextView> mTxvGains;
    private RadioButton   manualZeroMethod;
    private RadioButton   autoZeroMethod;
    /**
     * Visible only while Probes mode is shown.
     */
    private LinearLayout bottomToolbar;

    /**
     * Taps counted in the current 3-second window that began at startMillis; startMillis 0 means
     * no tap yet.
     */
    private int count = 0;
    private long startMillis = 0;
    /**
     * Last gain toast, kept so the next gain reply can cancel it.
     */
    private Toast mToast;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requireParentFragment throws if this fragment is not nested, and the cast expects the
        // parent to be a SettingsDialog.
        mTmpSetting = ((SettingsDialog) requireParentFragment()).getTempSettingHashMap();
        mAppLocale = Language.getLanguage(AppPreferences.getLanguage(requireActivity())).getExaminerAppLocale();

        // requireNonNull turns a missing tagged dialog into an immediate NullPointerException here
        // instead of a later one inside a listener.
        settingsDialog =
                (SettingsDialog)Objects.requireNonNull(requireActivity().getSupportFragmentManager().findFragmentByTag("SettingsDialog"));

        //Reads the current values from the temporary settings
        HashMap<String, String> tempSettingHashMap = settingsDialog.getTempSettingHashMap();
        // An absent key gives 0, but a present non-numeric value makes parseInt throw
        // NumberFormatException; the same holds for gain_value below.
        mSpacing = tempSettingHashMap.get("spacing") != null ? Integer.parseInt(Objects.requireNonNull(tempSettingHashMap.get("spacing"))) : 0;
        mCollectionModeValue = tempSettingHashMap.get("collection_mode");
        mHardwareModeValue = tempSettingHashMap.get("hardware_mode");
        mGainValue = tempSettingHashMap.get("gain_value") != null ? Integer.parseInt(Objects.requireNonNull(tempSettingHashMap.get("gain_value"))) : 0;
        // Default 1 here differs from the default 0 used for the same key in onCheckedChanged.
        mTmpSelectedGainValue = requireActivity().getApplicationContext().getSharedPreferences("examiner.gaindata", Context.MODE_PRIVATE).getInt("gainDataProbeMode", 1);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hardware_setup_view, container, false);
        //Initialize visual components
        mSpace = view.findViewById(R.id.spn_hardware_setup_view_space);

        return view;
    }

    /**
     * Rebuilds the spinner items from interval_content when the collection mode is exactly
     * "Manual" and from spacing otherwise; a new adapter resets the spinner's selection, so
     * callers set it again afterwards, and a null mode throws NullPointerException.
     */
    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
    private void setSpaceAdapter(String mCollectionModeValue) {
        mSpacingAdapter = null;
        mSpacingAdapter = ArrayAdapter.createFromResource(
                requireActivity(),
                mCollectionModeValue.equals("Manual")
                        ? R.array.interval_content
                        : R.array.spacing,
                android.R.layout.simple_spinner_item);
        mSpacingAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        mSpace.setAdapter(mSpacingAdapter);
    }

    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initViews attaches the radio-group listener and initGains fills mTxvGains; both must run
        // before check() below, since onCheckedChanged reads mTxvGains, mSpace and the adapter.
        initViews(view);
        initGains(view);
        // The adapter must exist before check(), because the Magnet and Detector branches of
        // onCheckedChanged read the spinner's selected item.
        setSpaceAdapter(mCollectionModeValue);

        //Defaults Zero Method to Manual if no setting is found
        boolean isManualSelected = getManualSelected();
        // Reads the saved preference, not the temporary map, so a choice stored only by
        // updateLocalManual is not read back here.
        manualZeroMethod.setChecked(isManualSelected);
        autoZeroMethod.setChecked(!isManualSelected);

        final Context applicationContext = requireActivity().getApplicationContext();

        // update views based on hardware mode
        switch (mHardwareModeValue) {
            // Switching on a null String throws NullPointerException, so hardware_mode must be
            // present; any value other than these three leaves the views as inflated.
            case "Magnet":
                mSpace.setEnabled(false);
                disableGainsTextViews();
                mHardwareMode.check(R.id.radio_button_magnet);
                // Index 1 is the one gain view that disableGainsTextViews leaves enabled, so it is
                // the fixed gain in this mode.
                mGainValue = 1; //Magnet Selected
                mTxvGains.get(1).setSelected(true);
                mTxvGains.get(mGainValue).setEnabled(true);
                bottomToolbar.setVisibility(View.INVISIBLE);
                break;
            case "Probes":
                // Manual allows 0 to 10 and any other collection mode 0 to 3; a value outside the
                // range becomes its top, e.g. 12 in Manual gives 10 and 5 in AUTO gives 3.
                mSpacing = (mCollectionModeValue.equals("Manual") ?
                        mSpacing < 0 || mSpacing > 10 ? 10 : mSpacing : mSpacing < 0 || mSpacing > 3 ? 3 : mSpacing);
                enableGainsTextViews();
                mHardwareMode.check(R.id.radio_button_probes);
                // check() above rebuilds the spacing list and puts back the stored probe gain, so
                // the spacing and the gain chosen on an earlier visit to this page are shown after it.
                mSpace.setSelection(mSpacingAdapter.getPosition(Integer.toString(mSpacing)));
                // Runs after check(), whose callback wrote the stored probe gain to the map, so
                // the gain from the temporary settings is the one kept.
                setSelectedGainView(mGainValue);
                bottomToolbar.setVisibility(View.VISIBLE);
                break;
            case "Detector":
                mSpace.setEnabled(false);
                disableGainsTextViews();
                mHardwareMode.check(R.id.radio_button_detector);
                mGainValue = 1; //Detector Selected
                mTxvGains.get(1).setSelected(true);
                mTxvGains.get(mGainValue).setEnabled(true);
                bottomToolbar.setVisibility(View.INVISIBLE);
                break;
        }

        // Hides the Probes option until probes have been enabled by the tap sequence below.
        setupProbesRadio(requireView());

        //For enabling probes by tapping 5 times in 3 seconds of text
        mTVSelectExaminer.setOnTouchListener((v, event) -> {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    // Example: taps at 0, 0.8, 1.5, 2.2 and 2.9 s reach count 5 and enable probes,
                    // while a tap 3.1 s after the first one starts a new window with count 1.
                    long now = System.currentTimeMillis();
                    //If the last click was over 3 seconds ago, start the millis
                    //and set the count back to 1, as this is effectively the first click
                    if (startMillis == 0 || now - startMillis > 3000) {
                        startMillis = now;
                        count = 1;
                    }
                    //Otherwise just add one to the count
                    else {
                        count += 1;
                    }

                    //Now we can check count here
                    if (count == 5) {
                        // Tests for exactly 5, so a sixth tap in the same window gives 6 and the
                        // enabling runs only once per window.
                        AppPreferences.setProbesEnabled(applicationContext, true);

                        // Searches from the root view because v is the tapped text view, not the
                        // mode radio group.
                        setupProbesRadio(v.getRootView());
                    }

                    // Consuming ACTION_DOWN lets the view receive the rest of the gesture; other
                    // actions return false.
                    return true;
            }

            return false;
        });

    }

    /**
     * INVISIBLE rather than GONE keeps the button's space, so the other mode buttons do not shift
     * when it appears.
     */
    private void setupProbesRadio(View view) {
        boolean probesEnabled = AppPreferences.getProbesEnabled(requireActivity().getApplicationContext());
        RadioButton probeRadio = view.findViewById(R.id.radio_button_probes);
        probeRadio.setVisibility(probesEnabled ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Greys out and disables every gain view except index 1, which stays usable in Magnet and
     * Detector modes.
     */
    @SuppressLint("SetTextI18n")
    private void disableGainsTextViews() {
        Context context = requireContext();
        mTxvGains.get(0).setEnabled(false);
        mTxvGains.get(0).setTextColor(ContextCompat.getColor(context, R.color.dark_grey));
        mTxvGains.get(2).setEnabled(false);
        mTxvGains.get(2).setTextColor(ContextCompat.getColor(context, R.color.dark_grey));
        mTxvGains.get(3).setEnabled(false);
        mTxvGains.get(3).setTextColor(ContextCompat.getColor(context, R.color.dark_grey));
        mTxvGains.get(4).setEnabled(false);
        mTxvGains.get(4).setTextColor(ContextCompat.getColor(context, R.color.dark_grey));
        mTxvGains.get(5).setEnabled(false);
        mTxvGains.get(5).setTextColor(ContextCompat.getColor(context, R.color.dark_grey));
        mTxvGains.get(6).setEnabled(false);
        mTxvGains.get(6).setTextColor(ContextCompat.getColor(context, R.color.dark_grey));
        mTxvGains.get(7).setEnabled(false);
        mTxvGains.get(7).setTextColor(ContextCompat.getColor(context, R.color.dark_grey));
    }

    /**
     * Reverses disableGainsTextViews for the same seven views; index 1 is left untouched since it
     * is never disabled.
     */
    @SuppressLint("SetTextI18n")
    private void enableGainsTextViews() {
        Context context = requireContext();
        mTxvGains.get(0).setEnabled(true);
        mTxvGains.get(0).setTextColor(ContextCompat.getColor(context, R.color.black));
        mTxvGains.get(2).setEnabled(true);
        mTxvGains.get(2).setTextColor(ContextCompat.getColor(context, R.color.black));
        mTxvGains.get(3).setEnabled(true);
        mTxvGains.get(3).setTextColor(ContextCompat.getColor(context, R.color.black));
        mTxvGains.get(4).setEnabled(true);
        mTxvGains.get(4).setTextColor(ContextCompat.getColor(context, R.color.black));
        mTxvGains.get(5).setEnabled(true);
        mTxvGains.get(5).setTextColor(ContextCompat.getColor(context, R.color.black));
        mTxvGains.get(6).setEnabled(true);
        mTxvGains.get(6).setTextColor(ContextCompat.getColor(context, R.color.black));
        mTxvGains.get(7).setEnabled(true);
        mTxvGains.get(7).setTextColor(ContextCompat.getColor(context, R.color.black));
    }

    /**
     * Finds the views and attaches listeners; Set Mode and Set Gain send nothing themselves and,
     * when connected, only ask the parent dialog for its data-lost alert.
     */
    @SuppressLint("SetTextI18n")
    private void initViews(View view) {
        currentReadingTextView = view.findViewById(R.id.txv_hardware_setup_current_reading);
        mHardwareMode = view.findViewById(R.id.radio_group_mode);
        setModeButton = view.findViewById(R.id.btn_hardware_setup_mode);
        readButton = view.findViewById(R.id.btn_hardware_setup_read);
        setGainButton = view.findViewById(R.id.btn_hardware_setup_gain);
        mSpace = view.findViewById(R.id.spn_hardware_setup_view_space);
        mTVSelectExaminer = view.findViewById(R.id.tv_select_mode);

        setModeButton.setOnClickListener(v -> {
            // Without a connection the missing-hardware alert appears only if a locale was loaded
            // in onCreate.
            if (ExaminerCommandModel.INSTANCE.isConnected()) {
                ((SettingsDialog) requireParentFragment()).showDataLostAlertDialog(requireActivity());
            } else if (mAppLocale != null) {
                showAlertDialog(getString(R.string.NoExmHw));
            }
        });

        readButton.setOnClickListener(v -> {
            if (ExaminerCommandModel.INSTANCE.isConnected()) {
                // isAdded guards requireContext, which throws once the fragment is detached.
                if (isAdded()) {
                    // Light grey marks a pending reading; onReadingReceivedEvent sets black when
                    // the reply arrives.
                    currentReadingTextView.setTextColor(ContextCompat.getColor(requireContext(), R.color.light_grey));
                    ExaminerHardwareDeviceManager.INSTANCE.sendReadCmd(0);
                }
            } else if (mAppLocale != null) {
                showAlertDialog(getString(R.string.NoExmHw));
            }
        });

        setGainButton.setOnClickListener(v -> {
            if (ExaminerCommandModel.INSTANCE.isConnected()) {
                ((SettingsDialog) requireParentFragment()).showDataLostAlertDialog(requireActivity());
            } else if (mAppLocale != null) {
                showAlertDialog(getString(R.string.NoExmHw));
            }
        });

        // Attached before onViewCreated calls check(), so that first check already runs
        // onCheckedChanged and onItemSelected can fire for the rebuilt spinner.
        mSpace.setOnItemSelectedListener(this);
        mHardwareMode.setOnCheckedChangeListener(this);
        bottomToolbar = view.findViewById(R.id.hardware_setup_bottom_toolbar);

        //Auto/Manual Zero Method Buttons
        manualZeroMethod = view.findViewById(R.id.manual_radio_button);
        autoZeroMethod = view.findViewById(R.id.auto_radio_button);

        // The auto button passes its negated checked state, so clicking auto stores AUTO_SELECTED
        // and clicking manual stores MANUAL_SELECTED.
        manualZeroMethod.setOnClickListener(v -> updateLocalManual(((RadioButton) v).isChecked()));
        autoZeroMethod.setOnClickListener(v -> updateLocalManual(!((RadioButton) v).isChecked()));

        // Texts are set only when a locale exists for the saved language; otherwise the layout's
        // own texts stay.
        if (Language.getLanguage(AppPreferences.getLanguage(requireActivity())).getExaminerAppLocale() != null) {
            setTextInViews(view);
        }
    }

    private void setTextInViews(View view) {
        setGainButton.setText(getString(R.string.SetGain));
        setModeButton.setText(getString(R.string.SetMode));
        readButton.setText(getString(R.string.Read));
        ((TextView) view.findViewById(R.id.tv_spacing_between_transmitter)).setText(getString(R.string.Spacing));
        ((TextView) view.findViewById(R.id.tv_select_gain)).setText(getString(R.string.SelOpAmpGain));
        ((TextView) view.findViewById(R.id.tv_select_mode)).setText(getString(R.string.SelExMode));
        ((TextView) view.findViewById(R.id.tv_get_current_reading)).setText(getString(R.string.GetCurrReading));
        ((Button) view.findViewById(R.id.btn_hardware_setup_led_on)).setText(getString(R.string.LedOn));
        ((Button) view.findViewById(R.id.btn_hardware_setup_led_off)).setText(getString(R.string.LedOff));
        ((Button) view.findViewById(R.id.btn_hardware_setup_blink)).setText(getString(R.string.BlinkLed));
        // Child order is taken as Probes, Magnet, then Detector for any later child; each child
        // must be a RadioButton or the cast throws ClassCastException.
        for (int i = 0; i < mHardwareMode.getChildCount(); i++) {
            RadioButton rdb = (RadioButton) mHardwareMode.getChildAt(i);
            rdb.setText(i == 0 ? getString(R.string.Probes) : i == 1 ? getString(R.string.Magnet) : getString(R.string.Detector));
        }

        //Setting Text For Zero Method
        manualZeroMethod.setText(getString(R.string.manual_zero_radio_button));
        autoZeroMethod.setText(getString(R.string.auto_zero_radio_button));
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registering delivers the latest sticky ReadingReceivedEvent and LedSetEvent at once, so
        // an old reading and the LED toast can reappear on each start.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Paired with onStart so no event reaches a stopped fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // device is read on each resume, so this alert follows the current connection state.
        device = ExaminerCommandModel.INSTANCE.isConnected() ? ExaminerHardwareDeviceManager.INSTANCE.getDevice() : null;
        if (device == null && mAppLocale != null) {
            // no device connected/bluetooth connection lost
            showAlertDialog(getString(R.string.NoExmHw));
        }
    }

    /**
     * Collects the eight gain views and the three LED buttons; each gain listener calls
     * setSelectedGainView with its own index, which reads mTxvGains only on click, after the list
     * below is filled.
     */
    private void initGains(View view) {
        mTxvGains = new ArrayList<>();
        TextView txv_hardware_setup_gain_zero = view.findViewById(R.id.tv_hardware_setup_gain_zero);
        TextView txv_hardware_setup_gain_one = view.findViewById(R.id.tv_hardware_setup_gain_one);
        TextView txv_hardware_setup_gain_two = view.findViewById(R.id.tv_hardware_setup_gain_two);
        TextView txv_hardware_setup_gain_three = view.findViewById(R.id.tv_hardware_setup_gain_three);
        TextView txv_hardware_setup_gain_four = view.findViewById(R.id.tv_hardware_setup_gain_four);
        TextView txv_hardware_setup_gain_five = view.findViewById(R.id.tv_hardware_setup_gain_five);
        TextView txv_hardware_setup_gain_six = view.findViewById(R.id.tv_hardware_setup_gain_six);
        TextView txv_hardware_setup_gain_seven = view.findViewById(R.id.tv_hardware_setup_gain_seven);
        Button btnLedOn = view.findViewById(R.id.btn_hardware_setup_led_on);
        Button btnLedOff = view.findViewById(R.id.btn_hardware_setup_led_off);
        Button btnBlink = view.findViewById(R.id.btn_hardware_setup_blink);

        txv_hardware_setup_gain_zero.setOnClickListener(v -> setSelectedGainView(0));
        txv_hardware_setup_gain_one.setOnClickListener(v -> setSelectedGainView(1));
        txv_hardware_setup_gain_two.setOnClickListener(v -> setSelectedGainView(2));
        txv_hardware_setup_gain_three.setOnClickListener(v -> setSelectedGainView(3));
        txv_hardware_setup_gain_four.setOnClickListener(v -> setSelectedGainView(4));
        txv_hardware_setup_gain_five.setOnClickListener(v -> setSelectedGainView(5));
        txv_hardware_setup_gain_six.setOnClickListener(v -> setSelectedGainView(6));
        txv_hardware_setup_gain_seven.setOnClickListener(v -> setSelectedGainView(7));

        // Off sends "L1", On sends "L2" and Blink sends "L3"; each needs a connection, otherwise
        // the missing-hardware alert is shown.
        btnLedOff.setOnClickListener(v -> {
            if (ExaminerCommandModel.INSTANCE.isConnected()) {
                sendLEDCommand("L1");
            } else if (mAppLocale != null) {
                showAlertDialog(getString(R.string.NoExmHw));
            }
        });

        btnLedOn.setOnClickListener(v -> {
            if (ExaminerCommandModel.INSTANCE.isConnected()) {
                sendLEDCommand("L2");
            } else if (mAppLocale != null) {
                showAlertDialog(getString(R.string.NoExmHw));
            }
        });

        btnBlink.setOnClickListener(v -> {
            if (ExaminerCommandModel.INSTANCE.isConnected()) {
                sendLEDCommand("L3");
            } else if (mAppLocale != null) {
                showAlertDialog(getString(R.string.NoExmHw));
            }
        });
        // Insertion order defines the index used everywhere else, so reordering these lines
        // changes which view each gain value selects.
        mTxvGains.add(txv_hardware_setup_gain_zero);
        mTxvGains.add(txv_hardware_setup_gain_one);
        mTxvGains.add(txv_hardware_setup_gain_two);
        mTxvGains.add(txv_hardware_setup_gain_three);
        mTxvGains.add(txv_hardware_setup_gain_four);
        mTxvGains.add(txv_hardware_setup_gain_five);
        mTxvGains.add(txv_hardware_setup_gain_six);
        mTxvGains.add(txv_hardware_setup_gain_seven);
    }

    // Updates the highlighted/selected gain option.
    private void setSelectedGainView(int gainIndex) {
        // An index outside 0 to 7 deselects all eight views and writes nothing. Example: 3 selects
        // view 3, sets mTmpSelectedGainValue to 3 and puts "3" under gain_value.
        for (int i = 0; i < 8; i++) {
            if (i == gainIndex) {
                mTxvGains.get(i).setSelected(true);
                mTmpSelectedGainValue = i;
                settingsDialog.getTempSettingHashMap().put("gain_value", Integer.toString(gainIndex));
            } else {
                mTxvGains.get(i).setSelected(false);
            }
        }
    }

    //Stores the Selected Zero Method in the temporary settings
    private void updateLocalManual(boolean localManual) {
        // Only the temporary map changes; the preference read by getManualSelected is not written
        // here.
        mTmpSetting.put(AppConstants.HASH_MAP_KEY_MANUAL_AUTO_ZERO, localManual ? AppConstants.MANUAL_SELECTED : AppConstants.AUTO_SELECTED);
    }

    //Gets the Stored Selected Zero Method and returns True if Manual is set
    private boolean getManualSelected() {
        SharedPreferences temp = requireActivity().getApplicationContext().getSharedPreferences(AppConstants.APP_PREFERENCES_KEY, Context.MODE_PRIVATE);
        //True if Manual has been selected, false if Auto has been selected
        return temp.getBoolean(AppConstants.IS_MANUAL_ZERO_SELECTED_KEY, true);
    }

    private void sendLEDCommand(String ledCommand) {
        // Order matters: the model is given the LED code first, SettingsManager copies it from the
        // model, and only then is the command sent.
        ExaminerCommandModel.INSTANCE.setLed(ledCommand);
        SettingsManager.INSTANCE.setLed(ExaminerCommandModel.INSTANCE.getLed());
        ExaminerHardwareDeviceManager.INSTANCE.sendLEDCmd(0);
    }

    private void showAlertDialog(String errorMessage) {
        if (Language.getLanguage(AppPreferences.getLanguage(requireActivity())).getExaminerAppLocale() != null) {
            // Builds the dialog on the UI thread; requireActivity inside the runnable is evaluated
            // again when it runs.
            requireActivity().runOnUiThread(() -> {
                AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
                // Not cancelable, so only the OK button closes it.
                builder.setCancelable(false);
                builder.setMessage(errorMessage)
                        .setPositiveButton(getString(R.string.Ok), (dialog, id) -> dialog.dismiss());
                AlertDialog alert = builder.create();
                alert.show();
            });
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Stores the item text, such as "3", not its position; onViewCreated later looks the same
        // text up with getPosition.
        settingsDialog.getTempSettingHashMap().put("spacing", mSpacingAdapter.getItem(position).toString());
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        /* NO-OP */
    }

    /**
     * Applies a mode change to the views and the temporary map, both on a user tap and when
     * onViewCreated calls check().
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // clear all gain selections
        for (int i = 0; i < 8; i++) {
            mTxvGains.get(i).setSelected(false);
        }

        if (checkedId == R.id.radio_button_probes) {
            enableGainsTextViews();
            mTxvGains.get(mTmpSelectedGainValue).setSelected(false);
            // Default 0 here, unlike 1 in onCreate; a stored value outside 0 to 7 makes get throw
            // IndexOutOfBoundsException.
            int probeGain = requireActivity().getApplicationContext().getSharedPreferences("examiner.gaindata", Context.MODE_PRIVATE).getInt("gainDataProbeMode", 0);
            mTxvGains.get(probeGain).setSelected(true);
            mSpace.setEnabled(true);
            setGainButton.setEnabled(true);
            // Uses the collection mode read in onCreate, not the map entry that may be switched
            // just below.
            setSpaceAdapter(mCollectionModeValue);
            settingsDialog.getTempSettingHashMap().put("gain_value", Integer.toString(probeGain));
            settingsDialog.getTempSettingHashMap().put("hardware_mode", "Probes");
            settingsDialog.getTempSettingHashMap().put("hardware_mode_command", "M0");
            // requireNonNull throws if collection_mode is absent. Example: "AUTO" becomes "22
            // Probes AUTO" with points "10" and sweep_direction "8"; any other value is left as
            // is.
            if (Objects.requireNonNull(settingsDialog.getTempSettingHashMap().get("collection_mode")).equals("AUTO")) {
                settingsDialog.getTempSettingHashMap().put("collection_mode", "22 Probes AUTO");
                settingsDialog.getTempSettingHashMap().put("points", "10");
                settingsDialog.getTempSettingHashMap().put("sweep_direction", "8");
            }
            bottomToolbar.setVisibility(View.VISIBLE);
        } else if (checkedId == R.id.radio_button_magnet) {
            disableGainsTextViews();
            mTxvGains.get(mTmpSelectedGainValue).setSelected(false);
            mTxvGains.get(1).setSelected(true);
            // Re-selects the current item's own position, so the spinner keeps its item while
            // disabled.
            mSpace.setSelection(mSpacingAdapter.getPosition(mSpace.getSelectedItem().toString()));
            mSpace.setEnabled(false);
            setGainButton.setEnabled(false);
            settingsDialog.getTempSettingHashMap().put("hardware_mode", "Magnet");
            settingsDialog.getTempSettingHashMap().put("hardware_mode_command", "M1");
            // Spacing and gain are fixed to "1" in this mode whatever the spinner and gain views
            // show.
            settingsDialog.getTempSettingHashMap().put("spacing", "1");
            settingsDialog.getTempSettingHashMap().put("gain_value", "1");
            // Reverses the Probes branch, turning "22 Probes AUTO" back into "AUTO" with
            // sweep_direction "0"; points keeps whatever it held.
            if (Objects.requireNonNull(settingsDialog.getTempSettingHashMap().get("collection_mode")).equals("22 Probes AUTO")) {
                settingsDialog.getTempSettingHashMap().put("collection_mode", "AUTO");
                settingsDialog.getTempSettingHashMap().put("sweep_direction", "0");
            }
            bottomToolbar.setVisibility(View.INVISIBLE);
        } else if (checkedId == R.id.radio_button_detector) {
            // Same steps as the Magnet branch except for the mode name "Detector" and command
            // "M2".
            disableGainsTextViews();
            mTxvGains.get(mTmpSelectedGainValue).setSelected(false);
            mTxvGains.get(1).setSelected(true);
            mSpace.setSelection(mSpacingAdapter.getPosition(mSpace.getSelectedItem().toString()));
            mSpace.setEnabled(false);
            setGainButton.setEnabled(false);
            settingsDialog.getTempSettingHashMap().put("hardware_mode", "Detector");
            settingsDialog.getTempSettingHashMap().put("hardware_mode_command", "M2");
            settingsDialog.getTempSettingHashMap().put("spacing", "1");
            settingsDialog.getTempSettingHashMap().put("gain_value", "1");
            if (Objects.requireNonNull(settingsDialog.getTempSettingHashMap().get("collection_mode")).equals("22 Probes AUTO")) {
                settingsDialog.getTempSettingHashMap().put("collection_mode", "AUTO");
                settingsDialog.getTempSettingHashMap().put("sweep_direction", "0");
            }
            bottomToolbar.setVisibility(View.INVISIBLE);
        }
    }

    @SuppressLint({"StringFormatMatches", "SetTextI18n"})
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReadingReceivedEvent(ReadingReceivedEvent event) {
        // Sticky, so the last reading shows again on registration; black ends the grey pending
        // state set by the Read button.
        currentReadingTextView.setText(event.getTaskResult().getParsedResponse());
        currentReadingTextView.setTextColor(ContextCompat.getColor(requireContext(), R.color.black));
    }

    @SuppressLint("ShowToast")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLedSetEvent(LedSetEvent event) {
        // Also sticky, so this toast can show on each onStart while a LedSetEvent remains posted.
        Toast.makeText(requireActivity(), getResources().getString(R.string.load_set), Toast.LENGTH_SHORT).show();
    }

    @SuppressLint("ShowToast")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGainChangedEvent(GainChangedEvent event) {
        String txt = event.getTaskResult().getParsedResponse();

        // Cancelling the previous toast makes rapid gain replies replace each other instead of
        // queueing.
        if (mToast != null) {
            mToast.cancel();
        }

        mToast = Toast.makeText(requireActivity(), getResources().getString(R.string.gain_set) + ": " + txt, Toast.LENGTH_SHORT);
        mToast.show();
    }

    @SuppressLint("ShowToast")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModeChangedEvent(ModeChangedEvent event) {
        String txt = event.getTaskResult().getParsedResponse();

        // Checked in the order M0, then M1; any other reply, including one with neither code, maps
        // to the detector message.
        if (txt.contains("M0")) {
            txt = MainActivity.probeMS;
        } else if (txt.contains("M1")){
            txt = MainActivity.magnetMS;
        } else {
            txt = MainActivity.detectorMS;
        }

        Toast.makeText(requireActivity(), txt, Toast.LENGTH_SHORT).show();
    }
}
