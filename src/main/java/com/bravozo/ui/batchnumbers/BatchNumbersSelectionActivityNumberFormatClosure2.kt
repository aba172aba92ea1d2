package com.bravozo.ui.batchnumbers

import java.text.NumberFormat

internal object BatchNumbersSelectionActivityNumberFormatClosure2 : () -> NumberFormat {
    override fun invoke() = NumberFormat.getInstance()
}
