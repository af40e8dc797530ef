/*
 * Left-side panel that inflates its layout into itself and passes the grid-lines and start/stop
 * checkbox changes and the capture-image tap to one OnLeftViewClickListener. A grid-lines change
 * also writes the shared AppConstants.sIsShowGrid flag, but only while a listener is set. The
 * collection mode picks which one of the capture image and the start/stop checkbox is shown. A
 * language change relabels the controls, resets the bold voltage text, and rebuilds three mode-set
 * messages kept in static fields of MainActivity.
 */
package com.telvitro.android.views;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvitro.android.MainActivity;
import com.telvitro.android.R;
import com.telvitro.android.common.AppConstants;
import com.telvitro.android.language.Language;
import com.telvitro.android.listeners.CollectionModeChangeListener;
import com.telvitro.android.listeners.LanguageChangeListener;

public class LeftExaminerView extends LinearLayout implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, LanguageChangeListener, CollectionModeChangeListener {

    /**
     * Percentage of the window width returned by getLeftWidth.
     */
    private static final int WEIGHT = 15;
    private TextView soilDataTextView;
    private TextView scaledDataTextView;
    private TextView minValueTextView;
    private TextView maxValueTextView;
    private CheckBox gridLinesCheckBox;
    private CheckBox invertCheckBox;
    private CheckBox startStopCheckBox;
    private ImageView captureImageView;

    /**
     * Shows the voltage text, set in bold by onLanguageChanged.
     */
    private TextView mVoltage;
    private OnLeftViewClickListener mOnLeftViewClickListener;
    private Context context ;

    public LeftExaminerView(Context context) {
        super(context);
        initViews(context);
        this.context =context;
    }

    public LeftExaminerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        this.context =context;
    }

    public LeftExaminerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        this.context =context;
    }

    public LeftExaminerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
        this.context =context;
    }

    private void initViews(Context context) {
        // With attachToRoot true, the returned view is this layout, so each lookup below finds
        // this panel's own children.
        View view = LayoutInflater.from(context).inflate(R.layout.left_examiner_view, this,true);
        gridLinesCheckBox = view.findViewById(R.id.chk_left_examiner_view_grid_lines);
        soilDataTextView = view.findViewById(R.id.tv_soil_data);
        scaledDataTextView = view.findViewById(R.id.lbl_left_examiner_view_scaled_data);
        minValueTextView = view.findViewById(R.id.tv_min_value);
        maxValueTextView = view.findViewById(R.id.tv_max_value);
        invertCheckBox = view.findViewById(R.id.chk_left_examiner_view_invert);
        captureImageView = view.findViewById(R.id.imv_left_examiner_view_play);
        // invertCheckBox gets no listener, so its changes are not forwarded anywhere.
        captureImageView.setOnClickListener(this);
        startStopCheckBox = view.findViewById(R.id.imv_left_examiner_view_start_stop);
        mVoltage = view.findViewById(R.id.tv_left_examiner_view_voltage);
        startStopCheckBox.setOnCheckedChangeListener(this);
        gridLinesCheckBox.setOnCheckedChangeListener(this);
        this.context =context;
    }

    /**
     * Calling setChecked on this checkbox triggers onCheckedChanged, which also updates
     * sIsShowGrid when a listener is set.
     */
    public CheckBox getGridLinesCheckBox() {
        return gridLinesCheckBox;
    }


    public int getLeftWidth(int windowWidth) {
        // For example, a width of 1920 gives 28800 / 100 = 288.
        return ((WEIGHT * windowWidth) / 100);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        int resourceId = compoundButton.getId();
        // Without a listener, nothing happens, and sIsShowGrid is not updated either.
        if (mOnLeftViewClickListener != null) {
            switch (resourceId) {
                case R.id.chk_left_examiner_view_grid_lines:

                    // The global flag is written before the listener is called, so the listener
                    // already sees the new value.
                    AppConstants.sIsShowGrid = b;
                    mOnLeftViewClickListener.onGridLineCheckChange(compoundButton, b);
                    break;
                case R.id.imv_left_examiner_view_start_stop:
                    mOnLeftViewClickListener.onStartCheckedChange(compoundButton, b);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the capture image is registered, so this is the only id handled here.
        switch (v.getId()) {
            case R.id.imv_left_examiner_view_play:
                if (mOnLeftViewClickListener != null)
                    mOnLeftViewClickListener.onPlayButtonClicked(v);
                break;
        }
    }

    @Override
    public void onLanguageChanged(int selectedLanguageId) {
        Language.getLanguage(selectedLanguageId).getExaminerAppLocale();
        gridLinesCheckBox.setText(context.getString(R.string.ShowGrid));
        invertCheckBox.setText(context.getString(R.string.Inverter));
        soilDataTextView.setText(context.getString(R.string.SoilData));
        minValueTextView.setText(context.getString(R.string.Min));
        maxValueTextView.setText(context.getString(R.string.Max));
        startStopCheckBox.setText(context.getString(R.string.BtnStartx10));
        scaledDataTextView.setText(context.getString(R.string.ScaledData));
        // The voltage always resets to the "0.0V" placeholder, whatever reading was shown before.
        String data=context.getString(R.string.voltage_data,"0.0V");
        Spannable span = new SpannableStringBuilder(data);

        StyleSpan bold = new StyleSpan(android.graphics.Typeface.BOLD);
        // The span covers 0 to the full length, so the whole string is bold.
        span.setSpan(bold,0,data.length(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);// make the whole text bold

        mVoltage.setText(span);
        // These static messages follow the new language only after this method runs on this panel.
        MainActivity.probeMS=context.getString(R.string.Probes) +" " +context.getString(R.string.mode_set);
        MainActivity.magnetMS=context.getString(R.string.Magnet)+" " +context.getString(R.string.mode_set);
        MainActivity.detectorMS=context.getString(R.string.Detector) +" " + context.getString(R.string.mode_set);
    }

    @Override
    public void onCollectionModeChanged(int mode) {
        // Modes 1 and 2 show the capture image and hide the checkbox; any other value, including
        // 0, does the reverse, and GONE frees the hidden control's space.
        switch (mode){
            case 1:
            case 2:
                captureImageView.setVisibility(VISIBLE);
                startStopCheckBox.setVisibility(GONE);
                break;
            default:
                captureImageView.setVisibility(GONE);
                startStopCheckBox.setVisibility(VISIBLE);
                break;
        }
    }

    public void setOnLeftCheckChangedListener(OnLeftViewClickListener onLeftCheckChangeListener) {
        // Only one listener is kept, so each call replaces the previous one, and null turns
        // forwarding off.
        this.mOnLeftViewClickListener = onLeftCheckChangeListener;
    }

    /**
     * Receives grid-lines and start/stop check changes with the source button and its new state,
     * plus the capture-image tap.
     */
    public interface OnLeftViewClickListener {
        void onGridLineCheckChange(CompoundButton buttonView, boolean isChecked);
        void onStartCheckedChange(CompoundButton buttonView, boolean isChecked);
        void onPlayButtonClicked(View view);
    }
}
