/*
 * Supplies the Turkish text for the Examiner app's menus, buttons, dialog labels and messages
 * through the ExaminerAppLocale interface. Each string is held in an instance field that is filled
 * in when the object is created, and each getter returns exactly one of those fields with no other
 * work. A caller that depends only on ExaminerAppLocale can therefore switch language by being
 * given a different implementation, with no change to its own code. Most fields are public and not
 * final, so they can also be read or reassigned directly. The private group near the end can be
 * reached only through its getters.
 */
package com.telvitro.android.language;

/**
 * There is no logic beyond storing the strings. Every field is initialised where it is declared,
 * so a plain new Turkish() gives a fully filled object and no setup call is needed before any
 * getter is used.
 */
public class Turkish implements ExaminerAppLocale {

    /**
     * This value is declared first but is returned by getHwDisconAfterCon, which is the last
     * getter in the class.
     */
    public String HwDisconAfterCon = "EXAMINER HARDWARE DEVICE NOT CONNECTED.NEED TO RECONNECT";

    /**
     * These public fields are not final, so any code holding the instance can assign new text. The
     * matching getter reads the field on every call, so it returns the new value from then on, or
     * null if null was assigned.
     */
    public String File = "Dosya";
    public String Open = "Ac";
    public String Save = "Kaydet";
    public String SaveAs = "Kaydet...";
    public String Exit = "Çikis";
    public String Tools = "Araclar";
    public String Options = "Secenekler";
    /**
     * The apostrophe here is the typographic right single quotation mark, not the ASCII quote
     * character, so code that searches this text for an ASCII apostrophe will not match it.
     */
    public String ClearGrid = "Grid’i temizle";
    public String threeDView = "3 boyutlu goruntu";
    public String Replay = "Tekrar";
    public String View = "Goruntu";
    public String twoDContour = "2D Goruntu";
    public String twoDGrid = "Grid";
    /**
     * twoDContourU and twoDGridU hold fixed capitalised forms of twoDContour and twoDGrid. A
     * caller that needs capitals can use the U getters and does not have to change case at run
     * time, where Turkish dotted and dotless i depend on the Locale given to toUpperCase.
     */
    public String twoDContourU = "2D GORUNTU";
    public String twoDGridU = "GRID";
    /**
     * The four language names are written in Turkish. The field named Turkish has the same name as
     * the class, which Java allows because fields and types are looked up separately.
     */
    public String Greek = "Yunanca";
    public String English = "Ingilizce";
    public String Turkish = "Türkçe";
    public String Farsi = "Farsça";
    public String Help = "Yardim";
    /**
     * Help2D and Help3D hold the same text as twoDContour and threeDView, so the help entries and
     * the view entries read the same in this language.
     */
    public String Help2D = "2D Goruntu";
    public String Help3D = "3 boyutlu goruntu";
    public String About = "Hakkinda";
    public String ShowGrid = "Grid cizgileri";
    public String ShowNumbers = "Veri";
    public String CurrentReading = "Toprak Verisi";
    public String Abs = "Kesin";
    public String Min = "Min";
    public String Max = "Max";
    public String ScaledData = "Ölcülen veri";
    public String Inverter = "Tersyuz";
    public String NoExmHw = "EXAMINER DONANIMI TESPIT EDILEMEDI.";
    /**
     * HwConn and HwConn2ForTurkOnly have no getter in this class and can be reached only as public
     * fields. The spaces at both ends of HwConn and at the start of HwConn2ForTurkOnly are part of
     * the values, so text placed around them keeps its spacing.
     */
    public String HwConn = " PORT ";
    public String HwConn2ForTurkOnly = " DAN BAGLANDI.";
    public String HwDiscon = "EXAMINER DONANIMI ILE BAGLANTI KESILDI.";
    public String BtnStart = "Basla";
    public String BtnStop = "Dur";
    public String BtnCapture = "Goruntu Al";
    public String BtnStartx10 = "Basla x10";
    public String BtnStartx4 = "Basla x4";
    /**
     * Sweep and Point are the Turkish words for row and column. The plural Sweeps and Points and
     * the capitalised SWEEPLINES and _POINTS further down keep the same pairing, with sweep
     * meaning row and point meaning column.
     */
    public String Sweep = "SATIR";
    public String Point = "SUTUN";
    public String ExaminerOptions = "EXAMINER Secenekler";
    public String GridSetup = "Grid ayarlari";
    public String SelectGridSize = "Grid ebatlari secin:";
    public String Sweeps = "Satirlar";
    public String Points = "Sutunlar";
    public String ClickImage = "Arama yonunu belirlemek icin aþagidaki resme tiklayin:";
    public String SelectData = "Veri toplama modunu secin:";
    public String Manual = "Manuel";
    public String Auto = "Otomatik";
    /**
     * The 22 is part of the label text only. Nothing in this class uses it as a number.
     */
    public String ProbesAuto = "22 Prob Otomatik";
    public String Interval = "Zaman Araligi (Sn)";
    public String Ok = "Tamam";
    public String Cancel = "Iptal";
    public String ShowSplash = "Acilis melodisi";
    public String ColorScheme = "Renk Skalasi (Secim icin uzerine tiklayin):";
    public String AutoscaleData = "Goruntu filtreleme";
    public String ExHwSetup = "EXAMINER Donanim Ayarlari";
    public String SelOpAmpGain = "Sinyal Guclendirici:";
    public String SetGain = "Guc arttirim ayarlari";
    public String SelExMode = "EXAMINER calisma modu seciniz:";
    public String SetMode = "Mod secimi";
    public String Probes = "Problar";
    public String Magnet = "Gradiometer dedektor";
    public String Detector = "Dedektör";
    public String GetCurrReading = "Mevcut degerleri al:";
    public String Read = "Oku";
    public String LedOn = "LED acik";
    public String BlinkLed = "Yanip sonen LED";
    public String LedOff = "LED Kapali";
    public String Spacing = "Kirmizi ve siyah kablolar arasindaki mesafe";
    public String ErrorSettingMode = "EXAMINER calisma modu seciminde hata.";
    public String ErrorSettingGain = "Guc arttirim ayarlarinda hata.";
    public String ErrorReading = "EXAMINER bilgi okuma hatasi.";
    public String CheckHw = "lutfen EXAMINER donaniminin bagli oldugundan emin olunuz ve tekrar deneyiniz.";
    public String CoilSize = "Başlık ebatı";
    public String Small = "Küçük";
    public String Med = "Orta";
    public String Lrg = "Büyük";
    public String CellProperties = "Hucre ozellikleri";
    public String GridCoord = "Grid Koordinati:";
    public String SweepPoint = "(Satir/Sutun)";
    public String SoilData = "Toprak verisi:";
    public String SoilDataScaled = "Olculen toprak verisi:";
    public String TargetDepth = "Hedef derinligi:";
    public String NoDataInSelRange = "Kayitli goruntu olmadan 3D fonksiyonu etkin degildir";
    public String Exam3DPlot = "EXAMINER 3D Goruntu";
    public String SurfPolyBorder = "Yuzey cokgen sinir cizgileri";
    /**
     * REFRESH and PRINT have all-capital field names but hold mixed-case text. The field name does
     * not decide how the label is shown.
     */
    public String REFRESH = "Yenile";
    public String PRINT = "Baski";
    public String EXDATA = "EXAMINER DATA";
    public String _POINTS = "SUTUNLAR";
    public String SWEEPLINES = "SATIRLAR";
    public String ErrorCheckExHw = "EXAMINER donaniminin bagli oldugundan emin olun ve tekrar deneyin.";
    public String ErrorSettingMagModeGain = "Gradiometer, dedektor \u00a0modunda güc arttirim secenegi etkIn degil.";
    public String SelModeAndRetry = "EXAMINER calisma modu secin ve tekrar deneyin.";
    public String SelGainAndRetry = "Yukaridaki listeden güc arttirimi secin ve tekrar deneyin.";
    public String AlreadyRunning = "EXAMINER zaten calisiyor!";
    /**
     * The number ranges in these two prompts are plain text. Nothing here checks any value against
     * them, so a change to the bounds the app accepts has to be copied into these strings by hand.
     */
    public String EnterSoilDataValue = "Lutfen toprak veri degeri giriniz. (-1024 ve 1024 arasinda).";
    public String InvalidRange = "Lutfen toprak veri degeri giriniz. (-2048 ve 2048 arasinda).";
    public String InvalidSoilDataValue = "Gecersiz toprak veri degeri.";
    public String NoReplayUndefinedData = "Tekrar fonksiyonu belirlenemeyen veri ile calismayacaktir.";
    public String UndefinedDataInGrid = "Grid’de belirlenemeyen veri var.";
    public String EnterIntVal = "Lutfen tam sayi giriniz.";
    public String Correction = "Duzeltme";
    public String InvalidCorrection = "Gecersiz duzeltme degeri.";
    public String ErrorSaving = "Veri kaydetme hatasi";
    public String ErrorPlotting = "Dosyadan veri isaretlerken hata olustu.";
    public String InvalidRowOfData = "Gecersiz veri sirasi tespit edildi.";
    public String ReadingFileProps = "Dosya okuma ozellikleri.";
    public String NumberOfRowsOrColsInvalid = "Dosyadaki sutun ve satir adetleri gecersiz.";
    public String InvalidMode = "Gecersiz mod.";
    public String InvalidGain = "Gecersiz guc arttirimi.";
    public String FileReadError = "EXAMINER veri dosyasi okuma hatasi.";
    public String InvalidDataFile = "Dosya gecerli \u00a0bir EXAMINER veri dosyasi degil.";
    /**
     * This text ends with a space, so a name appended directly after it stays separated from the
     * word before it.
     */
    public String SaveChangesTo = "Degisiklikleri kaydet ";
    public String InvalidFileName = "Gecersiz dosya ismi.";
    public String ErrorReadingFile = "Dosya okuma hatasi.";
    /**
     * The three OldFileVer strings are separate sentences with no trailing space or line break. A
     * caller that shows them together has to add its own separators.
     */
    public String OldFileVer1 = "Bu dosya daha önceki bir EXAMINER surumu ile yaratilmiştir.";
    public String OldFileVer2 = "Mevcut EXAMINER ayarlarini kullanarak gosterilecektir.";
    public String OldFileVer3 = "Dosyayi tekrar kaydettiginizde, mevcut EXAMINER ayarlariyla yeni dosya formatinda kaydedilecektir.";
    /**
     * DepthRangeTo and DepthRangeMeters carry their own surrounding spaces. For example, joining
     * 1, DepthRangeTo, 3 and DepthRangeMeters gives "1 - 3 metre".
     */
    public String DepthRangeTo = " - ";
    public String DepthRangeMeters = " metre";

    /**
     * These private fields can be read only through their getters. This class has no setter for
     * them, so they keep their initial text for the life of the object.
     */
    private String fileNotFound = "EXAMINER veri dosyası bulunamadı";
    private String scanning = "Tarama...";
    private String connected = "bağlı";
    private String dataLose = "Güncel verileri neden olur değiştirilmesi Satir Sutun kaybolmasına";
    /**
     * This is one long message made of several sentences. The class adds no line breaks, so any
     * wrapping is up to whatever displays it.
     */
    private String readingCompleted = "Okuma tamamlandı. Dosyayı kaydedebilirsin. Okumayı tekrar başlatmak istiyorsan okuma şimdi başlatılacak.";
    private String saveAsError = "Dosya uzantısı .text olmalıdır";
    private String notValidName = "Dosya adı geçerli değildir.";
    private String adjust = "AYARLAMAK";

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
     * getConnected and getScanning return private fields, so their text cannot be changed from
     * outside the object, unlike the public fields behind most getters.
     */
    @Override
    public String getConnected() {
        return connected;
    }

    @Override
    public String getScanning() {
        return scanning;
    }

    @Override
    public String getFile() {
        // Inside this class the name File refers to the String field declared above. No
        // java.io.File is imported, so there is no clash.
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
        // getTwoDContour and getTwoDGrid return the mixed-case forms. The upper-case forms come
        // from the U getters just below.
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

    @Override
    public String getEnglish() {
        return English;
    }

    @Override
    public String getTurkish() {
        // This returns the field named Turkish, which is the language's own name as text, not this
        // locale object.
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

    /**
     * getNoExmHw and getHwDiscon return text written in capitals. The class does no case
     * conversion itself, so each getter returns exactly what its field holds.
     */
    @Override
    public String getNoExmHw() {
        return NoExmHw;
    }

    @Override
    public String getHwDiscon() {
        return HwDiscon;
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
        // getSweep and getPoint return single capitalised words. The plural lower-case forms come
        // from getSweeps and getPoints.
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
        // The coil size label and its three size names are separate strings. Any choice list built
        // from them gets them in whatever order the caller asks for them.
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
        // The leading underscore of the field name _POINTS is kept in the getter name get_POINTS,
        // so the interface method has to be called exactly that.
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
        // The returned string contains the no-break space described at its field, so a caller that
        // compares it with typed text must expect U+00A0 rather than an ordinary space.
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

    @Override
    public String getFileNotFound() {
        // getFileNotFound and getDataLose come after the public-field getters but return private
        // fields from the group above.
        return fileNotFound;
    }

    @Override
    public String getDataLose() {
        return dataLose;
    }

    @Override
    public String getHwDisconAfterCon() {
        // This returns the field declared at the very top of the class, which makes it the only
        // getter placed far from its field's neighbours.
        return HwDisconAfterCon;
    }
}
