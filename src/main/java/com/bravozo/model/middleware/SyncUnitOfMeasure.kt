/*
 * Describes a unit of measure with its quantity, as a middleware model.
 */
package com.bravozo.model.middleware

import com.bravozo.model.MiddlewareModel
import com.google.gson.annotations.Expose
import java.math.BigDecimal

data class SyncUnitOfMeasure(
    @Expose
    val unitOfMeasureId: Long,

    @Expose
    val unitOfMeasureCode: String,

    @Expose
    val unitOfMeasureName: String,

    @Expose
    val unitOfMeasureQuantity: BigDecimal,
): MiddlewareModel<String> {

    /**
     * The code, not the numeric id, serves as the middleware key.
     */
    override val middlewareId get() = unitOfMeasureCode

}
