package io.microshow.rxffmpeg;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replacement for RxFFmpeg (no registry serves it): runs the ffmpeg program (Debian's, from the
 * PATH) with the command's arguments, off the main thread, and reports on the main thread.
 */
public final class RxFFmpegInvoke {
    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();
    private static final Pattern TIME = Pattern.compile("(Duration: |time=)(\\d+):(\\d\\d):(\\d\\d(\\.\\d+)?)");
    private boolean debug;

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * Emits {percent, time in ms} as ffmpeg reports its progress; completes when it exits with 0,
     * fails with its last line otherwise.
     */
    public Flowable<long[]> runCommandRxJava(String[] command) {
        return Flowable.<long[]>create(emitter -> {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            emitter.setCancellable(process::destroy);
            process.getOutputStream().close();
            BufferedReader output = new BufferedReader(new InputStreamReader(process.getInputStream()));
            long duration = 0;
            String last = "";
            for (String line; (line = output.readLine()) != null; ) {
                if (debug) {
                    System.out.println(line);
                }
                last = line.isEmpty() ? last : line;
                Matcher m = TIME.matcher(line);
                if (m.find()) {
                    long millis = (long) ((Long.parseLong(m.group(2)) * 3600 + Long.parseLong(m.group(3)) * 60
                            + Double.parseDouble(m.group(4))) * 1000);
                    if (m.group(1).startsWith("D")) {
                        duration = millis;
                    } else {
                        emitter.onNext(new long[]{duration > 0 ? Math.min(100, millis * 100 / duration) : 0, millis});
                    }
                }
            }
            if (process.waitFor() == 0) {
                emitter.onComplete();
            } else {
                emitter.tryOnError(new IOException(last));
            }
        }, BackpressureStrategy.LATEST).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
