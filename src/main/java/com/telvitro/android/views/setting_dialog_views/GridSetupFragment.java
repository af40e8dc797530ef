/*
 * Lets the user pick grid sweeps, points, interval, collection mode and sweep direction inside the
 * settings dialog, keeping each choice in the dialog's temporary settings map instead of applying
 * it. onCreate loads the two direction icon arrays and finds the host SettingsDialog. onStart then
 * reads the map, rebuilds the spinner adapters, disables the radio button the hardware mode rules
 * out and clicks the stored mode so RadioStateListener runs. Spinner picks go back to the map
 * through onItemSelected, mode changes through RadioStateListener, and taps on the direction image
 * through onClick. The shared count field ties the last two together: it holds the next direction
 * index a tap will show and store.
 */
package com.telvitro.android.views.setting_dialog_views;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.telvitro.android.R;
import com.telvitro.android.common.AppPreferences;
import com.telvitro.android.language.ExaminerAppLocale;
import com.telvitro.android.language.Language;
import com.telvitro.android.managers.SettingsManager;

public class GridSetupFragment extends Fragment implements AdapterView.OnItemSelectedListener, View.OnClickListener {
    /**
     * Static, so one value is shared by every instance of this fragment. It holds the direction
     * index the next image tap will show: 0 to 7 pick a manual icon, and 8 to 11 pick probes-auto
     * icon count minus 8. Every handler that stores a direction leaves count one past the stored
     * value.
     */
    private static int count = 0;
    /**
     * Stays -1 until onStart parses the map; showSweepAndPoint selects nothing while either value
     * is still -1.
     */
    private int mSweepsValue = -1, mPointsValue = -1;
    private String mDirectionValue, mCollectionModeValue, mHardwareModeValue;
    private ArrayAdapter<CharSequence> sweepAdapter, pointAdapter, intervalAdapter;
    private int mDirectionIconResIdValue, mSweepDirectionValue = 0;
    private String mTmpPointsValue;
    private int mTmpSweepsValue, mTimeIntervalValue;
    private Spinner mSweep, mPoint, mInterval;
    private TypedArray mManualIcons, mProbesAutoIcons;
    private String[] mManualDirectionName, mProbesAutoDirectionName;
    private ImageView mImvDirection;
    private RadioGroup mCollectionMode;
    private SettingsDialog mSettingsDialog;
    /**
     * Last direction chosen from the manual icon set (0 to 7), or -1 before any; the Manual and
     * Auto buttons both read it, so those two modes share one direction.
     */
    private int commonTempSelectedImageResourceCount = -1;
    /**
     * Last probes-auto direction, kept with the same +8 offset the map uses (8 to 11), or -1
     * before any.
     */
    private int probesAutoTempSelectedImageResourceCount = -1;
    private ExaminerAppLocale appLocale;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets the shared counter for each new fragment; onStart later sets it from the stored
        // direction.
        count = 0;
        // Index i of the manual array is the icon for stored direction i; the probes array is
        // indexed by stored direction minus 8.
        mManualIcons = getResources().obtainTypedArray(R.array.manual_direction_icons);
        mProbesAutoIcons = getResources().obtainTypedArray(R.array.probes_auto_direction_icons);
        mManualDirectionName = getResources().getStringArray(R.array.manual_direction_name);
        mProbesAutoDirectionName = getResources().getStringArray(R.array.probes_auto_direction_name);

        // Needs the SettingsDialog fragment attached under this tag.
        mSettingsDialog = ((SettingsDialog) getActivity().getSupportFragmentManager().findFragmentByTag("SettingsDialog"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.grid_setup_view, container, false);
        mSweep = view.findViewById(R.id.spn_grid_setup_sweep_size);
        mPoint = view.findViewById(R.id.spn_grid_setup_point_size);
        mInterval = view.findViewById(R.id.spn_grid_setup_view_interval);
        mImvDirection = view.findViewById(R.id.iv_grid_setup_direction);
        mCollectionMode = view.findViewById(R.id.rg_grid_setup_collection_mode);
        // Registered here, before onStart, so the performClick calls made by check() in onStart
        // reach RadioStateListener.
        mCollectionMode.setOnCheckedChangeListener(new RadioStateListener());
        mSweep.setOnItemSelectedListener(this);
        mPoint.setOnItemSelectedListener(this);
        mInterval.setOnItemSelectedListener(this);
        mImvDirection.setOnClickListener(this);

        // Labels are only rewritten when a locale is found for the saved language; otherwise the
        // layout's own text stays.
        appLocale = Language.getLanguage(AppPreferences.getLanguage(requireActivity())).getExaminerAppLocale();
        if (appLocale != null) {
            setTextInView(appLocale, view);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Read on every start, so the choices made before leaving the app are shown again. The
        // map must hold numeric strings for these keys, or parseInt throws.
        mSweepsValue = Integer.parseInt(mSettingsDialog.getTempSettingHashMap().get("sweeps"));
        mPointsValue = Integer.parseInt(mSettingsDialog.getTempSettingHashMap().get("points"));
        mCollectionModeValue = mSettingsDialog.getTempSettingHashMap().get("collection_mode");
        mTimeIntervalValue = Integer.parseInt(mSettingsDialog.getTempSettingHashMap().get("time_interval"));
        mSweepDirectionValue = Integer.parseInt(mSettingsDialog.getTempSettingHashMap().get("sweep_direction"));
        // Must be non-null, since equals is called on it just below.
        mHardwareModeValue = mSettingsDialog.getTempSettingHashMap().get("hardware_mode");
        setSweepsAdapter();
        // Probes hardware rules out plain Auto, so that button is greyed, unchecked and disabled,
        // and the interval is locked at "2".
        if (mHardwareModeValue.equals("Probes")) {
            RadioButton rdb_grid_setup_auto = mCollectionMode.findViewById(R.id.rb_grid_setup_auto);
            rdb_grid_setup_auto.setTextColor(getResources().getColor(R.color.dark_grey));
            rdb_grid_setup_auto.setChecked(false);
            rdb_grid_setup_auto.setEnabled(false);
            setIntervalAdapter();
            int intervalPosition = intervalAdapter.getPosition("2");
            mInterval.setSelection(intervalPosition);
            mInterval.setEnabled(false);
            // An "AUTO" mode with Probes hardware matches neither branch, so no button is clicked
            // here.
            if (mCollectionModeValue.equals("Manual")) {
                setPointsAdapter(mCollectionModeValue);
                // setIntervalAdapter must already have run, because the Manual handler reads
                // intervalAdapter.getPosition("2") and would fail on a null adapter.
                check(R.id.rb_grid_setup_manual);
            } else if (mCollectionModeValue.equals("22 Probes AUTO")) {
                setPointsAdapter(mCollectionModeValue);
                check(R.id.rb_grid_setup_probes_auto);
            }
        } else {
            RadioButton rdb_grid_setup_probes_auto = mCollectionMode.findViewById(R.id.rb_grid_setup_probes_auto);
            rdb_grid_setup_probes_auto.setTextColor(ContextCompat.getColor(this.requireContext(), R.color.dark_grey));
            rdb_grid_setup_probes_auto.setChecked(false);
            rdb_grid_setup_probes_auto.setEnabled(false);
            // Probes-auto is unavailable without Probes hardware, so a stored probes mode falls
            // back to AUTO with direction 0, since directions 8 and up have no manual icon.
            if (mCollectionModeValue.equals("22 Probes AUTO")) {
                mCollectionModeValue="AUTO";
                mSettingsDialog.getTempSettingHashMap().put("collection_mode", "AUTO");
                mSweepDirectionValue=0;
                mSettingsDialog.getTempSettingHashMap().put("sweep_direction", Integer.toString(mSweepDirectionValue));
            }
            setPointsAdapter(mCollectionModeValue);
            if (mCollectionModeValue.equals("Manual")) {
                setIntervalAdapter();
                int intervalPosition = intervalAdapter.getPosition("2");
                mInterval.setSelection(intervalPosition);
                mInterval.setEnabled(false);
                check(R.id.rb_grid_setup_manual);
            } else {
                check(R.id.rb_grid_setup_auto);
            }
        }


        // Runs after the clicked handler has stored its own direction, and overrides it with the
        // value read from the map. For example, a stored 3 shows manual icon 3, while a stored 10
        // shows probes icon 2 and remembers 10.
        if (mSweepDirectionValue <= 7) {
            mImvDirection.setImageDrawable(ContextCompat.getDrawable(this.requireContext(),mManualIcons.getResourceId(mSweepDirectionValue, -1)));
            mSettingsDialog.getTempSettingHashMap().put("sweep_direction", Integer.toString(mSweepDirectionValue));
            commonTempSelectedImageResourceCount=mSweepDirectionValue;
        }
        else
        {
            mImvDirection.setImageDrawable(ContextCompat.getDrawable(this.requireContext(),mProbesAutoIcons.getResourceId(mSweepDirectionValue-8, -1)));
            mSettingsDialog.getTempSettingHashMap().put("sweep_direction", Integer.toString(mSweepDirectionValue));
            probesAutoTempSelectedImageResourceCount=mSweepDirectionValue;

        }
        // Points one past the shown direction, so the first tap advances; a stored 7 gives 8,
        // which onClick wraps to 0 outside probes-auto mode.
        count =mSweepDirectionValue +1;
        showSweepAndPoint();
    }

    /**
     * performClick checks the button and fires RadioStateListener, so map entries update as if the
     * user had tapped it. An id missing from the view does nothing, and requireView throws if no
     * view exists yet.
     */
    public void check(int rdAutoId) {
        View findViewById = requireView().findViewById(rdAutoId);
        if (findViewById != null) {
            findViewById.performClick();
        }
    }

    public void setIntervalAdapter() {
        intervalAdapter = null;
        intervalAdapter = ArrayAdapter.createFromResource(requireActivity(), R.array.interval_content, android.R.layout.simple_spinner_item);
        intervalAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mInterval.setAdapter(intervalAdapter);
    }

    /**
     * "22 Probes AUTO" gets its own points list; every other mode reuses the sweep list. Setting a
     * new adapter drops the previous selection, so callers reselect afterwards.
     */
    public void setPointsAdapter(String collectionModeValue) {
        pointAdapter = null;
        pointAdapter = ArrayAdapter.createFromResource(requireActivity(),
                collectionModeValue.equals("22 Probes AUTO") ? R.array.point_content_probes_auto : R.array.sweep_point_content,
                android.R.layout.simple_spinner_item);
        pointAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mPoint.setAdapter(pointAdapter);
    }

    public void setSweepsAdapter() {
        sweepAdapter = ArrayAdapter.createFromResource(requireActivity(), R.array.sweep_point_content, android.R.layout.simple_spinner_item);
        sweepAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSweep.setAdapter(sweepAdapter);
    }

    private void showSweepAndPoint() {
        if (sweepAdapter != null
                && pointAdapter != null
                && mSweepsValue != -1
                && mPointsValue != -1) {
            // Values missing from a list fall back to the first entry, which the selection
            // listener then writes into the map in place of the stored value.
            int tmpSweeps = sweepAdapter.getPosition(Integer.toString(mSweepsValue));
            if (tmpSweeps != -1)
                mSweep.setSelection(tmpSweeps);
            else mSweep.setSelection(0);

            int tmpPoints = pointAdapter.getPosition(Integer.toString(mPointsValue));
            if (tmpPoints != -1) mPoint.setSelection(tmpPoints);
            else mPoint.setSelection(0);
        }
    }

    private void setTextInView(ExaminerAppLocale examinerAppLocale, View v) {

        ((TextView)v.findViewById(R.id.tv_select_grid_size)).setText(getString(R.string.SelectGridSize));
        ((TextView)v.findViewById(R.id.lbl_grid_setup_direction)).setText(getString(R.string.ClickImage));
        ((TextView)v.findViewById(R.id.lbl_grid_setup_mode)).setText(getString(R.string.SelectData));
        ((TextView)v.findViewById(R.id.lb_grid_setup_sweep)).setText(getString(R.string.Sweeps));
        ((TextView)v.findViewById(R.id.lb_grid_setup_point)).setText(getString(R.string.Points));
        ((TextView)v.findViewById(R.id.tv_interval_seconds)).setText(getString(R.string.Interval));

        // Relies on the radio buttons' order in the layout: first Manual, second Auto, any later
        // child Probes Auto.
        for (int i=0;i<mCollectionMode.getChildCount();i++){
            RadioButton rb = ((RadioButton)mCollectionMode.getChildAt(i));
            rb.setText(getString(i==0?R.string.Manual:i==1?R.string.Auto:R.string.ProbesAuto));
        }


    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Spinner spinner = (Spinner) parent;
        // Writes the chosen entry's text under the map key for that spinner, so sweeps, points and
        // interval are kept as strings.
        switch (spinner.getId()) {
            case R.id.spn_grid_setup_sweep_size:
                mSettingsDialog.getTempSettingHashMap().put("sweeps", spinner.getItemAtPosition(position).toString());
                break;
            case R.id.spn_grid_setup_point_size:
                mSettingsDialog.getTempSettingHashMap().put("points", spinner.getItemAtPosition(position).toString());
                break;
            case R.id.spn_grid_setup_view_interval:
                mSettingsDialog.getTempSettingHashMap().put("time_interval", spinner.getItemAtPosition(position).toString());
                break;
            default: break;
        }
    }


    private void collectionModeSettings(String mDirectionValue, int mDirectionIconResIdValue, String mCollectionModeValue) {
        if (mDirectionValue == null || mCollectionModeValue == null || mDirectionIconResIdValue == -1) {
            return;
        }
        SettingsManager.INSTANCE.setDirection(mDirectionValue);
        SettingsManager.INSTANCE.setDirectionIcon(mDirectionIconResIdValue);
        SettingsManager.INSTANCE.setCollectionMode(mCollectionModeValue);
        pointAdapter = ArrayAdapter.createFromResource(getActivity(),
                mCollectionModeValue.equals("22 Probes AUTO") ? R.array.point_content_probes_auto : R.array.sweep_point_content,
                android.R.layout.simple_spinner_item);
        pointAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.mPoint.setAdapter(pointAdapter);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // do nothing.
    }

    private final class RadioStateListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.rb_grid_setup_auto:
                    mInterval.setEnabled(true);
                    setIntervalAdapter();
                    // Restores the interval from the map, using "1" when no interval has been
                    // stored yet.
                    mInterval.setSelection(intervalAdapter.getPosition(TextUtils.isEmpty(mSettingsDialog.getTempSettingHashMap().get("time_interval")) ? "1" : mSettingsDialog.getTempSettingHashMap().get("time_interval")));//from tempsettinghashmap set the interval
                    // With no earlier manual direction, Auto starts at direction 0.
                    if (-1 == commonTempSelectedImageResourceCount) {
                        mImvDirection.setImageDrawable(ContextCompat.getDrawable(GridSetupFragment.this.requireContext(), mManualIcons.getResourceId(0, -1)));
                        commonTempSelectedImageResourceCount=0;
                        count=0;
                    } else{
                        mImvDirection.setImageDrawable(ContextCompat.getDrawable(GridSetupFragment.this.requireContext(), mManualIcons.getResourceId(commonTempSelectedImageResourceCount, -1)));
                        count=commonTempSelectedImageResourceCount;
                    }
                    // Stores the shown direction, then moves count one ahead so the next image tap
                    // shows the following icon.
                    mSettingsDialog.getTempSettingHashMap().put("sweep_direction", Integer.toString(count));
                    count++;
                    mSettingsDialog.getTempSettingHashMap().put("collection_mode","AUTO");
                    break;

                case R.id.rb_grid_setup_manual:
                    mInterval.setEnabled(false);
                    mInterval.setSelection(intervalAdapter.getPosition("2"));
                    if (-1 == commonTempSelectedImageResourceCount) {
                        mImvDirection.setImageDrawable(ContextCompat.getDrawable(GridSetupFragment.this.requireContext(), mManualIcons.getResourceId(0, -1)));
                        commonTempSelectedImageResourceCount=0;
                        count=0;
                    } else{
                        mImvDirection.setImageDrawable(ContextCompat.getDrawable(GridSetupFragment.this.requireContext(), mManualIcons.getResourceId(commonTempSelectedImageResourceCount, -1)));
                        count=commonTempSelectedImageResourceCount;
                    }
                    mSettingsDialog.getTempSettingHashMap().put("sweep_direction", Integer.toString(count));
                    count++;
                    // Keeps the current points choice across the adapter swap. If "10" is selected
                    // and the manual list has "10", it stays selected.
                    mTmpPointsValue = String.valueOf(mPoint.getSelectedItem());
                    setPointsAdapter("Manual");
                    mPoint.setSelection(pointAdapter.getPosition(mTmpPointsValue));
                    mSettingsDialog.getTempSettingHashMap().put("collection_mode","Manual");
                    break;

                case R.id.rb_grid_setup_probes_auto:
                    mInterval.setEnabled(false);
                    if (-1 == probesAutoTempSelectedImageResourceCount) {
                        mImvDirection.setImageDrawable(ContextCompat.getDrawable(GridSetupFragment.this.requireContext(), mProbesAutoIcons.getResourceId(0, -1)));
                        // Probes directions are stored from 8 up, so the first probes icon, index
                        // 0, is recorded as 8.
                        probesAutoTempSelectedImageResourceCount=8;
                        count=8;
                    } else{
                        mImvDirection.setImageDrawable(ContextCompat.getDrawable(GridSetupFragment.this.requireContext(), mProbesAutoIcons.getResourceId(probesAutoTempSelectedImageResourceCount-8, -1)));
                        count=probesAutoTempSelectedImageResourceCount;
                    }
                    mSettingsDialog.getTempSettingHashMap().put("sweep_direction", Integer.toString(count));
                    count++;
                    mSettingsDialog.getTempSettingHashMap().put("collection_mode","22 Probes AUTO");
                    setPointsAdapter("22 Probes AUTO");
                    if(mSettingsDialog.getTempSettingHashMap().get("hardware_mode").equals("Probes")){
                        // Caps spacing at 3 when the hardware is Probes: a stored "5" becomes "3",
                        // while "2" stays. The stored spacing must be numeric, or parseInt throws.
                        mSettingsDialog.getTempSettingHashMap().put("spacing",Integer.parseInt(mSettingsDialog.getTempSettingHashMap().get("spacing"))>3?"3":mSettingsDialog.getTempSettingHashMap().get("spacing"));//limit the spacing max value to 3 for probes_auto mode in hardware PROBES
                    }
                    break;

                default: break;
            }
        }
    }
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.iv_grid_setup_direction) {

            ///rotate count again and again in probes auto mode.
            if (mCollectionMode.getCheckedRadioButtonId()==R.id.rb_grid_setup_probes_auto){
                // Cycles the probes-auto directions 8 to 11. After 11 is stored count is 12, so
                // the next tap wraps to 8 and shows probes icon 0.
                if (count > 11) {
                    count = 8;
                }
                mImvDirection.setImageDrawable(ContextCompat.getDrawable(this.requireContext(),mProbesAutoIcons.getResourceId(count-8, -1)));
                probesAutoTempSelectedImageResourceCount=count;
            }
            else
            {
                // Cycles the manual directions 0 to 7. After 7 is stored count is 8, so the next
                // tap wraps to 0.
                if (count > 7) {
                    count = 0;
                }
                mImvDirection.setImageDrawable(ContextCompat.getDrawable(this.requireContext(),mManualIcons.getResourceId(count, -1)));
                commonTempSelectedImageResourceCount=count;
            }

            //save the direction according to count value in the temp setting hash map
            mSettingsDialog.getTempSettingHashMap().put("sweep_direction", Integer.toString(count));
            // Advances past the stored direction so the following tap shows the next icon.
            count++;
        }
    }

}
