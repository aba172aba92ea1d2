package com.bravozo.commons.datainterface.locationreporting

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime

data class LocationReportRequestBody (
    @SerializedName("latitude")
    @Expose
    private val latitude: Double,
    @SerializedName("longitude")
    @Expose
    private val longitude: Double,
    @SerializedName("accuracy")
    @Expose
    private val accuracy: Float,
    @SerializedName("date")
    @Expose
    private val date: DateTime
)
