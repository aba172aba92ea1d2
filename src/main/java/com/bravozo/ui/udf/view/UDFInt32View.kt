package com.bravozo.ui.udf.view

import android.content.Context
import android.text.InputType
import com.bravozo.extensions.value
import com.bravozo.ui.udf.UDF.UDFInt32

/**
 * A UDF input view for 32 bit integers.
 */
class UDFInt32View(context: Context,
                   udf: UDFInt32,
                   readOnly: Boolean) : UDFEditTextView<Int, UDFInt32>(context, udf, readOnly,
        (InputType.TYPE_CLASS_NUMBER
        or InputType.TYPE_NUMBER_FLAG_SIGNED)) {

    /**
     * Parse integers from our text field.
     */
    override fun getValue(): Int? {
        val text = inputField.value

        return if (text.isBlank()) null
        else text.toIntOrNull()
    }

    /**
     * Display the integer's string representation.
     */
    override fun getValueAsString(value: Int?): String? = value?.toString()

}
