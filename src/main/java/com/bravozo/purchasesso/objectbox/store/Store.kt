/*
 * Defines default ObjectBox operations for store classes: an implementer supplies only getBox, and
 * every read, query, save and delete goes through that box.
 */
package com.bravozo.purchasesso.objectbox.store

import com.bravozo.model.BoxModel
import io.objectbox.Box
import io.objectbox.query.QueryBuilder

interface Store<M : BoxModel> {

    fun getBox(): Box<M>

    fun getAll(): MutableList<M> = getBox().all

    fun findById(id: Long): M? {
        return getBox().get(id)
    }

    /**
     * The caller's block adds conditions to a fresh builder before build, and use closes the built
     * query once the result is read; an empty block applies no conditions.
     */
    fun queryFirst(block: (QueryBuilder<M>) -> Unit): M? {
        val queryBuilder = getBox().query()
        block.invoke(queryBuilder)
        return queryBuilder.build().use { it.findFirst() }
    }

    fun queryList(block: (QueryBuilder<M>) -> Unit): MutableList<M> {
        val queryBuilder = getBox().query()
        block.invoke(queryBuilder)
        return queryBuilder.build().use { it.find() }
    }

    fun delete(model: M) {
        getBox().remove(model)
    }

    fun delete(models: Collection<M>) {
        getBox().remove(models)
    }

    fun deleteAll() {
        getBox().removeAll()
    }

    fun save(model: M) {
        getBox().put(model)
    }

    fun save(models: Collection<M>) {
        getBox().put(models)
    }

}
