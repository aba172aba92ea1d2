package com.bravozo.ui.batchnumbers

import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.bravozo.model.BravozoStore
import com.bravozo.model.database.BatchNumber
import com.bravozo.model.database.BatchNumberLineInfo
import com.bravozo.ui.EditNumber
import com.bravozo.ui.clickRow
import com.bravozo.ui.idle
import com.bravozo.ui.openEmptyBravozoStore
import com.bravozo.ui.udf.R
import java.math.BigDecimal
import org.joda.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

// Opens a BoxStore: runs where ObjectBox has its native library (x86-64).
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BatchNumbersBoxTest {

    private fun batch(id: Long, number: String, available: Int, expiry: LocalDate, itemCode: String = "ITEM1") =
        BatchNumber(organisationId = "O1", batchNumber = number, batchNumberId = id, availableQuantity = BigDecimal(available),
            expiryDate = expiry, itemCode = itemCode)

    // opens the add screen, taps a row and tries the quantities in turn: only the last is accepted
    private fun BatchNumbersSelectionActivity.add(row: Int, vararg quantities: String) {
        findViewById<Button>(R.id.add).performClick()
        idle()
        val started = shadowOf(this).nextStartedActivityForResult
        val add = Robolectric.buildActivity(BatchNumberAddActivity::class.java, started.intent).setup().get()
        idle()
        add.findViewById<RecyclerView>(R.id.list).clickRow(row)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        quantities.forEachIndexed { index, quantity ->
            dialog.findViewById<EditNumber>(R.id.quantity)!!.setText(quantity)
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            assertEquals(index < quantities.lastIndex, dialog.isShowing)
        }
        shadowOf(this).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(add).resultIntent)
        idle()
    }

    @Test
    fun `batches added for a line are merged into the selection, within what is available, and kept when the screen is recreated`() {
        openEmptyBravozoStore()
        BravozoStore.batchNumberBox.put(listOf(
            batch(1, "B1", 10, LocalDate(2025, 1, 1)),
            batch(2, "B2", 4, LocalDate(2024, 6, 1)),
            batch(3, "B3", 9, LocalDate(2024, 1, 1), itemCode = "ITEM2")
        ))
        val context = RuntimeEnvironment.getApplication()
        val data = BatchNumbersSelectionActivity.Data("O1", "ITEM1", 7, BigDecimal(6),
            listOf(BatchNumberLineInfo(lineId = 7, batchNumber = "B1", quantity = BigDecimal(2), isSynced = false)))
        val intent = Intent(context, BatchNumbersSelectionActivity::class.java).putExtras(BatchNumbersSelectionActivity.createExtras(data))
        val screen = Robolectric.buildActivity(BatchNumbersSelectionActivity::class.java, intent).setup()
        var selection = screen.get()
        idle()
        assertEquals("2 of 6 selected", selection.findViewById<TextView>(R.id.summary).text.toString())

        // the earliest expiry comes first: B2, with 4 available, refuses 5
        selection.add(row = 0, "5", "3")
        assertEquals("5 of 6 selected", selection.findViewById<TextView>(R.id.summary).text.toString())

        // B1 shows 10 - 2 available and takes one more, merged into its entry
        selection.add(row = 1, "1")
        assertEquals("6 of 6 selected", selection.findViewById<TextView>(R.id.summary).text.toString())
        assertFalse(selection.findViewById<Button>(R.id.add).isEnabled)

        // e.g. rotated
        selection = screen.recreate().get()
        idle()
        assertEquals("6 of 6 selected", selection.findViewById<TextView>(R.id.summary).text.toString())

        selection.findViewById<Button>(R.id.save).performClick()
        val result = BatchNumbersSelectionActivity.extractResult(shadowOf(selection).resultIntent)!!
        assertEquals(listOf("B1" to 3, "B2" to 3), result.map { it.batchNumber to it.quantity.toInt() })
        assertEquals(setOf(7L), result.map { it.lineId }.toSet())
    }
}
