/*
 * Downloads an organisation's unit-of-measure groups from the API and turns each response entry's
 * value into one UnitOfMeasureGroup row plus one UnitOfMeasure row per unit in that group. Each
 * unit row also stores its group's code and id. The mapped lists travel together in Data inside
 * the call result. A failure goes only to the listener, and a success goes only to the local
 * store.
 */
package com.bravozo.api

import com.bravozo.extensions.Failure
import com.bravozo.extensions.Success
import com.bravozo.extensions.enqueue
import com.bravozo.model.BravozoStore
import com.bravozo.model.updateData
import com.bravozo.model.database.UnitOfMeasure
import com.bravozo.model.database.UnitOfMeasureGroup

object UnitsOfMeasureApiRepository : ApiRepository<UnitsOfMeasureApi>(UnitsOfMeasureApi::class.java) {

	/**
	 * Returns nothing: the outcome is seen only through the listener or the store writes, so a
	 * caller cannot tell success from failure by the return.
	 */
	suspend fun sync(organisationId: String, onErrorListener: (Throwable) -> Unit) {
		api
			.getUnitsOfMeasure(organisationId = organisationId)
			.enqueue()
			.let { result ->
				result.map { response ->
					UnitsOfMeasureApiRepository.Data(
						groups = response.map { unitGroupDictionaryItem ->
							unitGroupDictionaryItem.value.let { unitGroup ->
								UnitOfMeasureGroup(
									mwId = unitGroup.unitOfMeasureGroupId,
									code = unitGroup.unitOfMeasureGroupCode,
									name = unitGroup.unitOfMeasureGroupName,
									organisationId = organisationId
								)
							}
						},
						units = response.flatMap { unitGroupDictionaryItem ->
							unitGroupDictionaryItem.value.let { unitGroup ->
								unitGroup.unitsOfMeasure.map { unit ->
									UnitOfMeasure(
										mwId = unit.unitOfMeasureId,
										organisationId = organisationId,
										groupCode = unitGroup.unitOfMeasureGroupCode,
										groupMwId = unitGroup.unitOfMeasureGroupId,
										code = unit.unitOfMeasureCode,
										name = unit.unitOfMeasureName,
										quantity = unit.unitOfMeasureQuantity
									)
								}
							}
						}
					)
				}
			}
			.let { unitResult ->
				if (unitResult is Failure)
					// A Failure whose error is null reaches no listener, so the sync ends without
					// any signal.
					unitResult.error?.let(onErrorListener)

				if (unitResult is Success) {
					val data: Data = unitResult.data
					// Each box gets the new rows together with the organisation's current rows
					// from the store, so only this organisation's data is compared; groups are
					// written before units.
					BravozoStore.unitOfMeasureGroupBox.updateData(data.groups, BravozoStore.getUnitOfMeasureGroups(organisationId))
					BravozoStore.unitOfMeasureBox.updateData(data.units, BravozoStore.getUnitsOfMeasure(organisationId))
				}
			}
	}

	/**
	 * Pairs both mapped lists so a single Success carries groups and units to the store step.
	 */
	private data class Data(
		val groups: List<UnitOfMeasureGroup>,
		val units: List<UnitOfMeasure>
	)
}
