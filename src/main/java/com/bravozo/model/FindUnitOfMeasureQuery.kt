package com.bravozo.model

import com.bravozo.model.database.UnitOfMeasure
import com.bravozo.model.database.UnitOfMeasure_
import kotlinx.coroutines.CoroutineScope

/**
 * Finds the first unit of measure record, ordered by name, that matches the specified organisation, unit of
 * measure identifier and unit of measure group identifier.
 * @param organisationId Organisation identifier
 * @param unitOfMeasureMwId Unit of measure Identifier
 * @param unitOfMeasureGroupMwId Unit of measure group identifier
 */
internal class FindUnitOfMeasureQuery(private val organisationId: String,
                                      private val unitOfMeasureMwId: Long,
                                      private val unitOfMeasureGroupMwId: Long) : suspend (CoroutineScope) -> UnitOfMeasure?
{
    override suspend fun invoke(scope: CoroutineScope): UnitOfMeasure? = BravozoStore.unitOfMeasureBox.query()
        .equal(UnitOfMeasure_.organisationId, organisationId)
        .equal(UnitOfMeasure_.mwId, unitOfMeasureMwId)
        .equal(UnitOfMeasure_.groupMwId, unitOfMeasureGroupMwId)
        .order(UnitOfMeasure_.name).build().findFirst()
}
