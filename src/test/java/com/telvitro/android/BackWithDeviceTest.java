/*
 * Checks Back while a device is connected: the confirm dialog's positive button must lead to P0
 * reaching the device, and the activity must then finish. The activity's teardown reaches
 * System.exit(0), so a temporary SecurityManager turns that exit into a SecurityException whose
 * message the test asserts. The host's manager is restored in finally. stopApp is left empty
 * because the test has already destroyed the activity itself.
 */
package com.telvitro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.DialogInterface;

import org.junit.Test;

import java.security.Permission;
import java.time.Duration;

public class BackWithDeviceTest extends DeviceTestBase {

    /** J29: Back with a device connected sends P0 and waits for the device before closing. */
    @Test
    public void backWithDevice() {
        connect();
        activity.onBackPressed();
        Host.idle();
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        Host.await(() -> device.commands.contains("P0"), Duration.ofSeconds(10));
        Host.await(() -> activity.isFinishing(), Duration.ofSeconds(10));
        // the finished activity's teardown runs through to its System.exit(0), caught here
        SecurityManager host = System.getSecurityManager();
        // checkPermission is emptied so that only exit is refused, and the other permission checks
        // during teardown pass.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // The message "exit 0" pins the exit status, and pause, stop and destroy follow the
            // lifecycle order a real teardown takes.
            assertEquals("exit 0", assertThrows(SecurityException.class, () -> controller.pause().stop().destroy()).getMessage());
        } finally {
            System.setSecurityManager(host);
        }
    }

    @Override
    public void stopApp() {
        // the test has destroyed the activity
    }
}
