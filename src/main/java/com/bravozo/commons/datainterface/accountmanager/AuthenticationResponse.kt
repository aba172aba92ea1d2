/*
 * Gson model of an authentication response: a session token with its expiry, the user's identity,
 * and organisations that each hold application permission flags and an optional employee record.
 * Fields are nullable vals defaulting to null, which Gson overwrites reflectively, so a key
 * missing from the JSON leaves its field null.
 */
package com.bravozo.commons.datainterface.accountmanager

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AuthenticationResponse {

    @SerializedName("surferAuth")
    @Expose
    val surferAuth: String? = null

    @SerializedName("surferAuthExpires")
    @Expose
    val surferAuthExpires: String? = null

    @SerializedName("surferOrganisationId")
    @Expose
    val surferOrganisationId: String? = null

    /**
     * The JSON key _id is read into the property id.
     */
    @SerializedName("_id")
    @Expose
    val id: String? = null

    @SerializedName("name")
    @Expose
    val name: String? = null

    @SerializedName("login")
    @Expose
    val login: String? = null

    @SerializedName("organisations")
    @Expose
    val organisations: List<Organisation>? = null

    data class SapUser(@Expose val employeeId: Int)
    class Permissions {
        @SerializedName("applications")
        @Expose
        val apps: Map<String, Boolean>? = null
    }

    data class Organisation(
            @Expose val organisation: String,
            @Expose val isMmerpOrganisation: Boolean,
            @Expose val permissions: Permissions,
            @Expose val sapUser: SapUser?)
}
