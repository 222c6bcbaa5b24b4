package com.valtabex.android.common

import android.app.Activity

/**
 * The live activities, registered by BaseActivity, so that all of them can be finished at once.
 */
object ActivityCollector {
    private val activities = mutableListOf<Activity>()

    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    fun finishAll() {
        activities.toList().forEach {
            if (!it.isFinishing) {
                it.finish()
            }
        }
        activities.clear()
    }
}
