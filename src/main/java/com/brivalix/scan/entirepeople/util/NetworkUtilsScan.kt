/*
 * Two top-level helpers: a connectivity check that reads the active network through the
 * application-wide context, and a wrapper that turns exceptions from a suspending request into
 * ResultData.Error so callers get one result type.
 */
package com.brivalix.scan.entirepeople.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import com.brivalix.scan.entirepeople.app.QMMyApplication
import com.brivalix.scan.entirepeople.bean.base.ResultData
import kotlinx.coroutines.CancellationException

//检查网络是否可用
fun isInternetAvailable(): Boolean {
    val connectivityManager = QMMyApplication.CONTEXT.getSystemService(
        Context.CONNECTIVITY_SERVICE
    ) as ConnectivityManager?

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        val network = connectivityManager?.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
        // Only Wi-Fi, cellular or Ethernet transports count, and any other transport or no active
        // network yields false.
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
    } else {
        val networkInfo = connectivityManager?.activeNetworkInfo ?: return false
        return networkInfo.type == ConnectivityManager.TYPE_WIFI ||
                networkInfo.type == ConnectivityManager.TYPE_MOBILE
    }
}

//统一请求响应，出现异常时返回 ResultData.Error
suspend fun <T> safeApiCall(block: suspend () -> ResultData<T>): ResultData<T> {
    // Only Exception subclasses become ResultData.Error. A cancellation, and any other Throwable,
    // still propagates to the caller.
    return try {
        block()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        ResultData.Error(e)
    }
}
