package com.bravozo.purchasesso.activities.createbusinesspartner

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import com.bravozo.commons.datainterface.CommonsTestHost.waitFor
import com.bravozo.purchasesso.PurchaseTestHost
import com.bravozo.purchasesso.R
import com.bravozo.purchasesso.activities.main.MainScreen
import com.bravozo.purchasesso.activities.main.MainScreen.lastStarted
import com.bravozo.purchasesso.db.DbHandler
import com.bravozo.ui.SelectCountryView
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = PurchaseTestHost.SignedIn::class, qualifiers = "w360dp-h800dp")
class CreateBusinessPartnerActivityAppTest {

    private val app = PurchaseTestHost.app

    @Test
    fun `a form filled from the overview's floating menu shows a refusal, then creates the partner that the next sync keeps as a supplier of its organisation`() {
        PurchaseTestHost.sync()
        val main = MainScreen.launch()
        waitFor(PurchaseTestHost.TIMEOUT) { main.findViewById<View>(R.id.fab_new_business_partner) != null }
        main.findViewById<View>(R.id.fab_new_business_partner).performClick()
        val form = Robolectric.buildActivity(CreateBusinessPartnerActivity::class.java, lastStarted()).setup().get()

        val organisations = form.findViewById<Spinner>(R.id.spn_organization)
        waitFor(PurchaseTestHost.TIMEOUT) { organisations.adapter?.isEmpty == false }
        organisations.setSelection((0 until organisations.count).first {
            organisations.getItemAtPosition(it).toString() == "Bravozo Netherlands B.V."
        })
        val country = form.findViewById<SelectCountryView>(R.id.etxt_address_country)
        country.setText("Belgium") // known once the chosen organisation's countries are loaded (bravozo-nl's only)
        waitFor(PurchaseTestHost.TIMEOUT) { country.selectedCountryCode == "BE" }
        mapOf(
            R.id.etxt_partner_name to "Schelde Handel BV", R.id.etxt_partner_code to "S10001", // Acme's code
            R.id.etxt_partner_phone to "03 555 0100", R.id.etxt_partner_email to "info@scheldehandel.be",
            R.id.etxt_contact_name_first to "Karin", R.id.etxt_contact_name_last to "de Vries",
            R.id.etxt_contact_phone to "03 555 0101", R.id.etxt_contact_mobile to "0470 12 34 56",
            R.id.etxt_contact_email to "karin@scheldehandel.be", R.id.etxt_contact_position to "Sales",
            R.id.etxt_address_name to "Head office", R.id.etxt_address_street_name to "Meir",
            R.id.etxt_address_street_number to "12", R.id.etxt_address_zipcode to "2000",
            R.id.etxt_address_city to "Antwerpen", R.id.etxt_address_county to "Antwerpen"
        ).forEach { (id, text) -> form.findViewById<EditText>(id).setText(text) }
        val save = form.findViewById<Button>(R.id.btn_save)
        save.performClick()
        waitFor(PurchaseTestHost.TIMEOUT) { ShadowToast.getTextOfLatestToast() == "Card code S10001 already exists" }
        assertFalse(form.isFinishing)

        form.findViewById<EditText>(R.id.etxt_partner_code).setText("S10099")
        save.performClick()
        waitFor(PurchaseTestHost.TIMEOUT) { form.isFinishing }

        val posted = PurchaseTestHost.middleware.org("bravozo-nl").getAsJsonArray("businessPartners").single().asJsonObject
        assertEquals(mapOf("cardCode" to "S10099", "name" to "Schelde Handel BV", "phone" to "03 555 0100",
            "email" to "info@scheldehandel.be", "type" to app.resources.getStringArray(R.array.business_partner_types)[0]),
            texts(posted, "cardCode", "name", "phone", "email", "type"))
        assertEquals(mapOf("firstName" to "Karin", "lastName" to "de Vries", "workPhone" to "03 555 0101",
            "mobilePhone" to "0470 12 34 56", "email" to "karin@scheldehandel.be", "position" to "Sales"),
            texts(posted.getAsJsonArray("contacts").single().asJsonObject,
                "firstName", "lastName", "workPhone", "mobilePhone", "email", "position"))
        assertEquals(mapOf("name" to "Head office", "streetName" to "Meir", "streetNumber" to "12", "zipCode" to "2000",
            "city" to "Antwerpen", "county" to "Antwerpen", "countryCode" to "BE"),
            texts(posted.getAsJsonArray("addresses").single().asJsonObject,
                "name", "streetName", "streetNumber", "zipCode", "city", "county", "countryCode"))

        PurchaseTestHost.sync()
        val suppliers = PurchaseTestHost.bean<DbHandler>().getOrganisation("bravozo-nl")!!.suppliers
        assertEquals("Schelde Handel BV", suppliers.single { it.cardCode == "S10099" }.name)
    }

    @Test
    fun `an empty name is refused with its message, without organisations a named partner stays on the form, and nothing is sent`() {
        val form = Robolectric.buildActivity(CreateBusinessPartnerActivity::class.java).setup().get()
        form.findViewById<EditText>(R.id.etxt_partner_code).setText("S10099")
        form.findViewById<Button>(R.id.btn_save).performClick()
        waitFor { true }

        assertEquals(app.getString(R.string.business_partner_edit_label_validation),
            form.findViewById<TextInputLayout>(R.id.txtl_partner_name).error?.toString())
        assertNull(form.findViewById<TextInputLayout>(R.id.txtl_partner_code).error)
        assertFalse(form.isFinishing)

        // nothing synced yet: no organisation to create the partner in
        form.findViewById<EditText>(R.id.etxt_partner_name).setText("Schelde Handel BV")
        form.findViewById<Button>(R.id.btn_save).performClick()
        waitFor { true }
        assertFalse(form.isFinishing)
        assertNull(PurchaseTestHost.middleware.org("bravozo-nl").get("businessPartners"))
    }

    private fun texts(json: JsonObject, vararg names: String) = names.associateWith { json.get(it)?.asString }
}
