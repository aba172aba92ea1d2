/*
 * Each invocation obtains the UnitOfMeasure entity box from the boxStore held by BravozoStore.
 */
package com.bravozo.model

import com.bravozo.model.database.UnitOfMeasure
import io.objectbox.Box

object UnitOfMeasureBoxProvider : () -> Box<UnitOfMeasure> {
    override fun invoke(): Box<UnitOfMeasure> = BravozoStore.boxStore.boxFor(UnitOfMeasure::class.java)
}
