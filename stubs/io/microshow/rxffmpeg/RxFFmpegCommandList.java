package io.microshow.rxffmpeg;

import java.util.ArrayList;

/**
 * Replacement for RxFFmpeg's command list (no registry serves it): an ffmpeg command line that
 * overwrites its output.
 */
public class RxFFmpegCommandList extends ArrayList<String> {
    public RxFFmpegCommandList() {
        add("ffmpeg");
        add("-y");
    }

    public RxFFmpegCommandList append(String argument) {
        add(argument);
        return this;
    }

    public String[] build() {
        return toArray(new String[0]);
    }
}
