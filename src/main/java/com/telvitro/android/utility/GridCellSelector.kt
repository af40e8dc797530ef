package com.telvitro.android.utility

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.graphics.drawable.shapes.Shape

/**
 * A custom drawable to draw a background for the selected grid item and draw a gray border around it.
 */
class GridCellSelector(fillColor: Int) : ShapeDrawable(RectShape()) {

  /**
   * Copy of the base paint, so setting the fill color leaves the drawable's own paint unchanged.
   */
  private val fillPaint = Paint(paint)
  private val strokePaint = Paint()

  init {
    fillPaint.color = fillColor
    strokePaint.apply {
      style = Paint.Style.STROKE
      strokeWidth = 15.0f
      color = Color.GRAY
    }
  }

  override fun onDraw(shape: Shape, canvas: Canvas, paint: Paint) {
    // Fill first so the gray border is drawn over it.
    shape.draw(canvas, fillPaint)
    shape.draw(canvas, strokePaint)
  }
}
