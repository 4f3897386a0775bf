/*
 * Cancel action for the rename dialog: it only dismisses the dialog, so no new name is applied.
 */
package com.dalravik.edit.iseven.fragment

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

internal object RenameCancelListener : QMUIDialogAction.ActionListener {
    override fun onClick(dialog: QMUIDialog, index: Int) {
        dialog.dismiss()
    }
}
