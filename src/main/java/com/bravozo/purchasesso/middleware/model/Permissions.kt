/*
 * Action permission flags from JSON; actions and each flag may be null, distinct from false.
 */
package com.bravozo.purchasesso.middleware.model

import com.google.gson.annotations.Expose

data class Permissions(
    @Expose val actions: Actions?,
) {
    data class Actions(
        @Expose val createPurchaseDelivery: Boolean?,
        @Expose val createPurchaseInvoice: Boolean?,
    )
}
