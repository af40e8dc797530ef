/*
 * Hosts the chart customization screen. Header buttons swap a child fragment (general, font, plot
 * or colour) into fragment_container, and footer buttons give OK, cancel, apply and export. As
 * listener of the general tab, it writes title, border, viewing style, font size and grid-line
 * changes straight to ChartCustomizationManager. Its own listener is then notified through
 * onOkClicked or onApplyClicked. Export closes this dialog and opens an ExportDialog wired to the
 * caller's export listener.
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
import androidx.fragment.app.Fragment;

import com.telvitro.android.R;
import com.telvitro.android.common.AppConstants;
import com.telvitro.android.managers.ChartCustomizationManager;
import com.telvitro.android.utility.UiUtils;

public class CustomizationDialog extends DialogFragment implements View.OnClickListener, GeneralCustomizationFragment.OnGeneralCustomizationClickListener {

    private Button generalButton, fontButton, colorButton, plotButton, okButton, maximizeButton, exportButton, cancelButton, applyButton;
    private View headerView, footerView;
    /**
     * Holds the last tab fragment created by a header click. The first general tab added in
     * startFragment is not stored here.
     */
    private Fragment fragment;
    private OnCustomizationClickListener mCustomizationClickListener;
    private ExportDialog.OnExportContourViewListener mOnExportContourViewListener;

    @Override
    public void onStart() {
        super.onStart();
        UiUtils.tryFullScreenDialog(getDialog(), getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.customization_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().setTitle(getString(R.string.title_customization));
        // Touches outside the dialog do not close it.
        getDialog().setCanceledOnTouchOutside(false);
        initViews(view);
        // initViews must run first, because enableApplyButton and startFragment both use the
        // buttons it binds.
        enableApplyButton(false);
        startFragment();
    }

    private void startFragment() {
        GeneralCustomizationFragment generalCustomizationFragment = new GeneralCustomizationFragment();
        generalCustomizationFragment.setOnGeneralCustomizationClickListener(this);
        // The first tab is added with the tag "General". Later tab clicks call replace in
        // showFragment, which removes it.
        getChildFragmentManager().beginTransaction().add(R.id.fragment_container, generalCustomizationFragment, "General").commit();
        generalButton.setSelected(true);
    }

    /**
     * @param customizationClickListener customization events listener
     */
    public void setOnCustomizationClickListener(OnCustomizationClickListener customizationClickListener) {
        this.mCustomizationClickListener = customizationClickListener;
    }

    /**
     * @param onExportContourViewListener export Contour events listener
     */
    public void setOnExportContourViewListener(ExportDialog.OnExportContourViewListener onExportContourViewListener) {
        this.mOnExportContourViewListener = onExportContourViewListener;
    }

    /**
     * @param view (View)
     *             Initialize View's and set clickListener on buttons
     */
    private void initViews(@NonNull View view) {
        headerView = view.findViewById(R.id.include);
        footerView = view.findViewById(R.id.include2);
        generalButton = headerView.findViewById(R.id.btn_general);
        fontButton = headerView.findViewById(R.id.btn_font);
        colorButton = headerView.findViewById(R.id.btn_color);
        plotButton = headerView.findViewById(R.id.btn_plot);
        okButton = footerView.findViewById(R.id.btn_ok_footer_customization);
        cancelButton = footerView.findViewById(R.id.btn_cancel_footer_customization);
        applyButton = footerView.findViewById(R.id.btn_apply_footer_customization);
        exportButton = footerView.findViewById(R.id.btn_export_footer_customization);
        maximizeButton = footerView.findViewById(R.id.btn_maximize_footer_customization);
        generalButton.setOnClickListener(this);
        fontButton.setOnClickListener(this);
        plotButton.setOnClickListener(this);
        colorButton.setOnClickListener(this);
        exportButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    @Override
    public void onClick(@NonNull View v) {
        // Each tab click builds a new fragment, so whatever the previous tab fragment held is
        // dropped when switching.
        switch (v.getId()) {
            case R.id.btn_general:
                showSelected(true, false, false, false);
                fragment = new GeneralCustomizationFragment();
                ((GeneralCustomizationFragment) fragment).setOnGeneralCustomizationClickListener(this);
                showFragment(fragment);
                break;

            case R.id.btn_font:
                // showSelected takes (general, plot, font, color), so the font tab passes true in
                // the third place.
                showSelected(false, false, true, false);
                fragment = new FontCustomizationFragment();
                showFragment(fragment);
                break;

            case R.id.btn_plot:
                showSelected(false, true, false, false);
                fragment = new PlotCustomizationFragment();
                showFragment(fragment);
                break;

            case R.id.btn_color:
                showSelected(false, false, false, true);
                fragment = new ColorCustomizationFragment();
                showFragment(fragment);
                break;

            case R.id.btn_apply_footer_customization:
                if (mCustomizationClickListener != null) {
                    // Flips the enabled state. A disabled button cannot be clicked, so each use
                    // turns apply off until the general tab enables it again. Without a listener,
                    // nothing happens.
                    applyButton.setEnabled(!applyButton.isEnabled());
                    mCustomizationClickListener.onApplyClicked();
                }
                break;

            case R.id.btn_ok_footer_customization:
                // Without a listener, OK does not close the dialog.
                if (mCustomizationClickListener != null) {
                    mCustomizationClickListener.onOkClicked();
                    dismiss();
                }
                break;

            case R.id.btn_cancel_footer_customization:
                dismiss();
                break;

            case R.id.btn_export_footer_customization:
                // The export dialog is shown on the activity's fragment manager, so it is not
                // owned by this dialog that is closing.
                dismiss();
                showExportDialog();
                break;
        }
    }

    /**
     * Receives the footer button presses. By then the tab callbacks have already written the
     * settings to ChartCustomizationManager.
     */
    public interface OnCustomizationClickListener {
        void onOkClicked();

        void onApplyClicked();
    }

    /**
     * @param general (boolean) is General Button Selected
     * @param plot    (boolean) is Plot Button Selected
     * @param font    (boolean) is Font Button Selected
     * @param color   (boolean) is Color Button Selected
     */
    private void showSelected(boolean general, boolean plot, boolean font, boolean color) {
        generalButton.setSelected(general);
        plotButton.setSelected(plot);
        fontButton.setSelected(font);
        colorButton.setSelected(color);
    }

    /**
     * Shows Export Dialog
     */
    private void showExportDialog() {
        // No arguments bundle is passed, so the export dialog reads no contour type.
        ExportDialog exportDialog = new ExportDialog();
        exportDialog.setOnExportContourViewListener(mOnExportContourViewListener);
        exportDialog.show(getActivity().getSupportFragmentManager(), "ExportDialog");
    }

    /**
     * Show Fragments
     *
     * @param fragment (Fragment)
     */
    private void showFragment(Fragment fragment) {
        // replace removes whatever tab fragment is in the container, including the one added in
        // startFragment.
        getChildFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    @Override
    public void onMainTitleSet(String mainText) {
        // Null or empty titles are ignored, so clearing the field keeps the previous title in
        // ChartCustomizationManager.
        if (mainText != null && mainText.length() > 0)
            ChartCustomizationManager.INSTANCE.setMainTitle(mainText);
    }

    @Override
    public void onSubTitleSet(String subText) {
        if (subText != null && subText.length() > 0)
            ChartCustomizationManager.INSTANCE.setSubTitle(subText);
    }

    @Override
    public void onBorderStyleCheckedChanged(RadioGroup radioGroup, int id) {
        // Other ids change nothing.
        switch (id) {
            case R.id.radio_no_border:
                ChartCustomizationManager.INSTANCE.setBorderStyle(AppConstants.BorderStyle.NO_BORDER);
                break;

            case R.id.radio_line:
                ChartCustomizationManager.INSTANCE.setBorderStyle(AppConstants.BorderStyle.LINE);
                break;

            case R.id.radio_shadow:
                ChartCustomizationManager.INSTANCE.setBorderStyle(AppConstants.BorderStyle.SHADOW);
                break;

            case R.id.radio_three_D:
                ChartCustomizationManager.INSTANCE.setBorderStyle(AppConstants.BorderStyle.INSET_3D);
                break;
        }

    }

    @Override
    public void onViewingStyleCheckedChanged(RadioGroup radioGroup, int id) {
        // Ids other than the three viewing-style buttons leave the style unchanged.
        switch (id) {
            case R.id.radio_color:
                ChartCustomizationManager.INSTANCE.setViewingStyle(AppConstants.ViewingStyle.COLOR);
                break;

            case R.id.radio_monochrome:
                ChartCustomizationManager.INSTANCE.setViewingStyle(AppConstants.ViewingStyle.MONOCHROME);
                break;

            case R.id.radio_monochrome_and_symbol:
                ChartCustomizationManager.INSTANCE.setViewingStyle(AppConstants.ViewingStyle.MONOCHROME_SYMBOLS);
                break;
        }
    }

    @Override
    public void onFontSizeCheckedChanged(RadioGroup radioGroup, int id) {
        // Ids other than the three size buttons leave the font size unchanged.
        switch (id) {
            case R.id.radio_large:
                ChartCustomizationManager.INSTANCE.setFontSize(AppConstants.FontStyle.LARGE);
                break;

            case R.id.radio_medium:
                ChartCustomizationManager.INSTANCE.setFontSize(AppConstants.FontStyle.MEDIUM);
                break;

            case R.id.radio_small:
                ChartCustomizationManager.INSTANCE.setFontSize(AppConstants.FontStyle.SMALL);
                break;

        }
    }

    @Override
    public void onGridLinesCheckedChanged(RadioGroup radioGroup, int id) {
        // Ids other than the four grid-line buttons leave the grid-line style unchanged.
        switch (id) {
            case R.id.radio_both:
                ChartCustomizationManager.INSTANCE.setGridLinesStyle(AppConstants.Grid_lineStyle.BOTH);
                break;

            case R.id.radio_x:
                ChartCustomizationManager.INSTANCE.setGridLinesStyle(AppConstants.Grid_lineStyle.X);
                break;

            case R.id.radio_y:
                ChartCustomizationManager.INSTANCE.setGridLinesStyle(AppConstants.Grid_lineStyle.Y);
                break;

            case R.id.radio_none:
                ChartCustomizationManager.INSTANCE.setGridLinesStyle(AppConstants.Grid_lineStyle.NONE);
                break;
        }
    }

    /**
     * Called by the general tab to turn apply on or off. onViewCreated also uses it to start with
     * apply disabled.
     */
    @Override
    public void enableApplyButton(boolean isEnable) {
        applyButton.setEnabled(isEnable);
    }
}
