package lib.recorder.audio.wav;

/**
 * Replacement for the WAV recorder library's options (no registry serves it): the callback that
 * hears the result, on the main thread.
 */
public class RecordOptions {
    public interface Callback {
        void onResult(RecordResult result);
    }

    Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public static class Default extends RecordOptions {
    }
}
