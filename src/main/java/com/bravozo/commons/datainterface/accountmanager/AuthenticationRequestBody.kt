/*
 * Holds login credentials for a request body, which Gson writes as "username" and "password"
 * fields.
 */
package com.bravozo.commons.datainterface.accountmanager

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AuthenticationRequestBody (
    @Expose @SerializedName("username") private val name: String,
    @Expose @SerializedName("password") private val password: String
)
