/*
 * Top toolbar that inflates its layout into itself, registers itself as the click listener for
 * nine image buttons, and passes each tap to the matching OnTopViewClickListener method.
 * onLanguageChanged is empty, so nothing in this bar changes with the language. getTopHeight
 * returns WEIGHT percent of the window height so callers can size the bar.
 */
package com.telvitro.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telvitro.android.R;
import com.telvitro.android.listeners.LanguageChangeListener;

public class TopExaminerView extends LinearLayout implements View.OnClickListener, LanguageChangeListener {
    /**
     * Percentage of the window height returned by getTopHeight.
     */
    private static final int WEIGHT = 10;
    private OnTopViewClickListener mOnTopViewClickListener;
    private ImageView bluetoothConnectivity;

    public void setOnTopViewClickListener(OnTopViewClickListener onTopViewClickListener) {
        // Only one listener is kept, and null turns every callback off.
        this.mOnTopViewClickListener = onTopViewClickListener;
    }

    public TopExaminerView(Context context) {
        super(context);
        // Unlike the other panels, no context is stored, because nothing here loads strings later.
        initView(context);
    }

    public TopExaminerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TopExaminerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public TopExaminerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        // This must run before initChildViews, because those lookups need the inflated children,
        // and a missing one would make setOnClickListener throw NullPointerException.
        LayoutInflater.from(context).inflate(R.layout.top_examiner_layout, this, true);
        initChildViews();
    }

    public int getTopHeight(int windowHeight) {
        // For example, a height of 720 gives 7200 / 100 = 72.
        return ((WEIGHT * windowHeight) / 100);
    }

    private void initChildViews() {
        // Each id must exist in top_examiner_layout; all nine route to onClick.
        findViewById(R.id.imv_top_examiner_view_open).setOnClickListener(this);
        findViewById(R.id.imv_top_examiner_view_save).setOnClickListener(this);
        findViewById(R.id.imv_top_examiner_view_replay).setOnClickListener(this);
        findViewById(R.id.imv_top_examiner_view_clear).setOnClickListener(this);
        findViewById(R.id.imv_top_examiner_view_language).setOnClickListener(this);
        findViewById(R.id.imv_top_examiner_view_settings).setOnClickListener(this);
        findViewById(R.id.imv_top_examiner_view_bluetooth).setOnClickListener(this);
        findViewById(R.id.imv_top_examiner_view_about).setOnClickListener(this);
        findViewById(R.id.imv_top_examiner_view_speaker).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Every case checks for a listener first, and unknown ids fall through to default and are
        // ignored.
        switch (v.getId()) {
            case R.id.imv_top_examiner_view_clear:
                if (mOnTopViewClickListener != null)
                    mOnTopViewClickListener.onClearClick(true);
                break;
            case R.id.imv_top_examiner_view_open:
                if (mOnTopViewClickListener != null)
                    mOnTopViewClickListener.onOpenClick();
                break;
            case R.id.imv_top_examiner_view_replay:
                if (mOnTopViewClickListener != null)
                    mOnTopViewClickListener.onReplayClick();
                break;
            case R.id.imv_top_examiner_view_save:
                if (mOnTopViewClickListener != null)
                    mOnTopViewClickListener.onSaveClick();
                break;
            case R.id.imv_top_examiner_view_settings:
                if (mOnTopViewClickListener != null)
                    mOnTopViewClickListener.onSettingsClick();
                break;
            case R.id.imv_top_examiner_view_language:
                if (mOnTopViewClickListener != null)
                    mOnTopViewClickListener.onLanguageClick();
                break;
            case R.id.imv_top_examiner_view_bluetooth:
                if (mOnTopViewClickListener != null)
                    mOnTopViewClickListener.onBluetoothClick();
                break;
            case R.id.imv_top_examiner_view_about:
                if (mOnTopViewClickListener != null)
                    mOnTopViewClickListener.onAboutClick();
                break;

            case R.id.imv_top_examiner_view_speaker:
                if (mOnTopViewClickListener != null)
                    mOnTopViewClickListener.onSpeakerClick();
                break;
            default:
                break;
        }
    }

    @Override
    public void onLanguageChanged(int selectedLanguageId) {
    }

    /**
     * One callback per toolbar button; only onClearClick takes an argument.
     */
    public interface OnTopViewClickListener {
        void onOpenClick();

        void onSaveClick();

        void onReplayClick();

        void onClearClick(boolean isFinished);

        void onLanguageClick();

        void onSettingsClick();

        void onAboutClick();

        void onBluetoothClick();

        void onSpeakerClick();
    }
}
