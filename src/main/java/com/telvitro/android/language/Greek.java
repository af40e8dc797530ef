/*
 * Supplies the Greek text for the application's menus, buttons, dialogs and error messages through
 * the ExaminerAppLocale contract. Each string is set when it is declared, and a getter hands back
 * that field. Most fields are public and not final, so code can read them directly or reassign
 * them, and any getter then returns the new value. A few fields are private and can only be
 * reached through their getters. No method takes arguments or keeps other state, so calls can be
 * made in any order and any number of times.
 */
package com.telvitro.android.language;

public class Greek implements ExaminerAppLocale {

	// Menu Bar
	public String HwDisconAfterCon = "EXAMINER HARDWARE DEVICE NOT CONNECTED.NEED TO RECONNECT";
	/**
	 * Inside this class a field named File obscures java.io.File wherever a simple name is read as
	 * an expression. Code added here that needs that type must use its qualified name.
	 */
	public String File = "Αρχείο";
	public String Open = "ʼνοιγμα";
	public String Save = "Αποθήκευση";
	public String SaveAs = "Αποθήκευση όπως...";
	public String Exit = "Έξοδος";

	public String Tools = "Εργαλεία";
	public String Options = "Επιλογές";
	public String ClearGrid = "Καθαρισμός Πλέγματος";
	public String threeDView = "3-Δ απεικόνιση";
	public String Replay = "Ξανάπαιξε";
	public String View = "Απεικόνιση";
	public String twoDContour = "2-Δ περίγραμμα";
	public String twoDGrid = "Πλέγμα";
	/**
	 * Upper-case forms of twoDContour and twoDGrid, kept as separate fields with their own
	 * getters. Editing one form does not update the other.
	 */
	public String twoDContourU = "2-Δ ΠΕΡΙΓΡΑΜΜΑ";
	public String twoDGridU = "ΠΛΕΓΜΑ";

	// languages
	public String Greek = "Ελληνικά";
	public String English = "Αγγλικά";
	public String Turkish = "Τούρκος";
	public String Farsi = "Φαρσί";

	public String Help = "Βοήθεια";
	public String Help2D = "2D περιγράμματος";
	public String Help3D = "3D περιγράμματος";
	public String About = "Σχετικά";

	public String ShowGrid = "Γραμμές πλέγματος";
	public String ShowNumbers = "Δεδομένα";
	public String CurrentReading = "Δεδομένα Εδάφους";
	public String Correction = "Διόρθωση";
	public String Abs = "Απόλυτες";
	public String Min = "Ελάχ.";
	public String Max = "Μέγ.";
	public String ScaledData = "Κλίμακα δεδομένων";
	public String Inverter = "Αντιστροφή";
	public String NoExmHw = "ΔΕΝ ΑΝΙΧΝΕΥΤΗΚΕ Ο ΔΙΑΜΕΣΟΛΑΒΗΤΗΣ ΤΟΥ EXAMINER.";
	public String HwDiscon = "Ο ΔΙΑΜΕΣΟΛΑΒΗΤΗΣ ΤΟΥ EXAMINER ΑΠΟΣΥΝΔΕΘΗΚΕ.";

	public String BtnStart = "Ξεκίνημα";
	public String BtnStop = "Παύση";
	public String BtnCapture = "Καταγραφή";
	/**
	 * The multiplier is part of the label text only. Nothing in this class ties it to a repeat
	 * count.
	 */
	public String BtnStartx10 = "Ξεκίνημα x10";
	public String BtnStartx4 = "Ξεκίνημα x4";

	public String Sweep = "ΣΑΡΩΣΗ";
	public String Point = "ΣΗΜΕΙΟ";
	public String CoilSize = "σπείρα Μέγεθος";
	public String Small = "Μικρή";
	public String Med = "μέσον";
	public String Lrg = "Μεγάλο";

	public String ExaminerOptions = "Επιλογές EXAMINER";
	public String GridSetup = "Ρυθμίσεις πλέγματος";
	public String SelectGridSize = "Επιλέξτε μέγεθος πλέγματος:";
	public String Sweeps = "Σαρώσεις";
	public String Points = "Σημεία";
	public String ClickImage = "Κλικ στην εικόνα για αλλαγή κατεύθυνσης σάρωσης:";
	public String SelectData = "Διαλέξτε τρόπο συλλογής δεδομένων:";
	public String Manual = "Χειροκίνητα";
	public String Auto = "Αυτόματα";
	public String ProbesAuto = "Αυτόματο 22 γειώσεων";
	/**
	 * The unit shown to the user is written into the label, so a change to the unit the interval
	 * is measured in needs a matching edit here.
	 */
	public String Interval = "Διάκενα (δευτ.)";
	public String Ok = "Εντάξει";
	public String Cancel = "Ακύρωση";

	public String ShowSplash = "Εισαγωγική οθόνη";
	public String ColorScheme = "Συνδυασμός χρωμάτων (Κλικ για επιλογή):";
	public String AutoscaleData = "Αυτόματη κλιμάκωση δεδομένων στην πλήρη κλίμακα χρωμάτων";

	public String ExHwSetup = "Ρυθμίσεις του διαμεσολαβητή του EXAMINER";
	public String SelOpAmpGain = "Διαλέξτε ενίσχυση λήψεως:";
	public String SetGain = "Επικύρωση ενίσχυσης";
	public String SelExMode = "Διαλέξτε λειτουργία του EXAMINER:";
	public String SetMode = "Επικύρωση λειτουργίας";

	public String Probes = "Γειώσεις";
	public String Magnet = "Μαγνητόμετρο";
	public String Detector = "ανιχνευτής";
	public String GetCurrReading = "Πάρε την τρέχουσα ένδειξη:";
	public String Read = "Διάβασε";
	public String LedOn = "Λαμπάκι εντός";
	public String BlinkLed = "Αναβόσβησε λαμπάκι";
	public String LedOff = "Λαμπάκι εκτός";
	public String Spacing = "Απόσταση μεταξύ πομπών και δεκτών";

	public String ErrorSettingMode = "Λάθος επιλογής λειτουργίας.";
	public String ErrorSettingGain = "Λάθος επιλογής ενίσχυσης.";
	public String ErrorReading = "Λάθος ανάγνωσης από το EXAMINER.";
	public String CheckHw = "βεβαιωθείτε ότι ο διαμεσολαβητής του EXAMINER είναι συνδεδεμένος και προσπαθήστε ξανά.";

	public String CellProperties = "Ιδιότητες κυψέλης";
	public String GridCoord = "Συντεταγμένες πλέγματος:";
	public String SweepPoint = "(Σάρωση/Σημείο)";
	public String SoilData = "Δεδομένα Εδάφους:";
	public String SoilDataScaled = "Δεδομένα εδάφους υπό κλίμακα:";
	public String TargetDepth = "Βάθος Στόχου:";

	/**
	 * Lines up with getNoDataInSelRange further down. Keeping the field and getter names paired is
	 * what lets a caller look up a given message.
	 */
	public String NoDataInSelRange = "Δεν υπάρχουν δεδομένα στην επιλεγμένη περιοχή";

	public String Exam3DPlot = "Τρισδιάστατη παράσταση του EXAMINER";
	public String SurfPolyBorder = "Επιφάνεια  πολυγώνων";

	public String REFRESH = "ΑΝΑΝΕΩΣΗ";
	public String PRINT = "ΕΚΤΥΠΩΣΗ";
	public String EXDATA = "ΔΕΔΟΜΕΝΑ EXAMINER";
	public String _POINTS = "ΣΗΜΕΙΑ";
	public String SWEEPLINES = "ΓΡΑΜΜΕΣ ΣΑΡΩΣΕΙΣ";

	public String ErrorCheckExHw = "Βεβαιωθείτε ότι το υλικό EXAMINER συνδέεται και προσπαθήστε ξανά";
	public String ErrorSettingMagModeGain = "Σφάλμα κατά τον ορισμό κέρδους για τη λειτουργία Magnet προς 1";
	public String SelModeAndRetry = "Επιλέξτε μια λειτουργία και προσπαθήστε ξανά";
	public String SelGainAndRetry = "Επιλέξτε ένα κέρδος από την παραπάνω λίστα και δοκιμάστε ξανά";
	public String AlreadyRunning = "EXAMINER εκτελείται ήδη!";

	/**
	 * The range appears only inside the message. Nothing here checks a value against it, and the
	 * two messages state different bounds, -1024 to 1024 here and -2048 to 2048 below, so each
	 * must be kept in step with whatever check displays it.
	 */
	public String InvalidRange = "Παρακαλώ εισάγετε μια τιμή εδαφολογικά στοιχεία στην περιοχή (-1024 - 1024)";
	public String EnterSoilDataValue = "Παρακαλώ εισάγετε μια τιμή εδαφολογικά στοιχεία στην περιοχή (-2048 - 2048)";
	public String InvalidSoilDataValue = "Μη έγκυρη τιμή δεδομένων εδάφους";

	public String NoReplayUndefinedData = "Ξανάπαιξε δεν θα συνεργαστεί με απροσδιόριστες δεδομένα";
	public String UndefinedDataInGrid = "Υπάρχει απροσδιόριστη δεδομένων στο δίκτυο";

	public String EnterIntVal = "Παρακαλώ εισάγετε μία ακέραια τιμή";
	public String InvalidCorrection = "Μη έγκυρη τιμή διόρθωσης";

	/**
	 * The text ends on the preposition with no trailing space. Any value joined after it needs its
	 * own separator, and the same holds for SaveChangesTo and DepthRangeTo.
	 */
	public String ErrorSaving = "Σφάλμα κατά την αποθήκευση δεδομένων στο";
	public String ErrorPlotting = "Σφάλμα συνωμοτούν δεδομένα από το αρχείο";
	public String InvalidRowOfData = "Μη έγκυρη γραμμή δεδομένων εντοπίστηκε";
	public String ReadingFileProps = "Διαβάζοντας τις ιδιότητες του αρχείου";
	public String NumberOfRowsOrColsInvalid = "Ο αριθμός των γραμμών ή στήλες στο αρχείο δεν είναι έγκυρος";
	public String InvalidMode = "Μη έγκυρος τρόπος";
	public String InvalidGain = "Άκυρη κέρδος";
	public String FileReadError = "EXAMINER αρχείο δεδομένων διαβάσει λάθος.";
	public String InvalidDataFile = "Το αρχείο δεν φαίνεται να είναι ένα έγκυρο αρχείο δεδομένων EXAMINER";
	public String SaveChangesTo = "Αποθήκευση αλλαγών στο";
	public String InvalidFileName = "Μη έγκυρο όνομα αρχείου.";
	public String ErrorReadingFile = "Σφάλμα κατά την ανάγνωση του αρχείου.";
	/**
	 * One notice split into three sentences, each with its own getter. Changing how many parts
	 * there are means changing the getters and every place that joins them.
	 */
	public String OldFileVer1 = "Αυτό το αρχείο δημιουργήθηκε με μια παλαιότερη έκδοση του EXAMINER.";
	public String OldFileVer2 = "Θα εμφανίζεται χρησιμοποιώντας τις τρέχουσες ρυθμίσεις του EXAMINER.";
	public String OldFileVer3 = "Την επόμενη φορά που θα αποθηκεύσετε το αρχείο, θα σωθεί με τις τρέχουσες ρυθμίσεις EXAMINER στη νέα μορφή αρχείου.";
	public String DepthRangeTo = "Για να";
	public String DepthRangeMeters = "Μέτρα";
	/**
	 * From here on the fields are private, unlike those above. They can be read only through their
	 * getters, and only code inside this class can change them.
	 */
	private String fileNotFound = "EXAMINER αρχείο δεδομένων δεν βρέθηκε";
	private String scanning = "Σάρωση ...";
	private String connected = "συνδεδεμένος";

	private String dataLose = "Αλλαγή Sweep και το σημείο θα προκαλέσει σημερινά δεδομένα να χαθούν";

	/**
	 * The two literals are joined into one constant when the class is compiled. The embedded
	 * carriage return and line feed put the second sentence on its own line wherever the text is
	 * shown with line breaks kept.
	 */
	private String readingCompleted = "Reading completed.You can save the file.\r\n" +
										"If you want to restart reading, new reading will be started.";

	private String saveAsError = "File extension should be .txt";

	private String notValidName = "File Name not valid";

	private String adjust = "ΡΥΘΜΙΣΗ";

	public String getAdjust() {
		return adjust;
	}

	/**
	 * Returns the private field unchanged. Because the field has no setter and is never reassigned
	 * in this class, every call returns the same string.
	 */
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

	@Override
	public String getConnected() {
		return connected;
	}

	public String getScanning() {
		return scanning;
	}

	/**
	 * Reads the public field when called rather than a copy made at construction, so assigning a
	 * new value to File is reflected in the next call.
	 */
	public String getFile() {
		return File;
	}

	public String getOpen() {
		return Open;
	}

	public String getSave() {
		return Save;
	}

	public String getSaveAs() {
		return SaveAs;
	}

	public String getExit() {
		return Exit;
	}

	public String getTools() {
		return Tools;
	}

	public String getOptions() {
		return Options;
	}

	public String getClearGrid() {
		return ClearGrid;
	}

	public String getThreeDView() {
		return threeDView;
	}

	public String getReplay() {
		return Replay;
	}

	public String getView() {
		return View;
	}

	public String getTwoDContour() {
		return twoDContour;
	}

	public String getTwoDGrid() {
		return twoDGrid;
	}

	public String getTwoDContourU() {
		return twoDContourU;
	}

	public String getTwoDGridU() {
		return twoDGridU;
	}

	/**
	 * Returns the name of the Greek language as written in Greek, drawn from the same group of
	 * fields as the other language names.
	 */
	public String getGreek() {
		return Greek;
	}

	public String getEnglish() {
		return English;
	}

	public String getTurkish() {
		return Turkish;
	}

	public String getFarsi() {
		return Farsi;
	}

	public String getHelp() {
		return Help;
	}

	public String getHelp2D() {
		return Help2D;
	}

	public String getHelp3D() {
		return Help3D;
	}

	public String getAbout() {
		return About;
	}

	public String getShowGrid() {
		return ShowGrid;
	}

	public String getShowNumbers() {
		return ShowNumbers;
	}

	public String getCurrentReading() {
		return CurrentReading;
	}

	public String getAbs() {
		return Abs;
	}

	public String getMin() {
		return Min;
	}

	public String getMax() {
		return Max;
	}

	public String getScaledData() {
		return ScaledData;
	}

	public String getInverter() {
		return Inverter;
	}

	public String getNoExmHw() {
		return NoExmHw;
	}

	public String getHwDiscon() {
		return HwDiscon;
	}

	public String getBtnStart() {
		return BtnStart;
	}

	/**
	 * Paired with getBtnStart. The two labels are separate fields, so a screen that swaps between
	 * start and stop must fetch each one.
	 */
	public String getBtnStop() {
		return BtnStop;
	}

	public String getBtnCapture() {
		return BtnCapture;
	}

	public String getBtnStartx10() {
		return BtnStartx10;
	}

	public String getBtnStartx4() {
		return BtnStartx4;
	}

	public String getSweep() {
		return Sweep;
	}

	public String getPoint() {
		return Point;
	}

	public String getExaminerOptions() {
		return ExaminerOptions;
	}

	public String getGridSetup() {
		return GridSetup;
	}

	public String getSelectGridSize() {
		return SelectGridSize;
	}

	public String getSweeps() {
		return Sweeps;
	}

	public String getPoints() {
		return Points;
	}

	public String getClickImage() {
		return ClickImage;
	}

	public String getSelectData() {
		return SelectData;
	}

	public String getManual() {
		return Manual;
	}

	public String getAuto() {
		return Auto;
	}

	public String getProbesAuto() {
		return ProbesAuto;
	}

	public String getInterval() {
		return Interval;
	}

	public String getOk() {
		return Ok;
	}

	public String getCancel() {
		return Cancel;
	}

	public String getShowSplash() {
		return ShowSplash;
	}

	public String getColorScheme() {
		return ColorScheme;
	}

	public String getAutoscaleData() {
		return AutoscaleData;
	}

	public String getExHwSetup() {
		return ExHwSetup;
	}

	public String getSelOpAmpGain() {
		return SelOpAmpGain;
	}

	public String getSetGain() {
		return SetGain;
	}

	public String getSelExMode() {
		return SelExMode;
	}

	public String getSetMode() {
		return SetMode;
	}

	public String getProbes() {
		return Probes;
	}

	public String getMagnet() {
		return Magnet;
	}

	public String getDetector() {
		return Detector;
	}

	public String getGetCurrReading() {
		return GetCurrReading;
	}

	public String getRead() {
		return Read;
	}

	public String getLedOn() {
		return LedOn;
	}

	public String getBlinkLed() {
		return BlinkLed;
	}

	public String getLedOff() {
		return LedOff;
	}

	public String getSpacing() {
		return Spacing;
	}

	public String getErrorSettingMode() {
		return ErrorSettingMode;
	}

	public String getErrorSettingGain() {
		return ErrorSettingGain;
	}

	public String getErrorReading() {
		return ErrorReading;
	}

	public String getCheckHw() {
		return CheckHw;
	}

	public String getCoilSize() {
		return CoilSize;
	}

	public String getSmall() {
		return Small;
	}

	/**
	 * The three coil size labels are independent fields with no ordering between them in this
	 * class. A caller that lists them fixes their order itself.
	 */
	public String getMed() {
		return Med;
	}

	public String getLrg() {
		return Lrg;
	}

	public String getCellProperties() {
		return CellProperties;
	}

	public String getGridCoord() {
		return GridCoord;
	}

	public String getSweepPoint() {
		return SweepPoint;
	}

	public String getSoilData() {
		return SoilData;
	}

	public String getSoilDataScaled() {
		return SoilDataScaled;
	}

	public String getTargetDepth() {
		return TargetDepth;
	}

	public String getNoDataInSelRange() {
		return NoDataInSelRange;
	}

	public String getExam3DPlot() {
		return Exam3DPlot;
	}

	public String getSurfPolyBorder() {
		return SurfPolyBorder;
	}

	/**
	 * The upper-case names of this group follow the upper-case fields they return. Renaming a
	 * field here means updating the matching getter by hand.
	 */
	public String getREFRESH() {
		return REFRESH;
	}

	public String getPRINT() {
		return PRINT;
	}

	public String getEXDATA() {
		return EXDATA;
	}

	/**
	 * The getter keeps the leading underscore of its field, so callers use get_POINTS. This is
	 * distinct from getPoints, which returns the mixed-case Points label.
	 */
	public String get_POINTS() {
		return _POINTS;
	}

	public String getSWEEPLINES() {
		return SWEEPLINES;
	}

	public String getErrorCheckExHw() {
		return ErrorCheckExHw;
	}

	public String getErrorSettingMagModeGain() {
		return ErrorSettingMagModeGain;
	}

	public String getSelModeAndRetry() {
		return SelModeAndRetry;
	}

	public String getSelGainAndRetry() {
		return SelGainAndRetry;
	}

	public String getAlreadyRunning() {
		return AlreadyRunning;
	}

	/**
	 * Returns the message with the wider range, while getInvalidRange returns the one with the
	 * narrower range. The getter names do not show which range each message holds.
	 */
	public String getEnterSoilDataValue() {
		return EnterSoilDataValue;
	}

	public String getInvalidRange() {
		return InvalidRange;
	}

	public String getInvalidSoilDataValue() {
		return InvalidSoilDataValue;
	}

	public String getNoReplayUndefinedData() {
		return NoReplayUndefinedData;
	}

	public String getUndefinedDataInGrid() {
		return UndefinedDataInGrid;
	}

	public String getEnterIntVal() {
		return EnterIntVal;
	}

	public String getCorrection() {
		return Correction;
	}

	public String getInvalidCorrection() {
		return InvalidCorrection;
	}

	public String getErrorSaving() {
		return ErrorSaving;
	}

	public String getErrorPlotting() {
		return ErrorPlotting;
	}

	public String getInvalidRowOfData() {
		return InvalidRowOfData;
	}

	public String getReadingFileProps() {
		return ReadingFileProps;
	}

	public String getNumberOfRowsOrColsInvalid() {
		return NumberOfRowsOrColsInvalid;
	}

	public String getInvalidMode() {
		return InvalidMode;
	}

	public String getInvalidGain() {
		return InvalidGain;
	}

	public String getFileReadError() {
		return FileReadError;
	}

	public String getInvalidDataFile() {
		return InvalidDataFile;
	}

	public String getSaveChangesTo() {
		return SaveChangesTo;
	}

	public String getInvalidFileName() {
		return InvalidFileName;
	}

	public String getErrorReadingFile() {
		return ErrorReadingFile;
	}

	/**
	 * Returns only the first sentence of the three-part old-file notice. getOldFileVer2 and
	 * getOldFileVer3 supply the rest.
	 */
	public String getOldFileVer1() {
		return OldFileVer1;
	}

	public String getOldFileVer2() {
		return OldFileVer2;
	}

	public String getOldFileVer3() {
		return OldFileVer3;
	}

	public String getDepthRangeTo() {
		return DepthRangeTo;
	}

	public String getDepthRangeMeters() {
		return DepthRangeMeters;
	}

	/**
	 * Reads a private field, so the only ways to change this text are editing its initialiser or
	 * adding code to this class.
	 */
	@Override
	public String getFileNotFound() {
		return fileNotFound;
	}

	@Override
	public String getDataLose() {
		return dataLose;
	}

	@Override
	public String getHwDisconAfterCon() {
		return HwDisconAfterCon;
	}
}
