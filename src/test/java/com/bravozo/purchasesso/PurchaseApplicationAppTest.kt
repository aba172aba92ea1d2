package com.bravozo.purchasesso

import com.bravozo.purchasesso.PurchaseTestHost.bean
import com.bravozo.purchasesso.objectbox.store.PurchaseItemsStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
@Config(application = PurchaseApplicationAppTest.UpdatedApp::class)
class PurchaseApplicationAppTest {

    /** The app's first start after an update from the version that kept the purchase items in SQLite. */
    class UpdatedApp : PurchaseTestHost.NewProcess() {
        override fun before() {
            super.before()
            openOrCreateDatabase("db_purchase", MODE_PRIVATE, null).use {
                it.execSQL("CREATE TABLE PURCHASE_ITEM (MW_ID TEXT, NAME TEXT, CURRENCY TEXT, PRICE REAL, ORGANISATION_ID TEXT)")
                it.execSQL("INSERT INTO PURCHASE_ITEM VALUES ('A1000', 'Copy paper', 'EUR', 4.5, 'bravozo-nl')")
            }
        }
    }

    @Test
    fun `the purchase items the old version kept in SQLite move to ObjectBox on start`() {
        assertEquals(listOf(Triple("bravozo-nl", "A1000", BigDecimal("4.50"))),
            bean<PurchaseItemsStore>().getAll().map { Triple(it.organisationId, it.middlewareId, it.price) })
        assertTrue(bean<Prefs>().isPurchaseItemsMigrated)
    }
}
