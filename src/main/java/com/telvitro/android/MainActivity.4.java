package com.telvitro.android;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import com.telvitro.android.common.AppConstants;
import com.telvitro.android.common.AppPreferences;
import com.telvitro.android.common.BaseActivity;
import com.telvitro.android.listeners.FineAutoZeroSettingChange;
import com.telvitro.android.listeners.MinMaxValueChangeListener;
import com.telvitro.android.managers.SettingsManager;
import com.telvitro.android.managers.hardware.ExaminerCommandModel;
import com.telvitro.android.utility.GridCellSelector;
import com.telvitro.android.utility.UiUtils;
import com.telvitro.android.views.BottomExaminerView;
import com.telvitro.android.views.LeftExaminerView;
import com.telvitro.android.views.TopExaminerView;
import com.telvitro.android.views.grid_views.GridComponentView;
import com.telvitro.android.views.grid_views.GridViewGroup;
import com.telvitro.android.views.other_dialogs.SaveAsDialogFragment;
import com.telvitro.android.views.setting_dialog_views.SettingsDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

import timber.log.Timber;

/**
 * Activity that loads a data file into the grid, steps a selection through the grid one cell per
 * value while keeping it scrolled into view, and builds the text used when saving a reading.
 */
public class MainActivity extends BaseActivity implements LeftExaminerView.OnLeftViewClickListener,
                                                                   TopExaminerView.OnTopViewClickListener,
                                                                   BottomExaminerView.OnBottomViewsClickListener,
                                                                   GridComponentView.OnGridClickListener,
                                                                   MinMaxValueChangeListener,
                                                                   SettingsDialog.OnGridSettingsChangeListener,
                                                                   CompoundButton.OnCheckedChangeListener,
                                                                   FineAutoZeroSettingChange
{
    /**
     * Static, so every instance of this activity shares one value range. Set from the hardware
     * mode in refreshGridViewGroup.
     */
    private static int mMin, mMax;
    private boolean INVERTED_CHECKED_STATE;
    private CheckBox mInvertValueCheckBox;
    private int mGridColumns, mGridRows;
    private TextView mSoilDataTextView, mScaledDataTextView;
    private Handler backHandler;
    public static boolean mIs_file_opened;
    private GridViewGroup mGridViewGroup;
    /**
     * mGridPosition is 1-based: child index is mGridPosition - 1. A value of -1 in
     * mLastVisibleGridPosition means no visible column has been counted yet.
     */
    private int maxChild, mGridPosition, mLastVisibleGridPosition = -1;
    private LinearLayout mBottomViewProbesBalanceView;
    private TextView mFileNameTextView;
    private Button mScalesButton;
    private HorizontalScrollView mHScrollView;
    private ScrollView mVScrollView;

    /**
     * Reads the file from the app data folder; a missing file changes nothing. Settings lines are
     * applied in file order as they are read, so a later duplicate key overwrites an earlier one.
     * The UI is only rebuilt when at least one data value was collected.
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
                    // A line containing "Data" is never parsed as a setting, even if it has "=".
                    // It falls to the comma check instead. The saved header line has no "=" and no
                    // comma, so it is skipped.
                    if (line.contains("=") && (!line.contains("Data")))
                        updateSettingsWithFileData(line);
                    else
                    {
                        // Values are appended in file order across all comma lines. Each value
                        // later fills one grid cell.
                        if (line.contains(","))
                            Collections.addAll(soilDataList, getSoilDataMatrix(line));
                    }
                }
                reader.close();

                Timber.tag("Examiner").e("READ => DATA FOLDER: " + input_file.getAbsolutePath() + " SOIL DATA: " + String.join("\n", soilDataList));

                // A file with settings but no values still updates SettingsManager above, but
                // leaves the grid, labels and file name untouched.
                if (soilDataList.size() > 0)
                {
                    //Adjusting layout based on the settings data //
                    MainActivity.mIs_file_opened = true;//There is file opened and read
                    defaultSliderButtonSettings();

                    //Sweeps, Points, Direction and Scrollbar Position
                    SettingsManager.INSTANCE.setSoilDataList(soilDataList);
                    // Rows and Cols from the file become sweeps and points here, and the collected
                    // values are passed on to fill the new layout.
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

                    // The hardware mode read from the file decides whether the probes balance view
                    // and fine/auto controls are shown.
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
            catch (IOException e) { Timber.tag("Examiner").e(e); }
        }
    }

    /**
     * @param text a "Key=Value" line from a data file
     * Handling Settings Data only
     */
    private void updateSettingsWithFileData(String text)
    {
        // Every settings line restarts scroll tracking, so the next fill begins from the first
        // visible columns.
        mLastVisibleGridPosition = -1;
        // Only the text between the first and second "=" is used. A "Key=" line yields one part
        // and is ignored. A non-numeric value for an integer key throws NumberFormatException,
        // which readFromFile does not catch.
        String[] settings = text.split("=");
        if (settings[0] != null && settings.length > 1 && settings[1] != null && settings[1].length() > 0)
        {
            switch (settings[0])
            {
                case "Rows":
                    SettingsManager.INSTANCE.setSweeps(Integer.parseInt(settings[1]));
                    mGridRows = Integer.parseInt(settings[1]);
                    break;
                case "Cols":
                    SettingsManager.INSTANCE.setPoints(Integer.parseInt(settings[1]));
                    mGridColumns = Integer.parseInt(settings[1]);
                    break;
                case "Interval":
                    SettingsManager.INSTANCE.setTimeInterval(Integer.parseInt(settings[1]));
                    ExaminerCommandModel.INSTANCE.setSpacing(Integer.parseInt(settings[1]));
                    break;
                case "Gain":
                    String gain = "g"+settings[1];
                    SettingsManager.INSTANCE.setGain(gain);
                    SettingsManager.INSTANCE.setGainValue(Integer.parseInt(settings[1]));
                    ExaminerCommandModel.INSTANCE.setGain(gain);
                    break;
                case "Mode":
                    String hardwareMode = "m"+settings[1];
                    SettingsManager.INSTANCE.setHardwareModeCommand(hardwareMode);

                    String mode;
                    // "0" is Probes, "1" is Magnet, and any other value is Detector.
                    // getSettingsDataFromManager writes 0/1/2 back with the same meaning.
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
                case "CollectionMode":
                    String collectionMode;
                    // "1" is Manual, "2" is AUTO, and any other value is "22 Probes AUTO". The
                    // saver writes 3 for that last case.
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
                case "PlotClrMode":
                    // 0 is Gray Scale and any other number is Multicolor. The scheme is also
                    // written to AppPreferences, so it stays after the file is closed.
                    int plotClrMode = Integer.parseInt(settings[1]);
                    SettingsManager.INSTANCE.setPlotClearMode(plotClrMode);
                    SettingsManager.INSTANCE.setColorScheme((plotClrMode == 0) ? "Gray Scale" : "Multicolor Scale");
                    AppPreferences.setColorScheme(this, ((plotClrMode == 0) ? "Gray Scale" : "Multicolor Scale"));
                    break;
                case "GridLines":
                    SettingsManager.INSTANCE.setGridLines(Boolean.parseBoolean(settings[1]));
                    break;
                case "SweepDir":
                    int directionValue = Integer.parseInt(settings[1]);
                    SettingsManager.INSTANCE.setDirectionValue(directionValue);
                    String direction = getDirection(directionValue);
                    SettingsManager.INSTANCE.setDirection(direction);
                    // The direction value is used as an index into the direction_icons array. -1
                    // is stored if that entry has no resource. The TypedArray is recycled only
                    // after the id has been read.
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
     * Shows the scales button, then restores the slider state. It uses the file's settings when a
     * file is open and the stored preferences otherwise. With AutoScale on, the button is hidden
     * and greyed.
     */
    private void adjustShowSliderState()
    {
        mScalesButton.setVisibility(View.VISIBLE);

        if(MainActivity.mIs_file_opened)//File has been opened and read //
        {
            if (!SettingsManager.INSTANCE.isAutoScale())
            {
                // Posted at the front of the handler queue so it runs before work already queued
                // there. The button is clicked only when the stored label is the hide-sliders
                // text.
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
     * Fills the grid from the values, starting at cell 1. Rendering is skipped when rows or
     * columns are zero, but the inverter setting is still applied below.
     */
    private void refreshGridViewGroup(ArrayList<String> soilData)
    {
        if(mGridColumns != 0 && mGridRows != 0)//Layout changed, update UI
        {
            // Example: 4 rows × 10 columns gives 40 cells. Values beyond the 40th are dropped by
            // move.
            maxChild = mGridRows * mGridColumns; //Calculating max grid items/children
            mGridPosition = 1;//Starting position at 1 index

            mMax = SettingsManager.INSTANCE.getHardwareMode().equals("Probes") ? AppConstants.PROBES_MAXIMUM_VALUE : AppConstants.MAXIMUM_VALUE;
            mMin = SettingsManager.INSTANCE.getHardwareMode().equals("Probes") ? AppConstants.PROBES_MINIMUM_VALUE : AppConstants.MINIMUM_VALUE;

            int maximum = mMax;
            // Snapshot of the range before any value is scaled. It is not updated inside the loop,
            // so once getSoilDataScale changes mMax or mMin, refreshViews runs for every later
            // value.
            int minimum = mMin;
            int depthValue = 0;
            double scaledValue = 0.0;

            //Reading soil data and rendering layout//
            for(String data : soilData)
            {
                try
                {
                    // A non-numeric entry is logged and skipped without advancing the position, so
                    // later values land one cell earlier.
                    double  soilDataValue = Double.parseDouble(data.trim());//Soil Value//

                    // -9999.0 marks an empty cell. move blanks it, and the depth and scaled values
                    // left from the previous entry are not used.
                    if (soilDataValue != -9999.0)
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
                catch (NumberFormatException formatException) { Timber.tag("Examiner").e(formatException); }
            }
        }

        //Invert Grid View data if checked//
        boolean isInvertChecked = SettingsManager.INSTANCE.isInverter();
        mInvertValueCheckBox.setChecked(isInvertChecked);
        // Inversion runs after every value has been placed, so it sees the whole grid.
        if(isInvertChecked)
        {
            invertSoilData(true);
        }
    }

    private String[] getSoilDataMatrix(String inputString)
    {
        // String.split drops trailing empty entries: "1,2," gives 2 values. An empty middle entry
        // in "1,,2" gives "", which parseDouble rejects.
        return inputString.split(",");
    }

    /**
     * Writes one value into the current cell, scrolls, and moves the selection on. Positions below
     * maxChild also select the next cell. The last cell takes the second branch and pushes the
     * position past maxChild, so further values change nothing.
     */
    private void move(double soilDataValue, int target, double scaledValue)
    {
        if(mGridPosition < maxChild)
        {
            GridComponentView childView = (GridComponentView) mGridViewGroup.getChildAt(mGridPosition - 1);//Current Grid Block
            GridComponentView childViewNext = (GridComponentView) mGridViewGroup.getChildAt(mGridPosition);//Next Grid Block
            childView.setPaint(getGridCellTextColor(childView));//Grid View Text color
            // The text colour is set before the branch, so it applies to blank cells too.
            if(soilDataValue == -9999.0)//Reset Target Depth and Soil Data Values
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
            // If the last child is missing, the position is not advanced.
            if(childView != null)
            {
                if (soilDataValue == -9999.0)//Reset Target Depth and Soil Data Values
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

                // Moves to maxChild + 1, so neither branch matches for later values.
                mGridPosition = mGridPosition + 1;//Should increase now to avoid the inner if. <INCREMENT>
            }
        }
    }

    /**
     * Scrolls the grid so the current cell stays in view. mLastVisibleGridPosition counts the last
     * cell that is on screen.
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
                // Once tracking reaches the last cell, both scroll views return to the origin and
                // tracking restarts at one screen width.
                if(mLastVisibleGridPosition == totalGridBlocks)//Last block reached, scroll to the <START> position
                {
                    mVScrollView.smoothScrollTo(0,0);
                    mHScrollView.smoothScrollTo(0,0);
                    mLastVisibleGridPosition = columnsCountAtOneTime;//Columns that can be visible at one time
                }

                // A vertical move happens only when the tracker equals the column count or the
                // total. After it, the tracker advances by a full screen of columns.
                if(mLastVisibleGridPosition == mGridColumns || mLastVisibleGridPosition == totalGridBlocks)//VERTICAL MOVE
                {
                    moveVertical(view);//Move Vertical Grids
                    moveHorizontal(view);//Move Horizontal Grids
                    mLastVisibleGridPosition = mLastVisibleGridPosition + columnsCountAtOneTime;//<mLastVisibleGridPosition> updating for the next movements
                }
                else
                {
                    // Scrolls horizontally one cell at a time, once the position passes the last
                    // visible cell.
                    if((gridItemPosition > mLastVisibleGridPosition))//HORIZONTAL MOVE
                    {
                        moveHorizontal(view);//Move Horizontal Grids
                        mLastVisibleGridPosition = mLastVisibleGridPosition + 1;//INCREMENT ONE by One
                    }
                }
            }
        }
    }

    private void moveVertical(GridComponentView childView)
    {
        if(childView != null)
        {
            int position[] = childView.getPosition();
            // Both views get the same x and y. ScrollView moves only vertically and
            // HorizontalScrollView only horizontally, so each uses just one coordinate.
            mVScrollView.smoothScrollTo(position[0], position[1]);//Vertical View
        }
    }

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
        stopReading();
        save();
    }

    /**
     * Builds the file name and text, then hands them to the Save As dialog. Nothing is shown if
     * the data folder path is null.
     */
    private void save()
    {
        String FOLDER_TO_USE = getDataFolderPath(R.string.app_name);
        if(FOLDER_TO_USE == null)
            return;

        // The leading space in the pattern separates the name prefix from the time. Locale.ENGLISH
        // keeps the digits ASCII whatever the device locale.
        SimpleDateFormat sdf = new SimpleDateFormat(" HH:mm:ss dd-MM-yyyy", Locale.ENGLISH);
        String date = sdf.format(Calendar.getInstance().getTime());
        String file_name = getString(R.string.file_name_initial_new) + date + ".txt";

        // The header contains "Data" and has no "=" or comma, so readFromFile skips it on load.
        String reading = "Examiner Data File V2 " + date.trim() + "\n";
        // Settings come from the opened file's values when one is open, otherwise from the stored
        // preferences.
        reading += ((mIs_file_opened)? getSettingsDataFromManager() : getSettingsDataFromPreferences());
        reading += getGridCellReadingToSave();
        Timber.tag("Examiner").e("SAVE => DATA FOLDER: " + FOLDER_TO_USE + " READING: " + reading);
        SaveAsDialogFragment saveAsDialogFragment = new SaveAsDialogFragment();
        saveAsDialogFragment.setCancelable(false);
        Bundle args = new Bundle();
        args.putString("FOLDER", FOLDER_TO_USE);
        args.putString("FILE_NAME", file_name);
        args.putString("READING", reading);
        saveAsDialogFragment.setArguments(args);
        saveAsDialogFragment.show(getSupportFragmentManager(), "SaveAs");
    }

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
        // Inverter is written from the checkbox state, not from SettingsManager.
        dataStringA += "Inverter=" + INVERTED_CHECKED_STATE + "\n";
        dataStringA += "LeftSymbol=" + SettingsManager.INSTANCE.getLeftScalingSymbol() + "\n";
        dataStringA += "RightSymbol=" + SettingsManager.INSTANCE.getRightScalingSymbol() + "\n";
        dataStringA += "ScalerText=" + SettingsManager.INSTANCE.getShowScalersText() + "\n";
        dataStringA += "AutoScale=" + SettingsManager.INSTANCE.isAutoScale() + "\n";
        dataStringA += "AddSubtract=" + SettingsManager.INSTANCE.isAddSubtract() + "\n";
        dataStringA += "AddSubtractVal=" + SettingsManager.INSTANCE.getAddSubtractValue() + "\n";
        dataStringA += "MultiplyDivide=" + SettingsManager.INSTANCE.isMultiplyDivide() + "\n";
        // No newline follows the last setting. The grid text is appended directly after it.
        dataStringA += "MultiplyDivideVal=" + SettingsManager.INSTANCE.getMultiplyDivideValue();
        return dataStringA;
    }
}
