package com.bravozo.ui.batchnumbers

import java.math.BigDecimal

// Maps any input to zero.
internal object ZeroQuantity : (String) -> BigDecimal {
    override fun invoke(batchNumber: String) = BigDecimal.ZERO
}
