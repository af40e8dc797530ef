/*
 * Checks the speaker against a connected device by counting the bytes written to any AudioTrack
 * through Robolectric's audio data listener. The listener is added before the speaker is touched,
 * so tone data written as soon as it turns on is counted.
 */
package com.telvitro.android;

import static org.junit.Assert.assertFalse;

import com.telvitro.android.common.AppPreferences;
import com.telvitro.android.managers.SettingsManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAudioTrack;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

public class SpeakerToneTest extends DeviceTestBase {

    /** J7: while the speaker is on, the live readings play a tone; the off state is kept for the next start. */
    @Test
    public void speakerTone() {
        connect();
        AtomicInteger written = new AtomicInteger();
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> written.addAndGet(data.length));
        // A click toggles the speaker, so it is clicked only when the stored flag says off. After
        // that, the test waits up to 10 seconds for the first tone bytes from the live readings.
        if (!SettingsManager.INSTANCE.getSoilSpeakerOn()) {
            click(R.id.imv_top_examiner_view_speaker);
        }
        Host.await(() -> written.get() > 0, Duration.ofSeconds(10));
        // The second click switches it off. The in-memory SettingsManager flag and the stored
        // preference must then both read false.
        click(R.id.imv_top_examiner_view_speaker);
        assertFalse(SettingsManager.INSTANCE.getSoilSpeakerOn());
        assertFalse(AppPreferences.getSpeakerState(activity));
    }
}
