/*
 * Provides a text field for decimal numbers that accepts only digits, ',' and '.', and turns
 * either mark into the locale's decimal separator. An input filter drops bad keystrokes before
 * they land. A text watcher then rewrites separators and calls valueListener. Reading
 * decimalValueNullable parses the text with a DecimalFormat built from the current fraction-digit
 * settings. decimalValue falls back to defaultValue and then to zero. Changing either
 * fraction-digit property or the default refreshes the hint.
 */
package com.bravozo.ui

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import com.bravozo.extensions.removeButLast
import com.bravozo.extensions.value
import com.bravozo.ui.udf.R
import com.google.android.material.textfield.TextInputEditText
import java.math.BigDecimal
import java.math.BigDecimal.ROUND_HALF_UP
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.ParsePosition
import kotlin.properties.Delegates

class EditNumber @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : TextInputEditText(context, attrs, android.R.attr.editTextStyle) {

    private val symbols = DecimalFormatSymbols.getInstance()
    private val separators = charArrayOf(',', '.')
    private val separator get() = symbols.decimalSeparator
    /**
     * Built anew on each read, so a changed min or max fraction-digit count applies at once;
     * parsing yields BigDecimal, and grouping is off.
     */
    private val decimalFormat: DecimalFormat
        get() = DecimalFormat("#0.0#", symbols).apply {
            isParseBigDecimal = true
            isGroupingUsed = false
            minimumFractionDigits = minFractionDigits
            maximumFractionDigits = maxFractionDigits
        }

    var maxFractionDigits: Int by Delegates.observable(2) { _, _, _ -> updateHint() }
    var minFractionDigits: Int by Delegates.observable(0) { _, _, _ -> updateHint() }

    private var rawDefaultValue: BigDecimal? = null

    // Normalizes typed ',' or '.' to the locale separator, keeping only the last one
    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(chars: CharSequence, start: Int, count: Int, after: Int) = Unit
        override fun afterTextChanged(editable: Editable) {
            valueListener?.invoke()
        }

        override fun onTextChanged(chars: CharSequence, start: Int, before: Int, count: Int) {
            if (chars.isEmpty() || chars.count() < before)
                return

            // Only the newly inserted run is examined, so text typed earlier is never rewritten
            // here.
            val substring = chars.subSequence(start, start + count).toString()

            if (substring.indexOfAny(separators) < 0)
                return

            // Rewriting happens only while focused, so text set in code while unfocused is left as
            // given.
            if (isFocused) {
                val unifiedDecimalText = substring
                    .replace(',', separator)
                    .replace('.', separator)

                val formattedDecimalText = unifiedDecimalText.removeButLast(separator)

                // The watcher is detached while rewriting so the nested setText does not re-enter
                // onTextChanged, and the cursor is moved to the end because the replacement can
                // change the length.
                removeTextChangedListener(textWatcher)
                setText(chars.replaceRange(start, start + count, formattedDecimalText))
                setSelection(length())
                addTextChangedListener(textWatcher)
            }
        }
    }

    init {
        // Both marks are allowed as keys whatever the locale; the watcher converts them
        // afterwards.
        keyListener = DigitsKeyListener.getInstance("0123456789,.")
        maxLines = 1
        ellipsize = TextUtils.TruncateAt.END

        if (attrs != null)
            context.obtainStyledAttributes(attrs, R.styleable.EditNumber).apply {
                maxFractionDigits =
                    getInt(R.styleable.EditNumber_en_max_fraction_digits, maxFractionDigits)
                minFractionDigits =
                    getInt(R.styleable.EditNumber_en_min_fraction_digits, minFractionDigits)
                if (hasValue(R.styleable.EditNumber_en_default_value))
                    // The float goes through its string form so 0.1f becomes 0.1 rather than its
                    // binary expansion, then it is scaled, e.g. to 0.10 with two fraction digits.
                    // Max and min are read first so the XML values apply.
                    defaultValue = BigDecimal(getFloat(R.styleable.EditNumber_en_default_value, 0f).toString())
                        .setScale(maxFractionDigits, ROUND_HALF_UP)
                recycle()
            }

        addTextChangedListener(textWatcher)
        // Rejects a leading separator, a second separator and extra fraction digits
        filters = filters.plus(object : InputFilter {
            override fun filter(
                source: CharSequence,
                start: Int,
                end: Int,
                dest: Spanned,
                dstart: Int,
                dend: Int,
            ): CharSequence {
                // When no fraction digits are allowed, any input holding the locale separator is
                // dropped.
                if (maxFractionDigits == 0 && source.contains(separator))
                    return ""

                val separatorIndex = dest.indexOf(separator)

                // Input starting with a separator is rejected in an empty field, e.g. a first
                // keystroke of '.'.
                if (dest.isEmpty() && source.indexOfAny(separators) == 0)
                    return ""

                // Accepts input with at most one separator only when the field has none yet, so a
                // second separator is refused.
                if (source.toString().count { it == separator } <= 1 && (source.indexOf(separator) < 0
                    || separatorIndex < 0)
                ) {
                    // The cursor sits after the separator and the fraction is full, e.g. "3.14"
                    // with max 2, so the digit is dropped; digits before the separator are still
                    // accepted.
                    if (
                        separatorIndex >= 0 &&
                        dstart > separatorIndex &&
                        dest.split(separator).last().length >= maxFractionDigits
                    )
                        return ""

                    return source
                }

                return ""
            }
        })
    }

    var decimalValue: BigDecimal
        get() = decimalValueNullable ?: defaultValue ?: BigDecimal.ZERO.setScale(maxFractionDigits, ROUND_HALF_UP)
        set(value) {
            decimalValueNullable = value
        }

    var decimalValueNullable : BigDecimal?
        get() {
            val value = value.ifBlank { null }
            // Blank text gives null, and unparsable text fails the cast and gives null; the result
            // is rounded half up, e.g. "2.345" reads as 2.35 with max 2.
            return (value?.let { decimalFormat.parse(it, ParsePosition(0)) } as? BigDecimal)?.setScale(maxFractionDigits, ROUND_HALF_UP)
        }
        set(value) {
            // Null clears the field; other values are rounded and formatted first.
            setText(value?.let(::format))
        }

    var defaultValue: BigDecimal?
        get() = rawDefaultValue?.setScale(maxFractionDigits, ROUND_HALF_UP)
        set(value) {
            rawDefaultValue = value
            updateHint()
        }

    var valueListener : (() -> Unit)? = null

    private fun format(value: BigDecimal) : String {
        // Rounds before formatting, e.g. 1.5 with min 0 and max 2 scales to 1.50 and prints as
        // "1.5".
        val scaledValue = value.setScale(maxFractionDigits, ROUND_HALF_UP)
        return decimalFormat.format(scaledValue)
    }


    fun updateHint() {
        // Skipped in the layout preview.
        if (!isInEditMode)
            hint = defaultValue?.let(::format)
    }

    /**
     * Always reports a decimal number keyboard, regardless of any inputType set in XML.
     */
    override fun getInputType() = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL

}
