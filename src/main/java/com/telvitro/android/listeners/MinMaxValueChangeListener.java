/*
 * It passes no values, so a listener that needs the new bounds must read them itself.
 */
package com.telvitro.android.listeners;

/**
 * Told when the grid's minimum or maximum value has changed.
 */
public interface MinMaxValueChangeListener {
    void onMinMaxValueChanged();
}
