// Stand-in for com.google.firebase.messaging.RemoteMessage (firebase-messaging, not served): a message as
// Google Play services delivers it, the data payload plus its own "google."-prefixed keys.
package com.google.firebase.messaging

import android.os.Bundle

class RemoteMessage(private val bundle: Bundle) {

    val data: Map<String, String>
        get() = bundle.keySet()
            .filter { !it.startsWith("google.") }
            .mapNotNull { key -> bundle.getString(key)?.let { key to it } }
            .toMap()

    val messageId: String?
        get() = bundle.getString("google.message_id")
}
