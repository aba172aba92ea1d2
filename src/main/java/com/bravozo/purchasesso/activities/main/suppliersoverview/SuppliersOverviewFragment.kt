package com.bravozo.purchasesso.activities.main.suppliersoverview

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
import com.bravozo.purchasesso.BaseFragment
import com.bravozo.purchasesso.R
import com.bravozo.purchasesso.activities.createbusinesspartner.CreateBusinessPartnerActivity
import com.bravozo.purchasesso.activities.main.MainActivity
import com.bravozo.purchasesso.utils.openCreateDocumentActivity
import com.github.clans.fab.FloatingActionMenu

/**
 * The first screen: the suppliers of the organisations selected in [MainActivity] with their documents' totals, and
 * the floating action menu that creates business partners and documents.
 */
class SuppliersOverviewFragment : BaseFragment(), LoaderManager.LoaderCallbacks<List<SupplierRowDataHolder>> {

    private var sortOrder = SuppliersListSortOrder.NAME_ASCENDING
    private var query = ""
    private lateinit var adapter: SuppliersListRecyclerAdapter
    private lateinit var progressBar: View
    private lateinit var emptyLabel: View
    private lateinit var fabMenu: FloatingActionMenu

    private val mainActivity get() = requireActivity() as MainActivity

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == MainActivity.CLEAR_UI_BROADCAST) adapter.changeDataSet(null) else reload()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_suppliers_overview, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mainActivity.setUpToolbar(view.findViewById(R.id.toolbar))
        progressBar = view.findViewById(R.id.progressBar)
        emptyLabel = view.findViewById(R.id.emptyLabel)
        fabMenu = view.findViewById(R.id.fab_menu)
        adapter = SuppliersListRecyclerAdapter(null) { organisationId, cardCode ->
            mainActivity.goToSupplier(organisationId, cardCode)
        }
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = emptyLabel.toggleVisibility(adapter.itemCount == 0 && !progressBar.isShown)
        })
        view.findViewById<RecyclerView>(R.id.recycler).adapter = adapter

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
        SuppliersOverviewMenuBuilder(requireContext(), menu).build()
        SORT_ORDERS.entries.first { it.value == sortOrder }.let { menu.findItem(it.key).isChecked = true }
        (menu.findItem(SuppliersOverviewMenuBuilder.Ids.SEARCH).actionView as SearchView).setOnQueryTextListener { text ->
            query = text
            adapter.filter(query)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        sortOrder = SORT_ORDERS[item.itemId] ?: return super.onOptionsItemSelected(item)
        item.isChecked = true
        reload()
        return true
    }

    private fun reload() {
        val organisations = mainActivity.currentOrganisations
        fabMenu.removeAllMenuButtons()
        FloatingActionMenuBuilder(fabMenu, organisations).build { button ->
            fabMenu.close(false)
            val documentType = FAB_DOCUMENT_TYPES[button.id]
            if (documentType != null) {
                openCreateDocumentActivity(documentType, mainActivity.currentOrganisations)
            } else {
                startActivity(Intent(requireContext(), CreateBusinessPartnerActivity::class.java))
            }
        }
        progressBar.visibility = View.VISIBLE
        emptyLabel.visibility = View.GONE
        LoaderManager.getInstance(this).restartLoader(0, null, this)
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<List<SupplierRowDataHolder>> =
        SuppliersLoader(requireContext(), mainActivity.currentOrganisations, sortOrder)

    override fun onLoadFinished(loader: Loader<List<SupplierRowDataHolder>>, data: List<SupplierRowDataHolder>) {
        progressBar.visibility = View.GONE
        adapter.changeDataSet(data)
        if (query.isNotEmpty()) adapter.filter(query)
    }

    override fun onLoaderReset(loader: Loader<List<SupplierRowDataHolder>>) = Unit

    companion object {
        private val SORT_ORDERS = mapOf(
            SuppliersOverviewMenuBuilder.Ids.SORT_BY_NAME_ASCENDING to SuppliersListSortOrder.NAME_ASCENDING,
            SuppliersOverviewMenuBuilder.Ids.SORT_BY_NAME_DESCENDING to SuppliersListSortOrder.NAME_DESCENDING,
            SuppliersOverviewMenuBuilder.Ids.SORT_BY_AMOUNT_ASCENDING to SuppliersListSortOrder.AMOUNT_ASCENDING,
            SuppliersOverviewMenuBuilder.Ids.SORT_BY_AMOUNT_DESCENDING to SuppliersListSortOrder.AMOUNT_DESCENDING
        )

        private val FAB_DOCUMENT_TYPES = mapOf(
            FloatingActionMenuBuilder.Ids.NEW_ORDER to DocumentType.PURCHASE_ORDER,
            FloatingActionMenuBuilder.Ids.NEW_REQUEST to DocumentType.PURCHASE_REQUEST,
            FloatingActionMenuBuilder.Ids.NEW_DELIVERY to DocumentType.PURCHASE_DELIVERY,
            FloatingActionMenuBuilder.Ids.NEW_INVOICE to DocumentType.PURCHASE_INVOICE
        )

        @JvmStatic
        fun newInstance() = SuppliersOverviewFragment()
    }
}
