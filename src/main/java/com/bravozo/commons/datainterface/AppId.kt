/*
 * Lists the app modules, each with an mwId, a package suffix and a permission id, builds each
 * module's installed package name from the build flavour, and indexes the constants by mwId.
 */
package com.bravozo.commons.datainterface

import java.util.HashMap

enum class AppId(val mwId: String, val packageId: String, val permissionId: String) {
    DELIVER("delivery", "deliversso", "mobileDelivery"),
    EXPENSE("expense", "expensesso", "mobileExpense"),
    FINANCE("creditcontrol", "financesso", "mobileCreditControl"),
    PIPELINE("opportunity", "pipelinesso", "mobileOpportunity"),
    PURCHASE("purchase", "purchasesso", "mobilePurchasing"),
    SELL("sales", "sellsso", "mobileSales"),
    SERVICE("service", "servicesso", "mobileService"),
    VAN_SELL("vansell", "vansellsso", "mobileVansell");

    val fullPackageId: String
        get() {
            var id = "com.bravozo.$packageId"
            // build flavor
            when ("live") {
                "beta" -> id += ".beta"
                "develop" -> id += ".dev"
            }

            return id
        }

    companion object {
        private val valuesMap = HashMap<String, AppId>().apply {
            for (app in AppId.values()) {
                put(app.mwId, app)
            }
        }
    }
}
