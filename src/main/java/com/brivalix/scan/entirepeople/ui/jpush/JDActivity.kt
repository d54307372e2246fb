/*
 * Subclasses the JPush DActivity and passes onCreate and onNewIntent straight to the superclass
 * without changes.
 */
package com.brivalix.scan.entirepeople.ui.jpush

import android.content.Intent
import android.os.Bundle
import cn.jpush.android.service.DActivity

class JDActivity : DActivity(){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }
}
