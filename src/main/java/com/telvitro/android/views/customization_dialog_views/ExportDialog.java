/*
 * Lets the user pick an export format (bmp, jpg, png or text data only) and passes the choice to
 * an OnExportContourViewListener. Image formats go to onExportContourImageClicked and the text
 * option goes to onExportTextFileClicked. The format is held as the resource string of the checked
 * radio button and compared with R.string.text to pick the path. For a 3D contour, given through
 * the ContourType argument, a static renderer flag is raised before the image callback. Either
 * button closes the dialog.
 */
package com.telvitro.android.views.customization_dialog_views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.telvitro.android.R;
import com.telvitro.android.contour.ContourConst;
import com.telvitro.android.contour.ContourRenderer;
import com.telvitro.android.utility.UiUtils;

public class ExportDialog extends DialogFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private Button mCancelButton, mExportButton;
    private RadioGroup mExportRadioGroup;
    /**
     * Starts as "jpg" and is overwritten once initViews checks radio_jpg. After that it holds the
     * resource string of the last recognised radio button.
     */
    private String imageType = "jpg";
    private OnExportContourViewListener mOnExportContourViewListener;
    /**
     * Stays 0 when no ContourType argument was passed.
     */
    private int mContourType;

    public ExportDialog() {
        // Required empty public constructor
    }

    @Override
    public void onStart() {
        super.onStart();
        UiUtils.tryFullScreenDialog(getDialog(), getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.exporting_dialog_view, container, false);
        Bundle arguments = getArguments();
        if (arguments != null)
            mContourType = arguments.getInt("ContourType");
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().setTitle(getString(R.string.exporting));
        getDialog().setCanceledOnTouchOutside(false);
        initViews(view);
    }

    /**
     * @param view (View)
     *             Initialize Views
     */
    private void initViews(@NonNull View view) {
        mCancelButton = view.findViewById(R.id.button_cancel);
        mExportButton = view.findViewById(R.id.button_export);
        mExportRadioGroup = view.findViewById(R.id.radio_group_export);
        mExportButton.setOnClickListener(this);
        mCancelButton.setOnClickListener(this);
        mExportRadioGroup.setOnCheckedChangeListener(this);
        // Checking jpg after the listener is attached fires onCheckedChanged, so imageType becomes
        // the jpg resource string before any click.
        mExportRadioGroup.check(R.id.radio_jpg);
    }

    /**
     * @param onExportContourViewListener CallBack for ContourView Export Events
     */
    public void setOnExportContourViewListener(OnExportContourViewListener onExportContourViewListener) {
        this.mOnExportContourViewListener = onExportContourViewListener;
    }

    @Override
    public void onClick(@NonNull View v) {
        switch (v.getId()) {

            case R.id.button_export:
                // Text versus image is decided by a case-insensitive match against the text
                // resource string. For example, the png string fails the match and takes the image
                // path. Without a listener neither callback runs, but the dialog still closes.
                if (mOnExportContourViewListener != null && imageType != null && !imageType.equalsIgnoreCase(getString(R.string.text))) {
                    // For a 3D contour the renderer flag is set before the listener runs and is
                    // not cleared here.
                    if (mContourType == ContourConst.ContourType.THREEDCONTOUR)
                        ContourRenderer.isExportNeeded_3dContour = true;
                    mOnExportContourViewListener.onExportContourImageClicked(this.imageType);
                } else if (mOnExportContourViewListener != null && imageType != null && imageType.equalsIgnoreCase(getString(R.string.text))) {
                    mOnExportContourViewListener.onExportTextFileClicked(this.imageType);
                }
                dismiss();
                break;

            case R.id.button_cancel:
                dismiss();
                break;

        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        // Ids not listed here keep the previous format.
        switch (id) {
            case R.id.radio_bmp:
                imageType = getString(R.string.bmp);
                break;
            case R.id.radio_jpg:
                imageType = getString(R.string.jpg);
                break;
            case R.id.radio_png:
                imageType = getString(R.string.png);
                break;
            case R.id.radio_text_data_only:
                imageType = getString(R.string.text);
                break;
        }
    }

    public interface OnExportContourViewListener {
        void onExportContourImageClicked(String imageType);

        void onExportTextFileClicked(String imageType);
    }
}
