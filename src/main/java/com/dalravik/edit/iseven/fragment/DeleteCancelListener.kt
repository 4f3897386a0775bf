/*
 * Cancel action for the delete confirmation dialog: it only dismisses the dialog and leaves the
 * file alone.
 */
package com.dalravik.edit.iseven.fragment

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

internal object DeleteCancelListener : QMUIDialogAction.ActionListener {
    override fun onClick(dialog: QMUIDialog, index: Int) {
        dialog.dismiss()
    }
}
