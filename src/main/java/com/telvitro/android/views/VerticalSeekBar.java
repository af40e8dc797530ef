/*
 * Lays out and draws a normal SeekBar with width and height swapped and the canvas turned a
 * quarter turn. Its own touch handling turns the vertical position into progress. It keeps the
 * change listener so it can report the start and end of tracking itself, because the superclass
 * does not handle these touches.
 */
package com.telvitro.android.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar turned on its side: 0 at the bottom, the maximum at the top. Touches along the height
 * set the progress.
 */
public class VerticalSeekBar extends SeekBar {
    private OnSeekBarChangeListener mListener;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        mListener = listener;
        super.setOnSeekBarChangeListener(listener);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The superclass is told the swapped size, so it lays out its track along the view's
        // height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring with the specs swapped and then swapping the result makes the bar tall, not
        // wide.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Rotating by -90 and shifting by the height turns the superclass's left-to-right drawing
        // into bottom-to-top.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    /**
     * Places the thumb again after the progress was set from code.
     */
    public void updateThumb() {
        // Resending the current size, which the override swaps, makes the superclass place the
        // thumb for the new progress.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // A disabled bar does not consume the touch, so it passes to the views behind it.
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mListener != null) mListener.onStartTrackingTouch(this);
                setProgressFromTouch(event);
                break;
            case MotionEvent.ACTION_MOVE:
                setProgressFromTouch(event);
                break;
            case MotionEvent.ACTION_UP:
                setProgressFromTouch(event);
                if (mListener != null) mListener.onStopTrackingTouch(this);
                break;
            // A cancelled gesture ends tracking but leaves the progress where the last move put
            // it.
            case MotionEvent.ACTION_CANCEL:
                if (mListener != null) mListener.onStopTrackingTouch(this);
                break;
        }
        // Every event is consumed, so the bar keeps the whole gesture once it starts.
        return true;
    }

    private void setProgressFromTouch(MotionEvent event) {
        int height = getHeight();
        // With a height of 200 and y = 50 the fraction is 0.75, so a max of 100 gives 75. Touches
        // above or below the bar are clamped, and a height of 0 gives 0.
        float fraction = height == 0 ? 0 : 1f - Math.max(0, Math.min(height, event.getY())) / height;
        setProgress(Math.round(getMax() * fraction));
        updateThumb();
    }
}
