/*
 * Converts a JSON warehouse record, with its fields nested under value and address, into a
 * Warehouse database entity.
 */
package com.bravozo.purchasesso.middleware.model

import com.bravozo.purchasesso.objectbox.entity.Warehouse
import com.google.gson.annotations.Expose

data class MwWarehouse(
    @Expose val id: String,
    @Expose val value: Value,
) {
    /**
     * Drops id and stamps the caller's organisationId; name and address text may pass on null.
     */
    fun toDatabaseModel(organisationId: String) =
        Warehouse(
            warehouseCode = value.warehouseCode,
            warehouseName = value.warehouseName,
            organisationId = organisationId,
            addressText = value.address.addressText,
        )

    data class Value(
        @Expose val warehouseCode: String,
        @Expose val warehouseName: String?,
        @Expose val address: Address,
    )

    data class Address(
        @Expose val addressText: String?,
    )
}
