/*
 * Maps integer language codes to enum constants. Each constant holds one locale object, created
 * once when the enum is initialised, and unknown codes fall back to ENGLISH.
 */
package com.telvitro.android.language;

public enum Language {
	/**
	 * Codes do not follow declaration order: GREEK is 1 and TURKISH is 2, so ordinal() differs
	 * from the code. Store and compare getLangCode values, not ordinals.
	 */
	ENGLISH(0, new English()),
	TURKISH(2, new Turkish()),
	GREEK(1, new Greek()), 
	FARSI(3, new Farsi());


	/**
	 * Neither field is final. Code in this package could reassign a constant's locale or code, and
	 * doing so would affect every later lookup.
	 */
	ExaminerAppLocale mExaminerAppLocale;
	int mLangCode;

	Language(int langCode, ExaminerAppLocale examinerAppLocale) {
		this.mExaminerAppLocale = examinerAppLocale;
		this.mLangCode = langCode;
	}


	/**
	 * 
	 * @param langCode language code
	 * @return returns Language for corresponding code, or ENGLISH if none matches
	 */
	public static Language getLanguage(int langCode) {
		// Takes the first constant whose code matches. For example, 1 passes ENGLISH (0) and
		// TURKISH (2) and returns GREEK, while 7 matches nothing and returns ENGLISH.
		for (Language language : Language.values()) {
			if (language.getLangCode() == langCode)
				return language;
		}
		return Language.ENGLISH;
	}


	public int getLangCode() {
		return mLangCode;
	}


	public ExaminerAppLocale getExaminerAppLocale() {
		return mExaminerAppLocale;
	}

}
