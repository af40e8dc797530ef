/*
 * Supplies square coloured cells for a GridView, one per colour in the color_pallete resource
 * array. Recycled TextViews are reused and only their background colour is changed.
 */
package com.telvitro.android.views.customization_dialog_views;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvitro.android.R;

public class ColorCustomizationGridAdapter extends BaseAdapter {
    /**
     * Palette size cached at construction. getCount returns it, so it sets how many cells the grid
     * shows.
     */
    private final int length;
    TypedArray mColorIds;
    private Context mContext;

    public ColorCustomizationGridAdapter(Context c) {
        mContext = c;
        // The TypedArray is kept for the adapter's lifetime because getView reads colours from it
        // each time a cell is bound.
        mColorIds = c.getResources().obtainTypedArray(R.array.color_pallete);
        length = mColorIds.length();

    }

    @Override
    public int getCount() {
        return this.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView == null) {
            textView = new TextView(this.mContext);
            // Cell side in pixels from the side_grid_cell dimension, used for both width and
            // height to make square cells.
            int sideGridCell = (int) mContext.getResources().getDimension(R.dimen.side_grid_cell);
            textView.setLayoutParams(new AbsListView.LayoutParams(sideGridCell, sideGridCell));
        } else {
            textView = (TextView) convertView;
        }
        // Colour at this position, or 0, which is fully transparent, if the entry cannot be read
        // as a colour.
        textView.setBackgroundColor(mColorIds.getColor(position, 0));
        return textView;
    }


}
