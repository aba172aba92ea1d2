/*
 * Shows one filtered list of supplier purchase documents inside a tab and opens the chosen
 * document. The fragment reads its SupplierTabParams from the arguments that createInstance
 * writes, and posts them, the search text and the sort option into the LiveData fields of
 * SupplierTabViewModel. It then observes the view model's state to switch between the progress
 * bar, the empty label and the recycler. A local broadcast of a modified document re-posts the
 * params so the list reloads. Build it only through createInstance, because getTabTitle throws
 * when the params are missing.
 */
package com.bravozo.purchasesso.activities.main.supplier

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.bravozo.Adapter
import com.bravozo.ParcelableBundleDelegate
import com.bravozo.TabFragment
import com.bravozo.commons.datainterface.mashable.DocumentType
import com.bravozo.extensions.addActions
import com.bravozo.extensions.toggleVisibility
import com.bravozo.extensions.withArguments
import com.bravozo.purchasesso.BaseFragment
import com.bravozo.purchasesso.Prefs
import com.bravozo.purchasesso.R
import com.bravozo.purchasesso.SortOption
import com.bravozo.purchasesso.activities.document.edit.EditDocumentActivity
import com.bravozo.purchasesso.activities.document.edit.SaveDocumentAsyncTask
import com.bravozo.purchasesso.activities.document.review.ReviewDocumentActivity
import com.bravozo.purchasesso.objectbox.entity.PurchaseDocument
import com.bravozo.purchasesso.utils.Loading
import com.bravozo.purchasesso.utils.State
import com.bravozo.purchasesso.utils.onSuccess
import com.bravozo.purchasesso.utils.Success
import org.koin.android.ext.android.inject
import org.koin.android.architecture.ext.viewModelByClass
import org.koin.dsl.context.emptyParameters
import java.security.InvalidParameterException

class SupplierTabFragment : BaseFragment(), TabFragment {
    private lateinit var broadcastReceiver: BroadcastReceiver

    /**
     * Read once from the arguments Bundle that createArguments fills; null when the fragment was
     * built without createInstance.
     */
    private val params by lazy { arguments?.params }

    var query: String by PostQueryOnChange("", "", this)

    var sortOption: SortOption<PurchaseDocument, *>? by PostSortOptionOnChange(null, null, this)

    internal val viewModel by viewModelByClass(false, SupplierTabViewModel::class, null, null, emptyParameters())

    private val broadcastManager by inject<LocalBroadcastManager>()

    /**
     * These getters look the view up on every access, and requireView throws before onCreateView
     * or after the view is destroyed, so use them only while the view exists.
     */
    private val progressBar get() = requireView().findViewById<View>(R.id.progressBar)
    private val emptyLabel get() = requireView().findViewById<View>(R.id.emptyLabel)
    private val recycler get() = requireView().findViewById<RecyclerView>(R.id.recycler)

    private val prefs: Prefs by lazy(PrefsInjection(this, ""))

    /**
     * The adapter belongs to the fragment, not to a view, so it keeps its data across view
     * recreation and is reattached to each new recycler in onViewCreated.
     */
    internal var adapter: Adapter<DocumentAdapterItem> = Adapter(this) { _, view, _ ->
        DocumentViewHolder(view, prefs, OpenDocumentOnClick(this))
    }

    /**
     * A purchase order with isPending false gets the approved-orders title and one with isPending
     * true gets the pending title. Any other type outside the three handled throws
     * IllegalArgumentException, and missing params throw InvalidParameterException.
     */
    override fun getTabTitle(resources: Resources): String {
        val currentParams = params ?: throw InvalidParameterException()
        return when (currentParams.documentType) {
            DocumentType.PURCHASE_ORDER -> if (currentParams.isPending) {
                resources.getString(R.string.supplier_tab_orders_pending)
            } else {
                resources.getString(R.string.supplier_tab_orders_approved)
            }
            DocumentType.PURCHASE_DELIVERY -> resources.getString(R.string.documents_overview_tab_deliveries)
            DocumentType.PURCHASE_INVOICE -> resources.getString(R.string.documents_overview_tab_invoices)
            else -> throw IllegalArgumentException()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val filter = IntentFilter()
        // The receiver is registered here and removed in onDestroy, so it lives as long as the
        // fragment rather than its view and also reloads while the pager has the view detached.
        filter.addActions(SaveDocumentAsyncTask.DOCUMENT_MODIFIED_BROADCAST)
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // Posting the same params again still notifies LiveData observers, which makes the
                // view model reload after a document is saved.
                viewModel.params.postValue(params)
            }
        }
        broadcastManager.registerReceiver(receiver, filter)
        broadcastReceiver = receiver
        // These first values reach the view model before any view observes its state.
        viewModel.params.postValue(params)
        viewModel.query.postValue(query)
        viewModel.sortOption.postValue(sortOption)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_recycler, container, false)

    override fun onDestroy() {
        // broadcastReceiver is always set in onCreate, which runs before onDestroy, so the
        // lateinit is initialised here.
        broadcastManager.unregisterReceiver(broadcastReceiver)
        super.onDestroy()
    }

    /**
     * A pending document opens in the editor with its service-document flag. Any other document
     * opens read-only in the review screen, with item.id passed as the document id.
     */
    internal fun onItemClicked(item: DocumentAdapterItem) {
        startActivity(
            if (item.purchaseDocument.isPending) {
                EditDocumentActivity.createIntent(
                    requireContext(),
                    item.purchaseDocument.organisationId,
                    item.purchaseDocument.type,
                    item.id,
                    item.purchaseDocument.isServiceDoc
                )
            } else {
                Intent(requireContext(), ReviewDocumentActivity::class.java)
                    .putExtra(
                        ReviewDocumentActivity.ORGANIZATION_ID_PARAM,
                        item.purchaseDocument.organisationId
                    )
                    .putExtra(
                        ReviewDocumentActivity.DOCUMENT_TYPE_PARAM,
                        item.purchaseDocument.type
                    )
                    .putExtra(
                        ReviewDocumentActivity.DOCUMENT_ID_PARAM,
                        item.id
                    )
            }
        )
    }

    private fun onStateChanged(state: State<List<DocumentAdapterItem>>) {
        // Loading shows only the progress bar. Success with an empty list shows the empty label
        // and the recycler, and any other state hides all three.
        progressBar.toggleVisibility(state == Loading)
        emptyLabel.toggleVisibility(state is Success<List<DocumentAdapterItem>> && state.data.isEmpty())
        recycler.toggleVisibility(state is Success<List<DocumentAdapterItem>>)

        // The adapter data changes only on success, so other states leave the previous list in
        // place.
        state.onSuccess {
            adapter.data = it
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        recycler.adapter = adapter
        // Binding to viewLifecycleOwner stops updates once the view is destroyed, before the view
        // getters would throw, and null states are skipped.
        viewModel.state.observe(viewLifecycleOwner, Observer { state -> state?.let(::onStateChanged) })
        // a tab the pager had detached missed the search text and sort option set meanwhile (not added: not posted)
        viewModel.query.postValue(query)
        viewModel.sortOption.postValue(sortOption)
    }

    companion object {
        /**
         * One extension both writes the params in createArguments and reads them back through the
         * lazy params field.
         */
        internal var Bundle.params by ParcelableBundleDelegate<SupplierTabParams>()

        fun createInstance(params: SupplierTabParams) =
            SupplierTabFragment().withArguments(createArguments(params))

        private fun createArguments(params: SupplierTabParams) =
            Bundle().apply {
                this.params = params
            }
    }
}
