/*
 * ObjectBox entity for one organisation's warehouse, with a local Long id and the warehouse code
 * as its middleware key.
 */
package com.bravozo.purchasesso.objectbox.entity

import com.bravozo.model.BoxModel
import com.bravozo.model.MiddlewareModel
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

/** ObjectBox storage for warehouses. */
@Entity
data class Warehouse(
    @Id override var id: Long = 0,
    val warehouseCode: String,
    val warehouseName: String?,
    val organisationId: String,
    val addressText: String?,
) : BoxModel,
    MiddlewareModel<String> {
    /**
     * Computed, not stored: always equals warehouseCode.
     */
    override val middlewareId: String
        get() = warehouseCode
}
