/*
 * Builds a Retrofit client whose JSON bodies Gson converts, and exposes the two server calls as
 * suspend functions. These must be called from a coroutine, and each returns the server's
 * BaseResponse envelope.
 */
package com.brivalix.scan.entirepeople.api

import com.brivalix.scan.entirepeople.R
import com.brivalix.scan.entirepeople.app.QMMyApplication
import com.brivalix.scan.entirepeople.bean.Feedback
import com.brivalix.scan.entirepeople.bean.Update
import com.brivalix.scan.entirepeople.bean.UpdateRequest
import com.brivalix.scan.entirepeople.bean.base.BaseResponse
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST

/** The app's server API; type 1 is the main server, whose address is the base_url setting. */
class QMApiRetrofitClient(val type: Int) {
    /**
     * Built once per client instance. Retrofit resolves the relative paths below against the
     * base_url string, which must end with a slash.
     */
    val service: ApiService = Retrofit.Builder()
        .baseUrl(QMMyApplication.CONTEXT.getString(R.string.base_url))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ApiService::class.java)

    /**
     * Both calls POST their argument as a JSON body: the update request for the config lookup and
     * the feedback for submission.
     */
    interface ApiService {
        @POST("api/config/get")
        suspend fun getUpdate(@Body request: UpdateRequest): BaseResponse<Update>

        @POST("api/feedback")
        suspend fun getFeedResult(@Body feedback: Feedback): BaseResponse<String>
    }
}
