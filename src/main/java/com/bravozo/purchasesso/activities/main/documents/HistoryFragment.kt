package com.bravozo.purchasesso.activities.main.documents

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.bravozo.commons.datainterface.mashable.DocumentType
import com.bravozo.extensions.addActions
import com.bravozo.extensions.setOnQueryTextListener
import com.bravozo.extensions.toggleVisibility
import com.bravozo.extensions.withArguments
import com.bravozo.purchasesso.BaseFragment
import com.bravozo.purchasesso.R
import com.bravozo.purchasesso.activities.document.edit.EditDocumentActivity
import com.bravozo.purchasesso.activities.document.review.ReviewDocumentActivity
import com.bravozo.purchasesso.activities.main.MainActivity
import com.bravozo.purchasesso.objectbox.entity.PurchaseDocument
import com.google.android.material.tabs.TabLayout

/**
 * The documents of the organisations selected in [MainActivity], one document type per tab: all of them, the pending
 * ones or the drafts.
 */
class HistoryFragment : BaseFragment(), LoaderManager.LoaderCallbacks<DocumentsListData> {

    private var documentType = DocumentType.PURCHASE_REQUEST
    private var sortOrder = DocumentsListSortOrder.DATE_DESCENDING
    private var query = ""
    private var data: DocumentsListData? = null
    private lateinit var adapter: DocumentsRecyclerAdapter
    private lateinit var progressBar: View
    private lateinit var emptyLabel: View

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == MainActivity.CLEAR_UI_BROADCAST) {
                LoaderManager.getInstance(this@HistoryFragment).destroyLoader(0)
                progressBar.visibility = View.GONE
                data = null
                adapter.clear()
            } else {
                reload()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_history, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (requireActivity() as MainActivity).setUpToolbar(view.findViewById(R.id.toolbar))
        progressBar = view.findViewById(R.id.progressBar)
        emptyLabel = view.findViewById(R.id.emptyLabel)
        adapter = DocumentsRecyclerAdapter(requireContext(), null, ::openDocument)
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = emptyLabel.toggleVisibility(adapter.itemCount == 0 && !progressBar.isShown)
        })
        view.findViewById<RecyclerView>(R.id.recycler).adapter = adapter

        val tabs = view.findViewById<TabLayout>(R.id.tabs)
        TABS.forEach { (type, title) -> tabs.addTab(tabs.newTab().setText(title).setTag(type), type == documentType) }
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                documentType = tab.tag as DocumentType
                reload()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) = Unit
            override fun onTabReselected(tab: TabLayout.Tab) = Unit
        })

        val filter = IntentFilter().apply {
            addActions(MainActivity.ORGANIZATION_CHANGED_BROADCAST, MainActivity.CLEAR_UI_BROADCAST)
        }
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(receiver, filter)
        reload()
    }

    override fun onDestroyView() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(receiver)
        super.onDestroyView()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        HistoryMenuBuilder(requireContext(), menu).build()
        SORT_ORDERS.entries.first { it.value == sortOrder }.let { menu.findItem(it.key).isChecked = true }
        (menu.findItem(HistoryMenuBuilder.Ids.SEARCH).actionView as SearchView).setOnQueryTextListener { text ->
            query = text
            showData()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        sortOrder = SORT_ORDERS[item.itemId] ?: return super.onOptionsItemSelected(item)
        item.isChecked = true
        reload()
        return true
    }

    private fun reload() {
        val loaderManager = LoaderManager.getInstance(this)
        if ((requireActivity() as MainActivity).currentOrganisations.isEmpty()) {
            // nothing selected (yet): MainActivity announces the organisations once it has loaded them
            loaderManager.destroyLoader(0)
            data = null
            adapter.clear()
        } else {
            progressBar.visibility = View.VISIBLE
            emptyLabel.visibility = View.GONE
            loaderManager.restartLoader(0, null, this)
        }
    }

    private fun showData() {
        adapter.changeDataSet(data)
        if (query.isNotEmpty()) adapter.filter(query)
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<DocumentsListData> {
        val drafts = requireArguments().getBoolean(DRAFTS_PARAM)
        val pending = requireArguments().getBoolean(PENDING_PARAM)
        val organisations = (requireActivity() as MainActivity).currentOrganisations
        return DocumentsDataLoader(requireContext(), drafts, organisations, documentType, sortOrder, pending)
    }

    override fun onLoadFinished(loader: Loader<DocumentsListData>, data: DocumentsListData) {
        progressBar.visibility = View.GONE
        this.data = data
        showData()
    }

    override fun onLoaderReset(loader: Loader<DocumentsListData>) = Unit

    private fun openDocument(document: PurchaseDocument) {
        startActivity(
            if (document.isDraft || document.isPending) {
                EditDocumentActivity.createIntent(
                    requireContext(), document.organisationId, document.type, document.id, document.isServiceDoc
                )
            } else {
                Intent(requireContext(), ReviewDocumentActivity::class.java)
                    .putExtra(ReviewDocumentActivity.ORGANIZATION_ID_PARAM, document.organisationId)
                    .putExtra(ReviewDocumentActivity.DOCUMENT_TYPE_PARAM, document.type)
                    .putExtra(ReviewDocumentActivity.DOCUMENT_ID_PARAM, document.id)
            }
        )
    }

    companion object {
        private const val DRAFTS_PARAM = "com.bravozo.purchasesso.activities.history.params.drafts"
        private const val PENDING_PARAM = "com.bravozo.purchasesso.activities.history.params.pending"

        private val TABS = listOf(
            DocumentType.PURCHASE_REQUEST to R.string.documents_overview_tab_requests,
            DocumentType.PURCHASE_ORDER to R.string.documents_overview_tab_orders,
            DocumentType.PURCHASE_DELIVERY to R.string.documents_overview_tab_deliveries,
            DocumentType.PURCHASE_INVOICE to R.string.documents_overview_tab_invoices
        )

        private val SORT_ORDERS = mapOf(
            HistoryMenuBuilder.Ids.SORT_BY_DATE_ASCENDING to DocumentsListSortOrder.DATE_ASCENDING,
            HistoryMenuBuilder.Ids.SORT_BY_DATE_DESCENDING to DocumentsListSortOrder.DATE_DESCENDING,
            HistoryMenuBuilder.Ids.SORT_BY_DUE_DATE_ASCENDING to DocumentsListSortOrder.DUE_DATE_ASCENDING,
            HistoryMenuBuilder.Ids.SORT_BY_DUE_DATE_DESCENDING to DocumentsListSortOrder.DUE_DATE_DESCENDING,
            HistoryMenuBuilder.Ids.SORT_BY_AMOUNT_ASCENDING to DocumentsListSortOrder.AMOUNT_ASCENDING,
            HistoryMenuBuilder.Ids.SORT_BY_AMOUNT_DESCENDING to DocumentsListSortOrder.AMOUNT_DESCENDING,
            HistoryMenuBuilder.Ids.SORT_BY_DOC_NUMBER_ASCENDING to DocumentsListSortOrder.NUMBER_ASCENDING,
            HistoryMenuBuilder.Ids.SORT_BY_DOC_NUMBER_DESCENDING to DocumentsListSortOrder.NUMBER_DESCENDING
        )

        @JvmStatic
        fun newInstance() = create(drafts = false, pending = false)

        @JvmStatic
        fun newPendingInstance() = create(drafts = false, pending = true)

        @JvmStatic
        fun newDraftsInstance() = create(drafts = true, pending = false)

        private fun create(drafts: Boolean, pending: Boolean) = HistoryFragment().withArguments(
            Bundle().apply {
                putBoolean(DRAFTS_PARAM, drafts)
                putBoolean(PENDING_PARAM, pending)
            }
        )
    }
}
