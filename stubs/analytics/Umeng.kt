// Stand-in for the Umeng analytics SDK (com.umeng.analytics / com.umeng.commonsdk), which no registry
// serves: it records the events it is given in memory and sends nothing.
package com.umeng.analytics

import android.content.Context

object MobclickAgent {
    enum class PageMode { AUTO, MANUAL }

    var pageMode = PageMode.MANUAL
    val events = mutableListOf<String>()

    fun onEvent(context: Context, eventId: String) {
        events.add(eventId)
    }

    fun setPageCollectionMode(mode: PageMode) {
        pageMode = mode
    }
}
