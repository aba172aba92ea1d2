/*
 * Each invocation resolves the BatchNumberLineInfo box through the boxStore that BravozoStore
 * holds, at call time.
 */
package com.bravozo.model

import com.bravozo.model.database.BatchNumberLineInfo
import io.objectbox.Box

object BatchNumberLineInfoBoxProvider : () -> Box<BatchNumberLineInfo> {
    override fun invoke(): Box<BatchNumberLineInfo> = BravozoStore.boxStore.boxFor(BatchNumberLineInfo::class.java)
}
