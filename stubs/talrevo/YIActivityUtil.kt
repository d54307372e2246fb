// Stand-in for the maker's base SDK (com.talrevo.base.yuts.YIActivityUtil): the stack of open activities.
package com.talrevo.base.yuts

import android.app.Activity
import java.util.Stack

class YIActivityUtil private constructor() {
    val activities = Stack<Activity>()

    fun addActivity(activity: Activity) {
        if (!activities.contains(activity)) activities.add(activity)
    }

    /** removes the activity from the stack, finishing it if it isn't yet */
    fun finishActivity(activity: Activity) {
        activities.remove(activity)
        if (!activity.isFinishing) activity.finish()
    }

    /** finishes every activity on the stack */
    fun popAllActivity() {
        while (activities.isNotEmpty()) finishActivity(activities.peek())
    }

    companion object {
        private val instance = YIActivityUtil()
        fun getInstance() = instance
    }
}
