/*
 * Clickable view that draws a filled, outlined pie or full circle with optional centred text
 * inside a square that fits the smaller parent dimension. Attributes or defaults are read once,
 * before the paints are built. onMeasure sets the radius and creates the arc rectangle that onDraw
 * needs, so drawing depends on a measure pass having happened. While a finger is down, the fill
 * paint turns white, and it returns to the configured colour on release or cancel.
 */
package com.telvitro.android.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.telvitro.android.R;

public class CircleView extends View implements View.OnTouchListener {
    private int circleRadius;
    private int circleFillColor;
    private int circleStrokeColor;
    private int circleStartAngle;
    private int circleEndAngle;
    private Paint circlePaint;
    private Paint circleStrokePaint;
    /**
     * Stays null until onMeasure runs; onDraw uses it without a check.
     */
    private RectF circleArc;
    private String text;
    private int textSize;
    private Paint textPaint;

    public String getText() {
        return text;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
    }

    /**
     * The new radius is clamped to half the square size at the next measure.
     */
    void setCircleRadius(int circleRadius) {
        this.circleRadius = circleRadius;
    }

    public void setCircleFillColor(int circleFillColor) {
        this.circleFillColor = circleFillColor;
    }

    public void setCircleStrokeColor(int circleStrokeColor) {
        this.circleStrokeColor = circleStrokeColor;
    }

    public void setCircleStartAngle(int circleStartAngle) {
        this.circleStartAngle = circleStartAngle;
    }

    public void setCircleEndAngle(int circleEndAngle) {
        this.circleEndAngle = circleEndAngle;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public CircleView(Context context) {
        // Passing null attrs makes init fall back to every attribute default.
        this(context, null);
    }

    /**
     * This constructor reads attributes, none for the one above, and creates the paints. The
     * setters later change only the fields, not the paints already built.
     */
    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStyle(Paint.Style.FILL);

        circleStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circleStrokePaint.setStyle(Paint.Style.STROKE);
        circleStrokePaint.setStrokeWidth(2);
        circleStrokePaint.setColor(circleStrokeColor);

        textPaint = new Paint();
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(0xFF000000);
        textPaint.setTextSize(textSize);

        circlePaint.setColor(circleFillColor);
    }

    public void init(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs,R.styleable.circleview);
        // A radius of 0 means the circle fills the measured square.
        circleRadius = a.getInteger(R.styleable.circleview_circleRadius, 0);
        circleFillColor = a.getColor(R.styleable.circleview_circleColorFill, 0xFFFFFF);
        circleStrokeColor = a.getColor(R.styleable.circleview_circleStrokeColor, 0xFFFFFFFF);
        circleStartAngle = a.getInteger(R.styleable.circleview_circleAngleStart, 0);
        // An end value of 360 together with start 0 draws a complete circle.
        circleEndAngle = a.getInteger(R.styleable.circleview_circleAngleEnd, 360);
        text = a.getString(R.styleable.circleview_circleText);
        // The integer goes straight to Paint.setTextSize, so it is taken as pixels.
        textSize = a.getInteger(R.styleable.circleview_circleTextSize, 8);
        // The view is its own touch listener, so an outside setOnTouchListener call replaces it
        // and the press highlight stops.
        setOnTouchListener(this);
        setClickable(true);

        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The 2px stroke is centred on the arc edge, so shifting by 1px and shrinking the
        // rectangle by 2px in onMeasure keeps the outline inside the view.
        canvas.translate(1, 1);
        // circleEndAngle is passed as the sweep angle, not an end angle; for example, start 90 and
        // end 180 draw a half circle from 90° to 270°.
        canvas.drawArc(circleArc, circleStartAngle,circleEndAngle, true, circlePaint); // Fill
        int xPosition = canvas.getWidth() / 2;
        // Ascent is negative and descent positive, so subtracting their average centres the glyphs
        // vertically; for example, height 100, ascent -8 and descent 2 give a baseline of 50 + 3 =
        // 53.
        int yPosition = (int) ((canvas.getHeight() / 2) - ((textPaint.descent() + textPaint.ascent()) / 2));
        // The stroke is drawn after the fill so the outline sits on top, and the text is drawn
        // last.
        canvas.drawArc(circleArc, circleStartAngle, circleEndAngle, true, circleStrokePaint);//Stroke
        if (text != null) {
            canvas.drawText(text, xPosition, yPosition, textPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        // The smaller of the two spec sizes is used, whatever the measure mode.
        int finalSize = parentWidth > parentHeight ? parentHeight : parentWidth;

        if (circleRadius == 0) {
            // Once set, the radius is no longer 0, so later measures can only shrink it through
            // the clamp below, never grow it.
            circleRadius = finalSize / 2;
        }

        if (circleRadius > finalSize / 2) {
            circleRadius = finalSize / 2;
        }

        // For example, a 300x200 parent gives finalSize 200, radius 100 and an arc from 0,0 to
        // 198,198.
        circleArc = new RectF(0, 0, circleRadius * 2 - 2, circleRadius * 2 - 2);
        setMeasuredDimension(finalSize, finalSize);
        Log.d("onMeasure() ::", "measuredHeight =>" + finalSize + "px measuredWidth => " + finalSize + "px");

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Other actions, such as moves, keep the current fill; every event still calls invalidate.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                circlePaint.setColor(Color.WHITE);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                circlePaint.setColor(circleFillColor);
                break;
        }
        invalidate();
        // Returning false lets View's own touch handling run, so click listeners still fire.
        return false;
    }

}
