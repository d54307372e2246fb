package com.brivalix.scan.entirepeople.util

/***
 *
 *  参考计算 1.0.0<1.0.2 true 1.0.2>1.1 true
 *
 */
class SAppSizeUtils {



    companion object {

        /**
         * 版本比较
         *
         * @param nativeVersion 本地版本号
         * @param serverVersion 服务器版本号
         * @return 服务器版本号是否高于本地版本号
         */
        fun isUpdata(nativeVersion: String?, serverVersion: String?): Boolean {
            if (nativeVersion == null || serverVersion == null) return false
            val nativeStrings = nativeVersion.split("\\.".toRegex())
                .toTypedArray()
            val serverStrings = serverVersion.split("\\.".toRegex())
                .toTypedArray()
            // The first part that differs decides the result. For "1.0.2" against "1.1", the
            // second part gives 1 > 0, so this returns true. A part the local version lacks counts
            // as 0, so "1.0" against "1.0.1" is true. A non-numeric part makes Integer.valueOf
            // throw NumberFormatException.
            for (i in serverStrings.indices) {
                val n1 = if (i < nativeStrings.size) Integer.valueOf(nativeStrings[i]) else 0
                val n2 = Integer.valueOf(serverStrings[i])
                //这里你可以自己做是否需要检查更新的逻辑，这里只列举一小部分
                if (n2 > n1) {
                    //如果地方版本号小于服务器的版本号就提示更新
                    return true
                } else if (n2 < n1) {
                    break
                }
            }
            return false
        }


    }
}
