package com.bravozo.ui.udf

import android.app.Application
import android.content.DialogInterface
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.bravozo.ui.idle
import com.bravozo.ui.udf.view.UDFDateView
import com.bravozo.ui.udf.view.UDFStringDropdownView
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonParser
import java.util.GregorianCalendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UDFDialogTest {

    private val json = """[
        {"id": 1, "name": "Project", "dataType": "String", "maxLength": 5, "required": true, "value": null},
        {"id": 2, "name": "Count", "dataType": "Int32", "maxLength": 0, "required": false, "value": 3},
        {"id": 3, "name": "Priority", "dataType": "String", "maxLength": 0, "required": false, "value": "H",
         "possibleValues": [{"key": "L", "value": "L", "description": "Low"}, {"key": "H", "value": "H", "description": "High"}]},
        {"id": 4, "name": "Delivery", "dataType": "Date", "maxLength": 0, "required": true, "value": null}
    ]"""

    private fun show(readOnly: Boolean): Pair<UDFDialog, AlertDialog> {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = UDFDialog.fromJson(json, readOnly)
        fragment.show(activity.supportFragmentManager, "udf")
        idle()
        return fragment to fragment.dialog as AlertDialog
    }

    private fun AlertDialog.field(index: Int) = findViewById<LinearLayout>(R.id.content)!!.getChildAt(index)

    @Test
    fun `OK refuses empty required fields and a too long value, then hands back the edited JSON`() {
        val (fragment, dialog) = show(readOnly = false)
        var submitted: String? = null
        fragment.setOnSubmitListener { submitted = it }
        val project = dialog.field(0) as TextInputLayout
        val delivery = dialog.field(3) as TextInputLayout
        val ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        val priority = dialog.field(2) as UDFStringDropdownView
        assertEquals("", delivery.editText!!.text.toString())

        ok.performClick()
        assertEquals("This field is required", project.error)
        assertEquals("This field is required", delivery.error)
        project.editText!!.setText("ABCDEF")
        ok.performClick()
        assertEquals("The value is too long", project.error)
        assertNull(submitted)
        assertTrue(dialog.isShowing)

        project.editText!!.setText("ABC")
        delivery.editText!!.setText(UDFDateView.FORMAT.format(GregorianCalendar(2024, 4, 10).time))
        priority.spinner.setSelection(1) // after "Select": Low
        idle()
        ok.performClick()
        val fields = JsonParser.parseString(submitted).asJsonArray.map { it.asJsonObject }
        assertEquals("ABC", fields[0]["value"].asString)
        assertEquals(3, fields[1]["value"].asInt)
        assertEquals("L", fields[2]["value"].asString)
        assertEquals("2024-05-10", fields[3]["value"].asString)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun `read-only shows the fields disabled and offers no OK`() {
        val (_, dialog) = show(readOnly = true)
        assertFalse((dialog.field(0) as TextInputLayout).editText!!.isEnabled)
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).visibility)
    }
}
