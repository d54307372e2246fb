/*
 * start opens the first activity and then settles. settle alternates between draining the main
 * looper, turning each start that Robolectric's instrumentation recorded into a new screen, and
 * closing finishing screens, until a round changes nothing. screens is the back stack, newest
 * last, and top is its last activity; opened keeps every activity ever built, closed ones too.
 */
package com.brivalix.scan.entirepeople.start

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.ConnectivityManager
import android.os.Looper
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowInstrumentation

/**
 * Runs the app's activities as Android would: each activity that is started is created and shown on
 * top, a singleTask one that is open gets the intent through onNewIntent, and one that finishes is
 * destroyed and its result handed back to the activity that started it for a result. Intents that no
 * activity of the app takes (share, browser) are kept in [others].
 */
class AppHost {
    /**
     * One back stack entry: starter is the activity that was on top when this one opened (null for
     * the first), and requestCode is -1 unless it was started for a result.
     */
    class Screen(val controller: ActivityController<out Activity>, val intent: Intent, val starter: Activity?, val requestCode: Int) {
        val activity: Activity get() = controller.get()
    }

    val screens = mutableListOf<Screen>()
    val others = mutableListOf<Intent>()
    /** the activities opened so far, in order */
    val opened = mutableListOf<Activity>()
    val openedNames get() = opened.map { it.javaClass.simpleName }
    val top: Activity get() = screens.last().activity

    /** Robolectric's device is online; this takes its network away */
    fun offline() = apply {
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(manager).setActiveNetworkInfo(null)
    }

    fun start(intent: Intent): AppHost {
        open(intent, -1)
        return settle()
    }

    fun start(activity: Class<out Activity>) = start(Intent(RuntimeEnvironment.getApplication(), activity))

    /** runs the main looper and the screens until nothing more happens */
    fun settle(): AppHost {
        val instrumentation = shadowOf(ShadowInstrumentation.getInstrumentation())
        // the instrumentation's lists of started activities are package-private
        val nextForResult = ShadowInstrumentation::class.java.getDeclaredMethod("getNextStartedActivityForResult").apply { isAccessible = true }
        val next = ShadowInstrumentation::class.java.getDeclaredMethod("getNextStartedActivity").apply { isAccessible = true }
        // At most 100 rounds, so activities that keep starting or finishing one another can't loop
        // forever; after that it returns as things stand.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            var changed = false
            while (true) {
                // Gives the oldest recorded start with its request code (-1 for a plain start), or
                // null once none is left, which ends the loop; the next call drops the same start
                // from the plain list.
                val started = nextForResult.invoke(instrumentation) as ShadowActivity.IntentForResult? ?: break
                next.invoke(instrumentation)
                open(started.intent, started.requestCode)
                changed = true
            }
            // filter copies the list first, so close can remove from screens while this iterates.
            screens.filter { it.activity.isFinishing }.forEach { close(it); changed = true }
            if (!changed) return this
        }
        return this
    }

    /**
     * settles until [condition] holds, for up to [millis]: work on other threads (the server, OCR)
     * goes on meanwhile, and the main looper's clock moves with the time that passes
     */
    fun waitFor(millis: Long = 30000, condition: () -> Boolean): AppHost {
        // 50 ms per round: the default 30000 gives 600 rounds, and a millis under 50 gives none,
        // so the condition is never checked.
        repeat((millis / 50).toInt()) {
            settle()
            if (condition()) return this
            Thread.sleep(50)
            // Moves the looper's clock by the 50 ms just slept, so posts delayed by that much come
            // due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        return this
    }

    private fun open(intent: Intent, requestCode: Int) {
        val app = RuntimeEnvironment.getApplication()
        // No component, or one the package manager doesn't know (its exception caught by
        // runCatching), means no activity of the app takes the intent.
        val info = intent.component?.let { runCatching { app.packageManager.getActivityInfo(it, 0) }.getOrNull() }
        if (info == null) {
            others.add(intent)
            return
        }
        val open = screens.indexOfFirst { it.activity.javaClass.name == info.name }
        if (open >= 0 && info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
            // Example: with stack A, B, C, D and B singleTask, open is 1. D is finished and
            // closed, then C, and B gets the intent in onNewIntent.
            screens.drop(open + 1).reversed().forEach { it.activity.finish(); close(it) }
            screens[open].controller.newIntent(intent)
            return
        }
        @Suppress("UNCHECKED_CAST")
        val type = app.classLoader.loadClass(info.name) as Class<out Activity>
        val starter = screens.lastOrNull()?.activity
        val controller = Robolectric.buildActivity(type, intent)
        screens.add(Screen(controller, intent, starter, requestCode))
        opened.add(controller.get())
        controller.setup()
    }

    private fun close(screen: Screen) {
        screens.remove(screen)
        screen.controller.pause().stop().destroy()
        val starter = screen.starter
        // A result goes back only after a start for a result, and only to a starter still alive;
        // one that is finishing, as in a singleTask clear, gets nothing.
        if (screen.requestCode >= 0 && starter != null && !starter.isFinishing) {
            shadowOf(starter).receiveResult(screen.intent, shadowOf(screen.activity).resultCode, shadowOf(screen.activity).resultIntent)
        }
    }
}
