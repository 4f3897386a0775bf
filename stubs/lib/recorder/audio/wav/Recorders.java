package lib.recorder.audio.wav;

import java.io.File;

/**
 * Replacement for the WAV recorder library's factory (no registry serves it).
 */
public final class Recorders {
    public static Recorder wav(File file, AudioSettings settings, RecordOptions options) {
        return new Recorder(file, settings, options);
    }
}
