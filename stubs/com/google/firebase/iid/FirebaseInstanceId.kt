// Stand-in for com.google.firebase.iid.FirebaseInstanceId (firebase-iid, not served): the device's messaging
// token, here one random id per process instead of one issued by Firebase.
package com.google.firebase.iid

import java.util.UUID

class FirebaseInstanceId private constructor() {

    val token: String? = UUID.randomUUID().toString()

    companion object {
        private val instance = FirebaseInstanceId()

        @JvmStatic
        fun getInstance(): FirebaseInstanceId = instance
    }
}
