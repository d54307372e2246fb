// Stand-in for the maker's base SDK (com.talrevo.base.ybase.YBastApp): the Application base, which
// keeps the running application in a static `app`.
package com.talrevo.base.ybase

import android.app.Application

open class YBastApp : Application() {
    companion object {
        lateinit var app: Application
    }

    override fun onCreate() {
        super.onCreate()
        app = this
    }
}
