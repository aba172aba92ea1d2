package com.bravozo.ui.udf.view

import android.content.Context
import com.bravozo.extensions.value
import com.bravozo.ui.udf.UDF.UDFString

/**
 * A UDF input view for string inputs.
 */
class UDFStringView(context: Context,
                    udf: UDFString,
                    readOnly: Boolean) : UDFEditTextView<String, UDFString>(context, udf, readOnly) {

    /**
     * Text box value.
     */
    override fun getValue(): String? {
        val text = inputField.value

        return if (text.isBlank()) null
        else text
    }

    /**
     * Strings as strings.
     */
    override fun getValueAsString(value: String?): String? = value

}
