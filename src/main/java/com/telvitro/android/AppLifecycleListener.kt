/*
 * Keeps a process-wide foreground/background flag current by flipping it in the start and stop
 * callbacks of whatever lifecycle this observer is added to.
 */
package com.telvitro.android

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import timber.log.Timber

@JvmField
var isAppInBackground: Boolean = false

class AppLifecycleListener : DefaultLifecycleObserver {
    override fun onStart(owner: LifecycleOwner) {
        isAppInBackground = false
        Timber.tag("Examiner").i("App went to foreground")
    }

    override fun onStop(owner: LifecycleOwner) {
        isAppInBackground = true
        Timber.tag("Examiner").i("App went to background")
    }
}
