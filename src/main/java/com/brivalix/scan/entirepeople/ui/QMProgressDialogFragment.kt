/*
 * Builds its own view in code: a ProgressBar and a message TextView side by side with 16 dp
 * padding. The message is a string resource id kept in the arguments, so a recreated fragment can
 * read it again. show stores it, sets cancelability and adds the fragment straight away.
 */
package com.brivalix.scan.entirepeople.ui

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** A dialog with a spinner and a message. */
class QMProgressDialogFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Converts 16 dp to pixels; for example, density 2.0 gives 32 px.
        val padding = (16 * resources.displayMetrics.density).toInt()
        return LinearLayout(requireContext()).apply {
            gravity = Gravity.CENTER_VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(ProgressBar(context))
            addView(TextView(context).apply {
                // The platform's message id lets code find the text view by a known id.
                id = android.R.id.message
                setPadding(padding, 0, 0, 0)
                // requireArguments throws when no arguments are set, so the fragment must be shown
                // through show().
                setText(requireArguments().getInt(MESSAGE_ID))
            })
        }
    }

    fun show(fragmentManager: FragmentManager, @StringRes messageId: Int, cancelable: Boolean) {
        // Arguments are set before the fragment is added, where onCreateView will read them.
        arguments = Bundle().apply { putInt(MESSAGE_ID, messageId) }
        isCancelable = cancelable
        // shown at once, so that isAdded already holds for a second call
        showNow(fragmentManager, "progress_dialog")
    }

    companion object {
        private const val MESSAGE_ID = "message_id"
        /**
         * Returns a bare instance; show supplies its message.
         */
        fun newInstance() = QMProgressDialogFragment()
    }
}
