package com.bravozo.ui.batchnumbers

import android.app.Application
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.bravozo.extensions.errorText
import com.bravozo.ui.EditNumber
import com.bravozo.ui.udf.R
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class QuantityDialogTest {

    @Test
    fun `the quantity dialog refuses more than is available or required and hands back an allowed amount`() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val entered = mutableListOf<BigDecimal>()
        activity.showQuantityDialog(BigDecimal(10), BigDecimal(8), BigDecimal(5)) { entered += it }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val quantity = dialog.findViewById<EditNumber>(R.id.quantity)!!
        val ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        assertEquals(0, BigDecimal(5).compareTo(quantity.decimalValue))

        quantity.setText("6")
        ok.performClick()
        assertEquals("More than the available quantity", quantity.errorText)

        activity.showQuantityDialog(BigDecimal(1), BigDecimal(3), BigDecimal(5)) { entered += it }
        val second = ShadowDialog.getLatestDialog() as AlertDialog
        val secondQuantity = second.findViewById<EditNumber>(R.id.quantity)!!
        secondQuantity.setText("4")
        second.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals("More than the required quantity", secondQuantity.errorText)
        assertTrue(second.isShowing)
        assertTrue(entered.isEmpty())

        secondQuantity.setText("2")
        second.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertFalse(second.isShowing)
        assertEquals(0, BigDecimal(2).compareTo(entered.single()))
    }
}
