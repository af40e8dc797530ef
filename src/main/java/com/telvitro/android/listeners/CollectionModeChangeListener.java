/*
 * It has a single method, so a lambda can implement it.
 */
package com.telvitro.android.listeners;

/**
 * Told when the collection mode changes: 1 Manual, 2 AUTO, anything else 22 Probes AUTO.
 */
public interface CollectionModeChangeListener {
    void onCollectionModeChanged(int mode);
}
