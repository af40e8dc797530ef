/*
 * It has two abstract methods, so an implementer must define both and cannot be a lambda.
 */
package com.telvitro.android.listeners;

/**
 * Told when the zero method (manual or auto) changes in the hardware settings.
 */
public interface FineAutoZeroSettingChange {
    void setAutoZeroSettingCommand();
    void onSettingChange();
}
