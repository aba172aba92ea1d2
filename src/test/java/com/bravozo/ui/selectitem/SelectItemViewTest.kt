package com.bravozo.ui.selectitem

import android.app.Application
import android.os.Parcel
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.bravozo.ui.idle
import com.bravozo.ui.udf.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SelectItemViewTest {

    // an adapter as the app's Select*View classes write them, choosing in a dialog
    class UnitAdapter(override var selectedId: String?) : SelectItemAdapter<Pair<String, String>, String> {
        private val units = listOf("KG" to "Kilogram", "PC" to "Piece")
        override val selectionType get() = SelectItemAdapter.SelectionType.DIALOG
        override val titleResId get() = R.string.select
        override fun getId(item: Pair<String, String>) = item.first
        override fun getFirstLine(item: Pair<String, String>) = item.second
        override fun getSecondLine(item: Pair<String, String>) = item.first
        override suspend fun loadItems() = units
        override suspend fun loadItem(id: String) = units.find { it.first == id }
        override fun describeContents() = 0
        override fun writeToParcel(dest: Parcel, flags: Int) = Unit
    }

    @Test
    fun `a dialog pick sets the id and shows the item's label and caption`() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val view = object : SelectItemView<Pair<String, String>, String>(activity) {}
        activity.setContentView(view)
        view.init(UnitAdapter("KG"))
        idle()
        assertEquals("Kilogram", view.findViewById<TextView>(R.id.itemLabel).text.toString())

        view.performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.listView.performItemClick(null, 1, 1)
        idle()

        assertEquals("PC", view.selectedItemId)
        assertEquals("Piece", view.findViewById<TextView>(R.id.itemLabel).text.toString())
        assertEquals("PC", view.findViewById<TextView>(R.id.itemCaption).text.toString())
    }
}
