/*
 * Inflates the font customization layout and adds no behavior of its own; the controls in that
 * layout get no listeners here.
 */
package com.telvitro.android.views.customization_dialog_views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.telvitro.android.R;

public class FontCustomizationFragment extends Fragment{

    /**
     * Public no-argument constructor, which the fragment framework needs in order to re-create the
     * fragment.
     */
    public FontCustomizationFragment(){}


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {

        return inflater.inflate(R.layout.font_customization_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

}
