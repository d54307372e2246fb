/*
 * Shows the ac_manage_space_scan layout; its view and data setup hooks are empty, so it adds no
 * behaviour of its own.
 */
package com.brivalix.scan.entirepeople.ui

import android.os.Bundle

import com.brivalix.scan.entirepeople.R
import com.brivalix.scan.entirepeople.ui.base.BaseActivity

class QMManageSpaceActivity: BaseActivity(){

    override fun setLayoutId(): Int {
        return R.layout.ac_manage_space_scan
    }

    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun initData() {
    }

}
