package com.telvitro.android.managers

/**
 * One process-wide instance, so every caller shares these chart settings.
 */
object ChartCustomizationManager {
    var borderStyle = 0
    var gridLinesStyle = 0
    var mainTitle=""
    var subTitle=""
    var fontSize=8
    var viewingStyle =0
}
