/*
 * Describes a sales item with a required code and price, plus optional name and currency.
 */
package com.bravozo.purchasesso.db.schema

import java.math.BigDecimal

interface SalesItem {
    val code: String
    val name: String?
    val currency: String?
    val price: BigDecimal
}
