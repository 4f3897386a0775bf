package com.dalravik.edit.iseven.entity;

/**
 * Asks the main screen to show the page at pos.
 */
public class PageEvent {
    private final int pos;

    public PageEvent(int pos) {
        this.pos = pos;
    }

    public int getPos() {
        return pos;
    }
}
