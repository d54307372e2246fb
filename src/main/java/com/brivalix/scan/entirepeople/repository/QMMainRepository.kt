/*
 * Gets update status from the remote data source and returns its ResultData to the caller as is.
 */
package com.brivalix.scan.entirepeople.repository

import com.brivalix.scan.entirepeople.bean.Update
import com.brivalix.scan.entirepeople.bean.UpdateRequest
import com.brivalix.scan.entirepeople.bean.base.ResultData

class QMMainRepository(val mainDatasource: QMRemoteDataSource) {

    /**
     * Error results from the data source are passed through here as well.
     */
    suspend fun getUpdate(request: UpdateRequest): ResultData<Update> {
        var result = mainDatasource.getUpdateStatu(request)
        if(result is ResultData.Success){
        }
        return result
    }
}
