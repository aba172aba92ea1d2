/*
 * Generic id and value pair, both typed by the caller.
 */
package com.bravozo.model.middleware

import com.google.gson.annotations.Expose

data class SyncDictionaryItem<ID, VALUE>(
    @Expose
    val id: ID,
    @Expose
    val value: VALUE
)
