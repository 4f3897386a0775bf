package com.dalravik.edit.iseven;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalravik.edit.iseven.c.AppConfig;
import com.dalravik.edit.iseven.c.BaseActivity;
import com.dalravik.edit.iseven.entity.UpdateDataEvent;

import configserver.ConfigServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import k.f.i.p;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;


/** Shared steps of the tests. */
final class TestSupport {
    /** Ads closed, both permissions granted, public folders on external storage as on a device. */
    static void reset() {
        App app = App.getContext();
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        AppConfig.adClosed = true;
        AppConfig.vacation = 0;
        BaseActivity.lastAdTime = 0;
        BaseActivity.adInterval = 60 * 1000;
        shadowOf(app).grantPermissions(
                Manifest.permission.RECORD_AUDIO, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
    }

    /** Runs the main looper, its clock 100 ms a turn, until the condition holds; 20 s at most. */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        do {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (!condition.getAsBoolean());
    }

    /** Starts the config-server stand-in with this data and points the app at it. */
    static ConfigServer server(String json) throws Exception {
        File data = File.createTempFile("configs", ".json");
        Files.write(data.toPath(), json.getBytes(StandardCharsets.UTF_8));
        ConfigServer server = new ConfigServer(data, 0);
        p.setBaseUrl("http://localhost:" + server.port() + "/");
        return server;
    }

    /** The views of this type under root. */
    static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** Clicks the first text view under root that shows this label. */
    static void click(View root, String label) {
        for (TextView view : all(root, TextView.class)) {
            if (view.getText().toString().equals(label)) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no " + label);
    }

    /** All the text shown under root. */
    static String text(View root) {
        StringBuilder text = new StringBuilder();
        for (TextView view : all(root, TextView.class)) {
            text.append(view.getText()).append('\n');
        }
        return text.toString();
    }

    static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** A microphone that hears a tone, as fast as it is recorded. */
    static void microphone(int sampleRate) {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            private long sample;

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) {
                    data[offset + i] = (short) (8000 * Math.sin(sample++ * 2 * Math.PI * 440 / sampleRate));
                }
                try {
                    Thread.sleep(size * 1000L / sampleRate);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
    }

    /** Counts the UpdateDataEvents posted while it is registered. */
    public static final class Updates {
        int count;

        Updates() {
            EventBus.getDefault().register(this);
        }

        @Subscribe
        public void on(UpdateDataEvent event) {
            count++;
        }
    }
}
