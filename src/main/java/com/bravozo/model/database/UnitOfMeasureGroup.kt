/*
 * Persists a unit-of-measure group in ObjectBox, keyed for the middleware by organisation and
 * code.
 */
package com.bravozo.model.database

import com.bravozo.model.BoxModel
import com.bravozo.model.MiddlewareModel

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

@Entity
data class UnitOfMeasureGroup(
    @Id
    override var id: Long = 0,
    val mwId: Long,
    val organisationId: String,
    val code: String,
    val name: String
) : BoxModel, MiddlewareModel<String> {
    /**
     * Joined with a slash, so organisationId "A" and code "KG" give "A/KG".
     */
    override val middlewareId: String
        get() = "$organisationId/$code"
}
