/*
 * Stand-in for the Bugsnag error-reporting service, which no registry here serves. It keeps the
 * members that ExaminerApp and CrashTree call: start() arms it, notify() builds an Event, lets the
 * callback fill or drop it, and writes a kept report to the log instead of sending it anywhere.
 */
package com.bugsnag.android;

import android.content.Context;
import android.util.Log;

public final class Bugsnag {
    private static Context started;

    private Bugsnag() {
    }

    /**
     * Returns void and reads no manifest configuration, unlike Bugsnag's start, which does both
     * and returns a Client.
     */
    public static void start(Context context) {
        started = context.getApplicationContext();
    }

    public static void notify(Throwable exception) {
        notify(exception, null);
    }

    public static void notify(Throwable exception, OnErrorCallback onError) {
        if (started == null) {
            throw new IllegalStateException("Bugsnag.start has not been called");
        }
        Event event = new Event();
        if (onError == null || onError.onError(event)) {
            Log.e("Bugsnag", "report " + event.getMetadata(), exception);
        }
    }
}
