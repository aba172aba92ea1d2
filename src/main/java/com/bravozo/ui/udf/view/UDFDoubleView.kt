package com.bravozo.ui.udf.view

import android.content.Context
import android.text.InputType
import com.bravozo.extensions.value
import com.bravozo.ui.udf.UDF.UDFDouble

/**
 * A UDF input view for doubles.
 */
class UDFDoubleView(context: Context,
                    udf: UDFDouble,
                    readOnly: Boolean) : UDFEditTextView<Double, UDFDouble>(context, udf, readOnly,
        (InputType.TYPE_CLASS_NUMBER
                or InputType.TYPE_NUMBER_FLAG_DECIMAL
                or InputType.TYPE_NUMBER_FLAG_SIGNED)) {

    /**
     * Parse doubles from our text field.
     */
    override fun getValue(): Double? {
        val text = inputField.value

        return if (text.isBlank()) null
        else text.toDoubleOrNull()
    }

    /**
     * Display the double's string representation.
     */
    override fun getValueAsString(value: Double?): String? = value?.toString()
}
