package com.telvitro.android;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import com.telvitro.android.common.AppConstants;
import com.telvitro.android.common.AppPreferences;
import com.telvitro.android.common.BaseActivity;
import com.telvitro.android.listeners.FineAutoZeroSettingChange;
import com.telvitro.android.listeners.MinMaxValueChangeListener;
import com.telvitro.android.managers.SettingsManager;
import com.telvitro.android.utility.GridCellSelector;
import com.telvitro.android.views.BottomExaminerView;
import com.telvitro.android.views.CircleView;
import com.telvitro.android.views.LeftExaminerView;
import com.telvitro.android.views.TopExaminerView;
import com.telvitro.android.views.VerticalSeekBar;
import com.telvitro.android.views.grid_views.GridComponentView;
import com.telvitro.android.views.grid_views.GridViewGroup;
import com.telvitro.android.views.setting_dialog_views.SettingsDialog;
import java.util.ArrayList;

import timber.log.Timber;

public class MainActivity extends BaseActivity
        implements LeftExaminerView.OnLeftViewClickListener, TopExaminerView.OnTopViewClickListener,
        BottomExaminerView.OnBottomViewsClickListener, GridComponentView.OnGridClickListener,
        MinMaxValueChangeListener, SettingsDialog.OnGridSettingsChangeListener, CompoundButton.OnCheckedChangeListener,
        FineAutoZeroSettingChange {

    /**
     * Static, so it is shared by every instance. While true, modes, sizes and scaling come from
     * SettingsManager.INSTANCE instead of AppPreferences. The four-argument onLayoutChanged clears
     * it.
     */
    public static boolean mIs_file_opened = false;

    private static int mMax, mMin;

    public static String mColorScheme;

    private int maxChild;     //sweeps * points
    private int mGridRows;
    private int mGridColumns;
    private String mDirection;

    private LeftExaminerView mLeftExaminerView;
    private ImageView mDirectionImageView;
    private TextView mBottomProbesBalanceTextView;
    private LinearLayout mBottomViewProbesBalanceView;
    private LinearLayout mBottomViewFineZeroSetting;
    private View mBottomViewSlidersView, mGridContainer;
    private GridViewGroup mGridViewGroup;
    private ScrollView mVScrollView;
    private HorizontalScrollView mHScrollView;
    private int mGridPosition;

    private View mBottomExaminerView;
    //linear layout for replay data
    private LinearLayout mMediaPlayerLinearLayout;

    public static Boolean IS_SHOW_SLIDERS_BUTTON_ENABLED;
    private PopupWindow mPopupWindow;
    private Button mScalesButton;
    private VerticalSeekBar mRightSliderSeekBar, mLeftSliderSeekBar;
    private CircleView mLeftSliderTopBottom, mRightSliderTopBottom;
    private TextView mRightSliderSeekBarTextView, mLeftSliderSeekBarTextView;
    private MediaPlayer mediaPlayer;
    private CheckBox mPause, mNext, mStop;

    private Handler backHandler;
    private Button mBottomViewAutoZeroSetting;
    private String collectionMode = null;
    private String hardwareMode = null;
    private boolean isAdjusted = false;
    private double adjustmentValue = 1.0;
    private ReplayHelper mReplayHelper = null;

    @Override
    public void onLayoutChanged(String direction, int directionImage, int rows, int columns) {
        mGridRows = rows;
        mGridColumns = columns;
        // Cell count, e.g. 4 rows x 5 columns = 20.
        maxChild = mGridRows * mGridColumns;
        mGridPosition = 1;
        if (directionImage != 0) {
            Timber.tag("Examiner").i("[2] SET DIRECTION DRAWABLE %d", directionImage);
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
            int mBackColor1 = getBackgroundColor(temp);
            temp.setBackground(new GridCellSelector(mBackColor1));
            // Deferred to backHandler, so the cell position is read after the current work rather
            // than right after the cells were added.
            backHandler.post(() -> {
                int[] xy = temp.getPosition();
                mHScrollView.smoothScrollTo(xy[0], xy[1]);
                mVScrollView.smoothScrollTo(xy[0], xy[1]);
            });
        }
        // Cleared only after the modes above and the grid have been read from SettingsManager.
        // From here on, readings fall back to AppPreferences.
        mIs_file_opened = false;
        mMax = AppPreferences.getHardwareMode(this).equals("Probes") ? AppConstants.PROBES_MAXIMUM_VALUE
                : AppConstants.MAXIMUM_VALUE;
        mMin = AppPreferences.getHardwareMode(this).equals("Probes") ? AppConstants.PROBES_MINIMUM_VALUE
                : AppConstants.MINIMUM_VALUE;
        updateMinMaxValue();
    }

    @Override
    public void onLayoutChanged(String direction, int directionImage, int rows, int columns,
                                ArrayList<String> soilDataList) {
        mGridRows = rows;
        mGridColumns = columns;
        maxChild = mGridRows * mGridColumns;
        // Clears the current cells before the grid is rebuilt.
        mGridViewGroup.removeAllViewsInLayout();
        if (directionImage != 0) {
            Timber.tag("Examiner").i("[3] SET DIRECTION DRAWABLE %d", directionImage);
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
            // At this point mGridPosition still holds the previous 1-based selection, because this
            // overload does not reset it first. That cell is painted black before the selection
            // returns to cell 1. getChildAt returns null when the index is past the new grid's
            // children, hence the null check.
            GridComponentView temp1 = (GridComponentView) mGridViewGroup.getChildAt(mGridPosition - 1);
            if (temp1 != null) {
                temp1.setBackgroundColor(Color.BLACK);
            }
            mGridPosition = 1;
            temp1 = (GridComponentView) mGridViewGroup.getChildAt(0);
            int mBackColor1 = getBackgroundColor(temp1);
            temp1.setBackground(new GridCellSelector(mBackColor1));
            int[] xy = temp1.getPosition();
            mHScrollView.smoothScrollTo(xy[0], xy[1]);
            mVScrollView.smoothScrollTo(xy[0], xy[1]);
        }
        mGridViewGroup.refreshDrawableState();
        // Soil data is applied only when there is exactly one entry per cell. A null list or a
        // size mismatch leaves every cell black.
        if (soilDataList != null && soilDataList.size() == mGridRows * mGridColumns) {
            refreshGridViewGroup(soilDataList);
        }
    }

    /**
     * Returns {outer count, inner count} for building the grid. For the six listed direction
     * codes, points comes first; for any other or null direction, sweeps comes first. For example,
     * with sweeps 3 and points 5, "ttb" gives {5, 3} and any other code gives {3, 5}.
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

    @SuppressWarnings("ConstantConditions")
    private void addGridView(String direction) {
        // Stored even when empty, so transformSweepsAndPointsValues always sees the latest
        // direction.
        this.mDirection = direction;

        // A null or empty direction keeps the current grid as it is.
        if (!TextUtils.isEmpty(direction)) {
            // The old group is detached and dropped before the new one takes its place in the
            // container.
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
            // Cells are numbered 1 to outer*inner in the order they are added, which matches the
            // 1-based mGridPosition. A 3 x 4 grid gives ids 1 to 12.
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
            // performClick runs only when the box is unchecked. This makes its listener fire once
            // and never toggles an already checked box off.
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
     * Walks rows*columns children in add order and expects the group to hold at least that many. A
     * cell with data is recoloured from its scale string parsed as an int; an empty cell is
     * painted black.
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
            // Case-sensitive: "Manual" maps to 1, "AUTO" to 2, and any other text to 3.
            int id = mode.equals("Manual") ? 1 : mode.equals("AUTO") ? 2 : 3;
            mLeftExaminerView.onCollectionModeChanged(id);
        }
        this.collectionMode = mode;
    }

    @Override
    public void onHardwareModeChange() {
        // Changing the hardware mode discards any previous adjustment.
        isAdjusted = false;
        adjustmentValue = 1.00;
        setupAdjustButton();
        String mode = mIs_file_opened ? SettingsManager.INSTANCE.getHardwareMode() : AppPreferences.getHardwareMode(this);
        // The value range follows the hardware mode: "Probes" uses the PROBES_* limits, and
        // anything else uses the general limits.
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
        // The balance reading restarts at "0" after a mode change.
        mBottomProbesBalanceTextView.setText("0");
        updateMinMaxValue();
    }

    private void playResourceSound(int resource) {
        if (this.mediaPlayer != null) {
            this.mediaPlayer = MediaPlayer.create(this, resource);
            this.mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                Timber.tag("Examiner").d("some error occurred ");
                return false;
            });
            // The player releases itself when it completes. Because the error listener returns
            // false, MediaPlayer also calls the completion listener after an error, so the release
            // happens on that path too.
            this.mediaPlayer.setOnCompletionListener(MediaPlayer::release);
            this.mediaPlayer.start();
        }
    }

    private void resetPlayerSettings(boolean nextEnabled, boolean pauseEnabled,
                                     boolean stopEnabled) {
        // Posted to the UI thread so it can be called from any thread. An enabled control shows
        // its normal icon and a disabled one shows its hover icon.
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
        String mode = mIs_file_opened ? SettingsManager.INSTANCE.getHardwareMode() : AppPreferences.getHardwareMode(this);
        // Visibility is only ever restored here, never hidden. It happens when the view is not
        // shown and the mode is "Probes".
        if (!mBottomViewProbesBalanceView.isShown()) {
            if (mode.equals("Probes")) {
                mBottomViewProbesBalanceView.setVisibility(View.VISIBLE);
                setFineAutoVisible();
            }
        }
        adjustShowSliderState();
        mMediaPlayerLinearLayout.setVisibility(View.GONE);
        // The grid is cleared before the stored values are drawn back in.
        onClearClick(false);
        ArrayList<String> dataList = SettingsManager.INSTANCE.getSoilDataList();
        int dataSize = dataList.size();
        ArrayList<String> dataListColor = SettingsManager.INSTANCE.getSoilScaleDataList();
        int dataColorSize = dataListColor.size();
        // Stored values are redrawn only when their count equals the cell count. Each value is
        // paired with the scale entry at the same index, and drawing stops at the shorter of the
        // two lists.
        if (dataSize == maxChild) {
            for (int i = 0; i < dataSize && i < dataColorSize; i++) {
                String data = dataList.get(i);
                String dataColor = dataListColor.get(i);
                setDataInCell(data, dataColor);
            }
        }
        // Replay is stopped and dropped only after the grid is restored, and live reading then
        // resumes.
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
        Button b = (Button) v;
        // The button's label is the state. The "show" label means the sliders are currently
        // hidden, and the comparison uses the localized resource string.
        if (b.getText().equals(getString(R.string.show_sliders))) {
            ((BottomExaminerView) mBottomExaminerView).isOpen = true;
            // Reading stays stopped while the sliders are open and resumes in the hide branch.
            stopReading();
            b.setText(getString(R.string.hide_sliders));
            backHandler.post(() -> {
                mPopupWindow.setContentView(mBottomViewSlidersView);
                // The popup is a quarter of the grid container's width, e.g. 800 px gives 200 px,
                // and the container's full height.
                mPopupWindow.setWidth(getGridContainerWidth() / 4);
                mPopupWindow.setHeight(getGridContainerHeight());
                mPopupWindow.setBackgroundDrawable(null);
                mPopupWindow.showAtLocation(mScalesButton, Gravity.CENTER, 0, 0);
            });
            // Only one scaling is active at a time. The slider for the active mode gets the stored
            // value, the other is reset to 0, and only the matching transform is applied.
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
            // With auto scale on, the scales button is hidden once the sliders close.
            if (IS_SHOW_SLIDERS_BUTTON_ENABLED) {
                mScalesButton.setVisibility(View.INVISIBLE);
                mScalesButton.setTextColor(ContextCompat.getColor(this, R.color.dark_grey));
            }
        }
    }

    private void handleLeftScaleTopButton() {
        // Toggles between "/" and "*"; any other text becomes "/". The slider returns to 0 and a
        // zero translation is reapplied before saving, with false marking the left slider.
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

    private void handleRightScaleTopButton() {
        // Toggles between "+" and "-"; any other text becomes "+". Saving with true marks the
        // right slider.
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

    @Override
    public void onSettingChange() {
        // Reads AppPreferences only, whatever mIs_file_opened says.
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

    private void setFineAutoVisible() {
        // In manual mode, fine zero and the balance view show and auto zero hides. Otherwise only
        // auto zero shows, which hides the balance view even right after a caller made it visible.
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

    private void setFineAutoInvisible() {
        mBottomViewFineZeroSetting.setVisibility(View.GONE);
        mBottomViewAutoZeroSetting.setVisibility(View.GONE);
    }

    /**
     * Check the values: data should not be null or empty.
     */
    private void setDataInCell(String data, String dataColor) {
        // Null or empty data leaves the cell unchanged. The data is trimmed and parsed as a
        // double, and dataColor as an int. A null or non-numeric value throws
        // NumberFormatException, which is logged, and the cell is skipped.
        if (data == null) return;
        if (TextUtils.isEmpty(data)) return;
        try {
            double dbl = Double.parseDouble(data.trim());
            double target = calculateTargetDepth(dbl);
            int scale = Integer.parseInt(dataColor);
            move(dbl, scale, target);
        } catch (NumberFormatException e) {
            Timber.tag("Examiner").e(e);
        }
    }
}
