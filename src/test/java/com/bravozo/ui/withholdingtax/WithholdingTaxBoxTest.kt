package com.bravozo.ui.withholdingtax

import android.app.Activity
import android.app.Application
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import com.bravozo.model.BravozoStore
import com.bravozo.model.database.WithholdingTax
import com.bravozo.ui.idle
import com.bravozo.ui.openEmptyBravozoStore
import com.bravozo.ui.udf.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// Opens a BoxStore: runs where ObjectBox has its native library (x86-64).
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WithholdingTaxBoxTest {

    @Test
    fun `rates picked in the rates screen come back as the fragment's codes`() {
        openEmptyBravozoStore()
        BravozoStore.withholdingTaxBox.put(listOf(
            WithholdingTax(code = "W1", name = "Services", rate = 10, category = WithholdingTax.Category.INVOICE),
            WithholdingTax(code = "W2", name = "Royalties", rate = 20, category = WithholdingTax.Category.PAYMENT)
        ))
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = WithholdingTaxFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val view = fragment.requireView()

        view.findViewById<CheckBox>(R.id.withholdingTaxLiable).performClick()
        val ratesButton = view.findViewById<Button>(R.id.withholdingTaxRates)
        assertEquals(View.VISIBLE, ratesButton.visibility)
        ratesButton.performClick()
        idle()
        val started = shadowOf(host).nextStartedActivityForResult
        val rates = Robolectric.buildActivity(WithholdingTaxRatesActivity::class.java, started.intent).setup().get()
        val list = rates.findViewById<ListView>(R.id.list)
        list.performItemClick(null, 1, 0)
        rates.findViewById<Button>(R.id.save).performClick()
        shadowOf(host).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(rates).resultIntent)
        idle()

        assertEquals(WithholdingTaxFragment.Data(false, true, listOf("W2")), fragment.getData())
    }
}
