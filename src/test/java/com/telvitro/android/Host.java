/*
 * Holds the static setup and clock helpers the tests share. prepare must run before launch. It
 * sets up androidx.startup, grants the permissions and turns Bluetooth on with LE. It also creates
 * one UARTService and binds the app's intent for it to that instance, and it fixes the length of
 * every sound. launch takes MainActivity through setup and drains pending main-thread work. idle
 * and idleFor move only the looper's clock, while runFor and await step it in 20 ms slices
 * alongside real time, so that work on other threads gets time to run.
 */
package com.telvitro.android;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.startup.InitializationProvider;

import com.telvitro.android.managers.bluetooth.services.UARTService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The host's part that Android does and Robolectric leaves to the caller, in one place for the
 * start and the tests: androidx.startup, granted permissions, Bluetooth on with LE, UARTService
 * created and bound, and how long each sound plays.
 */
public final class Host {
    /** Sounds are short cues; the platform would learn the length from the file. */
    private static final int SOUND_MILLIS = 300;

    private Host() {
    }

    public static void prepare(Application app) {
        Robolectric.setupContentProvider(InitializationProvider.class, "com.telvitro.android.androidx-startup");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app.getSystemService(BluetoothManager.class).getAdapter()).setEnabled(true);
        // One service instance is created, and its binder is handed to every bindService with this
        // intent, so the app binds to this very object.
        UARTService service = Robolectric.setupService(UARTService.class);
        Intent bind = new Intent(app, UARTService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, UARTService.class), service.onBind(bind));
        // Every media source is given a length of SOUND_MILLIS and no preparation delay, so a
        // sound completes after 300 ms of looper time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(SOUND_MILLIS, 0));
    }

    /** Launches the app's launcher activity as Android would, after the host's part. */
    public static ActivityController<MainActivity> start(Application app) {
        prepare(app);
        return launch();
    }

    public static ActivityController<MainActivity> launch() {
        // setup() runs create, start, postCreate, resume and visible, and idle() then runs what
        // those steps posted.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    /** Runs what is due on the main thread, sounds and delayed posts included. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Runs the main thread, its clock going with the wall clock, for the given time. */
    public static void runFor(Duration duration) {
        // runFor waits on wall time, and the timeout has one second more than the duration so the
        // await itself doesn't trip: runFor(2 s) waits under a 3 s limit.
        long end = System.currentTimeMillis() + duration.toMillis();
        await(() -> System.currentTimeMillis() > end, duration.plusSeconds(1));
    }

    /** Runs the main thread, its clock going with the wall clock, until the condition holds. */
    public static void await(BooleanSupplier condition, Duration timeout) {
        long end = System.currentTimeMillis() + timeout.toMillis();
        // The condition is checked before each step, so a condition that already holds returns at
        // once without moving the clock.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out after " + timeout);
            }
            // Each step moves the looper 20 ms and sleeps 20 ms, which keeps looper time near wall
            // time. Since a step takes at least 20 ms, a 10 s timeout allows at most about 500
            // steps.
            idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt while sleeping ends the wait as a test failure.
                throw new AssertionError(e);
            }
        }
    }
}
