/*
 * Maps an account record, reading the JSON fields accountCode and accountName into code and name,
 * and postable as one character.
 */
package com.bravozo.model.middleware

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SyncGLAccount(
    @Expose
    @SerializedName("accountCode")
    val code: String,
    @Expose
    @SerializedName("accountName")
    val name: String?,
    @Expose
    @SerializedName("postable")
    val postable: Char
)
