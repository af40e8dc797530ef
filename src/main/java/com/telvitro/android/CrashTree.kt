/*
 * Timber tree that sends any log carrying a throwable to Bugsnag and mirrors each accepted message
 * to Android's log under one fixed tag.
 */
package com.telvitro.android

import android.util.Log
import com.bugsnag.android.Bugsnag
import timber.log.Timber

class CrashTree: Timber.Tree() {

    /**
     * Timber only calls this after isLoggable passes, so only ERROR and ASSERT priorities arrive
     * here.
     */
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {

        //if a logged event has a throwable attached report this exception to bugsnag
        t?.let {
            Bugsnag.notify(it) { event ->
                event.addMetadata(TAG, tag ?: "Error", message)
                // Returning true from the callback lets Bugsnag go on and send the report.
                true
            }
        }

        // Output always uses TAG rather than the caller's tag.
        when (priority) {
            Log.DEBUG -> {
                Log.d(TAG, message, t)
            }
            Log.INFO -> {
                Log.i(TAG, message, t)
            }
            Log.WARN -> {
                Log.w(TAG, message, t)
            }
            Log.ERROR -> {
                Log.e(TAG, message, t)
            }
            Log.ASSERT -> {
                Log.wtf(TAG, message, t)
            }
        }
    }

    override fun isLoggable(tag: String?, priority: Int): Boolean {
        // WARN is 5, so only ERROR (6) and ASSERT (7) pass.
        return priority > Log.WARN
    }

    companion object {
        private const val TAG = "Examiner"
    }

}
