/*
 * Static helpers that run a callback or mapping only when a value is non-null, fall back to a
 * default on null, cast without throwing, give Android memory-trim levels readable names for logs,
 * and unregister a broadcast receiver while logging any failure instead of throwing it.
 */
package com.telvitro.android.utility;

import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;

import java.util.Objects;
import java.util.function.Function;

import timber.log.Timber;

public final class Util {
    /**
     * The private constructor blocks instances, since every member is static.
     */
    private Util(){}

    public interface ApplyMethod<T> {
        void apply(T item);
    }

    /**
     * A null item is a silent no-op, but applyMethod itself is not checked, so a null callback
     * with a non-null item throws NullPointerException.
     */
    public static <T> void apply(T item, ApplyMethod<T> applyMethod) {
        if (item != null) {
            applyMethod.apply(item);
        }
    }

    /**
     * Null comes back both for a null item and when the function returns null, so callers cannot
     * tell these two cases apart.
     */
    public static <T, R> R let(T item, Function<T, R> function) {
        if (item != null) {
            return function.apply(item);
        }
        return null;
    }

    /**
     * The default is used only when item is null; if the function returns null for a non-null
     * item, null is returned, not defaultValue.
     */
    public static <T, R> R letOrDefault(T item, R defaultValue, Function<T, R> function) {
        return item != null ? function.apply(item) : defaultValue;
    }

    /**
     * The body matches the three-argument letOrDefault, so the same rule about null function
     * results holds.
     */
    public static <T, R> R letOrNullable(T item, R defaultValue, Function<T, R> function) {
        return item != null ? function.apply(item) : defaultValue;
    }

    /**
     * For example, letOrDefault(null, "x") gives "x", and letOrDefault("a", "x") gives "a".
     */
    public static <T> T letOrDefault(T item, T other) {
        return item == null ? other : item;
    }

    public static <T> T castOrNull(Object item, Class<T> clazz) {
        Objects.requireNonNull(clazz);
        // A null clazz fails at once, while a null item yields null because isInstance(null) is
        // false.
        return clazz.isInstance(item) ? clazz.cast(item) : null;
    }

    static <T> T swapValues(T a, T b, boolean flag) {
        // Returns a when flag is true and b when it is false.
        return !flag ? b : a;
    }

    /**
     * Any other level, including 0, falls to default.
     */
    public static String memoryLevelStr(int n) {
        // Each label also appends the raw level number, so the log still shows the exact value.
        switch (n) {
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE:
                return "TRIM_MEMORY_RUNNING_MODERATE " + n;
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW:
                return "TRIM_MEMORY_RUNNING_LOW " + n;
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL:
                return "TRIM_MEMORY_RUNNING_CRITICAL " + n;
            case ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN:
                return "TRIM_MEMORY_UI_HIDDEN " + n;
            case ComponentCallbacks2.TRIM_MEMORY_BACKGROUND:
                return "TRIM_MEMORY_BACKGROUND " + n;
            case ComponentCallbacks2.TRIM_MEMORY_MODERATE:
                return "TRIM_MEMORY_MODERATE " + n;
            case ComponentCallbacks2.TRIM_MEMORY_COMPLETE:
                return "TRIM_MEMORY_COMPLETE " + n;
            default:
                return "TRIM_MEMORY default - Release any non-critical data " + n;
        }
    }

    public static void unregisterBroadcastReceiver(Context context, BroadcastReceiver broadcastReceiver, String logTag) {
        // A null receiver returns before the context check, so a null context goes through without
        // error in that case.
        if (broadcastReceiver == null) {
            return;
        }
        Objects.requireNonNull(context);
        try {
            context.unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            // Any exception from unregisterReceiver, such as Android's IllegalArgumentException
            // for a receiver that is not registered, is logged under a fixed tag with the caller's
            // logTag in the message and then swallowed.
            Timber.tag("UnregisterReceiver").w("%s error: %s", logTag, e.getMessage());
        }
    }
}
