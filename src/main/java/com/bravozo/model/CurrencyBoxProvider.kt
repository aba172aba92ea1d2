/*
 * Returns the Currency entity box from BravozoStore's boxStore whenever invoked.
 */
package com.bravozo.model

import com.bravozo.model.database.Currency
import io.objectbox.Box

object CurrencyBoxProvider : () -> Box<Currency> {
    override fun invoke(): Box<Currency> = BravozoStore.boxStore.boxFor(Currency::class.java)
}
