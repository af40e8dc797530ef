/*
 * It has a single method taking the chosen language id, so a lambda can implement it.
 */
package com.telvitro.android.listeners;

/**
 * Told when the user picks another display language; the id is an AppConstants.LanguageCode.
 */
public interface LanguageChangeListener {
    void onLanguageChanged(int selectedLanguageId);
}
