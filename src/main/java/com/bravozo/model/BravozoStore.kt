package com.bravozo.model

import io.objectbox.Box

private const val DB_NAME = "bravozo"

// Splits the data by key into removals, insertions and updates; updated items take over the stored ids.
fun <Item : BoxModel, Key> Box<Item>.prepareData(newData: Collection<Item>,
                                                 oldData: Collection<Item> = all,
                                                 keyMapper: (item: Item) -> Key): Map<Operation, Collection<Item>> {
    val newItems = newData.associateBy(keyMapper)
    val oldItems = oldData.associateBy(keyMapper)
    val itemsToRemove = oldItems - newItems.keys
    val itemsToInsert = newItems - oldItems.keys
    val itemsToUpdate = newItems - itemsToInsert.keys
    for ((key, item) in itemsToUpdate) item.id = oldItems[key]!!.id
    return mapOf(
            Operation.REMOVE to itemsToRemove.values,
            Operation.INSERT to itemsToInsert.values,
            Operation.UPDATE to itemsToUpdate.values
    )
}

fun <Item, Key> Box<Item>.prepareData(newData: Collection<Item>, oldData: Collection<Item>)
        : Map<Operation, Collection<Item>> where Item : BoxModel, Item : MiddlewareModel<out Key> {
    return prepareData(newData, oldData) { it.middlewareId }
}

fun <Item : BoxModel> Box<Item>.updateData(map: Map<Operation, Collection<Item>>) {
    remove(map.getValue(Operation.REMOVE))
    put(map.getValue(Operation.INSERT) + map.getValue(Operation.UPDATE))
}

fun <Item, Key> Box<Item>.updateData(newData: Collection<Item>,
                                     oldData: Collection<Item> = all) where Item : BoxModel, Item : MiddlewareModel<out Key> {
    updateData(prepareData(newData, oldData))
}
