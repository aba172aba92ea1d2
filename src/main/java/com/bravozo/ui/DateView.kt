/*
 * A read-only text field that holds a LocalDate, formats it with a style or pattern set in XML,
 * and opens a date dialog on click to change it. Each change to date requests a layout, and
 * onLayout writes the formatted text, so the text catches up on the next layout pass while any
 * listener is told at once.
 */
package com.bravozo.ui

import android.content.Context
import android.util.AttributeSet
import com.bravozo.extensions.activity
import com.bravozo.extensions.showDateDialog
import com.bravozo.ui.udf.R
import java.util.regex.Pattern
import kotlin.properties.Delegates
import org.joda.time.LocalDate
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

@Suppress("unused")
class DateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ReadOnlyEditText(context, attrs) {
    companion object {
        private const val FORMAT_SHORT = 0
        private const val FORMAT_MEDIUM = 1
        private const val FORMAT_LONG = 2
        private const val FORMAT_FULL = 3
    }

    /**
     * Every assignment, including each offset step in init, requests layout and notifies the
     * listener.
     */
    var date by Delegates.observable(LocalDate.now()) { _, _, new ->
        requestLayout()
        onDateChangeListener?.invoke(new)
    }
    /**
     * A newly set listener is called at once with the current date.
     */
    var onDateChangeListener: ((date: LocalDate) -> Unit)? by Delegates.observable(null) { _, _, new ->
        new?.invoke(date)
    }
    var maxTime: LocalDate? = null
    var minTime: LocalDate? = null
    /**
     * Always assigned in init before any layout can read it.
     */
    lateinit var format: DateTimeFormatter

    init {
        context.obtainStyledAttributes(attrs, R.styleable.DateView).apply {
            format = if (hasValue(R.styleable.DateView_dv_customFormat)) {
                DateTimeFormat.forPattern(getString(R.styleable.DateView_dv_customFormat))
            } else {
                // An absent or unknown value falls back to the short style.
                when (getInt(R.styleable.DateView_dv_format, FORMAT_SHORT)) {
                    FORMAT_LONG -> DateTimeFormat.longDate()
                    FORMAT_MEDIUM -> DateTimeFormat.mediumDate()
                    FORMAT_FULL -> DateTimeFormat.fullDate()
                    else -> DateTimeFormat.shortDate()
                }
            }
            // Offset such as "-1 year 2 months" applied to the initial date
            getString(R.styleable.DateView_dv_offset)?.let { str ->
                val matcher = Pattern.compile("(-?\\d+) (year|month|day)s?").matcher(str)
                // Matches apply in order, so "-1 year 2 months" moves back one year, then forward
                // two months; text that matches nothing is ignored.
                while (matcher.find()) {
                    val value = Integer.parseInt(matcher.group(1))
                    when (matcher.group(2)) {
                        "day" -> date = date.plusDays(value)
                        "month" -> date = date.plusMonths(value)
                        "year" -> date = date.plusYears(value)
                        else -> throw IllegalStateException()
                    }
                }
            }
            // Must follow every read from the typed array.
            recycle()
        }

        setDropdownArrow(dropdownArrowColor)

        setOnClickListener {
            // With no activity nothing opens; a picked date goes through the date setter.
            activity?.let {
                it.showDateDialog(
                    date,
                    onDateChangeListener = { new ->
                        date = new
                    },
                    minTime = minTime,
                    maxTime = maxTime
                )
            }
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Set before super.onLayout so the laid-out text shows the current date.
        setText(format.print(date))
        super.onLayout(changed, left, top, right, bottom)
    }
}
