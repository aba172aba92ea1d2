package com.bravozo.purchasesso.activities.main.supplier

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bravozo.commons.datainterface.mashable.DocumentType
import com.bravozo.extensions.setOnQueryTextListener
import com.bravozo.purchasesso.BaseActivity
import com.bravozo.purchasesso.R
import com.bravozo.purchasesso.SortOption
import com.bravozo.purchasesso.activities.main.supplier.SupplierMenuBuilder.Ids
import com.bravozo.purchasesso.objectbox.entity.PurchaseDocument
import com.google.android.material.tabs.TabLayout
import org.joda.time.ReadablePartial
import org.koin.android.architecture.ext.viewModelByClass
import java.math.BigDecimal

/**
 * One supplier's documents of one organisation, a tab per kind: orders pending and approved, deliveries, invoices.
 * The search text and the sort option go to every tab; the button creates a document of the shown tab's kind.
 */
class SupplierActivity : BaseActivity() {

    private val viewModel by viewModelByClass(false, SupplierViewModel::class)

    /** The tabs attached to this activity, new or restored. */
    private val tabs = mutableSetOf<SupplierTabFragment>()
    private var query = ""
    private var sortItemId = Ids.SORT_BY_DATE_DESCENDING
    private var sortOption = sortOptionOf(sortItemId)!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_supplier)
        setSupportActionBar(findViewById(R.id.toolbar))

        val organisationId = intent.getStringExtra(ORGANISATION_ID_PARAM)!!
        val cardCode = intent.getStringExtra(CARD_CODE_PARAM)!!
        val pages = TABS.map { (type, isPending) ->
            SupplierTabFragment.createInstance(SupplierTabParams(organisationId, cardCode, type, isPending))
        }
        val viewPager = findViewById<ViewPager>(R.id.viewPager)
        viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getCount() = pages.size
            override fun getItem(position: Int): Fragment = pages[position]
            override fun getPageTitle(position: Int) = pages[position].getTabTitle(resources)
        }
        findViewById<TabLayout>(R.id.tabs).setupWithViewPager(viewPager)

        viewModel.state.observe(this, OnSupplierLoaded(this))
        viewModel.init(organisationId, cardCode)
    }

    override fun onAttachFragment(fragment: Fragment) {
        super.onAttachFragment(fragment)
        if (fragment is SupplierTabFragment) {
            tabs += fragment
            fragment.query = query
            fragment.sortOption = sortOption
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        SupplierMenuBuilder(menu, this).build()
        menu.findItem(sortItemId).isChecked = true
        (menu.findItem(Ids.SEARCH).actionView as SearchView).setOnQueryTextListener { text ->
            query = text
            tabs.forEach { it.query = text }
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val option = sortOptionOf(item.itemId) ?: return super.onOptionsItemSelected(item)
        item.isChecked = true
        sortItemId = item.itemId
        sortOption = option
        tabs.forEach { it.sortOption = option }
        return true
    }

    private fun sortOptionOf(itemId: Int): SortOption<PurchaseDocument, *>? = when (itemId) {
        Ids.SORT_BY_DATE_ASCENDING ->
            SortOption.Ascending<PurchaseDocument, ReadablePartial>(SortByDate)
        Ids.SORT_BY_DATE_DESCENDING ->
            SortOption.Descending<PurchaseDocument, ReadablePartial>(SortByDate)
        Ids.SORT_BY_DUE_DATE_ASCENDING ->
            SortOption.Ascending<PurchaseDocument, ReadablePartial>(SortByDueDate)
        Ids.SORT_BY_DUE_DATE_DESCENDING ->
            SortOption.Descending<PurchaseDocument, ReadablePartial>(SortByDueDate)
        Ids.SORT_BY_AMOUNT_ASCENDING ->
            SortOption.Ascending<PurchaseDocument, BigDecimal>(SortByAmount)
        Ids.SORT_BY_AMOUNT_DESCENDING ->
            SortOption.Descending<PurchaseDocument, BigDecimal>(SortByAmount)
        Ids.SORT_BY_DOC_NUMBER_ASCENDING ->
            SortOption.Ascending<PurchaseDocument, Long>(SortByDocNumber)
        Ids.SORT_BY_DOC_NUMBER_DESCENDING ->
            SortOption.Descending<PurchaseDocument, Long>(SortByDocNumber)
        else -> null
    }

    companion object {
        private const val PARAM_PREFIX = "com.bravozo.purchasesso.activities.supplier.params"
        const val ORGANISATION_ID_PARAM = "$PARAM_PREFIX.organisationId"
        const val CARD_CODE_PARAM = "$PARAM_PREFIX.cardCode"

        /** The tabs in order (the button's document type follows this order): document type and pending. */
        private val TABS = listOf(
            DocumentType.PURCHASE_ORDER to true,
            DocumentType.PURCHASE_ORDER to false,
            DocumentType.PURCHASE_DELIVERY to false,
            DocumentType.PURCHASE_INVOICE to false
        )

        @JvmStatic
        fun createIntent(context: Context, organisationId: String, cardCode: String): Intent =
            Intent(context, SupplierActivity::class.java)
                .putExtra(ORGANISATION_ID_PARAM, organisationId)
                .putExtra(CARD_CODE_PARAM, cardCode)
    }
}
