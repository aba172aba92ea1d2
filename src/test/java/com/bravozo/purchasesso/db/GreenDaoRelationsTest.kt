package com.bravozo.purchasesso.db

import android.app.Application
import org.robolectric.RuntimeEnvironment
import com.bravozo.commons.datainterface.middleware.MiddlewareConfig
import com.bravozo.purchasesso.db.schema.Approver
import com.bravozo.purchasesso.db.schema.Buyer
import com.bravozo.purchasesso.db.schema.ContactPerson
import com.bravozo.purchasesso.db.schema.DaoMaster
import com.bravozo.purchasesso.db.schema.Organisation
import com.bravozo.purchasesso.db.schema.Supplier
import com.google.gson.reflect.TypeToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.math.BigDecimal

// The relations the sync walks (organisation -> suppliers -> contact people, approvers, buyers),
// filled from middleware JSON parsed with the app's Gson, as the sync stores it.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GreenDaoRelationsTest {

    private val gson = MiddlewareConfig.buildGsonConverter()

    private inline fun <reified T> parse(json: String): List<T> = gson.fromJson(json, object : TypeToken<List<T>>() {}.type)

    @Test
    fun `suppliers keep their own organisation's contact people, approvers and buyers`() {
        val session = DaoMaster(DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "db_test", null)
            .writableDb).newSession()
        val organisations = parse<Organisation>("""[{"organisation":"NL","name":"Netherlands"},{"organisation":"DE","name":"Germany"}]""")
        session.organisationDao.insertInTx(organisations)

        organisations.forEach { org ->
            val suppliers = parse<Supplier>("""[{"cardCode":"S1","name":"Acme ${org.id}","currency":"EUR",
                "isGrossPriceList":true,"lastUpdateDate":"2024-03-01T09:00:00.000Z"}]""")
            suppliers.forEach { it.setOrganisation(org) }
            session.supplierDao.insertInTx(suppliers)
            parse<ContactPerson>("""[{"id":101,"supplierCardCode":"S1","name":"Jan ${org.id}"}]""").forEach {
                it.setSupplier(suppliers.single())
                session.contactPersonDao.insert(it)
            }
            parse<Approver>("""[{"approverId":"A-${org.id}","name":"Anna","approvalLimit":5000.5}]""").forEach {
                it.setOrganisation(org)
                session.approverDao.insert(it)
            }
            parse<Buyer>("""[{"id":1,"name":"Bob ${org.id}"}]""").forEach {
                it.setOrganisation(org)
                session.buyerDao.insert(it)
            }
        }
        session.clear()

        val nl = session.organisationDao.load("NL")
        val supplier = nl.suppliers.single()
        assertEquals("S1" to "Acme NL", supplier.cardCode to supplier.name)
        assertTrue(supplier.isGrossPriceList)
        assertEquals(1709283600000L, supplier.lastUpdateDate.millis)
        assertEquals("NL", supplier.organisation.id)
        assertEquals(listOf("Jan NL"), supplier.contactPeople.map { it.name })
        assertEquals(101L, supplier.contactPeople.single().mwId)
        val approver = nl.approvers.single()
        assertEquals("A-NL", approver.approverId)
        assertEquals(0, BigDecimal("5000.5").compareTo(approver.approvalLimit))
        assertEquals(listOf("Bob NL"), nl.salesPeople.map { it.name })
        assertEquals(listOf("Jan DE"), session.organisationDao.load("DE").suppliers.single().contactPeople.map { it.name })

        supplier.delete()
        session.clear()
        assertTrue(session.organisationDao.load("NL").suppliers.isEmpty())
    }
}
