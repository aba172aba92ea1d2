package com.bravozo.ui

import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import com.bravozo.model.BravozoStore
import com.bravozo.model.database.Country
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// Opens a BoxStore: runs where ObjectBox has its native library (x86-64).
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SelectCountryBoxTest {

    @Test
    fun `the country field offers the organisation's countries and finds the chosen one by its label`() {
        openEmptyBravozoStore()
        BravozoStore.countryBox.put(listOf(
            Country(organisationId = "O1", code = "PL", name = "Poland"),
            Country(organisationId = "O1", code = "DE", name = "Germany"),
            Country(organisationId = "O2", code = "FR", name = "France")
        ))
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val view = SelectCountryView(host)
        host.setContentView(view)
        view.organisationId = "O1"
        idle()
        assertEquals(listOf("Germany", "Poland"), (0 until view.adapter.count).map { view.adapter.getItem(it) })

        val chosen = mutableListOf<Country>()
        view.onItemSelectedListener = { chosen += it }
        view.onItemClickListener.onItemClick(null, null, 0, 0)
        assertEquals("DE", chosen.first().code)

        view.setText("poland")
        assertEquals("PL", view.selectedCountryCode)
        view.setText("France")
        assertNull(view.selectedCountryCode)
    }
}
