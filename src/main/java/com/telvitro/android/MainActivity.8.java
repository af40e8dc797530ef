package com.telvitro.android;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.telvitro.android.common.AppPreferences;
import com.telvitro.android.common.BaseActivity;
import com.telvitro.android.language.ExaminerAppLocale;
import com.telvitro.android.language.Language;
import com.telvitro.android.listeners.FineAutoZeroSettingChange;
import com.telvitro.android.listeners.LanguageChangeListener;
import com.telvitro.android.listeners.MinMaxValueChangeListener;
import com.telvitro.android.managers.SettingsManager;
import com.telvitro.android.views.BottomExaminerView;
import com.telvitro.android.views.LeftExaminerView;
import com.telvitro.android.views.TopExaminerView;
import com.telvitro.android.views.grid_views.GridComponentView;
import com.telvitro.android.views.grid_views.GridViewGroup;
import com.telvitro.android.views.setting_dialog_views.SettingsDialog;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * Activity that hosts the measurement grid and its left, top and bottom panels, and receives their
 * clicks and the settings callbacks through the interfaces listed here.
 */
public class MainActivity extends BaseActivity implements LeftExaminerView.OnLeftViewClickListener,
        TopExaminerView.OnTopViewClickListener,BottomExaminerView.OnBottomViewsClickListener,
        GridComponentView.OnGridClickListener, MinMaxValueChangeListener, SettingsDialog.OnGridSettingsChangeListener,
        CompoundButton.OnCheckedChangeListener, FineAutoZeroSettingChange {

    /**
     * Static, so the value is shared by every instance and outlives a recreated activity in the
     * same process. When true, the contour export takes its walking direction from
     * SettingsManager.INSTANCE instead of AppPreferences.
     */
    public static boolean mIs_file_opened = false;
    /**
     * Must be created before setLanguage runs with a bottom view that listens for language
     * changes, because that path reads isShowing() on it without a null check.
     */
    private PopupWindow mPopupWindow;

    private GridViewGroup mGridViewGroup;

    private TextView mMinValueTextView;
    private TextView mMaxValueTextView;
    private View mBottomExaminerView;
    private LeftExaminerView mLeftExaminerView;
    private View mTopExaminerView;
    private ExaminerAppLocale mAppLocale;

    /**
     * Static like mIs_file_opened, so it is null until something assigns it and is shared across
     * instances.
     */
    public static String mColorScheme;
    /**
     * Together with mGridRows this sets how many children the cell scans read, so it must match
     * the number of GridComponentView children in mGridViewGroup.
     */
    private int mGridColumns;
    private int mGridRows;

    /**
     * Applies the stored language index to the JVM default locale and to the base context
     * resources, then tells the side panels to refresh their text.
     */
    private void setLanguage() {
        int lang = AppPreferences.getLanguage(this);
        Language selectedLanguage = Language.getLanguage(lang);
        ExaminerAppLocale examinerAppLocale = selectedLanguage.getExaminerAppLocale();

        String language;

        // Indexes 0 to 3 map to a locale code and are saved again unchanged. Any other value falls
        // back to "en" and is not written back, so the bad stored index stays in place.
        switch (lang) {
            case 0:
                language = "en";
                AppPreferences.setLanguage(this, 0);
                break;
            case 1:
                language = "el";
                AppPreferences.setLanguage(this, 1);
                break;
            case 2:
                language = "tr";
                AppPreferences.setLanguage(this, 2);
                break;
            case 3:
                language = "fa";
                AppPreferences.setLanguage(this, 3);
                break;
            default:
                language = "en";
        }

        // Locale.setDefault changes the default for the whole process, not only for this activity.
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        // Views that already show text are not redrawn by this call, so the onLanguageChanged
        // calls below are what refresh them.
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        // The panels are notified and mAppLocale is replaced only when the selected Language
        // supplies a locale. Otherwise the previous mAppLocale is kept.
        if (examinerAppLocale != null) {
            mAppLocale = examinerAppLocale;
            // The left panel can still be null if this runs before the views are bound.
            if (mLeftExaminerView != null) {
                mLeftExaminerView.onLanguageChanged(lang);
            }
            // instanceof is false for null, so this check also covers a top view that has not been
            // bound yet.
            if (mTopExaminerView instanceof LanguageChangeListener) {
                ((LanguageChangeListener) mTopExaminerView).onLanguageChanged(lang);
            }
            // The popup's current visibility is copied into the bottom view before it rebuilds its
            // text, so the rebuild can keep the open or closed state.
            if (mBottomExaminerView instanceof LanguageChangeListener) {
                ((BottomExaminerView)mBottomExaminerView).isOpen = mPopupWindow.isShowing();
                ((LanguageChangeListener) mBottomExaminerView).onLanguageChanged(lang);
            }
        }
    }

    /**
     * Returns each cell's scale text in child order, which is row by row over mGridRows by
     * mGridColumns. A null or empty scale becomes "", so the list always has exactly rows times
     * columns entries.
     */
    private ArrayList<String> getGridSoilScaleDataInEachCell() {
        ArrayList<String> allData = new ArrayList<>();
        int scale_pos = 0;
        for (int i = 0; i < mGridRows; i++) {
            for (int j = 0; j < mGridColumns; j++) {
                // getChildAt returns null past the child count, so the group must hold at least
                // rows times columns children. Every one of them must be a GridComponentView.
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
     * Checks getSoilData, not the scale text. With zero rows or columns no cell is visited and the
     * result is true.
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
     * Stops at the first cell whose soil data is null or empty. With zero rows or columns the
     * result is false.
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
     * Builds the grid values for the contour as one flat list in array order, row index first. The
     * grid children are read in the order given by the current direction setting, so each child
     * lands in its physical grid position. When is_true_soil_value is set, cells whose flag is
     * false get "16" and the rest get their scale text. Otherwise cells with empty soil data get a
     * default derived from the min and max labels.
     */
    private ArrayList<String> getGridSoilScaleDataForContour(boolean is_true_soil_value) {
        // A grid with no soil data returns null rather than an empty list, so callers must check
        // for null.
        if (isGridEmpty()) {
            return null;
        }

        // Both labels must hold plain integer text. An empty label or a value like "4.5" makes
        // parseInt throw NumberFormatException.
        int minIntValue = Integer.parseInt(mMinValueTextView.getText().toString());
        int maxIntValue = Integer.parseInt(mMaxValueTextView.getText().toString());
        String minMaxDefaultValue = "";

        // If min and max are equal the default is twice that value when it is positive, for
        // example 5 and 5 give "10". If it is zero or negative the default is "0".
        if (minIntValue == maxIntValue) {
            minMaxDefaultValue = minIntValue > 0 ? Integer.toString(minIntValue + minIntValue) : "0";
        } else {
            // Otherwise the default is the midpoint, formatted from a float widened to double. For
            // example min 2 and max 7 give "4.5", and min 2 and max 6 give "4.0".
            minMaxDefaultValue = Double.toString(minIntValue + ((float)(maxIntValue - minIntValue)/2));
        }


        // A value of 1 selects the first inner loop of a case and 0 selects the second. In the
        // alternating cases it is flipped after every sweep, so consecutive sweeps run in opposite
        // directions.
        int right1_left0;
        ArrayList<String> allData = new ArrayList<>();
        // Index 0 is the first array dimension and index 1 the second. Their product is the number
        // of children read, so it must not exceed the child count of mGridViewGroup.
        final int grid_cols_rows [] = transformSweepsAndPointsValues();
        // In every handled direction the loops cover both full ranges, so each cell is written
        // exactly once before the array is flattened.
        String [][] grid_scale_values = new String[grid_cols_rows[0]][grid_cols_rows[1]];
        int scale_pos = 0;


        // An opened file uses the direction held by SettingsManager. Otherwise the saved
        // preference below applies. Both switches map the direction values 0 to 11 the same way
        // and must be kept in step.
        if (mIs_file_opened) {
            switch (SettingsManager.INSTANCE.getDirectionValue()) {
                case 0:
                case 5:
                    // Rows run forward over dimension 0. Direction 0 starts with ascending columns
                    // and direction 5 with descending columns, and the order then alternates. For
                    // example, with 2 by 3 and direction 0, children c0 to c5 come out as c0, c1,
                    // c2, c5, c4, c3.
                    right1_left0 = SettingsManager.INSTANCE.getDirectionValue() == 0 ? 1 : 0;
                    for (int i = 0; i < grid_cols_rows[0]; i++) {
                        if (right1_left0 == 1) { //left to right
                            for (int j = 0; j < grid_cols_rows[1]; j++) {
                                GridComponentView currentSquare = (GridComponentView) mGridViewGroup.getChildAt(scale_pos++);
                                String scaleData = is_true_soil_value ? Boolean.toString(currentSquare.getIsTrueSoilValue()) : currentSquare.getSoilData();
                                if (is_true_soil_value) {
                                    if (!Boolean.parseBoolean(scaleData)) {
                                        // This cell's flag is false, so the fixed marker "16"
                                        // replaces its scale text.
                                        grid_scale_values[i][j] = "16";
                                    } else {
                                        grid_scale_values[i][j] = currentSquare.getSoilDataScale();
                                    }
                                } else {
                                    // An empty reading is replaced by minMaxDefaultValue, so the
                                    // contour gets a value for every cell.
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
                        // XOR with 1 switches between 1 and 0, reversing the next sweep.
                        right1_left0 = right1_left0 ^ 1; //Change the direction
                    }
                    // The output is always produced in array order, row by row, however the
                    // children were read.
                    for (String[] grid_point_sweep_col : grid_scale_values) {
                        allData.addAll(Arrays.asList(grid_point_sweep_col));
                    }
                    break;
                case 1:
                case 4:
                    // The outer loop walks dimension 1 from its last index down, and each sweep
                    // fills one column of the array. Direction 4 starts with the row index
                    // descending and direction 1 with it ascending, and the order then alternates.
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
                case 2:
                case 7:
                    // Rows run backward from the last index of dimension 0. Direction 7 starts
                    // with ascending columns and direction 2 with descending columns, and the
                    // order then alternates.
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
                case 3:
                case 6:
                    // Columns run forward over dimension 1. Direction 3 starts with the row index
                    // descending and direction 6 with it ascending, and the order then alternates.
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
                case 8:
                case 10:
                    // These directions never flip, so every sweep runs the same way: all ascending
                    // for 8 and all descending for 10. With 2 by 3 and direction 10, children c0
                    // to c5 come out as c2, c1, c0, c5, c4, c3.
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
                case 9:
                case 11:
                    // These directions never flip either. Direction 11 reads every column with the
                    // row index descending and direction 9 with it ascending.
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
            // Returning here means the preference-based switch below is never used while a file is
            // open. A direction outside 0 to 11 matches no case and gives an empty list, not null.
            return allData;
        }

        // Same twelve direction mappings as the SettingsManager branch above, but driven by the
        // saved preference. A change to one branch needs the same change in the other.
        switch (AppPreferences.getDirectionValue(this)) {
            case 0:
            case 5:
                // As in the branch above, direction 0 starts with ascending columns and direction
                // 5 with descending columns, and the order alternates per row.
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
                // The row index descends first for direction 4 and ascends first for direction 1,
                // over columns walked from the last.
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
                // Rows are walked from the last one, with direction 7 starting ascending and
                // direction 2 descending.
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
                // Columns are walked from the first one, with direction 3 starting with the row
                // index descending and direction 6 ascending.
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
                // No flip here: direction 8 reads every row ascending and direction 10 every row
                // descending.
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
                // No flip here: direction 11 reads every column with the row index descending and
                // direction 9 with it ascending.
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
        // A direction outside 0 to 11 matches no case, so the result is an empty list rather than
        // null.
        return allData;
    }

    /**
     * Returns the static value, so it is null until something assigns mColorScheme.
     */
    public String getColorScheme() {
        return mColorScheme;
    }

}
