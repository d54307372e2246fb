/*
 * Every override gives Schedulers.immediate(), so RxJava 1 work sent to these schedulers runs at
 * once on the calling thread.
 */
package com.brivalix.scan.entirepeople.start

import rx.Scheduler
import rx.plugins.RxJavaSchedulersHook
import rx.schedulers.Schedulers

/**
 * The host's part, for RxJava 1 (RxBinding's clicks): RxJava's own schedulers ask the system class
 * loader for android.os.Build, which under Robolectric is android-all uninstrumented and can't
 * initialize. The app only throttles clicks on the computation scheduler, which reads its clock;
 * here every RxJava 1 scheduler is the immediate one, whose clock is the same.
 * Named by -Drxjava.plugin.RxJavaSchedulersHook.implementation.
 */
class HostSchedulersHook : RxJavaSchedulersHook() {
    override fun getComputationScheduler(): Scheduler = Schedulers.immediate()
    /**
     * IO and new-thread work therefore blocks its caller, which is the main thread when the work
     * is started there.
     */
    override fun getIOScheduler(): Scheduler = Schedulers.immediate()
    override fun getNewThreadScheduler(): Scheduler = Schedulers.immediate()
}
