/*
 * Each call returns the UnitOfMeasureGroup entity box, looked up on BravozoStore's shared
 * boxStore.
 */
package com.bravozo.model

import com.bravozo.model.database.UnitOfMeasureGroup
import io.objectbox.Box

object UnitOfMeasureGroupBoxProvider : () -> Box<UnitOfMeasureGroup> {
    override fun invoke(): Box<UnitOfMeasureGroup> = BravozoStore.boxStore.boxFor(UnitOfMeasureGroup::class.java)
}
