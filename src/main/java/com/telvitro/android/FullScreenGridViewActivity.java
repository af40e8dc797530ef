/*
 * Shows a grid of soil readings as a full-screen dialog. onCreateView inflates the layout and
 * keeps its grid container. onViewCreated then expands the dialog and reads the arguments bundle,
 * and only when the dimensions and both string lists agree does it build a GridViewGroup with one
 * coloured GridComponentView per reading. Each cell's colour depends on the static colour scheme
 * on MainActivity, the hardware mode and the inverted flag. Dismissing the dialog calls
 * startReading on the host.
 */
package com.telvitro.android;

import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.telvitro.android.common.AppConstants;
import com.telvitro.android.utility.UiUtils;
import com.telvitro.android.views.grid_views.GridComponentView;
import com.telvitro.android.views.grid_views.GridViewGroup;

import java.util.ArrayList;

public class FullScreenGridViewActivity extends DialogFragment {
    /**
     * Read from the bundle. When set, readings are shifted down by one before bucketing, and the
     * index is clamped at zero as well as at eight.
     */
    private boolean INVERTED_CHECKED_STATE;
    private GridViewGroup mGridViewGroup;

    private int mGridColumns, mGridRows;
    private ViewGroup mGridContainer;
    private String mHardwareMode;

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The cast fails unless the host activity is a MainActivity.
        super.onDismiss(dialog);
        ((MainActivity) getActivity()).startReading();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UiUtils.tryFullScreenDialog(getDialog(), getActivity());
        getDataFromBundle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Touches outside the dialog do not dismiss it.
        getDialog().setCanceledOnTouchOutside(false);
        View rootView = View.inflate(getActivity(), R.layout.activity_full_screen, null);
        mGridContainer = rootView.findViewById(R.id.grid_container);
        return rootView;
    }

    private void getDataFromBundle() {
        Bundle bundleData = getArguments();
        if (bundleData == null) {
            return;
        }
        String soilDirection = bundleData.getString("direction");
        ArrayList<String> soil = bundleData.getStringArrayList("soilData");
        ArrayList<String> soilScale = bundleData.getStringArrayList("soilDataScale");
        mGridColumns = bundleData.getInt("columns");
        mGridRows = bundleData.getInt("rows");
        mHardwareMode = bundleData.getString("hardware_mode");
        INVERTED_CHECKED_STATE = bundleData.getBoolean("inverted_checked_state");

        // Any missing or inconsistent argument leaves the dialog empty. Both lists must hold
        // exactly rows times columns entries, for example 12 for 3 rows of 4 columns.
        if (mGridColumns <= 0 || mGridRows <= 0 || soilDirection == null) {
            return;
        }
        if (soil == null || soil.size() != mGridColumns * mGridRows) {
            return;
        }
        if (soilScale == null || soilScale.size() != mGridColumns * mGridRows) {
            return;
        }
        addGridView(soilDirection, soil, soilScale);
    }

    private void addGridView(String direction, ArrayList<String> soil, ArrayList<String> soilScale) {
        mGridViewGroup = new GridViewGroup(getActivity(), mGridRows, mGridColumns, true);
        mGridViewGroup.setSelectedDirection(direction);
        mGridViewGroup.setWillNotDraw(false);
        String soilDisplay;
        String scaleDisplay;

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(UiUtils.getScreenWidth(getActivity()),UiUtils.getScreenHeight(getActivity()));
        // This is false when findViewById found no container, and then the grid is built but never
        // attached.
        if (mGridContainer instanceof ViewGroup) {
            mGridContainer.addView(mGridViewGroup,params);
        }

        GridComponentView view;
        int pos = 0, id = 1;
        // Cells are added row by row, so pos equals y times columns plus x and indexes both lists.
        // With 4 columns, row 1 column 2 reads index 6 and gets id 7, since ids start at 1.
        for (int y = 0; y < mGridRows; y++) {
            for (int x = 0; x < mGridColumns; x++) {
                view = new GridComponentView(getActivity(), id);
                soilDisplay = soil.get(pos);
                scaleDisplay = soilScale.get(pos);
                view = setValues(view, soilDisplay, scaleDisplay);
                mGridViewGroup.addView(view);
                id++;
                pos++;
            }
        }
        mGridViewGroup.requestLayout();
    }

    private GridComponentView setValues(GridComponentView gcv, String soil, String soilScale) {
        gcv.setSoilDataScale(String.valueOf(soilScale), true);
        // The soil text only decides whether the cell is coloured. The colour index comes from the
        // scale text, which must parse as an integer or parseInt throws.
        if (!TextUtils.isEmpty(soil.trim())) {
            setViewColor(gcv, Integer.parseInt(soilScale));
        }
        return gcv;
    }

    private void setViewColor(GridComponentView gcv, int soilDataDisplay) {
        String selectedColorScheme = MainActivity.mColorScheme;
        if (selectedColorScheme == null || gcv == null) {
            return;
        }
        TypedArray colorsArray;

        //first ones are grayscale
        if (selectedColorScheme.equals("Gray Scale")) {
            // Probes mode reads the forward colour arrays, and every other mode reads the reversed
            // ones.
            if (mHardwareMode.equals("Probes")) {
                colorsArray = getResources().obtainTypedArray(R.array.gray_scale);
            } else {
                colorsArray = getResources().obtainTypedArray(R.array.Reversed_gray_scale);
            }
        } else {//this is RGB Scale
            if (mHardwareMode.equals("Probes")) {
                colorsArray = getResources().obtainTypedArray(R.array.rgb_scale);
            } else {
                colorsArray = getResources().obtainTypedArray(R.array.Reversed_rgb_scale);
            }
        }

        int color;

        int check;
        if (INVERTED_CHECKED_STATE) {
            // shift down by one, then bucket by 4 into a color index clamped to 0..8
            int pos = ((soilDataDisplay - 1) / AppConstants.COLOR_SCALING_FACTOR);
            if (pos > 8) {
                pos = 8;
            } else if (pos < 0) {
                pos = 0;
            }
            check = pos;
        } else {
            // bucket by 4 into a color index capped at 8
            int pos = (soilDataDisplay / AppConstants.COLOR_SCALING_FACTOR);
            if (pos > 8) {
                pos = 8;
            }
            check = pos;
        }

        // Only indexes 0 to 8 are read, with 0 as the fallback colour. The TypedArray is recycled
        // right after the read.
        color = colorsArray.getColor(check, 0);
        colorsArray.recycle();
        gcv.setBackgroundColor(color);
    }
}
