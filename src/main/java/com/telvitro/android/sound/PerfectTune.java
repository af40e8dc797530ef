/*
 * Produces a sine tone on a dedicated thread that fills fixed-size 16-bit mono buffers at 44100 Hz
 * and streams them to an AudioTrack it owns. Frequency and amplitude are volatile fields read once
 * per buffer, so a change is heard from the next buffer on. play and stop synchronize on the
 * instance and start or interrupt that thread. The thread releases the track when it ends.
 */
package com.telvitro.android.sound;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;

/**
 * A continuous sine tone written to a streaming AudioTrack on its own thread. The frequency and
 * amplitude may change while it plays; the next buffer uses the new values.
 */
public class PerfectTune {
    private static final int SAMPLE_RATE = 44100;

    private volatile float frequency = 440f;
    private volatile int amplitude = 10000;
    private Thread toneThread;

    public void setFreq(float frequency) {
        this.frequency = frequency;
    }

    /**
     * Peak value of the 16-bit samples, 0 to 32767.
     */
    public void setAmplitude(int amplitude) {
        this.amplitude = Math.max(0, Math.min(Short.MAX_VALUE, amplitude));
    }

    /**
     * Starts the tone; a tone that is already playing goes on.
     */
    public synchronized void play() {
        // Calling play again while the tone runs starts no second thread.
        if (toneThread != null) {
            return;
        }
        toneThread = new Thread(this::writeTone, "PerfectTune");
        toneThread.start();
    }

    public synchronized void stop() {
        if (toneThread != null) {
            // The thread finishes the buffer it is writing and then stops and releases its track.
            // A play right after stop can therefore start a new track while the old one is still
            // closing.
            toneThread.interrupt();
            toneThread = null;
        }
    }

    private void writeTone() {
        // The minimum is 44100/10*2 = 8820 bytes, which is 4410 samples or 0.1 s, so a frequency
        // change can lag by up to one buffer. Halving and doubling bufferSize later keeps the
        // array an even number of bytes.
        int bufferSize = Math.max(AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT), SAMPLE_RATE / 10 * 2);
        AudioTrack track = new AudioTrack.Builder()
                .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build())
                .setAudioFormat(new AudioFormat.Builder().setSampleRate(SAMPLE_RATE)
                        .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                        .setChannelMask(AudioFormat.CHANNEL_OUT_MONO).build())
                .setBufferSizeInBytes(bufferSize)
                .setTransferMode(AudioTrack.MODE_STREAM)
                .build();
        // 16-bit samples, little endian
        byte[] samples = new byte[bufferSize / 2 * 2];
        double phase = 0;
        track.play();
        try {
            while (!Thread.currentThread().isInterrupted()) {
                // At 440 Hz the phase advances 2π*440/44100, about 0.0627 radians per sample.
                double step = 2 * Math.PI * frequency / SAMPLE_RATE;
                int peak = amplitude;
                for (int i = 0; i < samples.length; i += 2) {
                    // peak is at most 32767 and sin lies within -1..1, so the product always fits
                    // in a short.
                    short sample = (short) (peak * Math.sin(phase));
                    samples[i] = (byte) sample;
                    samples[i + 1] = (byte) (sample >> 8);
                    phase += step;
                }
                // Wrapping the phase keeps it small without a jump, so the wave runs on smoothly
                // into the next buffer.
                phase %= 2 * Math.PI;
                // In stream mode write blocks until the data is queued, and a negative result is
                // an error code that ends the tone.
                if (track.write(samples, 0, samples.length) < 0) {
                    break;
                }
            }
        } finally {
            track.stop();
            track.release();
        }
    }
}
