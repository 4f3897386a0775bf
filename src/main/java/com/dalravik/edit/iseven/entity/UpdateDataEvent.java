package com.dalravik.edit.iseven.entity;

/**
 * Posted after a recording was saved, so that the lists read the files again.
 */
public class UpdateDataEvent {
}
