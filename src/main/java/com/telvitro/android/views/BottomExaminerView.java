/*
 * Bottom toolbar that inflates its layout into itself, passes taps on the 2D, 3D, grid,
 * full-screen and adjust controls to a single OnBottomViewsClickListener, and resets its labels
 * when the language changes. The public isOpen flag is read only when labels are refreshed, to
 * choose between the show-sliders and hide-sliders text on the scale button. getBottomHeight gives
 * callers a height equal to WEIGHT percent of the window height.
 */
package com.telvitro.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvitro.android.R;
import com.telvitro.android.language.ExaminerAppLocale;
import com.telvitro.android.language.Language;
import com.telvitro.android.listeners.LanguageChangeListener;

public class BottomExaminerView extends LinearLayout implements View.OnClickListener, LanguageChangeListener {

    /**
     * Percentage of the window height returned by getBottomHeight.
     */
    private static final int WEIGHT = 10;
    private OnBottomViewsClickListener mOnBottomViewsClickListener;
    Button mAdjustButton;
    private TextView mSweepTextView;
    private TextView mPointTextView;
    private Button mScaleButton;
    private Context context ;
    /**
     * Callers have to update this before onLanguageChanged runs, or the scale button gets the
     * wrong show/hide label.
     */
    public boolean isOpen = false;

    public BottomExaminerView(Context context) {
        super(context);
        this.context =context;
        initViews(context);
    }

    public BottomExaminerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initViews stores the context itself, so onLanguageChanged can use it even though the
        // field assignment comes after this call.
        initViews(context);
        this.context =context;
    }

    public BottomExaminerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        this.context =context;
    }

    public BottomExaminerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
        this.context =context;
    }

    public void setOnBottomViewsClickListener(OnBottomViewsClickListener onBottomViewsClickListener) {
        this.mOnBottomViewsClickListener = onBottomViewsClickListener;
    }

    private void initViews(Context context) {
        // Because attachToRoot is true, inflate returns this view, so the lookups below search
        // this view's own children.
        View view = LayoutInflater.from(context).inflate(R.layout.bottom_examiner_layout, this,true);
        view.findViewById(R.id.imv_bottom_examiner_view_2d).setOnClickListener(this);
        view.findViewById(R.id.imv_bottom_examiner_view_3d).setOnClickListener(this);
        view.findViewById(R.id.imv_bottom_examiner_view_grid).setOnClickListener(this);
        view.findViewById(R.id.imv_full_screen).setOnClickListener(this);
        mSweepTextView = view.findViewById(R.id.lbl_bottom_examiner_view_sweep);
        mPointTextView = view.findViewById(R.id.lbl_bottom_examiner_view_point);
        // The scale button gets no click listener here, so its taps never reach onClick.
        mScaleButton = view.findViewById(R.id.bottom_view_scales_button);
        mAdjustButton=view.findViewById(R.id.btn_bottom_examiner_view_adjust);
        mAdjustButton.setOnClickListener(this);
        this.context =context;
    }

    public int getBottomHeight(int windowHeight) {
        // The multiply comes before the divide so integer division drops only the final remainder;
        // for example, 1080 gives 10800 / 100 = 108, and 1085 also gives 108.
        return ((WEIGHT * windowHeight) / 100);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, every case does nothing, and ids not listed are ignored.
        switch (v.getId()) {
            case R.id.btn_bottom_examiner_view_adjust:
                if (mOnBottomViewsClickListener != null)
                    mOnBottomViewsClickListener.onAdjustClick();
                break;
            case R.id.imv_bottom_examiner_view_2d:
                if (mOnBottomViewsClickListener != null)
                    mOnBottomViewsClickListener.onTwoDViewClick();
                break;
            case R.id.imv_bottom_examiner_view_3d:
                if (mOnBottomViewsClickListener != null)
                    mOnBottomViewsClickListener.onThreeDViewClick();
                break;
            case R.id.imv_bottom_examiner_view_grid:
                if (mOnBottomViewsClickListener != null)
                    mOnBottomViewsClickListener.onGridViewClick();
                break;
            case R.id.imv_full_screen:
                if (mOnBottomViewsClickListener != null)
                    mOnBottomViewsClickListener.onFullScreenClick();
                break;
        }
    }

    @Override
    public void onLanguageChanged(int selectedLanguageId) {
        // Only the adjust label comes from the language's ExaminerAppLocale; the other labels come
        // from the context's string resources.
        ExaminerAppLocale appLocale = Language.getLanguage(selectedLanguageId).getExaminerAppLocale();
        mSweepTextView.setText(context.getString(R.string.Sweep));
        mPointTextView.setText(context.getString(R.string.Point));
        mScaleButton.getText().toString();
        mAdjustButton.setText(appLocale.getAdjust());
        // isOpen false shows the show_sliders text, and true shows hide_sliders.
        if(!isOpen) {
            mScaleButton.setText(context.getString(R.string.show_sliders));
        }else
            mScaleButton.setText(context.getString(R.string.hide_sliders));
    }

    /**
     * Callbacks for the five bottom controls, each called at most once per tap from onClick.
     */
    public interface OnBottomViewsClickListener {
        void onTwoDViewClick();
        void onThreeDViewClick();
        void onGridViewClick();
        void onAdjustClick();
        void onFullScreenClick();
    }
}
