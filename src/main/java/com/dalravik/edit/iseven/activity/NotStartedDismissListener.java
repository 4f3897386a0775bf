/*
 * Dialog action that only dismisses its dialog; SoundRecordActivity attaches the shared INSTANCE
 * to its not-started-or-finished message.
 */
package com.dalravik.edit.iseven.activity;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

final class NotStartedDismissListener implements QMUIDialogAction.ActionListener {
    public static final NotStartedDismissListener INSTANCE = new NotStartedDismissListener();

    public final void onClick(QMUIDialog dialog, int index) {
        dialog.dismiss();
    }
}
