package lib.recorder.audio.wav;

import java.io.File;

/**
 * Replacement for the WAV recorder library's result (no registry serves it): the file, and the
 * error when writing it failed (null on success).
 */
public class RecordResult {
    public final File file;
    public final String error;

    RecordResult(File file, String error) {
        this.file = file;
        this.error = error;
    }
}
