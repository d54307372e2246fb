/*
 * Each test method's statement is wrapped, so that Koin's global context is stopped after it
 * passes or throws. The process name is set once when the runner is built, before any test boots
 * the app.
 */
package com.brivalix.scan.entirepeople.start

import org.junit.runners.model.FrameworkMethod
import org.junit.runners.model.Statement
import org.robolectric.RobolectricTestRunner

/**
 * Robolectric, in a process named as Android names the app's main process. The app starts Koin
 * globally in each run's Application.onCreate, so Koin is stopped after each run (in the sandbox's
 * own Koin classes).
 */
class AppRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    init {
        ProcessName.set("com.brivalix.scan.entirepeople")
    }

    override fun getHelperTestRunner(bootstrappedTestClass: Class<*>) = object : HelperTestRunner(bootstrappedTestClass) {
        override fun methodInvoker(method: FrameworkMethod, test: Any): Statement {
            val run = super.methodInvoker(method, test)
            return object : Statement() {
                override fun evaluate() = try {
                    run.evaluate()
                } finally {
                    // Loaded through the test class's sandbox loader, so stopKoin reaches the Koin
                    // the app started, not the runner's own copy.
                    bootstrappedTestClass.classLoader.loadClass("org.koin.core.context.GlobalContext")
                        .let { it.getMethod("stopKoin").invoke(it.getField("INSTANCE").get(null)) }
                }
            }
        }
    }
}
