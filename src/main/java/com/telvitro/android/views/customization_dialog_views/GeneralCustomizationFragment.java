/*
 * Edits general chart options (main and sub titles, border, viewing style, font size and grid
 * lines) and forwards each change to an OnGeneralCustomizationClickListener. On view creation it
 * finds the controls, attaches one shared text watcher and itself as radio listener, then fills
 * the controls from ChartCustomizationManager. Restoring ends by disabling Apply. After that, each
 * radio change or text edit is forwarded and turns Apply on. The listener should be set before the
 * view is created so that the restore step reaches it.
 */
package com.telvitro.android.views.customization_dialog_views;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.telvitro.android.R;
import com.telvitro.android.common.AppConstants;
import com.telvitro.android.managers.ChartCustomizationManager;

public class GeneralCustomizationFragment extends Fragment
        implements RadioGroup.OnCheckedChangeListener {

    public GeneralCustomizationFragment() {
    }

    /**
     * Public and settable at any time. Every callback below checks it for null, so with no
     * listener the edits are ignored.
     */
    public OnGeneralCustomizationClickListener onGeneralCustomizationClickListener;

    private EditText mainTitleEditText;
    private EditText subTitleEditText;

    private RadioGroup borderStyleRadioGroup;
    private RadioGroup viewingStyleRadioGroup;
    private RadioGroup fontStyleRadioGroup;
    private RadioGroup gridLinesRadioGroup;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.general_customization_dialog, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);
        // Runs after initViews so that restoring the stored values goes through the listeners
        // already attached there.
        setViews();

    }


    public void setOnGeneralCustomizationClickListener(OnGeneralCustomizationClickListener onGeneralCustomizationClickListener) {
        this.onGeneralCustomizationClickListener = onGeneralCustomizationClickListener;
    }

    private void initViews(View view) {
        mainTitleEditText = view.findViewById(R.id.edit_text_main_title);
        subTitleEditText = view.findViewById(R.id.edit_text_sub_title);
        borderStyleRadioGroup = view.findViewById(R.id.radio_group_border_style);
        viewingStyleRadioGroup = view.findViewById(R.id.radio_group_viewing_style);
        fontStyleRadioGroup = view.findViewById(R.id.radio_group_font_size);
        gridLinesRadioGroup = view.findViewById(R.id.radio_group_grid_lines);

        // One watcher serves both title fields; afterTextChanged tells them apart.
        mainTitleEditText.addTextChangedListener(generalTextWatcher);
        subTitleEditText.addTextChangedListener(generalTextWatcher);
        borderStyleRadioGroup.setOnCheckedChangeListener(this);
        viewingStyleRadioGroup.setOnCheckedChangeListener(this);
        fontStyleRadioGroup.setOnCheckedChangeListener(this);
        gridLinesRadioGroup.setOnCheckedChangeListener(this);
    }



    /**
     * Fills the controls from ChartCustomizationManager. The viewing style group is not restored
     * here, so it keeps its layout state.
     */
    private void setViews() {
        // An empty stored title leaves the field's layout text in place. A non-empty one is set
        // and, through the watcher, sent back to the listener.
        if (ChartCustomizationManager.INSTANCE.getMainTitle().length() > 0)
            mainTitleEditText.setText(ChartCustomizationManager.INSTANCE.getMainTitle());
        if (ChartCustomizationManager.INSTANCE.getSubTitle().length() > 0 )
            subTitleEditText.setText(ChartCustomizationManager.INSTANCE.getSubTitle());


        // Any other value leaves the group unchecked.
        switch (ChartCustomizationManager.INSTANCE.getGridLinesStyle()) {
            case AppConstants.Grid_lineStyle.BOTH:
                gridLinesRadioGroup.check(R.id.radio_both);
                break;
            case AppConstants.Grid_lineStyle.X:
                gridLinesRadioGroup.check(R.id.radio_x);
                break;
            case AppConstants.Grid_lineStyle.Y:
                gridLinesRadioGroup.check(R.id.radio_y);
                break;
            case AppConstants.Grid_lineStyle.NONE:
                gridLinesRadioGroup.check(R.id.radio_none);
                break;
        }

        // Only no border and line are restored. Other values check nothing.
        switch (ChartCustomizationManager.INSTANCE.getBorderStyle()) {
            case AppConstants.BorderStyle.NO_BORDER:
                borderStyleRadioGroup.check(R.id.radio_no_border);
                break;
            case AppConstants.BorderStyle.LINE:
                borderStyleRadioGroup.check(R.id.radio_line);
                break;
        }

        // The stored value is a point size. Other sizes check nothing.
        switch (ChartCustomizationManager.INSTANCE.getFontSize()) {
            case AppConstants.FontStyle.SMALL:
                fontStyleRadioGroup.check(R.id.radio_small);
                break;
            case AppConstants.FontStyle.MEDIUM:
                fontStyleRadioGroup.check(R.id.radio_medium);
                break;
            case AppConstants.FontStyle.LARGE:
                fontStyleRadioGroup.check(R.id.radio_large);
                break;
        }
        // Restoring the values above fires the watcher and onCheckedChanged, both of which enable
        // Apply. This final call disables it again, so Apply starts off until the user changes
        // something. It only takes effect if the listener was set before the view was created.
        if (onGeneralCustomizationClickListener != null)
            onGeneralCustomizationClickListener.enableApplyButton(false);
    }


    private TextWatcher generalTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (onGeneralCustomizationClickListener != null)
                onGeneralCustomizationClickListener.enableApplyButton(true);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (onGeneralCustomizationClickListener != null)
                onGeneralCustomizationClickListener.enableApplyButton(true);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Identity comparison, since both fields may hold equal text
            if (mainTitleEditText.getText() == s)
                onTextChangedMainTitle(s.toString());
            else if (subTitleEditText.getText() == s)
                onTextChangedSubTitle(s.toString());
        }
    };

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // Without a listener nothing is forwarded and Apply is not touched.
        if (onGeneralCustomizationClickListener != null) {

            switch (group.getId()) {
                case R.id.radio_group_border_style:
                    onGeneralCustomizationClickListener.onBorderStyleCheckedChanged(group, checkedId);
                    break;
                case R.id.radio_group_font_size:
                    onGeneralCustomizationClickListener.onFontSizeCheckedChanged(group, checkedId);
                    break;
                case R.id.radio_group_grid_lines:
                    onGeneralCustomizationClickListener.onGridLinesCheckedChanged(group, checkedId);
                    break;
                case R.id.radio_group_viewing_style:
                    onGeneralCustomizationClickListener.onViewingStyleCheckedChanged(group, checkedId);
                    break;
            }
            // Runs for every group after its specific callback, so any radio change enables Apply.
            onGeneralCustomizationClickListener.enableApplyButton(true);
        }
    }

    private void onTextChangedSubTitle(String subTitle) {
        // Empty or whitespace-only text is not forwarded, so clearing a field never reaches the
        // listener. For example, "  Q3 sales " is sent as "Q3 sales".
        if (onGeneralCustomizationClickListener != null && subTitle.toString().trim().length() > 0) {
            onGeneralCustomizationClickListener.onSubTitleSet(subTitle.toString().trim());
        }
    }

    private void onTextChangedMainTitle(String mainTitle) {
        if (onGeneralCustomizationClickListener != null && mainTitle.toString().trim().length() > 0) {
            onGeneralCustomizationClickListener.onMainTitleSet(mainTitle.toString().trim());
        }
    }

    /**
     * Implemented by the host. The radio callbacks receive the raw group and checked id, so the
     * listener maps ids to settings.
     */
    public interface OnGeneralCustomizationClickListener {
        void onMainTitleSet(String mainTitle);

        void onSubTitleSet(String subTitle);

        void onBorderStyleCheckedChanged(RadioGroup group, int checkedId);

        void onViewingStyleCheckedChanged(RadioGroup group, int checkedId);

        void onFontSizeCheckedChanged(RadioGroup group, int checkedId);

        void onGridLinesCheckedChanged(RadioGroup group, int checkedId);

        void enableApplyButton(boolean b);
    }


}
