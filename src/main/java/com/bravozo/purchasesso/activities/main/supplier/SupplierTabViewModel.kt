/*
 * Builds the supplier tab's list state as a chain of LiveData. Whenever params changes, the
 * organisation is loaded and the supplier's documents are fetched from the store. The documents
 * are then filtered by query and sorted by sortOption. Finally, the organisation is combined with
 * the sorted list to produce adapter items for the tab.
 */
package com.bravozo.purchasesso.activities.main.supplier

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bravozo.extensions.mediate
import com.bravozo.purchasesso.Prefs
import com.bravozo.purchasesso.SortOption
import com.bravozo.purchasesso.db.DbHandler
import com.bravozo.purchasesso.db.schema.Organisation
import com.bravozo.purchasesso.objectbox.entity.PurchaseDocument
import com.bravozo.purchasesso.objectbox.store.PurchaseDocumentsStore
import com.bravozo.purchasesso.utils.Loading
import com.bravozo.purchasesso.utils.State
import com.bravozo.purchasesso.utils.mapOnSuccess
import com.bravozo.purchasesso.utils.Success
import com.bravozo.purchasesso.utils.liveData
import com.bravozo.purchasesso.utils.zip
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class SupplierTabViewModel(
    private val prefs: Prefs,
    private val store: PurchaseDocumentsStore,
    internal val database: DbHandler
) : ViewModel() {
    val params: MutableLiveData<SupplierTabParams> by liveData()
    val query: MutableLiveData<String> by liveData("")
    val sortOption: MutableLiveData<SortOption<PurchaseDocument, *>> by liveData()

    private val organisation: LiveData<State<Organisation>> =
        params.mediate(LoadOrganisationState(this));
    /**
     * Posts Loading first, then Success with the store result for the current params.
     * prefs.includeClosed is read only at that moment, so the list is refetched only when params
     * emits.
     */
    private val documents: LiveData<State<List<PurchaseDocument>>> =
        params.mediate { params ->
            GlobalScope.launch(Dispatchers.Main) {
                this@mediate.postValue(Loading)
                async {
                    this@mediate.postValue(
                        Success(
                            store.findBySupplierCardCode(
                                params.documentType,
                                params.organisationId,
                                params.supplierCardCode,
                                prefs.includeClosed,
                                params.isPending
                            )
                        )
                    )
                }
            }
        }
    /**
     * Keeps documents whose relevantDocNumber text or title contains query. The match is
     * case-sensitive, and a null number or title counts as empty text. For example, query "12"
     * keeps number 3120 or title "Order 12" but not "order 1".
     */
    private val documentsFiltered: LiveData<State<List<PurchaseDocument>>> =
        zip(documents, query) { docs, query ->
            runBlocking {
                docs.mapOnSuccess {
                    it.filter {
                        it.relevantDocNumber?.toString().orEmpty().contains(query) ||
                                it.title.orEmpty().contains(query)
                    }
                }
            }
        }
    /**
     * Sorts the already filtered list with the current sortOption, so sorting works on fewer items
     * after a narrow query.
     */
    private val documentsSorted: LiveData<State<List<PurchaseDocument>>> =
        zip(
            documentsFiltered,
            sortOption
        ) { docs, sort -> runBlocking { docs.mapOnSuccess { sort.sort(it) } } }

    val state: LiveData<State<List<DocumentAdapterItem>>> =
        zip(
            organisation,
            documentsSorted,
            ToDocumentAdapterItems
        )

}
