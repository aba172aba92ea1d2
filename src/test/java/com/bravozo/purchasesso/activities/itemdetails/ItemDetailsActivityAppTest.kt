package com.bravozo.purchasesso.activities.itemdetails

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bravozo.commons.datainterface.CommonsTestHost.waitFor
import com.bravozo.purchasesso.PurchaseTestHost
import com.bravozo.purchasesso.R
import org.joda.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
@Config(application = PurchaseTestHost.SignedIn::class, qualifiers = "w360dp-h800dp")
class ItemDetailsActivityAppTest {

    @Test
    fun `an item's details show the middleware's price for the supplier and quantity and the stock per warehouse`() {
        // as the add-items dialog opens it: no price of its own, so the middleware's price shows
        val intent = Intent(PurchaseTestHost.app, ItemDetailsActivity::class.java)
            .putExtra(ItemDetailsActivity.ORGANIZATION_ID_PARAM, "bravozo-nl")
            .putExtra(ItemDetailsActivity.ITEM_CODE_PARAM, "A1000")
            .putExtra(ItemDetailsActivity.ITEM_QUANTITY_PARAM, BigDecimal(60))
            .putExtra(ItemDetailsActivity.SUPPLIER_CODE_PARAM, "S10001")
            .putExtra(ItemDetailsActivity.DOC_DATE_PARAM, LocalDate(2024, 5, 3))
        val activity = Robolectric.buildActivity(ItemDetailsActivity::class.java, intent).setup().get()
        val warehouses = activity.findViewById<RecyclerView>(R.id.rcv_warehouses)
        waitFor(PurchaseTestHost.TIMEOUT) { warehouses.childCount > 0 }
        fun text(id: Int, view: View = activity.window.decorView) = view.findViewById<TextView>(id).text.toString()

        assertEquals("Copy paper A4 (500 sheets)", activity.supportActionBar!!.title.toString())
        assertEquals("80 g/m2, white", text(R.id.txt_description))
        assertEquals("4.50 EUR", text(R.id.txt_unit_price))
        // from 50 pieces 3.80, less the supplier's 5%
        assertEquals("3.61 EUR", text(R.id.txt_price_after_discount))
        assertEquals("216.60 EUR", text(R.id.txt_price_total))
        val stock = (0 until warehouses.childCount).map { warehouses.getChildAt(it) }.map { row ->
            listOf(R.id.txt_warehouse_code, R.id.txt_warehouse_name, R.id.txt_stock_item_quantity_total,
                R.id.txt_stock_item_quantity_commit, R.id.txt_stock_item_quantity_free).map { text(it, row) }
        }
        assertEquals(listOf(
            listOf("01", "Main warehouse Amsterdam", "120.00", "10.00", "110.00"),
            listOf("02", "Port warehouse Rotterdam", "30.00", "0.00", "30.00")
        ), stock)
    }
}
