package com.bravozo.ui.udf.view

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.widget.EditText
import com.bravozo.ui.udf.R
import com.bravozo.ui.udf.UDF
import com.google.android.material.textfield.TextInputLayout

/**
 * Base class for type U with value of type T composed of a [TextInputLayout] and a [EditText].
 *
 * @param validateLength set to false to skip checking the value against the UDF's max length.
 */
abstract class UDFEditTextView<T, U : UDF<T>>(context: Context,
                                            override val udf: U,
                                            readOnly: Boolean,
                    inputType: Int = InputType.TYPE_CLASS_TEXT,
                val validateLength: Boolean = true)
    : TextInputLayout(context, null, R.style.Widget_Design_TextInputLayout), UDFView<T, U> {

    protected val inputField = EditText(context)

    /**
     * Configure the input.
     */
    init {
        isFocusable = !readOnly
        // The inner field copies the layout's focusability, so a read-only field cannot take
        // focus.
        inputField.isFocusable = isFocusable
        hint = udf.displayName
        if (!readOnly) {
            // A maxLength of zero or less means no limit, and the counter only shows on writable
            // fields.
            if (validateLength && udf.maxLength > 0) {
                counterMaxLength = udf.maxLength
                isCounterEnabled = true
            }
        }

        // Set the initial value
        inputField.setText(getValueAsString(udf.value ?: udf.defaultValue))
        if (readOnly) {
            inputField.isEnabled = false
        } else {
            // Set up text box style based on type only if writable
            inputField.inputType = inputType

            // Set up listeners to update udf when values change.
            inputField.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Every edit overwrites udf.value, with null when the text is empty or does
                    // not parse.
                    udf.value = getValue()
                }

            })
        }

        // Add the the edit text so that it is displayed in the view.
        addView(inputField)
    }

    /**
     * Validate the input.
     */
    override fun validate(): Boolean {
        // Required is checked before length, so an empty required field reports only the required
        // error.
        if (udf.required && inputField.text.isEmpty()) {
            error = resources.getString(R.string.this_field_is_required)

            return false
        }
        else if (validateLength && udf.maxLength > 0
                && inputField.text.length > udf.maxLength) {
            error = resources.getString(R.string.value_is_too_long)

            return false
        }

        // This clears any error left by an earlier failed check.
        error = null
        return true
    }

    /**
     * Implemented by subclasses to get the value from the text field.
     */
    abstract override fun getValue(): T?

    /**
     * Implemented by subclasses to format the value and convert it to a string.
     */
    abstract fun getValueAsString(value: T?): String?
}
