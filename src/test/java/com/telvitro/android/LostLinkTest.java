/*
 * Connects, drops the link from the device's side and, after the posted work runs, expects the
 * same red label and disconnected toast that a user's disconnect gives.
 */
package com.telvitro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LostLinkTest extends DeviceTestBase {

    /** A lost link posts DisconnectedEvent: the same as a disconnect. */
    @Test
    public void lostLink() {
        connect();
        device.loseLink();
        Host.idle();
        assertTrue(labelIs(R.color.red));
        assertEquals(activity.getString(R.string.disconnected), toast());
    }
}
