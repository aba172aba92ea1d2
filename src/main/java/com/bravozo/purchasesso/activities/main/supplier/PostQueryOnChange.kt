/*
 * Property delegate that posts each changed query string to the fragment view model's query,
 * skipping equal values and any change made while the fragment is not added.
 */
package com.bravozo.purchasesso.activities.main.supplier

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class PostQueryOnChange(
    private val initialValue: Any?,
    initial: String,
    private val fragment: SupplierTabFragment
) : ObservableProperty<String>(initial) {
    override fun afterChange(property: KProperty<*>, oldValue: String, newValue: String) {
        if (newValue != oldValue && fragment.isAdded) {
            fragment.viewModel.query.postValue(newValue)
        }
    }
}
