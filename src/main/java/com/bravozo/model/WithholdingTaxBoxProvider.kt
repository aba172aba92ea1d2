/*
 * Each invocation yields the WithholdingTax entity box obtained from BravozoStore's shared
 * boxStore.
 */
package com.bravozo.model

import com.bravozo.model.database.WithholdingTax
import io.objectbox.Box

object WithholdingTaxBoxProvider : () -> Box<WithholdingTax> {
    override fun invoke(): Box<WithholdingTax> = BravozoStore.boxStore.boxFor(WithholdingTax::class.java)
}
