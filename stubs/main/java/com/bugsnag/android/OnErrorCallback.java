/* Part of the Bugsnag stand-in (see Bugsnag.java): returning false drops the report. */
package com.bugsnag.android;

public interface OnErrorCallback {
    boolean onError(Event event);
}
