package com.dalravik.edit.iseven.activity;

import com.qmuiteam.qmui.widget.dialog.b;
import com.qmuiteam.qmui.widget.dialog.c;

final class SaveFailedDismissListener implements c.b {
    public static final SaveFailedDismissListener INSTANCE = new SaveFailedDismissListener();

    /**
     * Stateless shared instance that dismisses the dialog, whatever the button index.
     */
    public final void a(b dialog, int index) {
        dialog.dismiss();
    }
}
