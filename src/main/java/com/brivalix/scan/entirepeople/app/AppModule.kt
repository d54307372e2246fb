/*
 * Koin wiring: one shared QMRemoteDataSource feeds both repositories, which are singletons too,
 * while each view model is made per owner.
 */
package com.brivalix.scan.entirepeople.app

import com.brivalix.scan.entirepeople.repository.QMFeedbackRepository
import com.brivalix.scan.entirepeople.repository.QMMainRepository
import com.brivalix.scan.entirepeople.repository.QMRemoteDataSource
import com.brivalix.scan.entirepeople.vm.QMFeedbackViewModel
import com.brivalix.scan.entirepeople.vm.QMMainViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val appModule = module {
    single { QMRemoteDataSource() }
    single { QMMainRepository(get()) }
    single { QMFeedbackRepository(get()) }
    // get() resolves each constructor argument by its type from the definitions above.
    viewModel { QMMainViewModel(get()) }
    viewModel { QMFeedbackViewModel(get()) }
}
