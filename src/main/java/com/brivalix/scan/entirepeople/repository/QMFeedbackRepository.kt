package com.brivalix.scan.entirepeople.repository

import com.brivalix.scan.entirepeople.bean.Feedback
import com.brivalix.scan.entirepeople.bean.base.ResultData

class QMFeedbackRepository (val feedbackSRemoteDataSource: QMRemoteDataSource) {
    /**
     * Returns the data source's ResultData unchanged, whether Success or Error.
     */
    suspend fun feedback(feedback: Feedback): ResultData<String> {
        val feedbackS = feedbackSRemoteDataSource.feedback(feedback)
        if (feedbackS is ResultData.Success) {

        }
        return feedbackS
    }
}
