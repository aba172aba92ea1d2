/*
 * Property delegate that posts each changed document sort option to the fragment view model's
 * sortOption, only while the fragment is added.
 */
package com.bravozo.purchasesso.activities.main.supplier

import com.bravozo.purchasesso.SortOption
import com.bravozo.purchasesso.objectbox.entity.PurchaseDocument
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class PostSortOptionOnChange(
    private val initialValue: Any?,
    initial: SortOption<PurchaseDocument, *>?,
    private val fragment: SupplierTabFragment
) : ObservableProperty<SortOption<PurchaseDocument, *>?>(initial) {
    override fun afterChange(property: KProperty<*>, oldValue: SortOption<PurchaseDocument, *>?, newValue: SortOption<PurchaseDocument, *>?) {
        // Because the option is nullable, a change to or from null counts as a change and is
        // posted too; reassigning an equal option posts nothing.
        if (newValue != oldValue && fragment.isAdded) {
            fragment.viewModel.sortOption.postValue(newValue)
        }
    }
}
