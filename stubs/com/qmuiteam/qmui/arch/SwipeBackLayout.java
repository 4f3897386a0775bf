package com.qmuiteam.qmui.arch;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Plain stand-in for the swipe-back layout of QMUI's arch module (not served): a frame whose
 * swipe-back switch is only kept.
 */
public class SwipeBackLayout extends FrameLayout {
    private boolean enableSwipeBack = true;

    public SwipeBackLayout(Context context) {
        super(context);
    }

    public void setEnableSwipeBack(boolean enable) {
        enableSwipeBack = enable;
    }
}
