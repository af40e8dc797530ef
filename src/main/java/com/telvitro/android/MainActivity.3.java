package com.telvitro.android;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.app.ShareCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import com.telvitro.android.common.AppPreferences;
import com.telvitro.android.common.BaseActivity;
import com.telvitro.android.events.ReadingReceivedEvent;
import com.telvitro.android.listeners.FineAutoZeroSettingChange;
import com.telvitro.android.listeners.MinMaxValueChangeListener;
import com.telvitro.android.managers.SettingsManager;
import com.telvitro.android.managers.hardware.ExaminerCommandModel;
import com.telvitro.android.managers.hardware.ExaminerHardwareDeviceManager;
import com.telvitro.android.managers.hardware.ReadingThreadScheduler;
import com.telvitro.android.managers.hardware.VoltageReadingThreadScheduler;
import com.telvitro.android.sound.PerfectTune;
import com.telvitro.android.utility.GridCellSelector;
import com.telvitro.android.utility.UiUtils;
import com.telvitro.android.views.BottomExaminerView;
import com.telvitro.android.views.CircleView;
import com.telvitro.android.views.LeftExaminerView;
import com.telvitro.android.views.TopExaminerView;
import com.telvitro.android.views.grid_views.GridComponentView;
import com.telvitro.android.views.grid_views.GridViewGroup;
import com.telvitro.android.views.setting_dialog_views.SettingsDialog;
import com.skydoves.powermenu.PowerMenu;
import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Main examiner screen. It hosts the soil grid and the side and top/bottom panels, and it handles
 * their clicks, the scaling sliders, replay and live readings.
 */
public class MainActivity extends BaseActivity implements LeftExaminerView.OnLeftViewClickListener, TopExaminerView.OnTopViewClickListener,
        BottomExaminerView.OnBottomViewsClickListener, GridComponentView.OnGridClickListener,
        MinMaxValueChangeListener, SettingsDialog.OnGridSettingsChangeListener,
        CompoundButton.OnCheckedChangeListener, FineAutoZeroSettingChange {

    /**
     * Shared flag. When true, settings are read from and written to SettingsManager; when false,
     * they go to AppPreferences.
     */
    public static boolean mIs_file_opened = false;

    private LeftExaminerView mLeftExaminerView;
    private View mTopExaminerView;
    private View mBottomExaminerView;
    private GridViewGroup mGridViewGroup;

    private Button mScalesButton;
    private TextView mLeftSliderSeekBarTextView;
    private TextView mRightSliderSeekBarTextView;
    private CircleView mLeftSliderTopBottom;
    private CircleView mRightSliderTopBottom;
    private TextView mSoilDataTextView;
    private TextView mScaledDataTextView;
    private TextView bluetoothConnectivity;

    private int mGridRows;
    private int mGridColumns;

    /**
     * 1-based position of the selected or next cell in row-major order.
     */
    private int mGridPosition;

    private CheckBox mPause, mNext, mStop;
    private ImageView mPlayImageView;
    private Handler backHandler;
    private boolean INVERTED_CHECKED_STATE;
    private String collectionMode = null;

    private CompoundButton startStopButton;
    private boolean isAdjusted = false;
    private double adjustmentValue = 1;

    public static String mColorScheme;
    private PowerMenu powerMenu;

    private final PerfectTune audioToneHelper = new PerfectTune();
    AutoMovingThread mAutoMovingThread;
    private ReplayHelper mReplayHelper = null;

    /**
     * The selected slider picks the mode: right means add/subtract and left means multiply/divide.
     * The two flags are always written as opposites, and both slider values are stored either way.
     * While a file is open, the values go to SettingsManager so they stay with that file.
     * Otherwise they go to AppPreferences. Both slider texts must parse as ints.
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
     * Shifts every filled cell's raw soil value by the slider amount ("+" adds, anything else
     * subtracts), converts it to a scale step and clamps it to 0..36. Example: raw 120 with
     * progress 30 and "-" gives 90 before scaling. Cells are visited row by row, and their child
     * index follows the same order.
     */
    public void translateSoilDataScale(int progress, String symbol) {

        int index = 0;
        for (int i = 0; i < mGridRows; i++) {
            for (int j = 0; j < mGridColumns; j++) {// gridcells Loop

                // index is incremented here, so from this point on it holds the 1-based position
                // of the current cell. That is why it is compared with mGridPosition below.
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

                    else if (translateProgress > 36)
                        translateProgress = 36;

                    // The clamp keeps 0..36 as the only range written to cells. invertSoilData
                    // relies on that range when it mirrors values with 36 - n.
                    gridComponentView.setSoilDataScale(Integer.toString(translateProgress), true);
                    setViewColor(gridComponentView, translateProgress);

                    if (index == mGridPosition) {

                        int backgroundColor = getBackgroundColor(gridComponentView);

                        gridComponentView.setBackground(new GridCellSelector(backgroundColor));
                        // The lambda needs an effectively final copy because translateProgress is
                        // reassigned above.
                        int finalTranslateProgress = translateProgress;
                        // Posting at the front of the queue updates the readout before any
                        // callbacks already waiting on backHandler.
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
     * Multiplies or divides every filled cell's raw value by the slider amount, then scales and
     * clamps to 0..36 as translateSoilDataScale does. A progress of 0 leaves the raw value
     * unchanged for both "/" and "*". This avoids a division by zero, and it means a zero slider
     * never blanks the grid.
     */
    public void scaleSoilDataScale(int progress, String symbol) {

        int mGridSize = mGridColumns * mGridRows;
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

                    else if (translateProgress > 36)
                        translateProgress = 36;

                    gridComponentView.setSoilDataScale(Integer.toString(translateProgress), true);
                    setViewColor(gridComponentView, translateProgress);
                    // add selector in background of the last cell and update the scaled data text
                    if (index == mGridSize) {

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
     * Toggles adjustment. Turning it on picks a factor that maps the currently shown soil value to
     * 2000. For example, a reading of 800 gives a factor of 2.5. Turning it off resets the factor
     * to 1, which makes calculateAdjustedSoilValue a no-op.
     */
    @Override
    public void onAdjustClick() {
        if (isAdjusted) {
            isAdjusted = false;
            adjustmentValue = 1;
        } else {
            String textSoil = mSoilDataTextView.getText().toString();
            // With no value on screen, adjustment stays off. The text must otherwise parse as an
            // int, or parseInt throws.
            if (!textSoil.equals("")) {
                int value = Integer.parseInt(textSoil);
                isAdjusted = true;
                adjustmentValue = 2000.0 / (float) value;

            }
        }
        setupAdjustButton();
    }

    /**
     * Applies the adjustment factor, rounds down and caps at 2000. With factor 2.5, 500 becomes
     * 1250 and 900 becomes 2000 (2250 capped). No lower bound is applied.
     */
    public String calculateAdjustedSoilValue(String textSoil) {
        int progress = Integer.parseInt(textSoil);
        progress = (int) Math.floor((progress * adjustmentValue));

        if (progress > 2000) {
            progress = 2000;
        }

        return Integer.toString(progress);
    }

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
     * The grid gets whatever width is left beside the left panel.
     */
    private int getGridContainerWidth() {
        int screenWidth = UiUtils.getScreenWidth(getApplicationContext());
        return screenWidth - mLeftExaminerView.getLeftWidth(screenWidth);
    }

    private int getGridContainerHeight() {
        int screenHeight = UiUtils.getScreenHeight(getApplicationContext());
        int topHeight = ((TopExaminerView) mTopExaminerView).getTopHeight(screenHeight);
        // The bottom bar is sized from the height left after the top bar, so the top must be
        // measured first. For example, with a 1000 px screen and a 150 px top bar, the bottom is
        // sized from 850 px.
        int bottomHeight = ((BottomExaminerView) mBottomExaminerView).getBottomHeight(screenHeight - topHeight);
        return screenHeight - (topHeight + bottomHeight);
    }

    @Override
    public void onGridLineCheckChange(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.chk_left_examiner_view_grid_lines) {
            showGridLines(isChecked);
        }
    }

    private void showGridLines(boolean isChecked) {
        // The setting is written only when it actually changes. The grid is redrawn in every case.
        if (SettingsManager.INSTANCE.isGridLines() != isChecked) {
            SettingsManager.INSTANCE.setGridLines(isChecked);
        }
        mGridViewGroup.invalidate();
    }

    /**
     * this method will be called when Replay current reading will gets completed
     */
    private void onReplayCompleted() {
        backHandler.removeCallbacks(null);
        if (mReplayHelper != null)
            mReplayHelper.stop();

        mReplayHelper = null;
        resetPlayerSettings(true, false, false);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int Id = buttonView.getId();

        if (Id == R.id.chk_left_examiner_view_invert) {
            invertSoilData(isChecked);
        } else if (Id == R.id.imv_bottom_examiner_view_pause) {
            if (mPause.isEnabled()) {
                backHandler.removeCallbacks(null);
                resetPlayerSettings(true, false, true);
                mReplayHelper.pause();
            }
        } else if (Id == R.id.imv_bottom_examiner_view_stop) {
            if (mStop.isEnabled()) {
                backHandler.removeCallbacks(null);

                if (mReplayHelper != null)
                    mReplayHelper.stop();

                mReplayHelper = null;

                resetPlayerSettings(true, false, false);
                // Clearing the grid waits 500 ms, so the player controls are reset first.
                backHandler.postDelayed(() -> onClearClick(false), 500);
            }
        } else if (Id == R.id.imv_bottom_examiner_view_next) {

            // Next either resumes a paused replay or clears the grid and starts a new replay from
            // the stored soil data list.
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

    private void showReadingCompletedAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog is not cancelable, so the user must choose. OK clears the grid; Cancel keeps
        // the completed reading on screen.
        builder.setCancelable(false);
        builder.setMessage(getString(R.string.readingCompleted)).setPositiveButton(getString(R.string.Ok), (dialog, which) -> {
            onClearClick(false);
            dialog.cancel();
        });
        builder.setNegativeButton(getString(R.string.Cancel), (dialog, which) -> dialog.cancel());
        builder.show();
    }

    @Override
    public void startReading() {
        // Does nothing without a connected device. Any tone still playing is stopped before the
        // reading tasks start.
        if (ExaminerCommandModel.INSTANCE.isConnected()) {
            audioToneHelper.stop();
            ReadingThreadScheduler.INSTANCE.startGeneralReadingTask();
            VoltageReadingThreadScheduler.INSTANCE.startVoltageReadingTask();
        }
    }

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
        // Removing the sticky reading makes onPlayButtonClicked and onStartCheckedChange ignore
        // clicks until a new ReadingReceivedEvent is posted.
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
        if (ExaminerCommandModel.INSTANCE.isConnected()) {
            // A sticky reading must be present before the grid can advance. The mode comes from
            // the open file's settings when a file is loaded, otherwise from preferences.
            ReadingReceivedEvent event = EventBus.getDefault().getStickyEvent(ReadingReceivedEvent.class);
            String mode = mIs_file_opened ? SettingsManager.INSTANCE.getCollectionMode() : AppPreferences.getCollectionMode(this);
            if (event != null && mode.equals("AUTO")) {
                // mGridPosition is 1-based, so it exceeds rows * columns only after the last cell
                // has been filled.
                if (mGridRows * mGridColumns < mGridPosition) {
                    showReadingCompletedAlertDialog();
                } else {
                    // The image's tag holds the drawable id currently shown. It doubles as the
                    // play/pause state, so the image and the tag must always be set together.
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
                        selectSound(6);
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
        if (ExaminerCommandModel.INSTANCE.isConnected()) {
            ReadingReceivedEvent event = EventBus.getDefault().getStickyEvent(ReadingReceivedEvent.class);
            if (event != null) {
                if (mGridRows * mGridColumns < mGridPosition) {
                    showReadingCompletedAlertDialog();
                } else {
                    // Positions 1, 11, 21 and so on open each group of ten cells. Only those
                    // positions send the start command; every other position stops general reading
                    // and runs the 22-probe task with the button disabled.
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

    public void onDismissSettingsDialog() {
        // EventBus throws if a subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(MainActivity.this))
            EventBus.getDefault().register(MainActivity.this);
    }


    /**
     * Mirrors each filled cell's scale step within 0..36. For example, 10 becomes 26, and applying
     * it twice restores the original value. Cells without soil data are left untouched.
     */
    private void invertSoilData(boolean isInverted) {
        INVERTED_CHECKED_STATE = isInverted;
        int index = 0, newScale;
        for (int i = 0; i < mGridRows; i++) {
            for (int j = 0; j < mGridColumns; j++) {
                GridComponentView gridComponentView = (GridComponentView) mGridViewGroup.getChildAt(index++);
                String soilValue = gridComponentView.getSoilData();
                if (!TextUtils.isEmpty(soilValue)) {
                    newScale = 36 - Integer.parseInt(gridComponentView.getSoilDataScale());

                    gridComponentView.setSoilDataScale(String.valueOf(newScale), true);
                    setViewColor(gridComponentView, newScale);
                    gridComponentView.invalidate();
                }
            }
        }
    }

    /**
     * A null list gives an empty result. Every entry must parse as an int, and each one is
     * mirrored as 36 - n.
     */
    private ArrayList<String> getInvertedSoilScaleDataList(ArrayList<String> soilDataList) {

        ArrayList<String> invertedSoilScaleDataList = new ArrayList<>();
        if (soilDataList != null) {
            int size = soilDataList.size();
            for (int i = 0; i < size; i++)
                invertedSoilScaleDataList.add(Integer.toString(36 - Integer.parseInt(soilDataList.get(i))));
        }
        return invertedSoilScaleDataList;
    }

    @Override
    public void onOpenClick() {
        powerMenu.showAsDropDown(findViewById(R.id.imv_top_examiner_view_open));
    }

    private void loadFileList(int type) {
        File dataFolder = getDataFolder(R.string.app_name);
        if (dataFolder != null) {
            // The filter matches names that contain ".txt" anywhere, not only as a suffix, and it
            // also keeps directories.
            String[] mFileList = dataFolder.list((dir, name) -> {
                File file = new File(dir, name);
                return name.contains(".txt") || file.isDirectory();
            });


            // list() returns null when the folder cannot be read. That case is reported the same
            // way as an empty folder.
            if (mFileList != null && mFileList.length > 0) {
                showFileChooserDialog(mFileList, type);
            } else {
                showAlertDialog(getString(R.string.fileNotFound));
            }
        } else {
            showAlertDialog(getString(R.string.fileNotFound));
        }
    }

    private void showFileChooserDialog(final String[] mFileList, int type) {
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

        if (mFileList != null && mFileList.length > 0) {

            builder.setItems(mFileList, (dialog, which) -> {
                String fileName = mFileList[which];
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
        // Reading restarts only when the chooser is cancelled (back or outside tap). Picking an
        // item calls dismiss(), which does not fire this listener.
        builder.setOnCancelListener(dialog -> startReading());
        AlertDialog fileList = builder.create();
        fileList.show();
    }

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

    private void shareFile(String filename) {
        File dataFolder = getDataFolder(R.string.app_name);
        File mFile = new File(dataFolder, filename);

        // The authority must match the FileProvider declared as the package name plus
        // ".fileprovider". getUriForFile throws for files outside that provider's configured
        // paths.
        new ShareCompat.IntentBuilder(this).setStream(FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileprovider", mFile)) // uri from FileProvider
                .setType(URLConnection.guessContentTypeFromName(mFile.getName())).startChooser();
    }

}
