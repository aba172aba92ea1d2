package com.bravozo.ui

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.bravozo.ui.udf.R
import java.math.BigDecimal
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EditLineActivityTest {

    private val locale = Locale.getDefault().also { Locale.setDefault(Locale.US) }
    private val context = RuntimeEnvironment.getApplication()

    @After
    fun restoreLocale() = Locale.setDefault(locale)

    @Test
    fun `editing a line recalculates its total and returns the edited values`() {
        val line = EditLineActivity.Result("Bolts", BigDecimal("2"), BigDecimal("10"), BigDecimal.ZERO, null)
        val intent = Intent(context, EditLineActivity::class.java).putExtras(EditLineActivity.createExtras("O1", line))
        val activity = Robolectric.buildActivity(EditLineActivity::class.java, intent).setup().get()
        val total = activity.findViewById<TextView>(R.id.total)
        assertEquals("20.00", total.text.toString())

        activity.findViewById<EditNumber>(R.id.discount).setText("25")
        assertEquals("15.00", total.text.toString())
        val quantity = activity.findViewById<EditNumber>(R.id.quantity)
        // the digits before the separator deleted: no quantity
        quantity.setText("3.")
        quantity.text!!.delete(0, 1)
        assertEquals("0.00", total.text.toString())
        quantity.setText("3")
        assertEquals("22.50", total.text.toString())

        activity.findViewById<EditText>(R.id.name).setText("Steel bolts")
        activity.findViewById<Button>(R.id.save).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val result = EditLineActivity.extractResult(shadowOf(activity).resultIntent)!!
        assertEquals("Steel bolts", result.name)
        assertEquals(0, BigDecimal(3).compareTo(result.quantity))
        assertEquals(0, BigDecimal(10).compareTo(result.priceBeforeDiscount))
        assertEquals(0, BigDecimal(25).compareTo(result.discount))
    }

    @Test
    fun `a service line returns its description and price`() {
        val intent = Intent(context, EditServiceItemActivity::class.java).putExtras(EditServiceItemActivity.createExtras("O1", null))
        val activity = Robolectric.buildActivity(EditServiceItemActivity::class.java, intent).setup().get()
        activity.findViewById<EditText>(R.id.description).setText("Transport")
        activity.findViewById<EditNumber>(R.id.price).setText("120.5")
        activity.findViewById<Button>(R.id.save).performClick()

        val data = EditServiceItemActivity.extractResult(shadowOf(activity).resultIntent)!!
        assertEquals(EditServiceItemActivity.Data("Transport", BigDecimal("120.50"), null, null), data)
    }
}
