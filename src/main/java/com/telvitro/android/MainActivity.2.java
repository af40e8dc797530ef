package com.telvitro.android;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.ContextCompat;
import com.telvitro.android.common.AppPreferences;
import com.telvitro.android.common.BaseActivity;
import com.telvitro.android.events.AutoZeroResponseEvent;
import com.telvitro.android.listeners.FineAutoZeroSettingChange;
import com.telvitro.android.listeners.MinMaxValueChangeListener;
import com.telvitro.android.managers.SettingsManager;
import com.telvitro.android.managers.hardware.ExaminerCommandModel;
import com.telvitro.android.managers.hardware.ExaminerHardwareDeviceManager;
import com.telvitro.android.views.BottomExaminerView;
import com.telvitro.android.views.CircleView;
import com.telvitro.android.views.LeftExaminerView;
import com.telvitro.android.views.TopExaminerView;
import com.telvitro.android.views.VerticalSeekBar;
import com.telvitro.android.views.grid_views.GridComponentView;
import com.telvitro.android.views.grid_views.GridViewGroup;
import com.telvitro.android.views.other_dialogs.ProgressDialogFragment;
import com.telvitro.android.views.setting_dialog_views.SettingsDialog;
import java.util.Locale;
import java.util.StringTokenizer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements LeftExaminerView.OnLeftViewClickListener,
        TopExaminerView.OnTopViewClickListener, BottomExaminerView.OnBottomViewsClickListener,
        GridComponentView.OnGridClickListener, MinMaxValueChangeListener, SettingsDialog.OnGridSettingsChangeListener,
        CompoundButton.OnCheckedChangeListener,FineAutoZeroSettingChange {

    private View mTopExaminerView;
    private View mBottomExaminerView;
    private View mBottomViewSlidersView;
    private LinearLayout mBottomViewProbesBalanceView;

    private GridViewGroup mGridViewGroup;
    private View mGridContainer;
    private ScrollView mVScrollView;
    private HorizontalScrollView mHScrollView;

    // Top View
    private TextView bluetoothConnectivity;

    // Left View
    private LeftExaminerView mLeftExaminerView;
    private TextView mMinValueTextView;
    private TextView mMaxValueTextView;
    private TextView mSoilDataTextView;
    private TextView mScaledDataTextView;
    private TextView mVoltage;

    //Bottom View
    private Button mScalesButton;
    private VerticalSeekBar mLeftSliderSeekBar;
    private TextView mLeftSliderSeekBarTextView;
    private CircleView mLeftSliderTopBottom;
    private VerticalSeekBar mRightSliderSeekBar;
    private TextView mRightSliderSeekBarTextView;
    private CircleView mRightSliderTopBottom;
    private ImageView mDirectionImageView;
    private TextView mFileNameTextView;
    private CompoundButton startStopButton;
    private TextView mSweepValueTextView;
    private TextView mPointValueTextView;
    private LinearLayout mMediaPlayerLinearLayout;
    private ImageView mPlayImageView;
    private CheckBox mInvertValueCheckBox;
    private CheckBox mPause, mStop, mNext;

    private TextView mBottomProbesBalanceTextView;
    private TextView fineZeroTextView;

    private Button mBottomViewAutoZeroSetting;
    private LinearLayout mBottomViewFineZeroSetting;
    private ProgressDialogFragment mProgressDialogFragment;
    private void initViews() {

        // Left:
        mLeftExaminerView = findViewById(R.id.activity_main_left_menu);
        // Top:
        mTopExaminerView = findViewById(R.id.activity_main_top_menu);
        // Bottom:
        mBottomExaminerView = findViewById(R.id.activity_main_bottom_menu);
        // Middle: grid_view
        mGridContainer = findViewById(R.id.fly_activity_main_grid_container);

        mVScrollView = findViewById(R.id.v_scroll);
        mHScrollView = findViewById(R.id.h_scroll);

        // sub views
        bluetoothConnectivity = mTopExaminerView.findViewById(R.id.img_bluetooth_connectivity);
        mMinValueTextView = mLeftExaminerView.findViewById(R.id.tv_left_examiner_view_min);
        mMaxValueTextView = mLeftExaminerView.findViewById(R.id.tv_left_examiner_view_max);
        mSoilDataTextView = mLeftExaminerView.findViewById(R.id.tv_left_examiner_view_soil_data);
        mScaledDataTextView = mLeftExaminerView.findViewById(R.id.tv_left_examiner_view_scaled_data);
        mVoltage = mLeftExaminerView.findViewById(R.id.tv_left_examiner_view_voltage);

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mBottomViewSlidersView = layoutInflater.inflate(R.layout.bottom_view_sliders, mGridViewGroup);

        mScalesButton = mBottomExaminerView.findViewById(R.id.bottom_view_scales_button);
        mScalesButton.setOnClickListener(v -> handleScalesButton(v));

        mLeftSliderSeekBar = mBottomViewSlidersView.findViewById(R.id.leftSlider_verticalSeekbar);
        mLeftSliderSeekBarTextView = mBottomViewSlidersView.findViewById(R.id.leftSlider_bottom_txt);
        mLeftSliderTopBottom = mBottomViewSlidersView.findViewById(R.id.leftSlider_top_btn);
        mLeftSliderTopBottom.setOnClickListener(v -> handleLeftScaleTopButton());
        mLeftSliderSeekBar.setOnSeekBarChangeListener(leftSliderListener());

        mRightSliderSeekBar = mBottomViewSlidersView.findViewById(R.id.rightSlider_verticalSeekbar);
        mRightSliderSeekBarTextView = mBottomViewSlidersView.findViewById(R.id.rightSlider_bottom_txt);
        mRightSliderTopBottom = mBottomViewSlidersView.findViewById(R.id.rightSlider_top_btn);
        mRightSliderTopBottom.setOnClickListener(v -> handleRightScaleTopButton());
        mRightSliderSeekBar.setOnSeekBarChangeListener(rightSliderListener());


        mBottomViewProbesBalanceView = mBottomExaminerView.findViewById(R.id.bottom_view_probes_balance_view);

        mBottomViewProbesBalanceView.setVisibility(View.GONE);
        mBottomViewFineZeroSetting = findViewById(R.id.bottom_view_probes_balance_view_fine_zero);
        mBottomViewAutoZeroSetting = findViewById(R.id.auto_zero_button_new);
        setFineAutoInvisible();
        Button bottomViewMinusButton = mBottomExaminerView.findViewById(R.id.bottom_view_minus_btn);
        bottomViewMinusButton.setOnClickListener(v -> {
            if(ExaminerCommandModel.INSTANCE.isConnected()){
                int value = Integer.parseInt(mBottomProbesBalanceTextView.getText().toString());
                if (value > -127 && value <= 127){
                    mBottomProbesBalanceTextView.setText(String.format(Locale.ENGLISH, "%d", --value));
                }
            }
        });

        bottomViewMinusButton.setOnClickListener(v -> {
            if(ExaminerCommandModel.INSTANCE.isConnected()){
                int value = Integer.parseInt(mBottomProbesBalanceTextView.getText().toString());
                if (value > -127 && value <= 127){
                    fineZeroTextView.setText("0");
                }
            }else
            {
                showAlertDialog(getString(R.string.NoExmHw));
            }

        });

        mBottomProbesBalanceTextView = mBottomExaminerView.findViewById(R.id.bottom_view_probes_balance_value);
        Button bottomViewPlusButton = mBottomExaminerView.findViewById(R.id.bottom_view_plus_btn);
        bottomViewPlusButton.setOnClickListener(v -> {
            if(ExaminerCommandModel.INSTANCE.isConnected()){
                int value = Integer.parseInt(mBottomProbesBalanceTextView.getText().toString());
                if (value >= -127 && value < 127){
                    mBottomProbesBalanceTextView.setText(String.format(Locale.ENGLISH, "%d", ++value));
                }
            }
        });

        bottomViewPlusButton.setOnClickListener(v -> {
            if(ExaminerCommandModel.INSTANCE.isConnected()){
                int value = Integer.parseInt(mBottomProbesBalanceTextView.getText().toString());
                if (value > -127 && value <= 127){
                    fineZeroTextView.setText("0");
                }
            }else
            {
                showAlertDialog(getString(R.string.NoExmHw));
            }

        });


        Button bottomViewMinusButton_FineZero = mBottomExaminerView.findViewById(R.id.bottom_view_minus_btn_fine_zero);
        Button bottomViewPlusButton_FineZero = mBottomExaminerView.findViewById(R.id.bottom_view_plus_btn_fine_zero);
        fineZeroTextView = mBottomExaminerView.findViewById(R.id.bottom_view_probes_balance_value_fine_zero);

        // fineZeroTextView is assigned above this point. mBottomProbesBalanceTextView is assigned
        // after the earlier handlers are created, which works because lambdas read fields at click
        // time.
        bottomViewMinusButton_FineZero.setOnClickListener(v -> {
            if(ExaminerCommandModel.INSTANCE.isConnected()){
                int value = Integer.parseInt(fineZeroTextView.getText().toString());
                if (value > -127 && value <= 127){
                    fineZeroTextView.setText(String.format(Locale.ENGLISH, "%d", --value));
                }
            }
        });

        bottomViewMinusButton_FineZero.setOnClickListener(v -> {
            if(ExaminerCommandModel.INSTANCE.isConnected()){
                // parseInt throws on non-integer text. This field is only ever set to formatted
                // ints, "0" or setBAndAValue results.
                int value = Integer.parseInt(fineZeroTextView.getText().toString());
                if (value > -127 && value <= 127){
                        // Sends the value currently displayed, with a fixed 100L argument, and
                        // only if it lies within -126..127.
                        ExaminerHardwareDeviceManager.INSTANCE.sendFineZeroCommand(value,100L);
                }
            }else
            {
                showAlertDialog(getString(R.string.NoExmHw));
            }

        });


        bottomViewPlusButton_FineZero.setOnClickListener(v -> {
            if(ExaminerCommandModel.INSTANCE.isConnected()){
                int value = Integer.parseInt(fineZeroTextView.getText().toString());
                if (value >= -127 && value < 127){
                    fineZeroTextView.setText(String.format(Locale.ENGLISH, "%d", ++value));

                }
            }

        });

        bottomViewPlusButton_FineZero.setOnClickListener(v -> {
            if(ExaminerCommandModel.INSTANCE.isConnected()){
                int value = Integer.parseInt(fineZeroTextView.getText().toString());
                if (value > -127 && value <= 127){
                    ExaminerHardwareDeviceManager.INSTANCE.sendFineZeroCommand(value,100L);
                }
            }else
            {
                showAlertDialog(getString(R.string.NoExmHw));
            }

        });

        mBottomViewAutoZeroSetting.setOnClickListener(v -> sendAutoZeroCommand());



        mFileNameTextView = mTopExaminerView.findViewById(R.id.textview_top_examiner_view_file_name);
        // Start stop button
        startStopButton = mLeftExaminerView.findViewById(R.id.imv_left_examiner_view_start_stop);
        LinearLayout ll = mLeftExaminerView.findViewById(R.id.left_view_direction_ll);
        mDirectionImageView = ll.findViewById(R.id.left_examiner_view_imv_mode_icon);
        mSweepValueTextView = mBottomExaminerView.findViewById(R.id.txv_bottom_examiner_view_sweep);
        mPointValueTextView = mBottomExaminerView.findViewById(R.id.txv_bottom_examiner_view_point);
        mMediaPlayerLinearLayout = mBottomExaminerView.findViewById(R.id.ll_media_player);
        mInvertValueCheckBox = mLeftExaminerView.findViewById(R.id.chk_left_examiner_view_invert);
        mPlayImageView = mLeftExaminerView.findViewById(R.id.imv_left_examiner_view_play);
        // The tag holds the id of the icon currently shown, starting with ic_play.
        mPlayImageView.setTag(R.drawable.ic_play);

        mMediaPlayerLinearLayout.findViewById(R.id.imv_bottom_examiner_view_close).setOnClickListener(v -> handleMediaPlayerClose());
        mStop = mMediaPlayerLinearLayout.findViewById(R.id.imv_bottom_examiner_view_stop);
        mPause = mMediaPlayerLinearLayout.findViewById(R.id.imv_bottom_examiner_view_pause);
        mNext = mMediaPlayerLinearLayout.findViewById(R.id.imv_bottom_examiner_view_next);

        // One shared OnCheckedChangeListener (this activity) handles all four check boxes, so it
        // must tell them apart by the view.
        mStop.setOnCheckedChangeListener(this);
        mPause.setOnCheckedChangeListener(this);
        mNext.setOnCheckedChangeListener(this);
        mInvertValueCheckBox.setOnCheckedChangeListener(this);

        // The fields are typed as View, so the click listeners are attached only when the layout
        // supplies the custom classes.
        if (mBottomExaminerView instanceof BottomExaminerView) {
            ((BottomExaminerView) mBottomExaminerView).setOnBottomViewsClickListener(this);
        }
        if (mTopExaminerView instanceof TopExaminerView) {
            ((TopExaminerView) mTopExaminerView).setOnTopViewClickListener(this);
        }
        if (null != mLeftExaminerView) {
            mLeftExaminerView.setOnLeftCheckChangedListener(this);
        }

        int dVal = AppPreferences.getDirectionValue(MainActivity.this);

        // The stored direction value is used as an index into R.array.direction_icons.
        TypedArray directionImgs = getResources().obtainTypedArray(R.array.direction_icons);
        int directionImgID = directionImgs.getResourceId(dVal, -1);
        // The TypedArray must be recycled once read, so the resource id is taken out first.
        directionImgs.recycle();
        if (directionImgID != 0){
            Drawable drawable = ContextCompat.getDrawable(MainActivity.this, directionImgID);
            // Only bitmap icons are accepted. Any other drawable type, or an id of 0, falls back
            // to R.drawable.ltrl.
            if (drawable instanceof BitmapDrawable) {
                mDirectionImageView.setImageDrawable(drawable);
            }else {
                mDirectionImageView.setImageDrawable(ContextCompat.getDrawable(MainActivity.this, R.drawable.ltrl));
            }
        }else {
            mDirectionImageView.setImageDrawable(ContextCompat.getDrawable(MainActivity.this, R.drawable.ltrl));
        }

        updateSpeakerIcon();
    }


    /**
     * To Update Speaker Icon with respect to
     * soilSpeakerOn stored in SettingsManager.
     */
    private void updateSpeakerIcon(){
        boolean isSoilSpeakerOn = SettingsManager.INSTANCE.getSoilSpeakerOn();
        if (isSoilSpeakerOn){
            ImageView imageView = mTopExaminerView.findViewById(R.id.imv_top_examiner_view_speaker);
            imageView.setImageResource(R.drawable.ic_speaker);
        }else {
            ImageView imageView = mTopExaminerView.findViewById(R.id.imv_top_examiner_view_speaker);
            imageView.setImageResource(R.drawable.ic_speaker_off);
        }
    }


    /**
     * Stops reading and shows a blocking progress dialog; onAutoZeroResponseEvent later closes the
     * dialog and restarts reading. Without hardware, the user only gets an alert.
     */
    private void sendAutoZeroCommand(){
        if (ExaminerCommandModel.INSTANCE.isConnected()){

            stopReading();

            // Dismisses any earlier progress dialog so that at most one is shown and the field
            // always refers to the visible one.
            if (mProgressDialogFragment != null) {
                mProgressDialogFragment.dismiss();
                mProgressDialogFragment = null;
            }

            mProgressDialogFragment = new ProgressDialogFragment();
            Bundle data = new Bundle();
            data.putString("MESSAGE", getString(R.string.auto_zero_wait_msg));
            mProgressDialogFragment.setArguments(data);
            mProgressDialogFragment.show(getSupportFragmentManager(), "Progress");

            // EventBus throws if the same subscriber is registered twice, so repeated taps must
            // check first.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }

        }else
        {
            showAlertDialog(getString(R.string.NoExmHw));
        }

    }

    /**
     * POSTING delivers on whatever thread posted the event, so view updates below go through
     * runOnUiThread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onAutoZeroResponseEvent(AutoZeroResponseEvent event) {

        // The dialog is dismissed and reading restarts whether or not the response was successful
        // or parsable.
        if (null != event) {
            if (event.isSuccess()) {
                String response = event.getResponse();
                // Only responses containing "Auto Zero" are parsed; any other successful response
                // just ends the wait.
                if (response.contains("Auto Zero")) {
                    int[] val = parseAutoZeroResponse(response);
                    // val is computed before switching threads, so a parse exception is thrown on
                    // the posting thread and the dismiss and restart below are skipped.
                    runOnUiThread(() -> {
                        setBAndAValue(val);
                        showToast("A = " + val[0] + " B = " + val[1],Toast.LENGTH_SHORT);
                    });

                }
            }
        }

        if (null != mProgressDialogFragment) {
            mProgressDialogFragment.dismiss();
            mProgressDialogFragment = null;
        }
        startReading();
    }

    /**
     * Returns {B, A}. The first 13 characters are skipped; the rest must hold two space-separated
     * "letter=number" tokens. Only the first token's letter decides the order, so "A=120 B=130"
     * gives {130, 120}. A shorter response, fewer tokens or a non-numeric value throws. Slot 2 is
     * never written.
     */
    private int[] parseAutoZeroResponse(String response){
        int[] val = new int[3];
        String cmd = response.substring(13);

        StringTokenizer st = new StringTokenizer(cmd, " ");
        String bValue = st.nextElement().toString();
        String aValue = st.nextElement().toString();

        StringTokenizer innerST = new StringTokenizer(bValue, "=");
        String bText = innerST.nextElement().toString();
        int bValueInt = Integer.parseInt(innerST.nextElement().toString());

        innerST = new StringTokenizer(aValue, "=");
        int aValueInt = Integer.parseInt(innerST.nextElement().toString());

        // If the first letter is neither "B" nor "A", both slots stay 0.
        if (bText.equals("B")){
            val[0] = bValueInt;
            val[1] = aValueInt;
        }else if (bText.equals("A")){
            val[0] = aValueInt;
            val[1] = bValueInt;
        }

        return val;
    }

    /**
     * Expects vals[0] to be B and vals[1] to be A, as parseAutoZeroResponse returns them.
     * Subtracting 127 moves a 0..254 reading into the -127..127 range shown by the balance fields,
     * so 127 becomes 0 and 254 becomes 127.
     */
    private void setBAndAValue(int[] vals){
        mBottomProbesBalanceTextView.setText(String.valueOf(vals[0] - 127));
        fineZeroTextView.setText(String.valueOf(vals[1] - 127));
    }

    public SeekBar.OnSeekBarChangeListener leftSliderListener() {
        return new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(final SeekBar seekBar, int progress,
                                          boolean fromUser) {
                mLeftSliderSeekBarTextView.setText(int2String(progress));
                // seekBar.getProgress() and progress hold the same value here.
                scaleSoilDataScale(seekBar.getProgress(), mLeftSliderTopBottom.getText());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                //ignore
            }

            // Settings are saved only when a drag ends, not on every step; false marks the left
            // slider.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mLeftSliderSeekBarTextView.setText(int2String(seekBar.getProgress()));
                saveViewSlidersSettings(false);
                scaleSoilDataScale(seekBar.getProgress(), mLeftSliderTopBottom.getText());
            }

        };
    }

    public SeekBar.OnSeekBarChangeListener rightSliderListener() {
        return new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(final SeekBar seekBar, int progress,
                                          boolean fromUser) {
                mRightSliderSeekBarTextView.setText(int2String(progress));
                // The right slider translates the soil data scale, while the left one scales it.
                translateSoilDataScale(seekBar.getProgress(), mRightSliderTopBottom.getText());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                //ignore
            }

            // true marks the right slider when saving.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mRightSliderSeekBarTextView.setText(int2String(seekBar.getProgress()));
                saveViewSlidersSettings(true);
                translateSoilDataScale(seekBar.getProgress(), mRightSliderTopBottom.getText());
            }
        };
    }
}
