package lib.recorder.audio.wav;

import android.media.AudioFormat;
import android.media.MediaRecorder;

/**
 * Replacement for the WAV recorder library's settings (no registry serves it): by default the
 * microphone, 44100 Hz, mono, 16-bit PCM (the only encoding written).
 */
public class AudioSettings {
    final int source;
    final int sampleRate;
    final int channelMask;
    final int encoding;

    public AudioSettings() {
        this(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
    }

    public AudioSettings(int source, int sampleRate, int channelMask, int encoding) {
        this.source = source;
        this.sampleRate = sampleRate;
        this.channelMask = channelMask;
        this.encoding = encoding;
    }
}
