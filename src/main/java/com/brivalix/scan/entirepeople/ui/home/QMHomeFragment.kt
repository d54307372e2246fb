/*
 * Inflates fragment_home_scan and wires each entry. Text scan, QR scan and clean-up reopen
 * MainActivity with an action name in the "intent" extra. History and settings open their own
 * activities. There is no data to load.
 */
package com.brivalix.scan.entirepeople.ui.home

import android.content.Intent
import com.brivalix.scan.entirepeople.R
import com.brivalix.scan.entirepeople.ui.MainActivity
import com.brivalix.scan.entirepeople.ui.base.BaseFragment
import com.brivalix.scan.entirepeople.ui.mine.QMProtectActivity
import com.brivalix.scan.entirepeople.ui.zsscan.QMDocumentHistoryActivity

/** The home screen: an entry for each of the app's jobs. */
class QMHomeFragment : BaseFragment() {

    override fun setLayoutResId() = R.layout.fragment_home_scan

    /**
     * requireView throws before the view exists, so this must run after the view is created.
     */
    override fun initView() {
        val root = requireView()
        // the scans and the clean-up go through MainActivity, as the notification's actions do
        mapOf(R.id.rl_text_scan to "TextScan", R.id.rl_qr_scan to "QrCodeScan", R.id.rl_deep_clean to "CleanUp").forEach { (id, action) ->
            root.findViewById<android.view.View>(id).setOnClickListener {
                startActivity(Intent(requireContext(), MainActivity::class.java).putExtra("intent", action))
            }
        }
        // The history entry opens QMDocumentHistoryActivity directly.
        root.findViewById<android.view.View>(R.id.rl_history).setOnClickListener {
            startActivity(Intent(requireContext(), QMDocumentHistoryActivity::class.java))
        }
        // The settings entry opens QMProtectActivity.
        root.findViewById<android.view.View>(R.id.rl_setting).setOnClickListener {
            startActivity(Intent(requireContext(), QMProtectActivity::class.java))
        }
    }

    /**
     * The home screen loads no data.
     */
    override fun initData() {
    }
}
