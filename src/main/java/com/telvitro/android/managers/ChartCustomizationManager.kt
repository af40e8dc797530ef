/*
 * Process-wide singleton holding chart appearance choices; callers read and assign its fields
 * directly, with defaults until first set.
 */
package com.telvitro.android.managers

import com.telvitro.android.common.AppConstants

object ChartCustomizationManager {
    var borderStyle = AppConstants.BorderStyle.NO_BORDER
    var gridLinesStyle = AppConstants.Grid_lineStyle.BOTH
    var mainTitle=""
    var subTitle=""
    var fontSize=AppConstants.FontStyle.SMALL
    var viewingStyle =AppConstants.ViewingStyle.COLOR
}
