/*
 * Sends a Feedback submission to the remote data source and returns its ResultData, whether
 * success or error, to the caller as is.
 */
package com.brivalix.scan.entirepeople.repository

import com.brivalix.scan.entirepeople.bean.Feedback
import com.brivalix.scan.entirepeople.bean.base.ResultData

class QMFeedbackRepository (val feedbackDataSource: QMRemoteDataSource) {
    suspend fun feedback(feedback: Feedback): ResultData<String> {
        val result = feedbackDataSource.feedback(feedback)
        if (result is ResultData.Success) {

        }
        return result
    }
}
