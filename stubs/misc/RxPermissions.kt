// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2), which no registry serves: one Permission
// per name, granted as the system holds it now, as an RxJava 2 Observable; combined, one Permission
// for all the names, granted when each is.
package com.tbruyelle.rxpermissions2

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable

data class Permission(val name: String, val granted: Boolean)

class RxPermissions(private val activity: FragmentActivity) {
    /**
     * Never shows the system's permission dialog, which the library's requestEach does for
     * permissions not yet granted.
     */
    fun requestEach(vararg permissions: String): Observable<Permission> =
        Observable.fromArray(*permissions).map {
            Permission(it, ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED)
        }

    fun requestEachCombined(vararg permissions: String): Observable<Permission> =
        requestEach(*permissions).toList().toObservable().map { each ->
            Permission(each.joinToString(", ") { it.name }, each.all { it.granted })
        }
}
