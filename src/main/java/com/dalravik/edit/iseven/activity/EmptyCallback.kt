/*
 * Recorder callback whose onResult does nothing, so every recording result handed to it is
 * dropped.
 */
package com.dalravik.edit.iseven.activity

import lib.recorder.audio.wav.RecordOptions
import lib.recorder.audio.wav.RecordResult

internal object EmptyCallback : RecordOptions.Callback {
    // 录音回调不做处理
    override fun onResult(result: RecordResult) {
    }
}
