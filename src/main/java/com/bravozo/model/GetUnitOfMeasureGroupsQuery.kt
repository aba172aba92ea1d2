package com.bravozo.model

import com.bravozo.model.database.UnitOfMeasureGroup
import com.bravozo.model.database.UnitOfMeasureGroup_
import kotlinx.coroutines.CoroutineScope

/**
 * Gets the unit of measure group records matching the specified organisation. Groups are ordered by name.
 * @param organisationId Organisation identifier
 */
internal class GetUnitOfMeasureGroupsQuery(private val organisationId: String) : suspend (CoroutineScope) -> List<UnitOfMeasureGroup>
{
    override suspend fun invoke(scope: CoroutineScope): List<UnitOfMeasureGroup> = BravozoStore.unitOfMeasureGroupBox.query()
        .equal(UnitOfMeasureGroup_.organisationId, organisationId)
        .order(UnitOfMeasureGroup_.name).build().find()
}
