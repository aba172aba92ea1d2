package com.bravozo.commons.datainterface.accountmanager

/**
 * Represents a user account; [id] may be null.
 */
data class User(val id: String?, val login: String, val name: String, val defaultOrganizationId: String, val token: String)
