/*
 * Holds a fixed array of six integer resource ids as a shared constant.
 */
package com.dalravik.edit.iseven;

public final class AttrIds {
 public static final int[] ids = {2130903133, 2130903450, 2130903597, 2130904132, 2130904293, 2130904298};
}
