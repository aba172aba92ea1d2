/*
 * Lists one organisation's units of measure for BravozoStore.getUnitsOfMeasure, as a suspend
 * function object that withContext can run.
 */
package com.bravozo.model

import com.bravozo.model.database.UnitOfMeasure
import com.bravozo.model.database.UnitOfMeasure_
import kotlinx.coroutines.CoroutineScope

internal class GetUnitsOfMeasureQuery(private val organisationId: String)
    : suspend (CoroutineScope) -> List<UnitOfMeasure> {

    /**
     * Matches organisationId exactly and sorts by name, giving an empty list when nothing matches.
     * The scope argument is unused.
     */
    override suspend fun invoke(scope: CoroutineScope): List<UnitOfMeasure> = BravozoStore.unitOfMeasureBox.query()
            .equal(UnitOfMeasure_.organisationId, organisationId)
            .order(UnitOfMeasure_.name)
            .build().find()
}
