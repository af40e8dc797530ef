/*
 * Denies fine location and Bluetooth connect on the application shadow, then follows the
 * activity's permission request through to service binding. The test reads the last request the
 * activity made and checks it covers the denied pair plus Bluetooth scan. It checks that no
 * service connection exists yet, answers the request with every permission granted, and then
 * checks that exactly one connection exists.
 */
package com.telvitro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.List;

public class PermissionTest extends AppTestBase {

    @Override
    protected void beforeLaunch() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_CONNECT);
    }

    /** J1: the start asks for the permissions that are missing, and binds the service once they are granted. */
    @Test
    public void missingPermissionsAreAskedFor() {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        List<String> asked = Arrays.asList(request.requestedPermissions);
        assertTrue(asked.toString(), asked.containsAll(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
        // A new int array is all zeros, and zero is PackageManager.PERMISSION_GRANTED, so this one
        // answer grants every permission that was requested.
        int[] granted = new int[request.requestedPermissions.length];
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        Host.idle();
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
    }
}
