package com.dalravik.edit.iseven.entity;

/**
 * The config server's answer to api/getPolicy.
 */
public class PolicyModel {
    public int code;
    public Obj obj;

    public static class Obj {
        public String privContent;
    }
}
