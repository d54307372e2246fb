/*
 * Gives subclass view models a launchUI helper that runs suspending work in viewModelScope, so it
 * is cancelled when the view model is cleared.
 */
package com.brivalix.scan.entirepeople.vm

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

open class QMBaseViewModel : ViewModel(), LifecycleObserver {
    /**
     * Returns the launched Job, so callers can cancel or join it.
     */
    fun launchUI(block: suspend CoroutineScope.() -> Unit) = viewModelScope.launch {
        block()
    }
}
