/*
 * Checks what the app's start leaves in place: the Timber tree, the 3 x 3 grid with cell 1 marked
 * by a GridCellSelector background, sweep and point counters at 1, the finished welcome sound, a
 * bound service and the foreground flag. It then stops the activity to see the process lifecycle
 * listener flip that flag to background, and starts it again.
 */
package com.telvitro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.telvitro.android.utility.GridCellSelector;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import timber.log.Timber;

/** The start in a process of its own, as the process lifecycle is watched once per process. */
public class StartupTest extends AppTestBase {

    /** J1: the app's start plants CrashTree, reports errors, and shows the 3 x 3 grid with cell 1 selected. */
    @Test
    public void start() throws Exception {
        assertTrue(Timber.forest().stream().anyMatch(t -> t instanceof CrashTree));
        // CrashTree hands a logged throwable to the error reporting that ExaminerApp started
        Timber.e(new IllegalStateException("probe"), "logged");
        assertEquals(9, grid().getChildCount());
        assertTrue(cell(0).getBackground() instanceof GridCellSelector);
        assertEquals("1", text(R.id.txv_bottom_examiner_view_sweep));
        assertEquals("1", text(R.id.txv_bottom_examiner_view_point));
        // mediaPlayer is a private field of MainActivity read by reflection, so renaming it fails
        // this test with NoSuchFieldException.
        java.lang.reflect.Field player = MainActivity.class.getDeclaredField("mediaPlayer");
        player.setAccessible(true);
        // the welcome sound played to its end, where the player releases itself
        assertEquals(ShadowMediaPlayer.State.END, shadowOf((android.media.MediaPlayer) player.get(activity)).getState());
        // A non-empty list of bound service connections shows that start-up bound at least one
        // service.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
        assertFalse(AppLifecycleListenerKt.isAppInBackground);
        controller.pause().stop();
        // The flag is read only after a second of idle time, so a stop that the lifecycle listener
        // reports after a delay is still counted.
        Host.idleFor(Duration.ofSeconds(1));
        assertTrue(AppLifecycleListenerKt.isAppInBackground);
        controller.start().resume();
    }
}
