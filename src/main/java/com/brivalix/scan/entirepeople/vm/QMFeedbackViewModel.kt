package com.brivalix.scan.entirepeople.vm

import androidx.lifecycle.MutableLiveData
import com.brivalix.scan.entirepeople.bean.Feedback
import com.brivalix.scan.entirepeople.bean.base.ResultData
import com.brivalix.scan.entirepeople.repository.QMFeedbackRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class QMFeedbackViewModel(
    private val feedbackRepository: QMFeedbackRepository
) : QMBaseViewModel() {
    val feedback = MutableLiveData<String>()

    fun getFeedback(bean: Feedback) = launchUI {
        // The request runs on IO; the result is posted back on the calling (main) context.
        val result = withContext(Dispatchers.IO) {
            feedbackRepository.feedback(bean)
        }
        when (result) {
            is ResultData.Error -> {

            }
            is ResultData.Success -> {
                // Setting value directly is allowed because execution is back on the main thread
                // after withContext; an Error leaves the previous value unchanged.
                feedback.value = result.data
            }
        }
    }
}
