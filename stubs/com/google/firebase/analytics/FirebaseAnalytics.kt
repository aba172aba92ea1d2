// Stand-in for Firebase Analytics (firebase-analytics, not served): the app only creates it.
package com.google.firebase.analytics

import android.content.Context

class FirebaseAnalytics private constructor(context: Context) {

    companion object {
        @JvmStatic
        fun getInstance(context: Context) = FirebaseAnalytics(context.applicationContext)
    }
}
