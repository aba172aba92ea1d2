/*
 * Copies purchase items once from a legacy SQLite table into an ObjectBox box, guarded by a
 * preference flag. run checks the flag and copies only if the table exists, then sets the flag so
 * later calls skip the work.
 */
package com.bravozo.purchasesso.objectbox

import android.database.sqlite.SQLiteDatabase

import com.bravozo.purchasesso.Prefs
import com.bravozo.purchasesso.objectbox.entity.PurchaseItem
import com.bravozo.purchasesso.utils.getDoubleOrThrow
import com.bravozo.purchasesso.utils.getStringOrThrow
import com.bravozo.purchasesso.utils.tableExists

import io.objectbox.BoxStore
import java.math.RoundingMode

const val TABLE_NAME = "PURCHASE_ITEM"

class MigrationHandler(
    private val prefs: Prefs,
    private val database: SQLiteDatabase,
    private val boxStore: BoxStore,
) {
    fun run() {
        if (!prefs.isPurchaseItemsMigrated) {
            if (database.tableExists(TABLE_NAME)) {
                // Migrate purchase items
                migratePurchaseItems()
            }
            // Set even when the table is absent, so the copy is never attempted again; if
            // migratePurchaseItems throws, this line is not reached and the next run retries.
            prefs.isPurchaseItemsMigrated = true;
        }
    }

    private fun migratePurchaseItems() {
        val box = boxStore.boxFor(PurchaseItem::class.java)
        // Clearing first makes the box hold exactly the table's rows, even after an earlier
        // interrupted attempt.
        box.removeAll()
        database.rawQuery("SELECT * FROM `$TABLE_NAME`", null).use {
            // Every row is mapped before one put call stores the whole list.
            box.put((0 until it.count).map { index ->
                it.moveToPosition(index)
                PurchaseItem(
                    middlewareId = it.getStringOrThrow("MW_ID"),
                    name = it.getStringOrThrow("NAME"),
                    currency = it.getStringOrThrow("CURRENCY"),
                    price = it.getDoubleOrThrow("PRICE").toBigDecimal().setScale(2, RoundingMode.HALF_UP),
                    organisationId = it.getStringOrThrow("ORGANISATION_ID"),
                )
            })
        }
    }
}
