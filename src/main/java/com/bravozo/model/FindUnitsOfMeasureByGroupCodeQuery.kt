package com.bravozo.model

import com.bravozo.model.database.UnitOfMeasure
import com.bravozo.model.database.UnitOfMeasure_
import kotlinx.coroutines.CoroutineScope

/**
 * Finds the unit of measure records that match the specified organisation and unit of measure group code.
 * Units of measure are ordered by name.
 * @param organisationId Organisation identifier
 * @param groupCode Unit of measure group code
 */
internal class FindUnitsOfMeasureByGroupCodeQuery(private val organisationId: String,
                                                  private val groupCode: String) : suspend (CoroutineScope) -> List<UnitOfMeasure>
{
    override suspend fun invoke(scope: CoroutineScope): List<UnitOfMeasure> = BravozoStore.unitOfMeasureBox.query()
        .equal(UnitOfMeasure_.organisationId, organisationId)
        .equal(UnitOfMeasure_.groupCode, groupCode)
        .order(UnitOfMeasure_.name).build().find()
}
