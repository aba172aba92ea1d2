/*
 * Shows units of measure in a spinner, sorted by quantity, with the quantity on the first line and
 * the name on the second, and reports later selections to a callback. init builds the adapter from
 * the sorted list, preselects the unit whose mwId matches, and only then installs the listener.
 * firstRun is shared between setup and the listener, so the first selection event is swallowed.
 */
package com.bravozo.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView

import androidx.appcompat.widget.AppCompatSpinner

import com.bravozo.TwoLinesSpinnerAdapter
import com.bravozo.model.database.UnitOfMeasure

class SelectUnitOfMeasureView @JvmOverloads constructor(context: Context,
                                                        attrs: AttributeSet? = null,
                                                        defStyleAttr: Int = android.R.attr.spinnerStyle) :
        AppCompatSpinner(context, attrs, defStyleAttr) {
    // The first selection event comes from the initial setup and is not reported to the listener.
    var firstRun = true

    /**
     * Null when nothing is selected or the selected item is not a UnitOfMeasure.
     */
    val selectedUnitOfMeasure: UnitOfMeasure?
        get() = selectedItem as? UnitOfMeasure

    fun init(unitsOfMeasure: List<UnitOfMeasure>, selectedUomMwId: Long? = null,
             isPreview: Boolean,
             listener: ((UnitOfMeasure?) -> Unit)? = null) {
        // sortedBy places units with a null quantity before all others; the adapter and the index
        // lookup both use this sorted copy.
        val items = unitsOfMeasure.sortedBy { it.quantity }.toMutableList()
        adapter = TwoLinesSpinnerAdapter(
                context = context,
                data = items,
                line2 = { it.name },
                line1 = { it.quantity?.toString().orEmpty() },
                isPreview = isPreview)
        // If no unit has the given mwId, find yields null, indexOf gives -1, and the spinner keeps
        // its default position.
        val index = items.indexOf(items.find { it.mwId == selectedUomMwId })
        if (index != -1) {
            setSelection(index)
        }
        onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            override fun onItemSelected(parent: AdapterView<*>?,
                                        view: View?, position: Int, id: Long) {
                if (!firstRun) {
                    // Reads the unit back from the spinner rather than from position.
                    listener?.invoke(selectedUnitOfMeasure)
                }
                firstRun = false
            }
        }
    }
}
