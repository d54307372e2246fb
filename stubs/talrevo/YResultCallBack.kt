// Stand-in for the maker's ad SDK (com.talrevo.luck.listener.YResultCallBack).
package com.talrevo.luck.listener

interface YResultCallBack {
    fun onSuccess()
    fun onClose()
}
