package l.a.a;

import android.content.Context;

import java.io.File;

import lib.recorder.audio.wav.AudioSettings;
import lib.recorder.audio.wav.RecordOptions;
import lib.recorder.audio.wav.Recorder;

/**
 * Replacement for the recorder library that the recorder screen was written against (no registry
 * serves it): j() the instance, k(context) its init, r(path), q(config), p(most ms), t(ms between
 * data callbacks), s(listener), u() start and v() stop. It records a WAV file through the recorder
 * of lib.recorder.audio.wav.
 */
public final class a {
    /** Source, sample rate, channel mask and encoding, as AudioRecord takes them. */
    public static class i_2 extends AudioSettings {
        public i_2(int source, int sampleRate, int channelMask, int encoding) {
            super(source, sampleRate, channelMask, encoding);
        }
    }

    private static final a INSTANCE = new a();
    private static Context context;
    private String path;
    private AudioSettings config = new AudioSettings();
    private int maxMillis = Integer.MAX_VALUE;
    private int intervalMillis = 100;
    private b listener;
    private Recorder recorder;

    public static a j() {
        return INSTANCE;
    }

    public static void k(Context appContext) {
        context = appContext;
    }

    public void r(String path) {
        this.path = path;
    }

    public void q(i_2 config) {
        this.config = config;
    }

    public void p(int maxMillis) {
        this.maxMillis = maxMillis;
    }

    public void t(int intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    public void s(b listener) {
        this.listener = listener;
    }

    public void u() {
        String file = path;
        b heard = listener;
        recorder = new Recorder(new File(file), config, new RecordOptions.Default());
        recorder.maxMillis = maxMillis;
        recorder.intervalMillis = intervalMillis;
        recorder.listener = new Recorder.Listener() {
            @Override
            public void onStart() {
                heard.f();
            }

            @Override
            public void onData(short[] data, int read) {
                heard.c(data, read);
            }

            @Override
            public void onStop(String error) {
                heard.g();
                if (error == null) {
                    heard.b(file);
                } else {
                    heard.a(error);
                }
            }
        };
        try {
            recorder.startRecording();
        } catch (RuntimeException e) {
            heard.a(e.getMessage());
        }
    }

    public void v() {
        if (recorder != null) {
            recorder.stopRecording();
        }
    }
}
