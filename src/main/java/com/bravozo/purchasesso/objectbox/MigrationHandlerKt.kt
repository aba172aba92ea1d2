@file:JvmName("MigrationHandlerKt")

package com.bravozo.purchasesso.objectbox

const val TABLE_NAME = "PURCHASE_ITEM"
