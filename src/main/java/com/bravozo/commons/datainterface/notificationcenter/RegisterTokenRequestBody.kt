/*
 * Holds a token, locale and platform (default "android"), each marked @Expose for Gson
 * serialization.
 */
package com.bravozo.commons.datainterface.notificationcenter

import com.google.gson.annotations.Expose

data class RegisterTokenRequestBody(
        @Expose private val token: String,
        @Expose private val locale: String,
        @Expose private val platform: String = "android"
)
