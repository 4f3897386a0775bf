package com.dalravik.edit.iseven.entity;

/**
 * A saved recording: its file name and path.
 */
public class MediaModel {
    public String name;
    public String path;

    public MediaModel(String name, String path) {
        this.name = name;
        this.path = path;
    }
}
