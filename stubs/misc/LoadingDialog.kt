// Stand-in for the loading-dialog widget (dialog.loading.widget), which no registry serves: a
// cancelable dialog with a spinner.
package dialog.loading.widget

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar

class LoadingDialog(context: Context) : Dialog(context) {
    init {
        setContentView(ProgressBar(context))
        setCancelable(true)
    }

    companion object {
        fun create(context: Context) = LoadingDialog(context)
    }
}
