package com.telvitro.android;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.ContextCompat;
import com.telvitro.android.common.AppPreferences;
import com.telvitro.android.common.BaseActivity;
import com.telvitro.android.events.ReadingReceivedEvent;
import com.telvitro.android.language.ExaminerAppLocale;
import com.telvitro.android.listeners.FineAutoZeroSettingChange;
import com.telvitro.android.listeners.MinMaxValueChangeListener;
import com.telvitro.android.managers.SettingsManager;
import com.telvitro.android.managers.hardware.ExaminerHardwareDeviceManager;
import com.telvitro.android.utility.GridCellSelector;
import com.telvitro.android.views.BottomExaminerView;
import com.telvitro.android.views.LeftExaminerView;
import com.telvitro.android.views.TopExaminerView;
import com.telvitro.android.views.grid_views.GridComponentView;
import com.telvitro.android.views.grid_views.GridViewGroup;
import com.telvitro.android.views.other_dialogs.ProgressDialogFragment;
import com.telvitro.android.views.setting_dialog_views.SettingsDialog;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * Main screen: a grid of readings, each cell coloured from its scale and labelled with a target
 * depth. It also plays voice prompts and handles the exit path that switches off the connected
 * hardware.
 */
public class MainActivity extends BaseActivity implements LeftExaminerView.OnLeftViewClickListener, TopExaminerView.OnTopViewClickListener,
        BottomExaminerView.OnBottomViewsClickListener, GridComponentView.OnGridClickListener,
        MinMaxValueChangeListener, SettingsDialog.OnGridSettingsChangeListener, CompoundButton.OnCheckedChangeListener, FineAutoZeroSettingChange {

    public static String mColorScheme;
    private LinearLayout mMediaPlayerLinearLayout;
    private TextView mSoilDataTextView;
    private TextView mScaledDataTextView;
    private TextView mSweepValueTextView;
    private TextView mPointValueTextView;
    private TextView mMaxValueTextView;
    private TextView mMinValueTextView;
    private int mGridRows;
    private int mGridColumns;
    private MediaPlayer mediaPlayer;
    private Handler backHandler;
    private GridViewGroup mGridViewGroup;
    private int mGridPosition;
    /**
     * These bounds are static, so every instance of this activity shares them.
     */
    private static int mMax;
    private static int mMin;
    /**
     * Selects the settings source throughout: SettingsManager when true, AppPreferences otherwise.
     */
    public static boolean mIs_file_opened;
    private ProgressDialogFragment mProgressDialogFragment;
    private boolean INVERTED_CHECKED_STATE;
    private ExaminerAppLocale mAppLocale;
    private String hardwareMode = null;
    private String collectionMode = null;
    /**
     * 1-based position of the last cell, used to pick the completion prompt.
     */
    private int maxChild;
    private final AtomicBoolean isShuttingDown = new AtomicBoolean(false);

    private String targetDepthRangeStartsFrom, targetDepthRangeEndsTo;

    @Override
    public void onGridLongClick(GridComponentView view) {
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
                int mSpacing;
                if (mIs_file_opened) {
                    mSpacing = SettingsManager.INSTANCE.getSpacing() - 1;
                } else {
                    mSpacing = AppPreferences.getSpacing(this) - 1;
                }

                // Spacing is reduced by one before this label is built. A spacing of 3 gives a
                // start of 2 * 0.056 + 0.5 = 0.612, shown as 0.61, and an end of 2 * 3 + 3 = 9.0.
                // These label values are computed apart from calculateTargetDepth and do not feed
                // it.
                double startRange = mSpacing * 0.056 + 0.5;
                startRange = Math.round(startRange * 100.0) / 100.0;
                targetDepthRangeStartsFrom = Double.toString(startRange);
                targetDepthRangeEndsTo = Double.toString(mSpacing * 3 + 3);
            } else if (hardwareMode.equals("Magnet")) {
                targetDepthRangeStartsFrom = "0.30";
                targetDepthRangeEndsTo = "3.0";
            } else {
                targetDepthRangeStartsFrom = "0.30";
                targetDepthRangeEndsTo = "1.20";
            }

            // The cell dialog is shown only once mAppLocale is set. Otherwise a long press just
            // selects the cell.
            if (mAppLocale != null) {

                Dialog dialog = new Dialog(this);
                dialog.setContentView(R.layout.cell_properties_dialog_view);
                dialog.setTitle(getString(R.string.CellProperties));
                dialog.setCancelable(false);

                TextView mGridCoord = dialog.findViewById(R.id.tv_grid_coordinates);
                TextView mSoilData = dialog.findViewById(R.id.tv_soil_data);
                EditText mSoilDataEditText = dialog.findViewById(R.id.edit_text_soil_data);
                TextView mTargetDepth = dialog.findViewById(R.id.tv_target_depth);
                TextView setRange = dialog.findViewById(R.id.tv_set_range);
                EditText setRangeEditText = dialog.findViewById(R.id.edit_text_set_range);


                mGridCoord.setText(getString(R.string.GridCoord,
                        (view.getSweep() + 1), (view.getPoint() + 1)));

                mSoilData.setText(getString(R.string.SoilData));

                double prefRange = AppPreferences.getRange(this);
                // Any stored range above -1 overrides the end shown in the label, in Probes mode
                // too, although the range field is hidden there.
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
                    mSoilDataEditText.setText(view.getSoilData());
                    mTargetDepth.setText(getString(R.string.TargetDepth, view.getTargetDepth()));
                } else {
                    mSoilDataEditText.setText("");
                    mTargetDepth.setText(getString(R.string.TargetDepth, "---"));
                }

                if (hardwareMode.equals("Probes")) {
                    setRangeEditText.setVisibility(View.GONE);
                    setRange.setVisibility(View.GONE);
                } else {
                    setRangeEditText.setVisibility(View.VISIBLE);
                    setRange.setVisibility(View.VISIBLE);
                }
                okBtn.setOnClickListener((v -> {
                    if (mSoilDataEditText.getText().toString().length() > 0) {
                        try {
                            double data = Double.parseDouble(mSoilDataEditText.getText().toString());

                            // Both modes accept only readings from -2048 to 2048 inclusive.
                            // Anything else is rejected and the field cleared, leaving the dialog
                            // open.
                            if ((hardwareMode.equals("Probes")) && (data < -2048 || data > 2048)) {
                                showAlertDialog(getString(R.string.InvalidRange));
                                mSoilDataEditText.setText("");
                            } else if ((!hardwareMode.equals("Probes")) && (data < -2048 || data > 2048)) {
                                showAlertDialog(getString(R.string.InvalidRange));
                                mSoilDataEditText.setText("");
                            } else {
                                // Refresh all cells when the min/max bounds change
                                int preMax = mMax;
                                int preMix = mMin;
                                dialog.dismiss();
                                // The cell stores the reading truncated toward zero, so 12.7 is
                                // kept as "12", while this redraw still uses 12.7.
                                view.setSoilData(String.valueOf((int) data));
                                redrawView(data, view);
                                if (preMax != mMax || preMix != mMin)
                                    refreshViews();
                            }
                        } catch (NumberFormatException e) {
                            Timber.tag("Examiner").e(e);
                            showAlertDialog(e.getMessage());
                        }
                    }

                    // This runs even when the reading above was rejected, so a valid range is
                    // still saved and still closes the dialog.
                    if (setRangeEditText.getText().toString().length() > 0) {
                        try {
                            double range = Double.parseDouble(setRangeEditText.getText().toString());
                            // Ranges above 5 are capped, so 7.5 is stored as 5 and the field shows
                            // "5.000000". The range goes to preferences as well as to this cell,
                            // so every cell is redrawn with it.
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
                            Timber.tag("Examiner").e(e);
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
     * Children are taken in row-major order, mGridRows * mGridColumns of them, and each must be a
     * GridComponentView. Empty cells are skipped and keep their current colour.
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
     * The scale is computed on the calling thread. Only the view updates are posted to the UI
     * thread.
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
        // In "22 Probes AUTO" a tap does not move the selection or change the sweep and point
        // labels.
        if (!collectionMode.equals("22 Probes AUTO")) {
            updateSweepAndPointValue(view);
            setSelected(view);
        }

        ReadingReceivedEvent event = EventBus.getDefault().getStickyEvent(ReadingReceivedEvent.class);


        // A stored value is shown only while no sticky ReadingReceivedEvent exists. Once a live
        // reading has been posted, the left panel is refreshed instead.
        if (!TextUtils.isEmpty(view.getSoilData()) && event == null) {
            mSoilDataTextView.setText(calculateAdjustedSoilValue(view.getSoilData()));
            int scale = Integer.parseInt(view.getSoilDataScale());
            setViewColor(mScaledDataTextView, scale);
            mScaledDataTextView.setText(int2String(scale));
        } else {
            refreshLeftView();
        }
    }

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
                // The cell's colour must be read before setBackground replaces it, because the
                // selector is built around that colour.
                int previousColor = getBackgroundColor(view);
                view.setBackground(new GridCellSelector(previousColor));
                mGridPosition = child.getIndex();
                break;
            }
        }
    }

    private int getBackgroundColor(GridComponentView view) {
        Drawable bg = view.getBackground();
        // Backgrounds that are not plain colours give 0, which is fully transparent.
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

    private double calculateTargetDepth(double data) {
        int mProbeSpacing;
        String mHardwareMode;

        if (mIs_file_opened)
            mProbeSpacing = SettingsManager.INSTANCE.getSpacing();
        else
            mProbeSpacing = AppPreferences.getSpacing(this);

        if (mIs_file_opened)
            mHardwareMode = SettingsManager.INSTANCE.getHardwareMode();
        else
            mHardwareMode = AppPreferences.getHardwareMode(this);

        // A stored range above -1 replaces the default end of range for Detector and Magnet only.
        // Probes always derives the end of range from spacing.
        double value = AppPreferences.getRange(this);
        double endRange;
        double startRange;
        int highScale;

        switch (mHardwareMode) {
            case "Probes":
                // formula for calculating endRange for probes is based on spacing
                endRange = mProbeSpacing * 3;

                // formula for calculating startRange for probes is based on spacing
                startRange = mProbeSpacing * 0.055 + 0.45;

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
            // An unrecognised mode divides by a zero highScale. The NaN result fails the
            // comparison below, so the method returns 0.
            default:
                endRange = 0;
                startRange = 0;
                highScale = 0;
                break;
        }
        // Depth falls linearly from endRange at a reading of 0 down to 0 at highScale. The
        // magnitude is used, so negative readings give the same depth as positive ones. For Probes
        // with spacing 2 and a reading of 1000, endRange is 6 and the depth is 6 - (1000 / 2000) *
        // 6 = 3.0.
        double endRangeSoilData = endRange - ((Math.abs(data) / highScale) * endRange);
        // Results at or below startRange are raised to startRange, so a Probes reading of 2000
        // with spacing 2 gives 0.56 instead of 0. The value is rounded to hundredths before the
        // final divide, so 2.347 becomes 2.35.
        if (endRangeSoilData > startRange) {
            endRangeSoilData = Math.round((endRangeSoilData * 100));
        } else {
            endRangeSoilData = Math.round((startRange * 100));
        }
        return endRangeSoilData / 100;
    }

    private void setViewColor(View view, int scale) {
        TypedArray colorsScale = null;
        try {
            mColorScheme = mIs_file_opened ? SettingsManager.INSTANCE.getColorScheme() : AppPreferences.getColorScheme(this);

            if (view != null && mColorScheme != null) {

                if (mColorScheme.equals("Gray Scale")) {
                    // Every mode other than Probes uses the reversed colour tables.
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

                // Colour tables are read at indices 0 to 8, so each table needs at least nine
                // entries. With inversion, scale 20 maps to (20 - 1) / 4 = 4 and scale 0 maps to
                // 0. Without inversion, scale 20 maps to 5, and any scale from 32 up maps to 8.
                int index;
                if (INVERTED_CHECKED_STATE) {
                    index = (scale - 1) / 4;
                    if (index <= 8) {
                        if (index < 0)
                            index = 0;
                    } else {
                        index = 8;
                    }
                } else {
                    // Only the upper bound is clamped here, so a scale of -4 or below gives a
                    // negative index. The resulting exception is logged below and the view keeps
                    // its old background.
                    index = scale / 4;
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
            // A TypedArray must be recycled once read, and the finally block does this even when
            // the lookup throws.
            if (colorsScale != null) {
                colorsScale.recycle();
            }
        }
    }

    /**
     * Returns null while backHandler is unset.
     */
    public Handler getHandler() {
        return backHandler != null ? backHandler : null;
    }

    private void updateMinMaxValue() {
        runOnUiThread(() -> {
            mMaxValueTextView.setText(int2String(mMax));
            mMinValueTextView.setText(int2String(mMin));
        });
    }

    // Sound codes: 0 welcome, 1 goodbye, 2 move, 3 turn, 4 complete, 5 start, 6 stop, 7 next, 8 step.
    // Language codes: 0 English, 1 Greek, 2 Turkish, 3 Farsi.
    private void selectSound(int sound) {
        // An unlisted language code plays nothing for the language-dependent sounds. Codes 7 and 8
        // do not depend on language.
        switch (sound) {
            case 0:
                switch (AppPreferences.getLanguage(this)) {
                    case 0:
                        playResourceSound(R.raw.eng_welcome);
                        break;
                    case 3:
                        playResourceSound(R.raw.farsi_welcome);
                        break;
                    case 1:
                        playResourceSound(R.raw.grk_welcome);
                        break;
                    case 2:
                        playResourceSound(R.raw.trk_welcome);
                        break;
                }
                break;
            case 1:
                switch (AppPreferences.getLanguage(this)) {
                    case 0:
                        playResourceSound(R.raw.eng_bye);
                        break;
                    case 3:
                        playResourceSound(R.raw.farsi_bye);
                        break;
                    case 1:
                        playResourceSound(R.raw.grk_bye);
                        break;
                    case 2:
                        playResourceSound(R.raw.trk_bye);
                        break;
                }
                break;
            case 7:
                playResourceSound(R.raw.next);
                break;
            case 8:
                playResourceSound(R.raw.step);
                break;
            case 3:
                switch (AppPreferences.getLanguage(this)) {
                    case 0:
                        playResourceSound(R.raw.eng_turn);
                        break;
                    case 3:
                        playResourceSound(R.raw.farsi_turn);
                        break;
                    case 1:
                        playResourceSound(R.raw.grk_turn);
                        break;
                    case 2:
                        playResourceSound(R.raw.trk_turn);
                        break;
                }
                break;
            case 4:
                switch (AppPreferences.getLanguage(this)) {
                    case 0:
                        playResourceSound(R.raw.eng_complete);
                        break;
                    case 3:
                        playResourceSound(R.raw.farsi_complete);
                        break;
                    case 1:
                        playResourceSound(R.raw.grk_complete);
                        break;
                    case 2:
                        playResourceSound(R.raw.trk_complete);
                        break;
                }
                break;
            case 5:
                switch (AppPreferences.getLanguage(this)) {
                    case 0:
                        playResourceSound(R.raw.eng_start);
                        break;
                    case 3:
                        playResourceSound(R.raw.farsi_start);
                        break;
                    case 1:
                        playResourceSound(R.raw.grk_start);
                        break;
                    case 2:
                        playResourceSound(R.raw.trk_start);
                        break;
                }
                break;
            case 6:
                switch (AppPreferences.getLanguage(this)) {
                    case 0:
                        playResourceSound(R.raw.eng_stop);
                        break;
                    case 3:
                        playResourceSound(R.raw.farsi_stop);
                        break;
                    case 1:
                        playResourceSound(R.raw.grk_stop);
                        break;
                    case 2:
                        playResourceSound(R.raw.trk_stop);
                        break;
                }
                break;
            case 2:
                switch (AppPreferences.getLanguage(this)) {
                    case 0:
                        playResourceSound(R.raw.eng_move);
                        break;
                    case 3:
                        playResourceSound(R.raw.farsi_move);
                        break;
                    case 1:
                        playResourceSound(R.raw.grk_move);
                        break;
                    case 2:
                        playResourceSound(R.raw.trk_move);
                        break;
                }
                break;
        }
    }

    @Override
    public void onMinMaxValueChanged() {
        updateMinMaxValue();
    }

    /**
     * Positions are 1-based. The first-cell and last-cell tests run before the row-end test, so on
     * a one-column grid the first cell still plays start.
     */
    private void playSoundForGridCell() {
        int column = mGridColumns;
        if (hardwareMode.equals("Magnet")
                || hardwareMode.equals("Detector")) {
            if (mGridPosition == 1) {
                selectSound(5);
            } else if (mGridPosition == maxChild) {
                selectSound(4);
            } else if (mGridPosition % column == 0) {
                selectSound(3);
            } else {
                selectSound(8);
            }
        } else if (hardwareMode.equals("Probes")) {
            if (collectionMode.equals("Manual")) {
                if (mGridPosition == 1) {
                    selectSound(5);
                } else if (mGridPosition == maxChild) {
                    selectSound(4);
                } else if ((mGridPosition % column) == 0) {
                    selectSound(3);
                } else {
                    selectSound(2);
                }
            } else {
                if (mGridPosition == 1) {
                    selectSound(5);
                } else if (mGridPosition == maxChild) {
                    // In automatic Probes collection, every tenth cell plays the move prompt
                    // whatever the column count.
                    selectSound(4);
                } else if (mGridPosition % 10 == 0) {
                    selectSound(2);
                } else {
                    selectSound(7);
                }
            }
        } else {
            showToast(getString(R.string.sound_not_played), Toast.LENGTH_SHORT);
        }
    }

    private void releaseResources() {
        // The hardware manager is shut down before the player. Player failures are logged, not
        // thrown.
        ExaminerHardwareDeviceManager.INSTANCE.shutdown();
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
                mediaPlayer.release();
            } catch (Exception e) {
                Timber.tag("Examiner").w(e.getMessage());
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

    @Override
    public void onBackPressed() {

        new AlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setMessage("You're about to exit the application. Please click OK confirm.")
                .setPositiveButton("OK", (dialog, which) -> {

                    mMediaPlayerLinearLayout.setVisibility(View.GONE);
                    backHandler.removeCallbacks(null);
                    stopReading();
                    // With a connected device, the app sends the switch-off command and waits
                    // behind a progress dialog. Otherwise the shutdown listener runs at once.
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
}
