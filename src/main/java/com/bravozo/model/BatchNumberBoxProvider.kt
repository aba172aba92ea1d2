/*
 * Each invocation fetches the BatchNumber box from the boxStore held by BravozoStore.
 */
package com.bravozo.model

import com.bravozo.model.database.BatchNumber
import io.objectbox.Box

object BatchNumberBoxProvider : () -> Box<BatchNumber> {
    override fun invoke(): Box<BatchNumber> = BravozoStore.boxStore.boxFor(BatchNumber::class.java)
}
