/*
 * Dialog action that only dismisses its dialog; toggleRecording in SoundRecordActivity attaches
 * the shared INSTANCE to its permission-denied message.
 */
package com.dalravik.edit.iseven.activity;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

final class PermissionDeniedDismissListener implements QMUIDialogAction.ActionListener {
  public static final PermissionDeniedDismissListener INSTANCE = new PermissionDeniedDismissListener();

  public final void onClick(QMUIDialog dialog, int index) {
    dialog.dismiss();
  }
}
