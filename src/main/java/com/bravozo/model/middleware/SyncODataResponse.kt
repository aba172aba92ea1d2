/*
 * Gson-mapped holder that pairs an OData record count with a typed payload.
 */
package com.bravozo.model.middleware

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SyncODataResponse<T>(
    @Expose
    @SerializedName("@odata.count")
    val count: Int,
    @Expose
    val value: T
)
