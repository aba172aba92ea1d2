/*
 * Shows a dropdown field's option descriptions in a Spinner and writes the user's choice back into
 * the field. For optional fields, a placeholder row comes first, so spinner positions run one
 * ahead of the option list. attachToSpinner builds the adapter, installs a listener that keeps
 * selectedValue and the field's value in step, then preselects the current or default value.
 */
package com.bravozo.ui.udf

import android.content.Context
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner

class PossibleValuesSpinnerAdapter constructor(context: Context, possibleValues: List<PossibleValue<*>>, isRequired: Boolean) : ArrayAdapter<String>(context, android.R.layout.simple_spinner_item) {
	/**
	 * Null while the placeholder is shown or nothing is selected.
	 */
	var selectedValue: PossibleValue<*>? = null

	init {
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

		if (!isRequired) {
			add(context.getString(R.string.select))
		}
		addAll(possibleValues.map { it.description })
	}

	companion object {
		fun attachToSpinner(spinner: Spinner, udf: UDF.UDFStringDropdown): PossibleValuesSpinnerAdapter {
			val adapter = PossibleValuesSpinnerAdapter(spinner.context, udf.possibleValues, udf.required)
			spinner.adapter = adapter

			spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
				override fun onNothingSelected(parent: AdapterView<*>?) {
					adapter.selectedValue = null
				}

				override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
					if (udf.required) {
						val value = udf.possibleValues[position]
						adapter.selectedValue = value
						udf.value = value.value
					} else {
						if (position != 0) {
							// Position 1 maps to option 0, past the placeholder.
							val value = udf.possibleValues[position - 1]
							adapter.selectedValue = value
							udf.value = value.value
						} else {
							adapter.selectedValue = null
							udf.value = null
						}
					}
				}
			}
			(udf.value ?: udf.defaultValue)?.run {
				// No match gives -1, which selects the placeholder on an optional field.
				val index: Int = udf.possibleValues.indexOfFirst { it.value == this }
				// Shift past the "select" placeholder entry when the field is optional
				spinner.setSelection(index + (if (udf.required) 0 else 1))
			}
			return adapter
		}
	}
}
