/*
 * Helpers for screen size and grid layout sizing. Screen width and height are read from the
 * default display once and cached, with -1 meaning not yet measured, so later calls ignore the
 * passed context. The layout helpers scale the visible area up to the full column or row count and
 * add a margin per cell. The dialog helper stretches a dialog's window to the cached screen size.
 */
package com.telvitro.android.utility

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.view.WindowManager

import com.telvitro.android.common.AppConstants

import kotlin.jvm.JvmStatic

@SuppressLint("NewApi")
object UiUtils {

  @JvmField
  var CHILD_WIDTH = 0
  @JvmField
  var CHILD_HEIGHT = 0

  private var sScreenWidth = -1

  private var sScreenHeight = -1

  @JvmStatic
  fun getScreenWidth(context: Context): Int {
    if (sScreenWidth == -1) {
      val display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
      val size = Point()
      display.getSize(size)
      sScreenWidth = size.x
    }
    return sScreenWidth
  }

  @JvmStatic
  @Suppress("DEPRECATION")
  fun getScreenHeight(context: Context): Int {
    if (sScreenHeight == -1) {
      val display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
      val size = Point()
      display.getSize(size)
      sScreenHeight = size.y
    }
    return sScreenHeight
  }

  @JvmStatic
  fun getMaxLayoutWidth(
    layoutWidth: Int,
    visibleColumnCount: Int,
    mColumnCount: Int,
    mRowCount: Int
  ): Int {
    // Integer division happens first. Width 1000 with 4 visible and 6 columns gives 250 * 6 =
    // 1500, which exceeds 1000, so the result is 1500 + 6 * sMargin. When all columns fit,
    // layoutWidth is returned unchanged.
    val maxWidth = layoutWidth / visibleColumnCount * mColumnCount
    return if (maxWidth > layoutWidth) maxWidth + AppConstants.sMargin * mColumnCount else layoutWidth
  }

  @JvmStatic
  fun getMaxLayoutHeight(
    layoutHeight: Int,
    visibleRowCount: Int,
    mColumnCount: Int,
    mRowCount: Int
  ): Int {
    val maxHeight = layoutHeight / visibleRowCount * mRowCount
    return if (maxHeight > layoutHeight) maxHeight + AppConstants.sMargin * mRowCount else layoutHeight
  }

  /**
   * Sets full screen to dialog box
   *
   * @param dialog   Dialog box instance to transform into full screen
   * @param activity Activity instance to use as a base context instance for layout params helper methods
   */
  @JvmStatic
  fun tryFullScreenDialog(dialog: Dialog?, activity: Activity) {
    // A null dialog is ignored, and nothing is measured.
    if (dialog == null) {
      return
    }
    val display_width = getScreenWidth(activity)
    val display_height = getScreenHeight(activity)

    dialog.window!!.setLayout(display_width, display_height)
  }
}
