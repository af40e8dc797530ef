/*
 * A grid cell view that draws a centred text label with an optional border, holds values for one
 * cell, and passes taps and long presses to one listener. Callers fill the cell through its
 * setters. onDraw reads the shared colour scheme and grid flag on each draw, so changing them
 * takes effect on the next redraw. The drawn label is set once from the index at construction.
 */
package com.telvitro.android.views.grid_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.view.View;

import com.telvitro.android.MainActivity;
import com.telvitro.android.common.AppConstants;

public class GridComponentView extends View implements View.OnLongClickListener, View.OnClickListener {
    public static final int MARGIN = 2;
    private String mSoilData;
    private String mPreviousSoildata;
    private String mTargetDepth;
    /**
     * setPosition copies into this array, but getPosition returns it directly, so callers share
     * it.
     */
    private int[] mPos = new int[2];
    private int mSweep = 0;
    private int mPoint = 0;
    private Paint mPaint;
    private double mRange;
    private OnGridClickListener mOnGridClickListener;
    private int mIndex;

    public interface OnGridClickListener {
        public void onGridClick(GridComponentView view);

        public void onGridLongClick(GridComponentView view);
    }

    String text;
    private Rect mBound = new Rect();

    private String mSoilDataScale;
    private Boolean isTrueSoilScaleValue;

    public void setOnGridClickListener(OnGridClickListener listener) {
        mOnGridClickListener = listener;
    }

    public GridComponentView(Context context, int index) {
        super(context);
        mIndex = index;
        mSoilDataScale = String.valueOf(index);
        isTrueSoilScaleValue = false;
        // initViews copies mSoilDataScale into text here; a later setSoilDataScale does not change
        // the drawn label.
        initViews();
    }

    private void initViews() {
        mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBorderPaint.setStrokeWidth(LINE_WIDTH);
        mBorderPaint.setStyle(Style.STROKE);
        text = mSoilDataScale;
        mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
        this.setOnClickListener(this);
        this.setOnLongClickListener(this);
        // Bounds are measured once, at the paint's text size at this point rather than the size
        // onDraw sets later, and onDraw centres the label with them.
        mPaint.getTextBounds(text, 0, text.length(), mBound);
    }

    public void setPosition(int[] posts) {
        mPos[0] = posts[0];
        mPos[1] = posts[1];
    }

    public void setSweep(int sweep) {
        mSweep = sweep;
    }

    public void setPoint(int point) {
        mPoint = point;
    }

    /**
     * The previous value moves only when a current one exists, so after "a" then "b", previous is
     * "a"; after one call it stays null.
     */
    public void setSoilData(String data) {
        if (mSoilData != null) {
            mPreviousSoildata = mSoilData;
        }
        mSoilData = data;
    }

    public void setRange(double range) {
        mRange = range;
    }

    public Double getRange() {
        return mRange;
    }

    public void setTargetDepth(String targetDepth) {
        mTargetDepth = targetDepth;
    }

    /**
     * The new paint is used for the label, and onDraw overwrites its text size.
     */
    public void setPaint(Paint paint) {
        mPaint = paint;
    }

    public void setSoilDataScale(String soilDataScale, Boolean isTrueSoilDataScale) {
        mSoilDataScale = soilDataScale;
        isTrueSoilScaleValue = isTrueSoilDataScale;
    }

    // GETTERS

    public int getSweep() {
        return mSweep;
    }

    public int getPoint() {
        return mPoint;
    }

    public String getSoilData() {
        return mSoilData;
    }

    public Boolean getIsTrueSoilValue(){
        return isTrueSoilScaleValue;
    }

    public String getPreviousSoildata() {
        return mPreviousSoildata;
    }

    public String getTargetDepth() {
        return mTargetDepth;
    }

    public int[] getPosition() {
        return mPos;
    }

    public String getSoilDataScale() {
        return mSoilDataScale;
    }

    public Paint getPaint() {
        return mPaint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For a 100x60 canvas and 20x10 bounds, xPos is 40 and yPos is 25; drawText treats yPos as
        // the baseline.
        int xPos = (canvas.getWidth() / 2) - (mBound.width() / 2);
        int yPos = (canvas.getHeight() / 2) - (mBound.height() / 2);
        int smallerSide = (canvas.getWidth() > canvas.getHeight() ? canvas.getHeight() : canvas.getWidth());
        // With a 100x60 canvas the smaller side is 60, giving a text size of 6.
        int textSize = smallerSide / 10;
        mPaint.setTextSize(textSize);
        canvas.drawText(text, xPos, yPos, mPaint);
        if (MainActivity.mColorScheme.equals("Multicolor Scale")) {
            mBorderPaint.setColor(Color.WHITE);
        } else {
            mBorderPaint.setColor(Color.DKGRAY);
        }
        if (AppConstants.sIsShowGrid) {
            // getDrawingRect fills the view's visible bounds, including scroll offsets, so the
            // border traces the cell's edge.
            getDrawingRect(mViewBounds);
            canvas.drawRect(mViewBounds, mBorderPaint);
        }
    }

    private Rect mViewBounds = new Rect();
    private static final int LINE_WIDTH = 2;
    private Paint mBorderPaint;

    @Override
    public boolean onLongClick(View v) {
        if (mOnGridClickListener != null) {
            // The cast holds because this view registers itself as its own listener.
            mOnGridClickListener.onGridLongClick((GridComponentView) v);
        }
        // Returning false leaves the long press unconsumed, so a click may also be delivered when
        // the finger lifts.
        return false;
    }

    @Override
    public void onClick(View v) {
        if (mOnGridClickListener != null) {
            mOnGridClickListener.onGridClick((GridComponentView) v);
        }
    }

    public int getIndex() {
        return mIndex;
    }
}
