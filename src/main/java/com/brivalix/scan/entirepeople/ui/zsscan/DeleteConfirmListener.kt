/*
 * When the clear-history dialog is confirmed, runs the history activity's deleteHistory through
 * the DeleteClickListener that created this listener.
 */
package com.brivalix.scan.entirepeople.ui.zsscan

import com.brivalix.scan.entirepeople.dialog.ClearHistoryDialog

class DeleteConfirmListener(private var clickListener: DeleteClickListener) : ClearHistoryDialog.OnSelectButtonListener {
    override fun sure() {
        clickListener.activity.deleteHistory()
    }

}
