/*
 * Looks up purchase documents in an ObjectBox box, always filtering by document type and adding
 * conditions on organisation, draft flag, remote id, supplier code, status or pending flag. Each
 * finder passes a lambda to queryList or queryFirst from Store, and the lambda adds conditions to
 * the query builder it receives.
 */
package com.bravozo.purchasesso.objectbox.store

import com.bravozo.commons.datainterface.mashable.DocumentType
import com.bravozo.purchasesso.objectbox.entity.PurchaseDocument
import com.bravozo.purchasesso.objectbox.entity.PurchaseDocument_
import io.objectbox.Box
import io.objectbox.BoxStore

class PurchaseDocumentsStore(boxStore: BoxStore) : Store<PurchaseDocument> {

    /**
     * The box is obtained once per store instance and exposed through getBox.
     */
    private val box = boxStore.boxFor(PurchaseDocument::class.java)

    override fun getBox(): Box<PurchaseDocument> = box

    fun findAll(type: DocumentType, organisationId: String): MutableList<PurchaseDocument> {
        return queryList {
            it.equal(PurchaseDocument_.type, type.value)
            it.equal(PurchaseDocument_.organisationId, organisationId)
        }
    }

    fun findDrafts(type: DocumentType, organisationIds: Collection<String>): MutableList<PurchaseDocument> {
        return queryList {
            it.equal(PurchaseDocument_.type, type.value)
            // The `in` condition takes an array, so the collection is converted; a document
            // matches if its organisationId equals any listed id.
            it.`in`(PurchaseDocument_.organisationId, organisationIds.toTypedArray())
            it.equal(PurchaseDocument_.isDraft, true)
        }
    }

    /**
     * The result is nullable, so callers must handle the case where no document matches.
     */
    fun findByRemoteId(type: DocumentType, organisationId: String, remoteId: Long): PurchaseDocument? {
        return queryFirst {
            it.equal(PurchaseDocument_.type, type.value)
            it.equal(PurchaseDocument_.organisationId, organisationId)
            it.equal(PurchaseDocument_.remoteId, remoteId)
        }
    }

    @JvmOverloads
    fun find(
        type: DocumentType,
        organisationIds: Collection<String>,
        includeClosed: Boolean,
        isPending: Boolean? = null
    ): MutableList<PurchaseDocument> {
        return queryList {
            it.equal(PurchaseDocument_.type, type.value)
            it.`in`(PurchaseDocument_.organisationId, organisationIds.toTypedArray())
            if (!includeClosed) {
                // Status is compared as a string against the enum name, so stored statuses must
                // use the Status names.
                it.notEqual(PurchaseDocument_.documentStatus, PurchaseDocument.Status.CLOSED.name)
            }
            // A null isPending adds no condition, so find(type, ids, false) returns every
            // non-closed document whether pending or not.
            isPending?.let { flag ->
                it.equal(PurchaseDocument_.isPending, flag)
            }
        }
    }

    /**
     * Filters like find but for a single organisation, and also matches on supplierCode.
     */
    @JvmOverloads
    fun findBySupplierCardCode(
        type: DocumentType,
        organisationId: String,
        supplierCode: String,
        includeClosed: Boolean,
        isPending: Boolean? = null
    ): MutableList<PurchaseDocument> {
        return queryList {
            it.equal(PurchaseDocument_.type, type.value)
            it.equal(PurchaseDocument_.organisationId, organisationId)
            it.equal(PurchaseDocument_.supplierCode, supplierCode)
            if (!includeClosed) {
                it.notEqual(PurchaseDocument_.documentStatus, PurchaseDocument.Status.CLOSED.name)
            }
            isPending?.let { flag ->
                it.equal(PurchaseDocument_.isPending, flag)
            }
        }
    }

}
