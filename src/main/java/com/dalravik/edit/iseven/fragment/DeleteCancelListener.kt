package com.dalravik.edit.iseven.fragment

import com.qmuiteam.qmui.widget.dialog.b
import com.qmuiteam.qmui.widget.dialog.c

internal object DeleteCancelListener : c.b {
    /**
     * Only closes the dialog; nothing is deleted.
     */
    override fun a(dialog: b, index: Int) {
        dialog.dismiss()
    }
}
