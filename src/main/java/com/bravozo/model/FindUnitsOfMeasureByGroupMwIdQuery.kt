package com.bravozo.model

import com.bravozo.model.database.UnitOfMeasure
import com.bravozo.model.database.UnitOfMeasure_
import kotlinx.coroutines.CoroutineScope

/**
 * Finds the unit of measure records that match the specified organisation and unit of measure group identifier.
 * Units of measure are ordered by quantity.
 * @param organisationId Organisation identifier
 * @param unitOfMeasureGroupMwId Unit of measure group identifier
 */
internal class FindUnitsOfMeasureByGroupMwIdQuery(private val organisationId: String,
                                                  private val unitOfMeasureGroupMwId: Long) : suspend (CoroutineScope) -> List<UnitOfMeasure>
{
    override suspend fun invoke(scope: CoroutineScope): List<UnitOfMeasure> = BravozoStore.unitOfMeasureBox.query()
        .equal(UnitOfMeasure_.organisationId, organisationId)
        .equal(UnitOfMeasure_.groupMwId, unitOfMeasureGroupMwId)
        .order(UnitOfMeasure_.quantity).build().find()
}
