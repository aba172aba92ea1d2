package com.bravozo.purchasesso.activities.main.supplier

import com.bravozo.purchasesso.SortOption
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class SupplierTabFragmentSpecialInlinedObservableClosure2(
    private val initialValue: Any?,
    initial: SortOption,
    private val fragment: SupplierTabFragment
) : ObservableProperty<SortOption>(initial) {
    override fun afterChange(property: KProperty<*>, oldValue: SortOption, newValue: SortOption) {
        if (newValue != oldValue && fragment.isAdded) {
            fragment.viewModel.sortOption.postValue(newValue)
        }
    }
}
