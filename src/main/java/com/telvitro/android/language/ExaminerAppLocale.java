/*
 * Defines the full set of string lookups any locale object must answer, one no-argument String
 * method per message or label. Language stores each constant's locale through this type, so
 * callers reach English, Turkish, Greek and Farsi the same way. Adding a method here forces all
 * four of those classes to implement it before the code compiles.
 */
package com.telvitro.android.language;

/**
 * Callers receive an object of this type from Language.getExaminerAppLocale. Code that uses only
 * these methods works the same for every language.
 */
public interface ExaminerAppLocale {
/**
 * In English this is the only lookup with a value set at construction. What the other methods
 * return depends on what each implementation has assigned.
 */
String getAdjust();
String getNotValidName();
String getSaveAsError();
String getReadingCompleted();
String getFile();
String getOpen();
String getSave();
String getSaveAs();
String getExit();
String getTools();
String getOptions();
String getClearGrid();
String getThreeDView();
String getReplay();
String getView();
String getTwoDContour();
String getTwoDGrid();
String getTwoDContourU();
String getTwoDGridU();
String getGreek();
String getEnglish();
String getTurkish();
String getFarsi();
String getHelp();
String getHelp2D();
String getHelp3D();
String getAbout();
String getShowGrid();
String getShowNumbers();
String getCurrentReading();
String getAbs();
String getMin();
String getMax();
String getScaledData();
String getInverter();
String getNoExmHw();
String getHwDiscon();
String getHwDisconAfterCon();
String getBtnStart();
String getBtnStop();
String getBtnCapture();
String getBtnStartx10();
String getBtnStartx4();
String getSweep();
String getPoint();
String getExaminerOptions();
String getGridSetup();
String getSelectGridSize();
String getSweeps();
String getPoints();
String getClickImage();
String getSelectData();
String getManual();
String getAuto();
String getProbesAuto();
String getInterval();
String getOk();
String getCancel();
String getShowSplash();
String getColorScheme();
String getAutoscaleData();
String getExHwSetup();
String getSelOpAmpGain();
String getSetGain();
String getSelExMode();
String getSetMode();
String getProbes();
String getMagnet();
String getDetector();
String getGetCurrReading();
String getRead();
String getLedOn();
String getBlinkLed();
String getLedOff();
/**
 * This appears here rather than next to getSweeps and getPoints. In an interface, declaration
 * order has no effect.
 */
String getSpacing();
String getErrorSettingMode();
String getErrorSettingGain();
String getErrorReading();
String getCheckHw();
String getCoilSize();
String getSmall();
String getMed();
String getLrg();
String getCellProperties();
String getGridCoord();
String getSweepPoint();
String getSoilData();
String getSoilDataScaled();
String getTargetDepth();
String getNoDataInSelRange();
String getExam3DPlot();
String getSurfPolyBorder();
String getREFRESH();
String getPRINT();
String getEXDATA();
String get_POINTS();
String getSWEEPLINES();
String getErrorCheckExHw();
String getErrorSettingMagModeGain();
String getSelModeAndRetry();
String getSelGainAndRetry();
String getAlreadyRunning();
String getEnterSoilDataValue();
String getInvalidRange();
String getInvalidSoilDataValue();
String getNoReplayUndefinedData();
String getUndefinedDataInGrid();
String getEnterIntVal();
String getCorrection();
String getInvalidCorrection();
String getErrorSaving();
String getErrorPlotting();
String getInvalidRowOfData();
String getReadingFileProps();
String getNumberOfRowsOrColsInvalid();
String getInvalidMode();
String getInvalidGain();
String getFileReadError();
String getInvalidDataFile();
String getSaveChangesTo();
String getInvalidFileName();
String getErrorReadingFile();
String getOldFileVer1();
String getOldFileVer2();
String getOldFileVer3();
String getDepthRangeTo();
String getDepthRangeMeters();

/**
 * These last four are declared apart from the rest but follow the same contract: no arguments, and
 * a String result.
 */
String getFileNotFound();

String getConnected();

String getScanning();

String getDataLose();
}
