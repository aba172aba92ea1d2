/*
 * Each call returns the VatCode entity box from BravozoStore's shared boxStore.
 */
package com.bravozo.model

import com.bravozo.model.database.VatCode
import io.objectbox.Box

object VatCodeBoxProvider : () -> Box<VatCode> {
    override fun invoke(): Box<VatCode> = BravozoStore.boxStore.boxFor(VatCode::class.java)
}
