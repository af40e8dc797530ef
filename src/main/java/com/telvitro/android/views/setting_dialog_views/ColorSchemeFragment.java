/*
 * A settings page that edits the color scheme and auto-scale choice held by the dialog tagged
 * "SettingsDialog". It reads both values from that dialog's temporary settings map in onCreate and
 * shows them in two selectable scale images and a checkbox once the view exists. Each user change
 * is written straight back into the same map as a string. The SettingsDialog must already be
 * registered with the activity's fragment manager under that tag before this fragment is created.
 */
package com.telvitro.android.views.setting_dialog_views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.telvitro.android.R;
import com.telvitro.android.common.AppPreferences;
import com.telvitro.android.language.Language;

public class ColorSchemeFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private ImageView mGreyScaleImageView;
    private ImageView mMultiColorScaleImageView;
    private Bundle mBundle;
    private String mColorScheme;
    private SettingsDialog settingsDialog;
    private CheckBox mAutoScaleCheckBox;
    private String mIsAutoScale;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBundle = getArguments();
        settingsDialog = (SettingsDialog) getActivity().getSupportFragmentManager().findFragmentByTag("SettingsDialog");
        // Both values are kept as strings. The scheme is matched below against "Gray Scale" and
        // "Multicolor Scale", and auto-scale is stored as "true" or "false" by onCheckedChanged.
        mColorScheme = settingsDialog.getTempSettingHashMap().get("color_scheme");
        mIsAutoScale = settingsDialog.getTempSettingHashMap().get("AutoScale");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.color_scheme_view, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View view) {
        mGreyScaleImageView = view.findViewById(R.id.img_gray_scale);
        mMultiColorScaleImageView = view.findViewById(R.id.img_multicolor_scale);
        mAutoScaleCheckBox = view.findViewById(R.id.checkBox_auto_scale);

        if(Language.getLanguage(AppPreferences.getLanguage(getActivity())).getExaminerAppLocale()!=null){
            mAutoScaleCheckBox.setText(getString(R.string.AutoscaleData));
        }

        // Boolean.parseBoolean gives false for null or for any text other than "true" in any
        // letter case, so a missing entry leaves the box unchecked.
        if(Boolean.parseBoolean(mIsAutoScale)){
            mAutoScaleCheckBox.setChecked(true);
        }

        mGreyScaleImageView.setBackground(getResources().getDrawable(R.drawable.color_scale_selector));
        mMultiColorScaleImageView.setBackground(getResources().getDrawable(R.drawable.color_scale_selector));

        mGreyScaleImageView.setOnClickListener(this);
        mMultiColorScaleImageView.setOnClickListener(this);
        // The listener is attached after the saved state is applied, so restoring the checkbox
        // does not write back into the map.
        mAutoScaleCheckBox.setOnCheckedChangeListener(this);

          // Switching on a null String throws NullPointerException, so the map must hold a
          // "color_scheme" entry. Any value other than the two cases leaves both images
          // unselected.
          switch (mColorScheme) {
            case "Gray Scale":
                mGreyScaleImageView.setSelected(true);
                mMultiColorScaleImageView.setSelected(false);
                break;
            case "Multicolor Scale":
                mMultiColorScaleImageView.setSelected(true);
                mGreyScaleImageView.setSelected(false);
                break;
        }

    }

    @Override
    public void onClick(View view) {
        // Only one image can be selected at a time: choosing one deselects the other and stores
        // its scheme name, using the same strings that initViews matches.
        switch (view.getId()) {
            case R.id.img_gray_scale:
                mGreyScaleImageView.setSelected(true);
                mMultiColorScaleImageView.setSelected(false);
                settingsDialog.getTempSettingHashMap().put("color_scheme", "Gray Scale");
                break;

            case R.id.img_multicolor_scale:
                mGreyScaleImageView.setSelected(false);
                mMultiColorScaleImageView.setSelected(true);
                settingsDialog.getTempSettingHashMap().put("color_scheme", "Multicolor Scale");
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        settingsDialog.getTempSettingHashMap().put("AutoScale", Boolean.toString(isChecked));
    }
}
