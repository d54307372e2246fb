/*
 * Fetches update information on the IO dispatcher and publishes it through data, so observers
 * always receive a value.
 */
package com.brivalix.scan.entirepeople.vm

import androidx.lifecycle.MutableLiveData
import com.brivalix.scan.entirepeople.bean.Update
import com.brivalix.scan.entirepeople.bean.UpdateRequest
import com.brivalix.scan.entirepeople.bean.base.ResultData
import com.brivalix.scan.entirepeople.repository.QMMainRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class QMMainViewModel(private val mainRepository: QMMainRepository) : QMBaseViewModel() {

    val data = MutableLiveData<Update>()

    fun getMainUpdate(body: UpdateRequest) = launchUI {
        val result = withContext(Dispatchers.IO) { mainRepository.getUpdate(body) }
        if (result is ResultData.Success) {
            data.value = result.data
        } else {
            val update = Update()
            update.status = 0
            data.value = update
        }
    }

}
