package com.dalravik.edit.iseven.fragment

import com.qmuiteam.qmui.widget.dialog.b
import com.qmuiteam.qmui.widget.dialog.c

internal object RenameCancelListener : c.b {
    /**
     * Only closes the dialog; the name stays unchanged.
     */
    override fun a(dialog: b, index: Int) {
        dialog.dismiss()
    }
}
