/*
 * Opens a confirmation dialog when the delete control is tapped, and passes a
 * DeleteConfirmListener wired back to this listener.
 */
package com.brivalix.scan.entirepeople.ui.zsscan

import android.view.View
import com.brivalix.scan.entirepeople.dialog.ClearHistoryDialog

class DeleteClickListener(var activity: QMDocumentHistoryActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        var dialog = ClearHistoryDialog(activity)
        dialog.setOnSelectButtonListener(DeleteConfirmListener(this))
        dialog.show()
    }

}
