package com.bravozo.purchasesso.objectbox.store

import com.bravozo.purchasesso.objectbox.entity.Warehouse
import com.bravozo.purchasesso.objectbox.entity.Warehouse_
import io.objectbox.Box
import io.objectbox.BoxStore

class WarehouseStore(boxStore: BoxStore) : Store<Warehouse> {

    private val box = boxStore.boxFor(Warehouse::class.java)

    override fun getBox(): Box<Warehouse> = box

    fun findByOrganisationId(organisationId: String): List<Warehouse> {
        return queryList {
            it.equal(Warehouse_.organisationId, organisationId)
        }
    }

}
