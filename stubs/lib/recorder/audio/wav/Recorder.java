package lib.recorder.audio.wav;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Replacement for the WAV recorder library (no registry serves it): records 16-bit PCM from
 * AudioRecord into a WAV file on a thread of its own. stopRecording returns once the file is
 * complete; the callback and the listener hear the rest on the main thread.
 */
public class Recorder {
    /**
     * What the recorder of l.a.a hears through this one.
     */
    public interface Listener {
        void onStart();

        void onData(short[] data, int read);

        void onStop(String error);
    }

    public int maxMillis = Integer.MAX_VALUE;
    /** Time that one read (and one onData) covers. */
    public int intervalMillis = 100;
    public Listener listener;

    private final File file;
    private final AudioSettings settings;
    private final RecordOptions options;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean recording;
    private Thread thread;

    public Recorder(File file, AudioSettings settings, RecordOptions options) {
        this.file = file;
        this.settings = settings;
        this.options = options;
    }

    public void startRecording() {
        int channels = settings.channelMask == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
        short[] buffer = new short[Math.max(1, settings.sampleRate * channels / 1000 * intervalMillis)];
        int minBytes = AudioRecord.getMinBufferSize(settings.sampleRate, settings.channelMask, settings.encoding);
        AudioRecord record = new AudioRecord(settings.source, settings.sampleRate, settings.channelMask,
                settings.encoding, Math.max(minBytes, buffer.length * 2));
        record.startRecording();
        recording = true;
        if (listener != null) {
            main.post(listener::onStart);
        }
        thread = new Thread(() -> record(record, channels, buffer));
        thread.start();
    }

    public void stopRecording() {
        recording = false;
        if (thread != null) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            thread = null;
        }
    }

    private void record(AudioRecord record, int channels, short[] buffer) {
        long maxSamples = (long) maxMillis * settings.sampleRate / 1000 * channels;
        long samples = 0;
        String error = null;
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(0);
            out.write(new byte[44]);
            ByteBuffer bytes = ByteBuffer.allocate(buffer.length * 2).order(ByteOrder.LITTLE_ENDIAN);
            while (recording && samples < maxSamples) {
                int read = record.read(buffer, 0, buffer.length);
                if (read < 0) {
                    throw new IOException("AudioRecord error " + read);
                }
                bytes.clear();
                bytes.asShortBuffer().put(buffer, 0, read);
                out.write(bytes.array(), 0, read * 2);
                samples += read;
                if (listener != null) {
                    short[] data = Arrays.copyOf(buffer, read);
                    main.post(() -> listener.onData(data, read));
                }
            }
            out.seek(0);
            out.write(header(samples * 2, channels));
        } catch (IOException e) {
            error = e.getMessage();
        } finally {
            record.stop();
            record.release();
        }
        recording = false;
        String failure = error;
        main.post(() -> {
            if (listener != null) {
                listener.onStop(failure);
            }
            if (options.callback != null) {
                options.callback.onResult(new RecordResult(file, failure));
            }
        });
    }

    private byte[] header(long dataBytes, int channels) {
        int rate = settings.sampleRate;
        return ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
                .put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt((int) (36 + dataBytes))
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1)
                .putShort((short) channels).putInt(rate).putInt(rate * channels * 2)
                .putShort((short) (channels * 2)).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt((int) dataBytes).array();
    }
}
