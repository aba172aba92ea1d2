package com.bravozo.ui.udf.view

import android.content.Context
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import com.bravozo.extensions.inflate
import com.bravozo.ui.udf.PossibleValuesSpinnerAdapter
import com.bravozo.ui.udf.R
import com.bravozo.ui.udf.UDF.UDFStringDropdown

/**
 * A view that represents a a dropdown to allow the user to select the string to be set.
 */
class UDFStringDropdownView(context: Context, override val udf: UDFStringDropdown,
                            readOnly: Boolean) : LinearLayout(context), UDFView<String, UDFStringDropdown> {

    /**
     * This is the name of the field describing what this dropdown relates to.
     */
    val label: TextView by lazy {
        // These lazy lookups run on first use, so they must come after the layout is inflated in
        // init.
        findViewById<TextView>(R.id.label)
    }

    /**
     * This dropdown lives here :)
     */
    val spinner: Spinner by lazy {
        findViewById<Spinner>(R.id.spinner)
    }

    /**
     * And it adapts to display the items we want it to.
     */
    private val adapter: PossibleValuesSpinnerAdapter
        get() = spinner.adapter as PossibleValuesSpinnerAdapter

    /**
     * Inflate the layout.
     */
    init {
        orientation = VERTICAL
        // This must run before label or spinner is touched, or their lookups find no views.
        inflate(R.layout.view_udf_string_dropdown)

        // Set up the label and dropdown
        label.text = udf.displayName
        // The adapter getter casts spinner.adapter on every call, so it relies on this call
        // installing a PossibleValuesSpinnerAdapter.
        PossibleValuesSpinnerAdapter.attachToSpinner(spinner, udf)
        spinner.isEnabled = !readOnly
        spinner.isFocusable = !readOnly
    }

    /**
     * Validation always passes.
     */
    override fun validate() = true

    /**
     * Get the selected Value.
     */
    override fun getValue(): String? = adapter.selectedValue?.description
}
