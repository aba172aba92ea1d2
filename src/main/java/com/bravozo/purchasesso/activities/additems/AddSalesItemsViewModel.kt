/*
 * Builds the screen state for adding purchase items to an organisation. The caller sets
 * organisationId, and the organisation is loaded from the DAO whenever that id changes. The state
 * combines that organisation with the search query and starts out as Loading. For each combined
 * value, it reads the organisation's items from the store, keeps those matching the query, sorts
 * them and wraps them, with the organisation, in a Success.
 */
package com.bravozo.purchasesso.activities.additems

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.bravozo.extensions.map
import com.bravozo.extensions.zipLiveDataAsync
import com.bravozo.purchasesso.db.schema.Organisation
import com.bravozo.purchasesso.db.schema.OrganisationDao
import com.bravozo.purchasesso.objectbox.entity.PurchaseItem
import com.bravozo.purchasesso.objectbox.store.PurchaseItemsStore
import com.bravozo.purchasesso.utils.Loading
import com.bravozo.purchasesso.utils.State
import com.bravozo.purchasesso.utils.Success
import com.bravozo.purchasesso.utils.liveData
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class AddSalesItemsViewModel(
        private val organisationDao: OrganisationDao,
        private val purchaseItemsStore: PurchaseItemsStore) : ViewModel() {

    val organisationId by liveData<String>()
    private val organisation = organisationId.map { organisationDao.load(it) }
    val query by liveData("")

    // The receiver is the result LiveData; the filtered, sorted list is posted to it from a background coroutine.
    val state: LiveData<State<Data>> = zipLiveDataAsync(query, organisation, Loading) { query, org ->
        GlobalScope.async {
            // Items are read again on every run and sorted by middlewareId, so the row order stays
            // stable whatever the query.
            postValue(Success(Data(
                    organisation = org,
                    items = purchaseItemsStore
                            .findByOrganisationId(org.id)
                            .filter { it.matches(query) }
                            .sortedBy(PurchaseItem::middlewareId)
                            .map { with(it) { AdapterItem.Purchase(id, name, middlewareId, price, currency) } })))
        }
    }

    /**
     * An empty query matches every item. Otherwise the match is a case-insensitive substring test
     * on the name, where a null name counts as empty, or on middlewareId. For example, query "ab"
     * matches middlewareId "XAB1".
     */
    private fun PurchaseItem.matches(query: String) = query.let {
        query.isEmpty() || name.orEmpty().contains(query, ignoreCase = true) || middlewareId.contains(query, ignoreCase = true)
    }

    /**
     * Holds the organisation and its rows together, so a single Success carries everything the
     * screen shows.
     */
    data class Data(
            val organisation: Organisation,
            val items: List<AdapterItem>)

}
