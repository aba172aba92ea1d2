// Stand-in for Fabric Crashlytics (com.crashlytics.android, not served): non-fatal
// exceptions go to the log instead of a crash-reporting service.
package com.crashlytics.android

import android.util.Log

object Crashlytics {

    @JvmStatic
    fun logException(throwable: Throwable) {
        Log.e("Crashlytics", "Non-fatal exception", throwable)
    }
}
