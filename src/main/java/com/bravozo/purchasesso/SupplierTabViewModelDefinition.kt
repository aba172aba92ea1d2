/*
 * Creates a SupplierTabViewModel for Koin, filling its three constructor arguments from the Koin
 * context.
 */
package com.bravozo.purchasesso

import com.bravozo.purchasesso.activities.main.supplier.SupplierTabViewModel
import org.koin.dsl.context.Context
import org.koin.dsl.context.ParameterProvider

internal class SupplierTabViewModelDefinition(private val context: Context) : (ParameterProvider) -> SupplierTabViewModel {
    override fun invoke(it: ParameterProvider): SupplierTabViewModel {
        // Each get() takes its type from the constructor parameter it fills, so all three types
        // must be resolvable from this context.
        return SupplierTabViewModel(context.koinContext.get(), context.koinContext.get(), context.koinContext.get())
    }
}
