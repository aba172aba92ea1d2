package com.bravozo.purchasesso.objectbox.entity

import java.math.BigDecimal

/** Maps any key to zero. */
internal object PurchaseDocumentReduceLinesMapClosure3 : (String?) -> BigDecimal {
    override fun invoke(value: String?): BigDecimal = BigDecimal.ZERO
}
