package com.bravozo.ui.selectitem

import android.app.Activity
import android.app.Application
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.bravozo.model.BravozoStore
import com.bravozo.model.database.VatCode
import com.bravozo.ui.clickRow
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
import androidx.appcompat.view.menu.MenuBuilder as AppCompatMenu

// Opens a BoxStore: runs where ObjectBox has its native library (x86-64).
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SelectVatCodeBoxTest {

    @Test
    fun `a VAT code picked in the search screen is shown by the view`() {
        openEmptyBravozoStore()
        BravozoStore.vatCodeBox.put(listOf(
            VatCode(organisationId = "O1", code = "P23", name = "Standard", type = VatCode.Type.INPUT),
            VatCode(organisationId = "O1", code = "P8", name = "Reduced", type = VatCode.Type.INPUT),
            VatCode(organisationId = "O1", code = "S8", name = "Reduced sales", type = VatCode.Type.OUTPUT),
            VatCode(organisationId = "O2", code = "X8", name = "Reduced elsewhere", type = VatCode.Type.INPUT)
        ))
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val view = SelectVatCodeView(host)
        host.setContentView(view)
        view.init(SelectVatCodeView.Adapter("O1", VatCode.Type.INPUT, null))

        view.performClick()
        idle()
        val started = shadowOf(host).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(SelectItemActivity::class.java, started.intent).setup().get()
        idle()
        assertEquals(listOf("Reduced", "Standard"), picker.items.map { it.label })

        val menu = AppCompatMenu(picker)
        picker.onCreateOptionsMenu(menu)
        (menu.findItem(R.id.menuItemSearch).actionView as SearchView).setQuery("reduced", false)
        idle(500)
        assertEquals(listOf("P8"), picker.filteredItems.map { it.id })
        picker.findViewById<RecyclerView>(R.id.list).clickRow(0)
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)

        shadowOf(host).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(picker).resultIntent)
        idle()
        assertEquals("P8", view.selectedItemId)
        assertEquals("Reduced", view.findViewById<TextView>(R.id.itemLabel).text.toString())
    }
}
