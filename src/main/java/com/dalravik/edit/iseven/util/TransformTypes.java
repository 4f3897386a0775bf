package com.dalravik.edit.iseven.util;

import java.util.Arrays;
import java.util.List;

/**
 * The voice effects of cells i1 to i8: a name and the ffmpeg filter graph that makes it (empty for
 * the original voice). Every filter keeps the recording's length.
 */
public class TransformTypes {
    public static class TransformType {
        public final String type;
        public final String cmd;

        TransformType(String type, String cmd) {
            this.type = type;
            this.cmd = cmd;
        }
    }

    private static final List<TransformType> TYPES = Arrays.asList(
            new TransformType("原声", ""),
            new TransformType("萝莉", "rubberband=pitch=1.6"),
            new TransformType("大叔", "rubberband=pitch=0.7"),
            new TransformType("机器人", "afftfilt=real='hypot(re,im)*sin(0)':imag='hypot(re,im)*cos(0)':win_size=512:overlap=0.75"),
            new TransformType("回声", "aecho=0.8:0.88:60:0.4"),
            new TransformType("颤音", "vibrato=f=7:d=0.6"),
            new TransformType("合唱", "chorus=0.5:0.9:50|60|40:0.4|0.32|0.3:0.25|0.4|0.3:2|2.3|1.3"),
            new TransformType("空灵", "aecho=0.8:0.9:1000|1800:0.3|0.25"));

    public static List<TransformType> list() {
        return TYPES;
    }
}
