/*
 * Supplies the Farsi set of user-facing texts for the ExaminerAppLocale contract. The texts cover
 * menu and button labels, dialog captions, hardware status lines and error messages, each held as
 * a String field and returned by a matching getter. Nothing is computed: every getter shown
 * returns its field as it stands, so a caller changes language only by reading from a different
 * ExaminerAppLocale object. Most fields are public and not final, so other code can overwrite a
 * label, and later getter calls then return the new value. Eight fields are private and can be
 * read only through their getters; no method here assigns them after initialization.
 */
package com.telvitro.android.language;

/**
 * The class holds only String fields and their getters and declares no constructor. The implicit
 * no-argument constructor runs the field initializers in declaration order, so every text is set
 * as soon as an instance exists.
 */
public class Farsi implements ExaminerAppLocale {

    /**
     * This field is declared first, but its getter is the last one in the class. Its text is in
     * English, while the labels after it are in Farsi script, so a pass that looks for
     * untranslated text will find it here and again among the private fields further down.
     */
    public String HwDisconAfterCon = "EXAMINER HARDWARE DEVICE NOT CONNECTED.NEED TO RECONNECT";
    /**
     * A field named File does not clash with a type of that name, because fields and types are
     * looked up separately. In a context such as File.separator, though, the bare name resolves to
     * this String field, so code in this class that needs java.io.File there must use the
     * qualified name.
     */
    public String File = "فایل";
    public String Open = "باز کردن";
    public String Save = "ذخیره";
    public String SaveAs = "ذخیره به نام ...";
    public String Exit = "خروج";
    public String Tools = "ابزارها";
    public String Options = "گزینه ها";
    public String ClearGrid = "پاک کردن شبکه";

    /**
     * Fields whose names start with a lowercase letter or an underscore, such as threeDView and
     * _POINTS, keep that spelling inside their getters (getThreeDView, get_POINTS). Renaming one
     * of these fields means editing its getter by hand to match.
     */
    public String threeDView = "نمایش سه بعدی";
    public String Replay = "پخش کردن";
    public String View = "حالت نمایش";
    public String twoDContour = "نقشه ی رنگی دو بعدی";
    public String twoDGrid = "شبکه بندی";
    /**
     * twoDContourU and twoDGridU hold the same text as twoDContour and twoDGrid but have their own
     * getters. Editing one of the pair does not change the other.
     */
    public String twoDContourU = "نقشه ی رنگی دو بعدی";
    public String twoDGridU = "شبکه بندی";
    /**
     * Greek, English, Turkish and Farsi are all written in Farsi script here. A caller that lists
     * them together therefore shows every language label in this one script.
     */
    public String Greek = "يوناني";
    public String English = "انگليسيها";
    public String Turkish = "تركان عثماني";
    /**
     * This field has the same name as the class, which Java allows because fields and types are
     * named separately. Any bare use of Farsi in an expression inside this class refers to this
     * String.
     */
    public String Farsi = "زبان فارسی";
    public String Help = "راهنمایی";
    public String Help2D = "2-D راهنمایی";
    public String Help3D = "سه بعدی راهنمایی";
    public String About = "درباره";
    public String ShowGrid = "خطوط شبکه";
    public String ShowNumbers = "اطلاعات";
    public String CurrentReading = "اطلاعاث خاک";
    public String Abs = "قدر مطلق";
    public String Min = "پایین ترین حد";
    public String Max = "بالا ترین حد";
    public String ScaledData = "درجه بندی اطلاعات";
    public String Inverter = "معکوس کردن";
    public String NoExmHw = "شناسایی EXAMINER هیچ وسیله ای از وسایل.نشد";
    public String HwDiscon = "شد قطع EXAMINER دستگاه";
    public String BtnStart = "شروع";
    public String BtnStop = "توقف";
    public String BtnCapture = "عکسبرداری";
    public String BtnStartx10 = "شروع ده تایی";
    public String BtnStartx4 = "شروع x4";
    public String Sweep = "خطوط جارو کردن";
    /**
     * Point and _POINTS hold identical text but are separate public fields with separate getters.
     * Reassigning one does not change the other.
     */
    public String Point = "امتیازات";
    public String ExaminerOptions = "EXAMINER انتخابهای";
    public String GridSetup = "برپایی شبکه";
    public String SelectGridSize = "انتخاب اندازه شبکه";
    public String Sweeps = "ردیفهای عمودی";
    public String Points = "ثعدهد مربع در هر ردیف)";
    public String ClickImage = "برای تغییر جهت ردیف روی تصویر کلیک کنید";
    public String SelectData = "انتخاب حالت اطلاعات";
    public String Manual = "غیر اتوماتیک";
    public String Auto = "اتوماتیک";
    public String ProbesAuto = "اتوماتیک  میله 22";
    public String Interval = "فاصله زمانی (ثانیه)";
    public String Ok = "تایید";
    public String Cancel = "حذف";
    public String ShowSplash = "صدای شروع نرم افزار";
    public String ColorScheme = "برنامه ریزی رنگها";
    public String AutoscaleData = "درجه بندی اتوماتیک تمام رنگی";
    public String ExHwSetup = "EXAMINER راه اندازی دستگاه های ";
    public String SelOpAmpGain = "انتخاب قدرت گیرنده";
    public String SetGain = "تنظیم گیرنده";
    public String SelExMode = "EXAMINER انتخاب نوع دستگاه";
    public String SetMode = "شناساندن دستگاه";
    public String Probes = "میله ها";
    public String Magnet = "دستگاههای فلزیابی";
    public String Detector = "یابنده";
    public String GetCurrReading = "خواندن حالت در جریان";
    public String Read = "خواندن";
    public String LedOn = "چراغ روشن";
    public String BlinkLed = "چراغ چشمک زن";
    public String LedOff = "چراغ خاموش";
    public String Spacing = "فاصله ی بین فرستنده و گیرنده";
    /**
     * The long run of spaces inside this text, and the one in ErrorSettingGain, is part of the
     * stored value. The getters return it unchanged, so trimming those spaces changes what callers
     * display.
     */
    public String ErrorSettingMode = "خطای تنظیم دستگاه از اتصال دستگاه                    مطمین شوید سپس دوباره امتحان کنید.";
    public String ErrorSettingGain = "خطای تنظیم گیرنده از اتصال دستگاه                    مطمین شوید سپس دوباره امتحان کنید";
    public String ErrorReading = "خطای خواندن اطلاعات EXAMINER.";
    public String CheckHw = "";
    public String CoilSize = "اندازه ديسك";
    public String Small = "كوچك";
    public String Med = "متوسط";
    public String Lrg = "بزرگ";
    public String CellProperties = "وضعیت باتری";
    public String GridCoord = "مختصات شبکه بندی";
    /**
     * Unlike the labels around it, this one is in Latin letters. The parentheses are part of the
     * value, so callers receive them together with the words.
     */
    public String SweepPoint = "(Sweep/Point)";
    public String SoilData = "اطلاعات خاک";
    public String SoilDataScaled = "درجه بندی اطلاعات خاک";
    public String TargetDepth = "عمق هدف";
    public String NoDataInSelRange = "در این محدوده اطلاعاتی انتخاب نشده است";
    public String Exam3DPlot = "EXAMINER طرح سه بعدی";
    public String SurfPolyBorder = "مرزهای چند ظلعی سطح";
    public String REFRESH = "برگشت به حالت اولیه";
    public String PRINT = "چاپ";
    public String EXDATA = "EXAMINER اطلاعات";
    public String _POINTS = "امتیازات";
    public String SWEEPLINES = "خطوط جارو کردن";
    public String ErrorCheckExHw = "شناسایی EXAMINER هیچ وسیله ای از وسایل نشد";
    public String ErrorSettingMagModeGain = "خطای تنظیم گیرنده ی مگنتومتر";
    public String SelModeAndRetry = "یک مود انتخاب سپس مجددا امتحان کنید";
    public String SelGainAndRetry = "از لیست با لا عدد گیرنده را انتخاب و سپس مجددا امتحان کنید";
    public String AlreadyRunning = "حال در EXAMINER اکنون عملکرد است";
    public String EnterSoilDataValue = " لطفا اندازه اطلاعات خاک را بین اعداد وارد کنید ";
    public String InvalidRange = " لطفا اندازه اطلاعات خاک را بین اعداد وارد کنید ";
    public String InvalidSoilDataValue = "مقدار اطلاعات خاک نامعتبر است";
    public String NoReplayUndefinedData = "چون اطلاعات تعریف نشده پخش انجام پذیر نمیباشد";
    public String UndefinedDataInGrid = "این اطلاعات برای این شبکه تعریف نشده است";
    public String EnterIntVal = "لطفا یک عدد صحیح وارد کنید";
    public String Correction = "صحیح";
    public String InvalidCorrection = "تصحیح اندازه معتبر نیست";
    public String ErrorSaving = "خطای ذخیره ی اطلاعات در....";
    public String ErrorPlotting = "خطای خواندن اطلاعات از فایل";
    public String InvalidRowOfData = "ردیف اطلاعاث داده شده نا معثبر اسث";
    public String ReadingFileProps = "خواندن مشخصات فایل";
    public String NumberOfRowsOrColsInvalid = "است نامشخص  تعداد ردیفها یا قدمهای این فایل";
    public String InvalidMode = "مود نامشخص است";
    public String InvalidGain = "قدرت گیرنده نا مشخص اسث";
    /**
     * FileReadError, InvalidDataFile and the OldFileVer texts also contain runs of spaces in the
     * middle of the string. As with the settings errors, these spaces are returned exactly as
     * written.
     */
    public String FileReadError = "خواندن اطلاعات فایل                   همراه با خطاست";
    public String InvalidDataFile = "این فایل بعنوان اطلاعات معثبر                     به نظر نمیرسد.";
    public String SaveChangesTo = "ذخیره ی تغییراث در";
    public String InvalidFileName = "نام فایل نا معتبر است";
    public String ErrorReadingFile = "خطای خواندن فایل";
    public String OldFileVer1 = "این فایل بوسیله جدید ترین نسخه                   ساخته شده است.";
    public String OldFileVer2 = "این با تنظیمات فعلی                نمایش داده میشود";
    public String OldFileVer3 = "دفعه بعدی که فایل را ذخیره کنید و توسط تنظیمات فعلی                  وشکل جدید ذخیره خواهد شد";
    /**
     * DepthRangeTo and DepthRangeMeters begin and end with spaces that belong to the value.
     * Removing them changes how the text reads when it is placed next to other text.
     */
    public String DepthRangeTo = " تا  ";
    public String DepthRangeMeters = " متر";
    /**
     * The private fields start here. fileNotFound, scanning, dataLose, readingCompleted,
     * saveAsError and notValidName hold English text, while connected and adjust are in Farsi
     * script, so this block mixes both. All eight can be read only through their getters.
     */
    private  String fileNotFound = "Examiner data file not found";
    private  String scanning = "Scanning...";
    private  String connected = "ارتباط وصل شد";
    private String dataLose =   "Changing Sweep and Point will cause current data to be lost" ;
    /**
     * \r\n is a carriage return followed by a line feed. Any display that honours the line feed
     * shows this message as two lines, splitting it after the first full stop.
     */
    private String readingCompleted =  "Reading completed.You can save the file.\r\nIf you want to restart reading, new reading will be started." ;
    /**
     * saveAsError and notValidName are returned by getSaveAsError and getNotValidName near the top
     * of the getters, not next to getInvalidFileName further down. Look for both when changing
     * file-name messages.
     */
    private String saveAsError=  "File extension should be .txt" ;
    private String notValidName =  "File Name not valid" ;
    private  String adjust = "تنظیم کنید";

    /**
     * The getters follow no fixed order relative to the fields. Most getters for private fields
     * come first, while getFileNotFound, getDataLose and getHwDisconAfterCon sit at the end of the
     * class.
     */
    public String getAdjust() {
        return adjust;
    }

    public String getNotValidName() {
        return notValidName;
    }

    public String getSaveAsError() {
        return saveAsError;
    }

    public String getReadingCompleted() {
        return readingCompleted;
    }

    /**
     * Returns the private connected text, one of the two private values in Farsi script. The other
     * is adjust, returned just above.
     */
    public String getConnected() {
        return connected;
    }

    /**
     * Returns the private scanning text, which is in English. Each call returns the same String
     * object, because no method here reassigns the field.
     */
    public String getScanning() {
        return scanning;
    }

    /**
     * Returns the label held in the File field, not a file object; the getter name only mirrors
     * the field name.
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
     * This getter and the next three return the language labels described above. They read the
     * fields directly, so a reassigned public field shows up on the next call.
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

    /**
     * Reads the field Farsi, not anything about the enclosing class. Because the field is public
     * and not final, the value returned can differ from its initializer.
     */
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

    /**
     * Like the other getters, this one returns the field as written, including its trailing space.
     * Nothing here trims or joins the text.
     */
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

    /**
     * Returns the message whose internal spaces are described at its field. This getter and
     * getErrorSettingGain pass those spaces through unchanged.
     */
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

    /**
     * Returns the Latin-letter text with its parentheses included. The parentheses are part of the
     * value, so callers get them with the words.
     */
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
     * getREFRESH and getPRINT keep the uppercase spelling of their fields. Renaming either field
     * requires a matching edit here.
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
     * Keeps the underscore of its field. It is a separate method from getPoint and getPoints, each
     * of which reads its own field.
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

    public String getOldFileVer1() {
        return OldFileVer1;
    }

    public String getOldFileVer2() {
        return OldFileVer2;
    }

    public String getOldFileVer3() {
        return OldFileVer3;
    }

    /**
     * Returns the text with its surrounding spaces kept. getDepthRangeMeters below does the same
     * with its leading space.
     */
    public String getDepthRangeTo() {
        return DepthRangeTo;
    }

    public String getDepthRangeMeters() {
        return DepthRangeMeters;
    }

    /**
     * Returns English text held in a private field. Unlike the public labels, outside code cannot
     * replace it through the field and must go through this getter.
     */
    public String getFileNotFound() {
        return fileNotFound;
    }

    /**
     * Returns the private English message about changing Sweep and Point. As with the other
     * private fields, this getter is the only way to read it from outside the class.
     */
    public String getDataLose() {
        return dataLose;
    }

    /**
     * Returns the public field declared first in the class, whose text is in English. Its getter
     * is placed last, apart from the other public-field getters.
     */
    public String getHwDisconAfterCon() {
        return HwDisconAfterCon;
    }

}
