/*
 * Defines two toolbar navigation-arrow actions: going up to the declared parent activity, or
 * acting like the system back press.
 */
package com.bravozo

import android.app.Activity
import androidx.core.app.NavUtils
import androidx.core.app.TaskStackBuilder

sealed class ToolbarArrowBehavior {

    abstract fun perform(activity: Activity)

    object Up : ToolbarArrowBehavior() {

        override fun perform(activity: Activity) {
            // If the activity declares no parent, the up action does nothing.
            val upIntent = NavUtils.getParentActivityIntent(activity) ?: return
            // When the parent would belong to another task, this activity is finished and a fresh
            // back stack up to the parent is started.
            if (NavUtils.shouldUpRecreateTask(activity, upIntent)) {
                activity.finish()
                TaskStackBuilder.create(activity).addNextIntentWithParentStack(upIntent).startActivities()
            } else {
                NavUtils.navigateUpTo(activity, upIntent)
            }
        }
    }

    object Back : ToolbarArrowBehavior() {

        override fun perform(activity: Activity) {
            activity.onBackPressed()
        }
    }
}
