// Stand-in for Firebase Remote Config (firebase-config, not served). It reads the defaults
// from the app's XML resource (<defaultsMap><entry><key/><value/></entry></defaultsMap>).
// There is no config server: fetch completes without new values, so activated values stay
// what they were and the getters answer from the defaults.
package com.google.firebase.remoteconfig

import android.app.ActivityThread
import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.xmlpull.v1.XmlPullParser

class FirebaseRemoteConfig private constructor(private val context: Context) {

    private val defaults = mutableMapOf<String, String>()
    private val activated = mutableMapOf<String, String>()
    private var fetched: Map<String, String>? = null
    private var settings = FirebaseRemoteConfigSettings.Builder().build()

    companion object {
        private var instance: FirebaseRemoteConfig? = null

        /** One instance per application (a new one after the process' application changed). */
        @JvmStatic
        @Synchronized
        fun getInstance(): FirebaseRemoteConfig {
            val application = ActivityThread.currentApplication()
                ?: throw IllegalStateException("No application to read the remote config defaults from")
            return instance?.takeIf { it.context === application }
                ?: FirebaseRemoteConfig(application).also { instance = it }
        }
    }

    fun setConfigSettings(settings: FirebaseRemoteConfigSettings) {
        this.settings = settings
    }

    @Synchronized
    fun setDefaults(resourceId: Int) {
        val parser = context.resources.getXml(resourceId)
        try {
            var key: String? = null
            var tag: String? = null
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                when (parser.eventType) {
                    XmlPullParser.START_TAG -> {
                        tag = parser.name
                        if (tag == "entry") key = null
                    }
                    XmlPullParser.TEXT -> when (tag) {
                        "key" -> key = parser.text.trim()
                        "value" -> key?.let { defaults[it] = parser.text.trim() }
                    }
                    XmlPullParser.END_TAG -> tag = null
                }
            }
        } finally {
            parser.close()
        }
    }

    /** No server: completes at once with no new values. */
    @Synchronized
    fun fetch(): Task<Void> {
        fetched = emptyMap()
        return Tasks.forResult<Void>(null)
    }

    /** Activates what the last fetch brought; false when nothing was fetched since. */
    @Synchronized
    fun activateFetched(): Boolean {
        val values = fetched ?: return false
        activated.putAll(values)
        fetched = null
        return true
    }

    @Synchronized
    private fun value(key: String): String? = activated[key] ?: defaults[key]

    fun getLong(key: String): Long = value(key)?.toLongOrNull() ?: 0L

    fun getBoolean(key: String): Boolean = value(key).let { it.equals("true", ignoreCase = true) || it == "1" }
}
