/*
 * Shows a settings dialog with three tabs (grid, colour scheme, hardware), each swapped into one
 * content container. It keeps every pending value as a string in a map. The map is filled from
 * SettingsManager when MainActivity.mIs_file_opened is true, and from AppPreferences otherwise. On
 * OK, time interval, colour scheme, auto scale and zero mode are applied at once. Changes to grid
 * size, direction, collection or hardware mode, spacing or gain go through a confirmation alert,
 * and onDataLost applies them and queues device commands. The host activity is cast to
 * MainActivity, OnGridSettingsChangeListener, FineAutoZeroSettingChange and
 * TopExaminerView.OnTopViewClickListener, so it must implement all of them.
 */
package com.telvitro.android.views.setting_dialog_views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.telvitro.android.MainActivity;
import com.telvitro.android.R;
import com.telvitro.android.common.AppConstants;
import com.telvitro.android.common.AppPreferences;
import com.telvitro.android.language.ExaminerAppLocale;
import com.telvitro.android.language.Language;
import com.telvitro.android.listeners.FineAutoZeroSettingChange;
import com.telvitro.android.managers.SettingsManager;
import com.telvitro.android.managers.hardware.ExaminerCommandModel;
import com.telvitro.android.managers.hardware.ExaminerHardwareDeviceManager;
import com.telvitro.android.utility.UiUtils;
import com.telvitro.android.views.TopExaminerView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One onClick handles the three tab labels and both buttons, dispatching on the clicked view id.
 */
public class SettingsDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Created anew on each Hardware Setup tab click, so this tab does not keep its fragment
     * instance between visits; the grid tab reuses one instance.
     */
    HardwareSetupFragment mHardwareSetupFragment;
    ColorSchemeFragment mColorSchemeFragment;
    /**
     * Host activity saved in onAttach; onDataLost uses its handler to post device commands, and
     * onDismiss notifies it.
     */
    private MainActivity mActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A ClassCastException is thrown here if the dialog is attached to any activity other than
        // MainActivity.
        mActivity = (MainActivity) activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Null until onAttach has run, so a dismiss before attachment skips the callback.
        if (mActivity != null) {
            mActivity.onDismissSettingsDialog();
        }
    }

    /**
     * Callbacks the host activity receives; the dialog reaches them by casting getActivity() or
     * the passed activity, never through a registered listener.
     */
    public interface OnGridSettingsChangeListener {
        void onLayoutChanged(String directionAbbr, int directionDrawable, int sweeps, int points);

        /**
         * Used when a file is open, so the file's soil data list from SettingsManager travels with
         * the new layout; the four-argument form is used for the preference path.
         */
        void onLayoutChanged(String directionAbbr, int directionDrawable, int sweeps, int points, ArrayList<String> soilDataList);

        void startReading();

        /**
         * onDataLost calls this with false before it stores the new grid values.
         */
        void setDefaultSettings(boolean isDatabaseCalled);

        void onHardwareModeChange();

        void onCollectionModeChange(String collectionMode);

        void onColorSchemeChange(String colorCode);
    }

    /**
     * The tab labels use setSelected to mark the active tab; exactly one is selected after each
     * tab click.
     */
    private Button mBtnOk, mBtnCancel;
    private TextView mGridSetup, mColorScheme, mHardwareSetup;
    private GridSetupFragment mGridSetupFragment;
    private FragmentManager mFragmentManager;
    private SettingsManager mSettingsManager;

    // pending setting values, keyed by setting name, applied when OK is pressed
    private HashMap<String, String> mTmpSetting = new HashMap<>();
    private String mDirection;
    /**
     * directionValue is the stored sweep direction and doubles as the index into the
     * direction_icons resource array.
     */
    private int mPoint, mDirectionIcon, mSweep, directionValue;
    private ExaminerAppLocale mAppLocale;
    private CheckBox mChkSplash;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once here and reused by every Grid Setup click, unlike the other two tabs.
        mGridSetupFragment = new GridSetupFragment();
        mSettingsManager = SettingsManager.INSTANCE;
        // Runs after onAttach, so getActivity() inside the seeding method is already set.
        initializeTempSettingHashMap();
    }

    /**
     * Returns the live map rather than a copy, so any caller's edits become pending values that OK
     * will apply.
     */
    public HashMap<String, String> getTempSettingHashMap() {
        return mTmpSetting;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Only outside taps are blocked here; the back key can still cancel the dialog, which
        // still ends in onDismiss.
        getDialog().setCanceledOnTouchOutside(false);
        View rootView = inflater.inflate(R.layout.dialog_settings, container, false);

        // initialize views
        mGridSetup = rootView.findViewById(R.id.tv_activity_setting_grid_setup);
        mColorScheme = rootView.findViewById(R.id.tv_activity_setting_color_Scheme);
        mHardwareSetup = rootView.findViewById(R.id.tv_activity_setting_hardware_setup);
        mBtnOk = rootView.findViewById(R.id.btn_activity_setting_ok);
        mBtnCancel = rootView.findViewById(R.id.btn_activity_setting_cancel);

        // set click listeners
        mGridSetup.setOnClickListener(this);
        mColorScheme.setOnClickListener(this);
        mHardwareSetup.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
        mBtnOk.setOnClickListener(this);


        /*set language */
        mAppLocale = Language.getLanguage(AppPreferences.getLanguage(getActivity().getApplicationContext())).getExaminerAppLocale();

        if (mAppLocale != null) {
            setTextInViews(mAppLocale);
        }

        return rootView;
    }

    /**
     * Labels come from string resources resolved for the current configuration.
     */
    private void setTextInViews(ExaminerAppLocale appLocale) {
        mGridSetup.setText(getString(R.string.GridSetup));
        mColorScheme.setText(getString(R.string.ColorScheme));
        mHardwareSetup.setText(getString(R.string.ExHwSetup));
        mBtnCancel.setText(getString(R.string.Cancel));
        mBtnOk.setText(getString(R.string.Ok));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The title has to be set on the Dialog itself, which exists by the time the view is
        // created.
        getDialog().setTitle(getString(R.string.Options));
        // add the default fragment and select the Grid Setup button
        mFragmentManager = getChildFragmentManager();
        // The first tab is added rather than replaced because the container starts empty; later
        // tab clicks use replace.
        mFragmentManager.beginTransaction().add(R.id.fly_activity_setting_content, mGridSetupFragment, "GridSetupFragment").commit();
        mGridSetup.setSelected(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start of the dialog, after its window exists.
        UiUtils.tryFullScreenDialog(getDialog(), getActivity());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_activity_setting_grid_setup:
                mGridSetup.setSelected(true);
                mColorScheme.setSelected(false);
                mHardwareSetup.setSelected(false);
                // Guards clicks that could arrive before onViewCreated has set the manager.
                if (mFragmentManager != null) {
                    mFragmentManager.beginTransaction()
                            .replace(R.id.fly_activity_setting_content, mGridSetupFragment, "GridSetupFragment").commit();
                }
                break;
            case R.id.tv_activity_setting_color_Scheme:
                mGridSetup.setSelected(false);
                mColorScheme.setSelected(true);
                mHardwareSetup.setSelected(false);
                // A fresh instance each time, so its view is rebuilt from scratch on every visit.
                mColorSchemeFragment = new ColorSchemeFragment();
                if (mFragmentManager != null) {
                    mFragmentManager.beginTransaction()
                            .replace(R.id.fly_activity_setting_content, mColorSchemeFragment, "ColorSchemeFragment").commit();
                }
                break;
            case R.id.tv_activity_setting_hardware_setup:
                mGridSetup.setSelected(false);
                mColorScheme.setSelected(false);
                mHardwareSetup.setSelected(true);
                mHardwareSetupFragment = new HardwareSetupFragment();
                if (mFragmentManager != null) {
                    mFragmentManager.beginTransaction()
                            .replace(R.id.fly_activity_setting_content, mHardwareSetupFragment, "HardwareSetupFragment").commit();
                }
                break;
            case R.id.btn_activity_setting_ok:
                // The OK handler also calls dismiss, so dismiss is reached twice on this path.
                onOkButtonClicked();
                dismiss();
                break;
            case R.id.btn_activity_setting_cancel:
                ((OnGridSettingsChangeListener) getActivity()).startReading();
                dismiss();
                break;
        }
    }


    /**
     * Writes nothing into outState and does not call the superclass, so this method stores no
     * state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Applies the pending map. Values without data loss are written directly to the file-scoped
     * store or to preferences. If any value that reshapes the grid or device differs, a
     * confirmation alert is shown, and only its OK passes those values to onDataLost. The same
     * rules run on both branches, each against its own store.
     */
    private void onOkButtonClicked() {
        FragmentActivity activity = requireActivity();
        // The TypedArray is recycled right after the icon lookup, as the Android API requires.
        TypedArray directions = getResources().obtainTypedArray(R.array.direction_icons);

        // Example: "sweep_direction" is "2", so directionValue is 2 and the icon is entry 2 of
        // direction_icons, or -1 when that entry holds no resource.
        directionValue = Integer.parseInt(mTmpSetting.get("sweep_direction"));
        mDirection = MainActivity.getDirection(directionValue);
        mDirectionIcon = directions.getResourceId(directionValue, -1);
        directions.recycle();
        String sweeps = mTmpSetting.get("sweeps");
        String points = mTmpSetting.get("points");
        ((OnGridSettingsChangeListener) getActivity()).startReading();

        // A file being open decides whether SettingsManager or AppPreferences is both compared
        // against and written.
        if (MainActivity.mIs_file_opened) {
            // Skipped only when the old and new flags are both false. Old true and new false
            // writes false and still notifies the activity.
            if (mSettingsManager.isAutoScale() || Boolean.parseBoolean(mTmpSetting.get("AutoScale"))) {
                mSettingsManager.setAutoScale(Boolean.parseBoolean(mTmpSetting.get("AutoScale")));
                MainActivity.IS_SHOW_SLIDERS_BUTTON_ENABLED = Boolean.parseBoolean(mTmpSetting.get("AutoScale"));
                ((MainActivity) activity).onAutoScaleSettingChange();
            }

            // Numbers are compared as text, for example stored sweeps 10 becomes "10" and is
            // matched against the pending string. Any single difference among the seven values
            // raises the alert.
            if (!sweeps.equals(Integer.toString(mSettingsManager.getSweeps()))
                    || !points.equals(Integer.toString(mSettingsManager.getPoints()))
                    || directionValue != mSettingsManager.getDirectionValue()
                    || !mSettingsManager.getCollectionMode().equals(mTmpSetting.get("collection_mode"))
                    || !mSettingsManager.getHardwareMode().equals(mTmpSetting.get("hardware_mode"))

                    || !mTmpSetting.get("spacing").equals(Integer.toString(mSettingsManager.getSpacing()))
                    || mSettingsManager.getGainValue() != Integer.parseInt(mTmpSetting.get("gain_value"))) {
                // The alert is non-blocking, so the code below runs before the user answers it.
                showDataLostAlertDialog(activity);
            }

            // Time interval is written without comparison and without any confirmation.
            mSettingsManager.setTimeInterval(Integer.parseInt(mTmpSetting.get("time_interval")));

            // Only a changed scheme is stored and reported, so an unchanged one triggers no redraw
            // callback.
            if (!mSettingsManager.getColorScheme().equals(mTmpSetting.get("color_scheme"))) {
                mSettingsManager.setColorScheme(mTmpSetting.get("color_scheme"));
                ((SettingsDialog.OnGridSettingsChangeListener) activity).onColorSchemeChange(mSettingsManager.getColorScheme());
            }
        } else {
            // Same auto-scale rule as above, but the stored flag comes from AppPreferences.
            if (AppPreferences.getAutoScale(getActivity()) || Boolean.parseBoolean(mTmpSetting.get("AutoScale"))) {
                AppPreferences.setAutoScale(getActivity(), Boolean.parseBoolean(mTmpSetting.get("AutoScale")));
                MainActivity.IS_SHOW_SLIDERS_BUTTON_ENABLED = Boolean.parseBoolean(mTmpSetting.get("AutoScale"));
                ((MainActivity) activity).onAutoScaleSettingChange();
            }

            // Same seven checks as the file branch, read from preferences instead.
            if (!sweeps.equals(Integer.toString(AppPreferences.getSweeps(activity)))
                    || !points.equals(Integer.toString(AppPreferences.getPoints(activity)))
                    || directionValue != AppPreferences.getDirectionValue(activity)
                    || !AppPreferences.getCollectionMode(activity).equals(mTmpSetting.get("collection_mode"))

                    || !AppPreferences.getHardwareMode(activity).equals(mTmpSetting.get("hardware_mode"))
                    || !mTmpSetting.get("spacing").equals(Integer.toString(AppPreferences.getSpacing(activity)))
                    || AppPreferences.getGainValue(activity) != Integer.parseInt(mTmpSetting.get("gain_value"))) {
                showDataLostAlertDialog(activity);
            }
            // Unconditional write, matching the file branch.
            AppPreferences.setTimeInterval(getActivity().getApplicationContext(), Integer.parseInt(mTmpSetting.get("time_interval")));

            // The colour reported is read back from preferences after the write.
            if (!AppPreferences.getColorScheme(getActivity()).equals(mTmpSetting.get("color_scheme"))) {
                AppPreferences.setColorScheme(getActivity(), mTmpSetting.get("color_scheme"));
                ((SettingsDialog.OnGridSettingsChangeListener) activity).onColorSchemeChange(AppPreferences.getColorScheme(activity));
            }
        }

        // The zero mode choice is only looked at when the pending hardware mode is "Probes".
        if (mTmpSetting.get("hardware_mode").equals("Probes")) {
            // if the zero mode chosen in the dialog differs from the stored one, store the new one
            String lastSelectedZeroMode = AppPreferences.getManualSelected(getActivity().getApplicationContext()) ? AppConstants.MANUAL_SELECTED : AppConstants.AUTO_SELECTED;
            String currentSelectedZeroMode = mTmpSetting.get(AppConstants.HASH_MAP_KEY_MANUAL_AUTO_ZERO);
            // An absent key means no zero mode was chosen, so nothing is written. An equal value
            // also writes nothing.
            if (currentSelectedZeroMode != null && !lastSelectedZeroMode.equals(currentSelectedZeroMode)) {
                boolean isManualSelected = currentSelectedZeroMode.equals(AppConstants.MANUAL_SELECTED);
                AppPreferences.updateManual(isManualSelected, getActivity().getApplicationContext());
                // Only a switch to auto sends the auto-zero command; switching to manual just
                // updates the preference.
                if (!isManualSelected) {
                    ((FineAutoZeroSettingChange) activity).setAutoZeroSettingCommand();
                }
            }
        }
        ((FineAutoZeroSettingChange) activity).onSettingChange();
        dismiss();
    }

    /**
     * Seeds the pending map so each tab starts from the current values. The keys written here are
     * the ones onOkButtonClicked and onDataLost read back.
     */
    private void initializeTempSettingHashMap() {
        Context ctx = getActivity().getApplicationContext();
        // An open file's own settings take priority over saved preferences for seeding.
        if (MainActivity.mIs_file_opened) {
            mTmpSetting.put("sweeps", Integer.toString(mSettingsManager.getSweeps()));
            mTmpSetting.put("points", Integer.toString(mSettingsManager.getPoints()));
            mTmpSetting.put("sweep_direction", Integer.toString(mSettingsManager.getDirectionValue()));
            mTmpSetting.put("collection_mode", mSettingsManager.getCollectionMode());
            mTmpSetting.put("time_interval", Integer.toString(mSettingsManager.getTimeInterval()));
            mTmpSetting.put("color_scheme", mSettingsManager.getColorScheme());
            // Both "gain" and "gain_value" are seeded; only "gain_value" is compared and applied
            // in this class.
            mTmpSetting.put("gain", mSettingsManager.getGain());
            mTmpSetting.put("gain_value", Integer.toString(mSettingsManager.getGainValue()));

            mTmpSetting.put("hardware_mode", mSettingsManager.getHardwareMode());
            // Copied back to the store in onDataLost only when the hardware mode changes.
            mTmpSetting.put("hardware_mode_command", mSettingsManager.getHardwareModeCommand());
            mTmpSetting.put("spacing", Integer.toString(mSettingsManager.getSpacing()));
            mTmpSetting.put("AutoScale", Boolean.toString(mSettingsManager.isAutoScale()));

            // The add/subtract and multiply/divide settings are carried in the map alongside the
            // others.
            mTmpSetting.put("AddSubtract", Boolean.toString(mSettingsManager.isAddSubtract()));
            mTmpSetting.put("AddSubtractVal", Integer.toString(mSettingsManager.getAddSubtractValue()));
            mTmpSetting.put("MultiplyDivide", Boolean.toString(mSettingsManager.isMultiplyDivide()));
            mTmpSetting.put("MultiplyDivideVal", Integer.toString(mSettingsManager.getMultiplyDivideValue()));

        } else {
            mTmpSetting.put("sweeps", Integer.toString(AppPreferences.getSweeps(ctx)));
            mTmpSetting.put("points", Integer.toString(AppPreferences.getPoints(ctx)));
            mTmpSetting.put("sweep_direction", Integer.toString(AppPreferences.getDirectionValue(ctx)));
            mTmpSetting.put("collection_mode", AppPreferences.getCollectionMode(ctx));
            mTmpSetting.put("time_interval", Integer.toString(AppPreferences.getTimeInterval(ctx)));
            mTmpSetting.put("color_scheme", AppPreferences.getColorScheme(ctx));
            mTmpSetting.put("gain", AppPreferences.getGain(ctx));
            mTmpSetting.put("gain_value", Integer.toString(AppPreferences.getGainValue(ctx)));
            mTmpSetting.put("hardware_mode", AppPreferences.getHardwareMode(ctx));
            mTmpSetting.put("hardware_mode_command", AppPreferences.getHardwareModeCommand(ctx));
            mTmpSetting.put("spacing", Integer.toString(AppPreferences.getSpacing(ctx)));
            mTmpSetting.put("AutoScale", Boolean.toString(AppPreferences.getAutoScale(ctx)));

            mTmpSetting.put("AddSubtract", Boolean.toString(AppPreferences.isAddSubtract(ctx)));
            mTmpSetting.put("AddSubtractVal", Integer.toString(AppPreferences.getAddSubtractValue(ctx)));
            mTmpSetting.put("MultiplyDivide", Boolean.toString(AppPreferences.isMultiplyDivide(ctx)));
            mTmpSetting.put("MultiplyDivideVal", Integer.toString(AppPreferences.getMultiplyDivideValue(ctx)));
        }
    }

    /**
     * Asks before applying settings that affect collected data. OK runs onDataLost with the given
     * activity; Cancel only closes the alert, so those settings stay as stored while values
     * applied earlier in onOkButtonClicked remain changed.
     */
    public void showDataLostAlertDialog(final Activity activity) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        // Without this, back or an outside tap would close the alert with neither button's action
        // run.
        alertDialogBuilder.setCancelable(false);
        // The listener captures the activity passed in, since this dialog may already be dismissed
        // when the button is pressed.
        alertDialogBuilder.setMessage(getString(R.string.dataLose)).setPositiveButton(getString(R.string.Ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                onDataLost(activity);
                dialog.dismiss();
            }
        });

        alertDialogBuilder.setNegativeButton(getString(R.string.Cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Applies the values that reset the grid. Direction, sweeps and points are always rewritten.
     * Collection mode, hardware mode, gain and spacing are each written only if they differ, and
     * their own side effects follow. The store is SettingsManager or AppPreferences, as in
     * onOkButtonClicked.
     */
    private void onDataLost(Activity activity) {
        TypedArray directions = activity.getResources().obtainTypedArray(R.array.direction_icons);
        // Recomputed from the map the same way as in the OK handler, and stored in fields for the
        // writes below.
        directionValue = Integer.parseInt(mTmpSetting.get("sweep_direction"));
        mDirection = MainActivity.getDirection(directionValue);
        mDirectionIcon = directions.getResourceId(directionValue, -1);
        directions.recycle();
        mSweep = Integer.parseInt(mTmpSetting.get("sweeps"));
        mPoint = Integer.parseInt(mTmpSetting.get("points"));

        if (MainActivity.mIs_file_opened) {
            OnGridSettingsChangeListener onGridSettingsChange = (OnGridSettingsChangeListener) activity;
            // Host defaults are reset first, then the new layout is stored and announced.
            onGridSettingsChange.setDefaultSettings(false);
            mSettingsManager.setSweeps(mSweep);
            mSettingsManager.setPoints(mPoint);
            mSettingsManager.setDirectionValue(directionValue);
            mSettingsManager.setDirection(mDirection);
            mSettingsManager.setDirectionIcon(mDirectionIcon);
            // The four new values are saved before onLayoutChanged, so the host can read the store
            // in its callback.
            onGridSettingsChange.onLayoutChanged(mDirection, mDirectionIcon, mSweep, mPoint, SettingsManager.INSTANCE.getSoilDataList());
            // The host is told only when the collection mode actually changed.
            if (!mSettingsManager.getCollectionMode().equals(mTmpSetting.get("collection_mode"))) {
                mSettingsManager.setCollectionMode(mTmpSetting.get("collection_mode"));
                onGridSettingsChange.onCollectionModeChange(mSettingsManager.getCollectionMode());
            }

            if (!mSettingsManager.getHardwareMode().equals(mTmpSetting.get("hardware_mode"))) {
                mSettingsManager.setHardwareMode(mTmpSetting.get("hardware_mode"));

                String command;
                // Mapping example: "Probes" gives "M0", "Magnet" gives "M1", and any other value,
                // including an unknown one, gives "M2".
                if (mTmpSetting.get("hardware_mode").equals("Probes")) {
                    command = "M0";
                } else if (mTmpSetting.get("hardware_mode").equals("Magnet")) {
                    command = "M1";
                } else {
                    command = "M2";
                }

                // The command is stored in the model first; the posted task later sends whatever
                // the model holds.
                ExaminerCommandModel.INSTANCE.setMode(command);
                // Posted with zero delay, so the send runs on a later pass of the handler's loop
                // and is skipped if the device is not connected then.
                mActivity.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (ExaminerCommandModel.INSTANCE.isConnected()) {
                            ExaminerHardwareDeviceManager.INSTANCE.sendModeCmd(2000);
                        }
                    }
                }, 0);

                onGridSettingsChange.onHardwareModeChange();
                // The hardware mode command is stored only together with a hardware mode change.
                mSettingsManager.setHardwareModeCommand(mTmpSetting.get("hardware_mode_command"));
            }

            // Example: a pending "gain_value" of "5" stores 5 and sets the gain command to "g5".
            if (mSettingsManager.getGainValue() != Integer.parseInt(mTmpSetting.get("gain_value"))) {
                mSettingsManager.setGainValue(Integer.parseInt(mTmpSetting.get("gain_value")));

                ExaminerCommandModel.INSTANCE.setGain("g" + mTmpSetting.get("gain_value"));
                mActivity.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (ExaminerCommandModel.INSTANCE.isConnected()) {
                            ExaminerHardwareDeviceManager.INSTANCE.sendGainCmd(1000);
                        }
                    }
                }, 0);
            }
            //If spacing is changed, then call grid spacing method and clear old data.
            if (!mTmpSetting.get("spacing").equals(Integer.toString(mSettingsManager.getSpacing()))) {
                // A spacing change also clears the current data through the host's clear handler.
                mSettingsManager.setSpacing(Integer.parseInt(mTmpSetting.get("spacing")));
                ((TopExaminerView.OnTopViewClickListener) activity).onClearClick(false);

            }

        } else {
            OnGridSettingsChangeListener onGridSettingsChange = (OnGridSettingsChangeListener) activity;
            onGridSettingsChange.setDefaultSettings(false);
            AppPreferences.setSweeps(activity, mSweep);
            AppPreferences.setPoints(activity, mPoint);
            AppPreferences.setDirectionValue(activity, directionValue);
            AppPreferences.setDirection(activity, mDirection);
            AppPreferences.setDirectionIcon(activity, mDirectionIcon);
            // Passes the same sweeps and points already parsed into mSweep and mPoint, without a
            // soil data list.
            onGridSettingsChange.onLayoutChanged(mDirection, mDirectionIcon, Integer.parseInt(mTmpSetting.get("sweeps")), Integer.parseInt(mTmpSetting.get("points")));
            if (!AppPreferences.getCollectionMode(activity).equals(mTmpSetting.get("collection_mode"))) {
                AppPreferences.setCollectionMode(activity, mTmpSetting.get("collection_mode"));
                onGridSettingsChange.onCollectionModeChange(AppPreferences.getCollectionMode(activity));
            }

            if (!AppPreferences.getHardwareMode(activity).equals(mTmpSetting.get("hardware_mode"))) {
                // Written before the probe check below, which therefore sees the new mode.
                AppPreferences.setHardwareMode(activity.getApplicationContext(), mTmpSetting.get("hardware_mode"));

                String command;
                if (mTmpSetting.get("hardware_mode").equals("Probes")) {
                    command = "M0";
                } else if (mTmpSetting.get("hardware_mode").equals("Magnet")) {
                    command = "M1";
                } else {
                    command = "M2";
                }

                ExaminerCommandModel.INSTANCE.setMode(command);
                mActivity.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (ExaminerCommandModel.INSTANCE.isConnected()) {
                            ExaminerHardwareDeviceManager.INSTANCE.sendModeCmd(2000);
                        }
                    }
                }, 0);

                onGridSettingsChange.onHardwareModeChange();
                AppPreferences.setHardwareModeCommand(activity.getApplicationContext(), mTmpSetting.get("hardware_mode_command"));
            }

            // Compared as ints; the preference is written only on a difference.
            if (AppPreferences.getGainValue(activity) != Integer.parseInt(mTmpSetting.get("gain_value"))) {
                AppPreferences.setGainValue(activity.getApplicationContext(), Integer.parseInt(mTmpSetting.get("gain_value")));

                ExaminerCommandModel.INSTANCE.setGain("g" + mTmpSetting.get("gain_value"));
                mActivity.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (ExaminerCommandModel.INSTANCE.isConnected()) {
                            ExaminerHardwareDeviceManager.INSTANCE.sendGainCmd(1000);
                        }
                    }
                }, 0);
            }

            // In probe mode the pending gain is also kept under its own key in a separate
            // preferences file, even if unchanged. apply() writes it asynchronously.
            if (AppPreferences.getHardwareMode(activity).equals("Probes")) {
                SharedPreferences sharedPreferences = activity.getApplicationContext().getSharedPreferences("examiner.gaindata", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("gainDataProbeMode", Integer.parseInt(mTmpSetting.get("gain_value")));
                editor.apply();
            }

            //If spacing is changed, then call grid spacing method and clear old data.
            if (!mTmpSetting.get("spacing").equals(Integer.toString(AppPreferences.getSpacing(activity)))) {
                // A spacing change clears the data, the same as in the file branch.
                AppPreferences.setSpacing(activity.getApplicationContext(), Integer.parseInt(mTmpSetting.get("spacing")));
                ((TopExaminerView.OnTopViewClickListener) activity).onClearClick(false);

            }

        }
    }
}
