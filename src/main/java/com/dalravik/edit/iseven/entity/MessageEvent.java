package com.dalravik.edit.iseven.entity;

public class MessageEvent {
    /**
     * Posted when the recorder screen saved a recording.
     */
    public static MessageEvent soundRecordTurnEvent() {
        return new MessageEvent();
    }
}
