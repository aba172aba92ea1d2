/*
 * Creates a SupplierViewModel for Koin, resolving its single constructor argument from the Koin
 * context.
 */
package com.bravozo.purchasesso

import com.bravozo.purchasesso.activities.main.supplier.SupplierViewModel
import org.koin.dsl.context.Context
import org.koin.dsl.context.ParameterProvider

internal class SupplierViewModelDefinition(private val context: Context) : (ParameterProvider) -> SupplierViewModel {
    override fun invoke(it: ParameterProvider): SupplierViewModel {
        // The argument's type is inferred from the constructor parameter, and the
        // ParameterProvider goes unused.
        return SupplierViewModel(context.koinContext.get())
    }
}
