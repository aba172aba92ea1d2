/*
 * Shows a Joda DateTime as text in a read-only field and lets the user change it through a dialog
 * that opens on click. During construction, style attributes choose the formatter and an optional
 * offset from the current time. Assigning dateTime requests a layout, and onLayout prints the
 * value with the formatter, so the text follows the value. The change listener and the min/max
 * bounds all work through property delegates on the same value.
 */
package com.bravozo.ui

import android.content.Context
import android.util.AttributeSet
import com.bravozo.extensions.activity
import com.bravozo.extensions.showDateTimeDialog
import com.bravozo.ui.udf.R
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter
import java.util.regex.Pattern
import kotlin.properties.Delegates

class DateTimeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ReadOnlyEditText(context, attrs) {

    companion object {
        private const val FORMAT_SHORT = 0
        private const val FORMAT_MEDIUM = 1
        private const val FORMAT_LONG = 2
        private const val FORMAT_FULL = 3
    }

    lateinit var format: DateTimeFormatter

    /**
     * Each assignment, including the ones in init, invokes the listener if one is set. The visible
     * text changes only on the next onLayout.
     */
    var dateTime: DateTime by Delegates.observable(DateTime.now()) { _, _, value ->
        requestLayout()
        onDateTimeChangeListener?.invoke(value)
    }

    /**
     * Changing either bound pulls the current value inside the range through checkIsBetween.
     */
    var maxTime: DateTime? by Delegates.observable(null) { _, _, _ -> checkIsBetween() }
    var minTime: DateTime? by Delegates.observable(null) { _, _, _ -> checkIsBetween() }
    /**
     * Setting a listener calls it at once with the current value.
     */
    var onDateTimeChangeListener: ((DateTime) -> Unit)? by Delegates.observable(null) { _, _, listener ->
        listener?.invoke(dateTime)
    }

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.DateTimeView)

        // A custom pattern takes precedence over the format enum, and a missing enum falls back to
        // the short style.
        format =
            if (array.hasValue(R.styleable.DateTimeView_dtv_customFormat)) DateTimeFormat.forPattern(array.getString(R.styleable.DateTimeView_dtv_customFormat))
            else when (array.getInt(R.styleable.DateTimeView_dtv_format, FORMAT_SHORT)) {
                FORMAT_MEDIUM -> DateTimeFormat.mediumDateTime()
                FORMAT_LONG -> DateTimeFormat.longDateTime()
                FORMAT_FULL -> DateTimeFormat.fullDateTime()
                else -> DateTimeFormat.shortDateTime()
            }

        val offset = array.getString(R.styleable.DateTimeView_dtv_offset)
        dateTime = DateTime.now()

        // Offset is a list of "<amount> <unit>" pairs applied to the current time, e.g. "-1 day 2 hours"
        if (offset != null) {
            val matcher =
                Pattern.compile("(-?\\d+) (year|month|day|hour|minute|second)s?").matcher(offset)
            // Each match is applied in order and text that doesn't match is skipped, so "2 hours
            // -30 minutes" gives now plus 1.5 hours.
            while (matcher.find()) {
                val amount = Integer.parseInt(matcher.group(1))
                // The regex requires group 2, so a found match always has it.
                val unit = matcher.group(2) ?: throw IllegalStateException()
                dateTime = when (unit) {
                    "year" -> dateTime.plusYears(amount)
                    "month" -> dateTime.plusMonths(amount)
                    "day" -> dateTime.plusDays(amount)
                    "hour" -> dateTime.plusHours(amount)
                    "minute" -> dateTime.plusMinutes(amount)
                    "second" -> dateTime.plusSeconds(amount)
                    else -> throw IllegalStateException()
                }
            }
        }

        array.recycle()

        setDropdownArrow(dropdownArrowColor)
        setOnClickListener { activity?.showDateTimeDialog(dateTime, minTime, maxTime) { dateTime = it } }
    }

    private fun checkIsBetween() {
        // Min is applied before max, so if min lies after max the value ends at max.
        minTime?.takeIf { it.isAfter(dateTime) }?.let { dateTime = it }
        maxTime?.takeIf { it.isBefore(dateTime) }?.let { dateTime = it }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Setting the text here makes each layout pass show the current dateTime.
        setText(format.print(dateTime))
        super.onLayout(changed, left, top, right, bottom)
    }
}
