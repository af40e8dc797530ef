/*
 * Application entry point that plants the crash-reporting tree, starts Bugsnag and registers the
 * background tracker on the process lifecycle.
 */
package com.telvitro.android

import android.app.Application
import androidx.lifecycle.ProcessLifecycleOwner
import com.bugsnag.android.Bugsnag
import timber.log.Timber

class ExaminerApp: Application() {

    override fun onCreate() {
        super.onCreate()

        Timber.plant(CrashTree())
        Bugsnag.start(this)

        // The process lifecycle reports start and stop for the whole app, not per activity.
        ProcessLifecycleOwner.get().lifecycle.addObserver(AppLifecycleListener())
    }
}
