/*
 * Shows the colour palette as a grid of swatches, one per entry of the color_pallete array, with
 * cells built by ColorCustomizationGridAdapter from the host activity's context.
 */
package com.telvitro.android.views.customization_dialog_views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.telvitro.android.R;

public class ColorCustomizationFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.color_customization_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        GridView gridView = view.findViewById(R.id.gridView_color_selector);
        // The adapter reads the palette once, when it is constructed, so the number of cells is
        // fixed for this view.
        gridView.setAdapter(new ColorCustomizationGridAdapter(getActivity()));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

            }
        });
    }
}
