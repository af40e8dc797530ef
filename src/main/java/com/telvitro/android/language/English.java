/*
 * Supplies the English strings the app reads through ExaminerAppLocale: each interface method here
 * is a getter that returns one field of this object at the moment it is called. Only the adjust
 * field gets a value during construction. The public fields hold whatever other code has assigned
 * to them, and the private ones can change only from inside this class. setContext stores an
 * Android Context next to the strings and is reachable only through the concrete English type.
 */
package com.telvitro.android.language;

import android.content.Context;

/**
 * Language builds exactly one English object for its ENGLISH constant, so every field here is
 * state shared by every caller that gets the locale through that constant.
 */
public class English implements ExaminerAppLocale {
	/**
	 * Stays null until setContext is called, and nothing in this class sets it otherwise.
	 */
	private Context context;
	/**
	 * ExaminerAppLocale does not declare this method, so a caller holding the interface type must
	 * have an English reference to use it. Calling it again replaces the earlier Context.
	 */
	public void setContext (Context context) {
		this.context = context;
	}


	/**
	 * This is the only string given a value where it is declared, so getAdjust returns "ADJUST"
	 * from construction on. It is private and has no setter, so that value cannot be changed from
	 * outside this class.
	 */
	private String adjust = "ADJUST";
	/**
	 * This and the public fields below have no initializer, so each starts as null. Its getter
	 * returns exactly what was last written to it. Because the fields are public and the instance
	 * is shared through Language, a write from anywhere is seen by every later reader.
	 */
	public String File;
	public String Open;
	public String Save;
	public String SaveAs;
	public String Exit;
	public String Tools;
	public String Options;
	public String ClearGrid;
	public String View;
	public String threeDView;
	public String Replay;
	public String twoDContour;
	public String twoDGrid;
	public String twoDContourU;
	public String twoDGridU;
	public String Greek;
	/**
	 * This field has the same name as the class. Inside the class body the bare name English in an
	 * expression resolves to this field, which is why getEnglish returns a String and not
	 * something about the type.
	 */
	public String English;
	public String Turkish;
	public String Farsi;
	public String Help;
	public String Help2D;
	public String Help3D;
	public String About;
	public String ShowGrid;
	public String ShowNumbers;
	public String CurrentReading;
	public String Abs;
	public String Min;
	public String Max;
	public String ScaledData;
	public String Inverter;
	public String NoExmHw;
	public String HwDiscon;
	public String HwDisconAfterCon;
	public String BtnStart;
	public String BtnStop;
	public String BtnCapture;
	public String BtnStartx10;
	public String BtnStartx4;
	public String Sweep;
	public String Point;
	public String ExaminerOptions;
	public String GridSetup;
	public String SelectGridSize;
	public String Sweeps;
	public String Spacing;
	public String Points;
	public String ClickImage;
	public String SelectData;
	public String Manual;
	public String Auto;
	public String ProbesAuto;
	public String Interval;
	public String Ok;
	public String Cancel;
	public String ShowSplash;
	public String ColorScheme;
	public String AutoscaleData;
	public String ExHwSetup;
	public String SelOpAmpGain;
	public String SetGain;
	public String SelExMode;
	public String SetMode;
	public String Probes;
	public String Magnet;
	public String Detector;
	public String GetCurrReading;
	public String Read;
	public String LedOn;
	public String BlinkLed;
	public String LedOff;
	public String ErrorSettingMode;
	public String ErrorSettingGain;
	public String ErrorReading;
	public String CheckHw;
	public String CoilSize;
	public String Small;
	public String Med;
	public String Lrg;
	public String CellProperties;
	public String GridCoord;
	public String SweepPoint;
	public String SoilData;
	public String SoilDataScaled;
	public String TargetDepth;
	public String NoDataInSelRange;
	public String Exam3DPlot;
	public String SurfPolyBorder;
	public String REFRESH;
	public String PRINT;
	
	public String EXDATA;
	/**
	 * The leading underscore is part of the name, and the getter get_POINTS keeps it. Both names
	 * must stay exactly as written to match the interface.
	 */
	public String _POINTS;
	public String SWEEPLINES;
	public String ErrorCheckExHw;
	public String ErrorSettingMagModeGain;
	public String SelModeAndRetry;
	public String SelGainAndRetry;
	public String AlreadyRunning;
	public String EnterSoilDataValue;
	public String InvalidRange;
	public String InvalidSoilDataValue;
	public String NoReplayUndefinedData;
	public String UndefinedDataInGrid;
	public String EnterIntVal;
	public String Correction;
	public String InvalidCorrection;
	public String ErrorSaving;
	public String ErrorPlotting;
	public String InvalidRowOfData;
	public String ReadingFileProps;
	public String NumberOfRowsOrColsInvalid;
	public String InvalidMode;
	public String InvalidGain;
	public String FileReadError;
	public String InvalidDataFile;
	public String SaveChangesTo;
	public String InvalidFileName;
	public String ErrorReadingFile;
	public String OldFileVer1;
	public String OldFileVer2;
	public String OldFileVer3;
	public String DepthRangeTo;
	public String DepthRangeMeters;
	/**
	 * Unlike the public fields above, these three are private and no method here assigns them.
	 * Their getters therefore report only what code inside this class has set.
	 */
	private String readingCompleted;
	private String saveAsError;
	private String notValidName;

	@Override
	public String getAdjust() {
		return adjust;
	}

	@Override
	public String getNotValidName() {
		return notValidName;
	}

	@Override
	public String getSaveAsError() {
		return saveAsError;
	}

	@Override
	public String getReadingCompleted() {
		return readingCompleted;
	}

	/**
	 * A getter returns the field's reference as it is. No copy is needed because String is
	 * immutable. If the field was never assigned, the result is null.
	 */
	@Override
	public String getFile() {
		return File;
	}

	@Override
	public String getOpen() {
		return Open;
	}

	@Override
	public String getSave() {
		return Save;
	}

	@Override
	public String getSaveAs() {
		return SaveAs;
	}

	@Override
	public String getExit() {
		return Exit;
	}

	@Override
	public String getTools() {
		return Tools;
	}

	@Override
	public String getOptions() {
		return Options;
	}

	@Override
	public String getClearGrid() {
		return ClearGrid;
	}

	/**
	 * This getter capitalises the first letter even though the field threeDView starts in lower
	 * case. The same holds for the twoD getters below. Callers see only the getter names.
	 */
	@Override
	public String getThreeDView() {
		return threeDView;
	}

	@Override
	public String getReplay() {
		return Replay;
	}

	@Override
	public String getView() {
		return View;
	}

	@Override
	public String getTwoDContour() {
		return twoDContour;
	}

	@Override
	public String getTwoDGrid() {
		return twoDGrid;
	}

	@Override
	public String getTwoDContourU() {
		return twoDContourU;
	}

	@Override
	public String getTwoDGridU() {
		return twoDGridU;
	}

	@Override
	public String getGreek() {
		return Greek;
	}

	/**
	 * Returns the field English, not anything tied to the class of the same name.
	 */
	@Override
	public String getEnglish() {
		return English;
	}

	@Override
	public String getTurkish() {
		return Turkish;
	}

	@Override
	public String getFarsi() {
		return Farsi;
	}

	@Override
	public String getHelp() {
		return Help;
	}

	@Override
	public String getHelp2D() {
		return Help2D;
	}

	@Override
	public String getHelp3D() {
		return Help3D;
	}

	@Override
	public String getAbout() {
		return About;
	}

	@Override
	public String getShowGrid() {
		return ShowGrid;
	}

	@Override
	public String getShowNumbers() {
		return ShowNumbers;
	}

	@Override
	public String getCurrentReading() {
		return CurrentReading;
	}

	@Override
	public String getAbs() {
		return Abs;
	}

	@Override
	public String getMin() {
		return Min;
	}

	@Override
	public String getMax() {
		return Max;
	}

	@Override
	public String getScaledData() {
		return ScaledData;
	}

	@Override
	public String getInverter() {
		return Inverter;
	}

	@Override
	public String getNoExmHw() {
		return NoExmHw;
	}

	@Override
	public String getHwDiscon() {
		return HwDiscon;
	}

	@Override
	public String getHwDisconAfterCon() {
		return HwDisconAfterCon;
	}

	@Override
	public String getBtnStart() {
		return BtnStart;
	}

	@Override
	public String getBtnStop() {
		return BtnStop;
	}

	@Override
	public String getBtnCapture() {
		return BtnCapture;
	}

	@Override
	public String getBtnStartx10() {
		return BtnStartx10;
	}

	@Override
	public String getBtnStartx4() {
		return BtnStartx4;
	}

	@Override
	public String getSweep() {
		return Sweep;
	}

	@Override
	public String getPoint() {
		return Point;
	}

	@Override
	public String getExaminerOptions() {
		return ExaminerOptions;
	}

	@Override
	public String getGridSetup() {
		return GridSetup;
	}

	@Override
	public String getSelectGridSize() {
		return SelectGridSize;
	}

	@Override
	public String getSweeps() {
		return Sweeps;
	}

	@Override
	public String getPoints() {
		return Points;
	}

	@Override
	public String getClickImage() {
		return ClickImage;
	}

	@Override
	public String getSelectData() {
		return SelectData;
	}

	@Override
	public String getManual() {
		return Manual;
	}

	@Override
	public String getAuto() {
		return Auto;
	}

	@Override
	public String getProbesAuto() {
		return ProbesAuto;
	}

	@Override
	public String getInterval() {
		return Interval;
	}

	@Override
	public String getOk() {
		return Ok;
	}

	@Override
	public String getCancel() {
		return Cancel;
	}

	@Override
	public String getShowSplash() {
		return ShowSplash;
	}

	@Override
	public String getColorScheme() {
		return ColorScheme;
	}

	@Override
	public String getAutoscaleData() {
		return AutoscaleData;
	}

	@Override
	public String getExHwSetup() {
		return ExHwSetup;
	}

	@Override
	public String getSelOpAmpGain() {
		return SelOpAmpGain;
	}

	@Override
	public String getSetGain() {
		return SetGain;
	}

	@Override
	public String getSelExMode() {
		return SelExMode;
	}

	@Override
	public String getSetMode() {
		return SetMode;
	}

	@Override
	public String getProbes() {
		return Probes;
	}

	@Override
	public String getMagnet() {
		return Magnet;
	}

	@Override
	public String getDetector() {
		return Detector;
	}

	@Override
	public String getGetCurrReading() {
		return GetCurrReading;
	}

	@Override
	public String getRead() {
		return Read;
	}

	@Override
	public String getLedOn() {
		return LedOn;
	}

	@Override
	public String getBlinkLed() {
		return BlinkLed;
	}

	@Override
	public String getLedOff() {
		return LedOff;
	}

	/**
	 * This sits out of field-declaration order. Java does not care about member order, so it can
	 * be moved without changing behaviour.
	 */
	@Override
	public String getSpacing() {
		return Spacing;
	}

	@Override
	public String getErrorSettingMode() {
		return ErrorSettingMode;
	}

	@Override
	public String getErrorSettingGain() {
		return ErrorSettingGain;
	}

	@Override
	public String getErrorReading() {
		return ErrorReading;
	}

	@Override
	public String getCheckHw() {
		return CheckHw;
	}

	@Override
	public String getCoilSize() {
		return CoilSize;
	}

	@Override
	public String getSmall() {
		return Small;
	}

	@Override
	public String getMed() {
		return Med;
	}

	@Override
	public String getLrg() {
		return Lrg;
	}

	@Override
	public String getCellProperties() {
		return CellProperties;
	}

	@Override
	public String getGridCoord() {
		return GridCoord;
	}

	@Override
	public String getSweepPoint() {
		return SweepPoint;
	}

	@Override
	public String getSoilData() {
		return SoilData;
	}

	@Override
	public String getSoilDataScaled() {
		return SoilDataScaled;
	}

	@Override
	public String getTargetDepth() {
		return TargetDepth;
	}

	@Override
	public String getNoDataInSelRange() {
		return NoDataInSelRange;
	}

	@Override
	public String getExam3DPlot() {
		return Exam3DPlot;
	}


	@Override
	public String getSurfPolyBorder() {
		return SurfPolyBorder;
	}

	/**
	 * The all-caps field names carry over unchanged into getREFRESH, getPRINT, getEXDATA and
	 * getSWEEPLINES.
	 */
	@Override
	public String getREFRESH() {
		return REFRESH;
	}

	@Override
	public String getPRINT() {
		return PRINT;
	}

	@Override
	public String getEXDATA() {
		return EXDATA;
	}

	@Override
	public String get_POINTS() {
		return _POINTS;
	}

	@Override
	public String getSWEEPLINES() {
		return SWEEPLINES;
	}

	@Override
	public String getErrorCheckExHw() {
		return ErrorCheckExHw;
	}

	@Override
	public String getErrorSettingMagModeGain() {
		return ErrorSettingMagModeGain;
	}

	@Override
	public String getSelModeAndRetry() {
		return SelModeAndRetry;
	}

	@Override
	public String getSelGainAndRetry() {
		return SelGainAndRetry;
	}

	@Override
	public String getAlreadyRunning() {
		return AlreadyRunning;
	}

	@Override
	public String getEnterSoilDataValue() {
		return EnterSoilDataValue;
	}

	@Override
	public String getInvalidRange() {
		return InvalidRange;
	}

	@Override
	public String getInvalidSoilDataValue() {
		return InvalidSoilDataValue;
	}

	@Override
	public String getNoReplayUndefinedData() {
		return NoReplayUndefinedData;
	}

	@Override
	public String getUndefinedDataInGrid() {
		return UndefinedDataInGrid;
	}

	@Override
	public String getEnterIntVal() {
		return EnterIntVal;
	}

	@Override
	public String getCorrection() {
		return Correction;
	}

	@Override
	public String getInvalidCorrection() {
		return InvalidCorrection;
	}

	@Override
	public String getErrorSaving() {
		return ErrorSaving;
	}

	@Override
	public String getErrorPlotting() {
		return ErrorPlotting;
	}

	@Override
	public String getInvalidRowOfData() {
		return InvalidRowOfData;
	}

	@Override
	public String getReadingFileProps() {
		return ReadingFileProps;
	}

	@Override
	public String getNumberOfRowsOrColsInvalid() {
		return NumberOfRowsOrColsInvalid;
	}

	@Override
	public String getInvalidMode() {
		return InvalidMode;
	}

	@Override
	public String getInvalidGain() {
		return InvalidGain;
	}

	@Override
	public String getFileReadError() {
		return FileReadError;
	}

	@Override
	public String getInvalidDataFile() {
		return InvalidDataFile;
	}

	@Override
	public String getSaveChangesTo() {
		return SaveChangesTo;
	}

	@Override
	public String getInvalidFileName() {
		return InvalidFileName;
	}

	@Override
	public String getErrorReadingFile() {
		return ErrorReadingFile;
	}

	@Override
	public String getOldFileVer1() {
		return OldFileVer1;
	}

	@Override
	public String getOldFileVer2() {
		return OldFileVer2;
	}

	@Override
	public String getOldFileVer3() {
		return OldFileVer3;
	}

	@Override
	public String getDepthRangeTo() {
		return DepthRangeTo;
	}

	@Override
	public String getDepthRangeMeters() {
		return DepthRangeMeters;
	}

	/**
	 * This and the next three getters read fields declared further down, after every method. Java
	 * allows this because a method body may refer to any field of its class, wherever that field
	 * is declared.
	 */
	@Override
	public String getFileNotFound() {
		return fileNotFound;
	}

	@Override
	public String getConnected() {
		return connected;
	}

	@Override
	public String getScanning() {
		return scanning;
	}

	@Override
	public String getDataLose() {
		return dataLose;
	}

	/**
	 * These four are private, with no setter and no initializer. Only code inside English can give
	 * them a value for their getters to return.
	 */
	private String fileNotFound;
	private String connected;
	private String scanning;
	private String dataLose;
}
