package com.bravozo.purchasesso.objectbox.entity

import java.math.BigDecimal

/** Maps any key to zero. */
internal object ZeroForAnyKey : (String?) -> BigDecimal {
    override fun invoke(key: String?): BigDecimal = BigDecimal.ZERO
}
