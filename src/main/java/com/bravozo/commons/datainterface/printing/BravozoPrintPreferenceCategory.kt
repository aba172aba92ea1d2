/*
 * Adds a "printing" group to a settings screen. When the group is attached, it sets its title and
 * adds one list preference for choosing a printer, saved under PRINTER_KEY.
 * Printer.getActivePrinter reads that same key to pick the implementation.
 */
package com.bravozo.commons.datainterface.printing

import android.content.Context
import android.util.AttributeSet
import androidx.preference.ListPreference
import androidx.preference.PreferenceCategory
import com.bravozo.commons.datainterface.R

class BravozoPrintPreferenceCategory : PreferenceCategory {
    companion object {
        /**
         * Printer.getActivePrinter reads this key, so renaming it would leave earlier saved
         * choices unread.
         */
        const val PRINTER_KEY = "set_printing_printer"
    }

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(
            context: Context?,
            attrs: AttributeSet?,
            defStyleAttr: Int,
            defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    override fun onAttached() {
        super.onAttached()

        setTitle(R.string.bravozo_settings_category_printing_title)

        val printerPreference = ListPreference(context)
        printerPreference.key = PRINTER_KEY
        // With "%s", a ListPreference shows the label of the selected entry as its summary.
        printerPreference.summary = "%s"
        printerPreference.setTitle(R.string.bravozo_settings_printer_title)
        printerPreference.setEntries(R.array.supported_printers)
        // Entries and values are matched by index, so both arrays must stay the same length and
        // order.
        printerPreference.setEntryValues(R.array.supported_printers_values)
        printerPreference.setDefaultValue(printerPreference.context.getString(R.string.supported_printer_value_zebra))
        addPreference(printerPreference)
    }
}
