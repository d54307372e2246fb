/*
 * Sends feedback and update-status requests through the Retrofit service and turns each reply into
 * ResultData. The public feedback and getUpdateStatu methods run the matching request method
 * inside safeApiCall. The request methods, requestFeedback and updateStatu, each construct a
 * QMApiRetrofitClient on every call and check the code field of the reply.
 */
package com.brivalix.scan.entirepeople.repository

import com.brivalix.scan.entirepeople.api.QMApiRetrofitClient
import com.brivalix.scan.entirepeople.bean.Feedback
import com.brivalix.scan.entirepeople.bean.Update
import com.brivalix.scan.entirepeople.bean.UpdateRequest
import com.brivalix.scan.entirepeople.bean.base.ResultData
import com.brivalix.scan.entirepeople.util.safeApiCall

import java.io.IOException

class QMRemoteDataSource {
    suspend fun feedback(feedback: Feedback): ResultData<String>{
        return safeApiCall {
            requestFeedback(feedback)
        }
    }

    suspend fun getUpdateStatu(request: UpdateRequest):ResultData<Update>{
        return safeApiCall {
            updateStatu(request)
        }
    }

    suspend fun updateStatu(request: UpdateRequest):ResultData<Update>{
        val retrofitInstance = QMApiRetrofitClient(1).service
        val res = retrofitInstance.getUpdate(request)
        // Only code 200 counts as success, and the reply's data is passed on as is.
        if(res.code == 200){
            return ResultData.Success(res.data)
        }else{
            return ResultData.Error(IOException("Failed to ${res.message}"))   //网络请求错误
        }
    }

    suspend fun requestFeedback(feedback: Feedback): ResultData<String> {
        val retrofitInstance = QMApiRetrofitClient(1).service
        val res = retrofitInstance.getFeedResult(feedback)
        // As with update status, any other code, such as 404, gives an IOException error that
        // carries the server's message.
        if(res.code == 200){
            return ResultData.Success(res.data)
        }else{
            return ResultData.Error(IOException("Failed to get feedback${res.message}"))   //网络请求错误
        }
    }

}
