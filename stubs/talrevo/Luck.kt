// Stand-in for the maker's ad SDK (com.talrevo.luck): ads are not rebuilt. YSky reports ads off, so
// no screen reaches LuckSource; it loads nothing and reports a close, so a caller would go on.
package com.talrevo.luck.utils

import android.content.Context

object LuckHelper {
    fun init(context: Context, appId: String, appKey: String) {}
}
