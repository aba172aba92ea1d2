package com.bravozo.ui

import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import com.bravozo.model.database.UnitOfMeasure
import com.bravozo.ui.udf.R
import java.math.BigDecimal
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WidgetsTest {

    private val locale = Locale.getDefault()
    private val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @After
    fun restoreLocale() = Locale.setDefault(locale)

    @Test
    fun `EditNumber takes either separator as the locale's, caps the fraction digits and falls back to its default`() {
        Locale.setDefault(Locale.GERMANY)
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.en_max_fraction_digits, "2")
            .addAttribute(R.attr.en_default_value, "1.5")
            .build()
        val view = EditNumber(host, attrs)
        host.setContentView(view)
        view.requestFocus()
        var changes = 0
        view.valueListener = { changes++ }

        assertEquals("1,5", view.hint.toString())
        assertEquals(BigDecimal("1.50"), view.decimalValue)

        listOf("2", ".", "5", "6", "7").forEach { view.text!!.append(it) }
        assertEquals("2,56", view.text.toString())
        assertEquals(BigDecimal("2.56"), view.decimalValue)
        assertEquals(4, changes)
    }

    @Test
    fun `the unit of measure spinner lists by quantity and reports only the user's changes`() {
        fun unit(mwId: Long, code: String, quantity: Int) =
            UnitOfMeasure(mwId = mwId, organisationId = "O1", groupMwId = 1, groupCode = "G", code = code, name = code, quantity = BigDecimal(quantity))
        val box = unit(2, "BOX", 12)
        val piece = unit(1, "PC", 1)
        val view = SelectUnitOfMeasureView(host)
        host.setContentView(view)
        val reported = mutableListOf<UnitOfMeasure?>()

        view.init(listOf(box, piece), selectedUomMwId = 2, isPreview = false) { reported += it }
        idle()
        assertEquals(listOf(piece, box), (0 until view.adapter.count).map { view.adapter.getItem(it) })
        assertEquals(box, view.selectedUnitOfMeasure)

        view.setSelection(0)
        idle()
        // the initial selection of the box is not reported (the host may repeat the user's one)
        assertEquals(setOf<UnitOfMeasure?>(piece), reported.toSet())
    }
}
