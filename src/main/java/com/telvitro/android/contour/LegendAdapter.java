/*
 * Colours each legend row by mapping the first number in its label onto a colour table chosen by
 * the ColorScale extra. The table is read once in the constructor, and its order is flipped unless
 * the hardware mode is "Probes". Each row's text colour is then picked from the background's
 * brightness so the label stays readable.
 */
package com.telvitro.android.contour;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telvitro.android.R;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The contour legend: one row per "from - to" range, on the colour that the contour gives values
 * in that range. The scale, range and mode come from the activity's extras.
 */
public class LegendAdapter extends ArrayAdapter<String> {
    /**
     * Only the first whole number counts, and it may be negative, so "-10 - 0" starts at -10 and a
     * fraction such as "2.5" gives just 2.
     */
    private static final Pattern FIRST_NUMBER = Pattern.compile("-?\\d+");
    private final int[] colors;
    private final int min;
    private final int max;
    private final boolean reversed;

    public LegendAdapter(ContourActivity activity, List<String> labels) {
        super(activity, android.R.layout.simple_list_item_1, labels);
        Bundle extras = activity.getIntent().getExtras();
        TypedArray table = activity.getResources().obtainTypedArray(
                extras.getInt("ColorScale") == ContourConst.ColorScale.GREYCOLORSCALE ? R.array.gray_scale : R.array.rgb_scale);
        colors = new int[table.length()];
        for (int i = 0; i < colors.length; i++) {
            // A table entry that is not a colour comes back as 0, which draws as transparent
            // black.
            colors[i] = table.getColor(i, 0);
        }
        table.recycle();
        min = extras.getInt("minvalue");
        max = extras.getInt("maxvalue");
        // Outside Probes mode the grid reads its colours from the reversed tables.
        reversed = !"Probes".equals(extras.getString("hardware_mode"));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        int color = colorOf(getItem(position));
        row.setBackgroundColor(color);
        row.setGravity(Gravity.CENTER);
        // dark text on light colours, white on dark ones
        int luminance = (299 * ((color >> 16) & 0xFF) + 587 * ((color >> 8) & 0xFF) + 114 * (color & 0xFF)) / 1000;
        row.setTextColor(luminance > 128 ? 0xFF000000 : 0xFFFFFFFF);
        return row;
    }

    /**
     * The range's start places it in one of the nine steps from min to max.
     */
    int colorOf(String label) {
        Matcher m = FIRST_NUMBER.matcher(label);
        // A label with no number counts as min, so it takes the first step.
        int start = m.find() ? Integer.parseInt(m.group()) : min;
        // If min is 0, max is 90 and the label is "30 - 40", then 30*9/90 rounds to step 3. When
        // min equals max every label gets step 0, which also avoids dividing by zero.
        int step = max == min ? 0 : Math.round((start - min) * 9f / (max - min));
        // Clamps starts outside min..max and table lengths other than ten to a valid index.
        step = Math.max(0, Math.min(colors.length - 1, step));
        // With ten colours and reversed set, step 3 reads index 6.
        return colors[reversed ? colors.length - 1 - step : step];
    }
}
