package com.bravozo.commons.datainterface.mashable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.HashMap

enum class DocumentType(val value: String) {
    @SerializedName("13")
    @Expose
    SALES_INVOICE("13"),

    @SerializedName("15")
    @Expose
    SALES_DELIVERY("15"),

    @SerializedName("17")
    @Expose
    SALES_ORDER("17"),


    @SerializedName("18")
    @Expose
    PURCHASE_INVOICE("18"),

    @SerializedName("20")
    @Expose
    PURCHASE_DELIVERY("20"),

    @SerializedName("22")
    @Expose
    PURCHASE_ORDER("22"),


    @SerializedName("23")
    @Expose
    SALES_QUOTE("23"),

    @SerializedName("540000006")
    @Expose
    PURCHASE_QUOTE("540000006"),

    @SerializedName("1470000113")
    @Expose
    PURCHASE_REQUEST("1470000113");

    companion object {
        private val valuesMap: HashMap<String, DocumentType> = HashMap()

        init {
            DocumentType.values().forEach { valuesMap[it.value] = it }
        }

        fun fromValue(value: String) = valuesMap[value]
    }
}
