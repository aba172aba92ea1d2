/*
 * Gives access to the ObjectBox box of PurchaseItem entities, adding lookups by organisation and
 * middleware ids and removal on top of the generic Store operations. Every method works on the one
 * box fetched at construction.
 */
package com.bravozo.purchasesso.objectbox.store

import com.bravozo.purchasesso.objectbox.entity.PurchaseItem
import com.bravozo.purchasesso.objectbox.entity.PurchaseItem_
import io.objectbox.Box
import io.objectbox.BoxStore

class PurchaseItemsStore(boxStore: BoxStore) : Store<PurchaseItem> {

    private val box = boxStore.boxFor(PurchaseItem::class.java)

    override fun getBox(): Box<PurchaseItem> = box

    /**
     * Both conditions must match; if several items share the pair, findFirst returns just one of
     * them, and null when none match.
     */
    fun find(organisationId: String, middlewareId: String): PurchaseItem? {
        return getBox()
            .query()
            .equal(PurchaseItem_.organisationId, organisationId)
            .equal(PurchaseItem_.middlewareId, middlewareId)
            .build()
            .use { it.findFirst() }
    }

    fun findByOrganisationId(organisationId: String): List<PurchaseItem> {
        return getBox()
            .query()
            .equal(PurchaseItem_.organisationId, organisationId)
            .build()
            .find()
    }

    fun remove(purchaseItem: PurchaseItem) {
        box.remove(purchaseItem)
    }

    fun remove(purchaseItems: Collection<PurchaseItem>) {
        box.remove(purchaseItems)
    }

}
