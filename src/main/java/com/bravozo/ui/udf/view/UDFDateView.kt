package com.bravozo.ui.udf.view

import android.content.Context
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import com.bravozo.extensions.activity
import com.bravozo.ui.udf.UDF.UDFDate
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * A UDF input view for date inputs.
 */
class UDFDateView(context: Context,
                  udf: UDFDate,
                  readOnly: Boolean) : UDFEditTextView<Date, UDFDate>(context, udf, readOnly, validateLength = false) {
    /**
     * Date format used to display and parse the value.
     */
    companion object {
        /**
         * One shared default-locale date-only format both writes the picker's result and parses
         * the field, so picked text parses back with it; the time of day is dropped.
         */
        val FORMAT: DateFormat = SimpleDateFormat.getDateInstance()
    }

    init {
        // Disable editing the field on device.
        inputField.isClickable = false
        inputField.isFocusable = false
        inputField.isLongClickable = false
        // Blocking the copy/paste action menu, with focus and long click off, leaves the picker as
        // the only way to change the text.
        inputField.customSelectionActionModeCallback = DisabledCallback()

        // Show select a date dialog on click
        inputField.setOnClickListener {
            val calendar = Calendar.getInstance()
            // An empty field opens the picker on today's date.
            calendar.time = getValue() ?: Date()

            val dialog = DatePickerDialog.newInstance({ picker, year, month, day ->
                calendar.set(year, month, day)
                // Setting the text fires the base class's text watcher, which stores the parsed
                // date into udf.value.
                inputField.setText(FORMAT.format(calendar.time))
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
            // The !! throws if the field has no host activity.
            dialog.show(inputField.activity!!.supportFragmentManager, DatePickerDialog::class.java.simpleName)
        }
    }

    /**
     * Parse the date and return it.
     */
    override fun getValue(): Date? {
        val text = inputField.text

        // Text the format cannot read makes parse throw ParseException.
        return if (text.isEmpty()) null
        else FORMAT.parse(text.toString())
    }

    /**
     * Format the date.
     */
    override fun getValueAsString(value: Date?): String? = value?.let { FORMAT.format(it) }

    /**
     * This is a callback that will be attached to the edittext so that it cannot
     * be edited.
     */
    private class DisabledCallback : ActionMode.Callback {
        override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?) = false
        override fun onDestroyActionMode(mode: ActionMode?) {}
        override fun onCreateActionMode(mode: ActionMode?, menu: Menu?) = false
        override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?)= false
    }
}
