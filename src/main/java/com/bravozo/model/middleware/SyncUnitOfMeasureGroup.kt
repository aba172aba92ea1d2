/*
 * Holds one unit-of-measure group and its list of units as a record whose fields are all marked
 * @Expose for Gson.
 */
package com.bravozo.model.middleware

import com.bravozo.model.MiddlewareModel
import com.google.gson.annotations.Expose

data class SyncUnitOfMeasureGroup(
    @field:Expose val unitOfMeasureGroupId: Long,
    @field:Expose val unitOfMeasureGroupCode: String,
    @field:Expose val unitOfMeasureGroupName: String,
    @field:Expose val unitsOfMeasure: List<SyncUnitOfMeasure>
) : MiddlewareModel<String> {
    /**
     * The group is identified to the middleware by its code, not its numeric id.
     */
    override val middlewareId get() = unitOfMeasureGroupCode

}
