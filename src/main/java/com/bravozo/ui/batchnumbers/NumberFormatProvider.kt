/*
 * Supplies a NumberFormat for the default locale on each call.
 */
package com.bravozo.ui.batchnumbers

import java.text.NumberFormat

internal object NumberFormatProvider : () -> NumberFormat {
    override fun invoke() = NumberFormat.getInstance()
}
