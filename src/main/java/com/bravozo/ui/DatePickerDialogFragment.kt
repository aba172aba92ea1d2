/*
 * Shows a month calendar inside an AlertDialog, optionally bounded by minimum and maximum dates
 * and starting on a given date, and reports the chosen date to a listener. newInstance stores the
 * Options in the arguments bundle, and the fragment reads them back once, when first used. Each
 * selection change launches a main-thread coroutine that asks the listener for a label, which is
 * shown under the calendar only when it is non-empty. The job is created in onCreate and cancelled
 * in onDestroy, so coroutines can only be launched between those two calls.
 */
package com.bravozo.ui

import android.app.Dialog
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.bravozo.NullableParcelableBundleDelegate
import com.bravozo.extensions.isToday
import com.bravozo.parcelableCreator
import com.bravozo.readNext
import com.bravozo.writeValues
import com.bravozo.extensions.toggleVisibility
import com.bravozo.extensions.withArguments
import com.bravozo.ui.udf.R
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import org.joda.time.LocalDate

class DatePickerDialogFragment : DialogFragment(), CoroutineScope {

    /**
     * job is lateinit and assigned in onCreate, so reading this context before onCreate throws.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    data class Options @JvmOverloads constructor(
        val date: LocalDate? = null,
        val minDate: LocalDate? = null,
        val maxDate: LocalDate? = null,
        val title: String? = null,
        val clearButtonLabel: String? = null
    ) : Parcelable {
        override fun describeContents() = 0

        /**
         * The write order here must match the five readNext calls in CREATOR, or the fields are
         * restored into the wrong properties.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeValues(date, minDate, maxDate, title, clearButtonLabel)

        companion object {
            @JvmField
            val CREATOR = parcelableCreator { Options(it.readNext(), it.readNext(), it.readNext(), it.readNext(), it.readNext()) }
        }
    }

    interface Listener {
        fun onDateSelected(date: LocalDate?)
        suspend fun getLabel(date: LocalDate?): String?
    }

    /**
     * Evaluated once; with no arguments every option is null, so there are no bounds, no
     * preselected day and the default title.
     */
    private val options: Options by lazy { arguments?.options ?: Options() }
    private lateinit var job: Job

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        job = Job()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val builder = AlertDialog.Builder(context)
        val view = LayoutInflater.from(builder.context).inflate(R.layout.fragment_date_picker, null, false)
        val calendar = view.findViewById<MaterialCalendarView>(R.id.calendar)

        // The bounds take effect only after commit.
        calendar.state().edit()
            .apply {
                options.minDate?.toDate()?.let { date -> setMinimumDate(date) }
                options.maxDate?.toDate()?.let { date -> setMaximumDate(date) }
            }
            .commit()

        val selectedDate = options.date?.toDate()?.let { CalendarDay.from(it) }

        calendar.selectedDate = selectedDate
        calendar.currentDate = selectedDate
        calendar.addDecorator(TodayDecorator())
        calendar.setOnDateChangedListener { _, date, _ ->
            updateLabel(date.toLocalDate(), view.findViewById(R.id.label))
        }
        // Requests a label for the initial date up front, so one can show before any tap; a null
        // date is still passed to the listener.
        updateLabel(selectedDate?.toLocalDate(), view.findViewById(R.id.label))

        builder.setTitle(options.title ?: builder.context.getString(R.string.select_date))
        builder.setView(view)
        builder.setNegativeButton(R.string.cancel, null)
        // The neutral button is added only for a non-null, non-empty label, and it reports null so
        // the caller can clear its date.
        options.clearButtonLabel?.let { label ->
            if (label.isNotEmpty()) {
                builder.setNeutralButton(label) { _, _ ->
                    listener?.onDateSelected(null)
                }
            }
        }
        // Reads the selection when OK is clicked, giving null if no day is selected.
        builder.setPositiveButton(R.string.ok) { _, _ ->
            listener?.onDateSelected(
                view.findViewById<MaterialCalendarView>(R.id.calendar)
                    .selectedDate?.toLocalDate()
            )
        }

        return builder.create()
    }

    override fun onDestroy() {
        super.onDestroy()

        job.cancel()
    }

    /**
     * Converts through the epoch milliseconds of the underlying java.util.Date.
     */
    internal fun CalendarDay.toLocalDate(): LocalDate = LocalDate(date.time)

    internal fun updateLabel(date: LocalDate?, view: TextView) {
        // Cancelling the job in onDestroy stops a pending getLabel from writing to a view that is
        // gone.
        launch {
            val label = listener?.getLabel(date)

            view.text = label
            view.toggleVisibility(!label.isNullOrEmpty())
        }
    }

    /**
     * A parent fragment takes priority over the host context; if neither implements Listener, all
     * callbacks are skipped.
     */
    internal val listener: Listener?
        get() = parentFragment as? Listener ?: context as? Listener

    // Highlights the current day in red
    private inner class TodayDecorator : DayViewDecorator {
        override fun decorate(view: DayViewFacade) {
            // While the fragment is detached, context is null and the day is left undecorated.
            context?.let { context ->
                val color = ContextCompat.getColor(context, R.color.materialRed)

                view.addSpan(ForegroundColorSpan(color))
            }
        }

        override fun shouldDecorate(day: CalendarDay): Boolean = DateTime(day.date).isToday()
    }

    companion object {
        /**
         * Stores the Options in and reads them from the arguments bundle.
         */
        private var Bundle.options by NullableParcelableBundleDelegate<Options>()

        private fun createArguments(options: Options?): Bundle = Bundle().apply {
            this.options = options
        }

        @JvmStatic
        fun newInstance(options: Options? = null): DatePickerDialogFragment =
            DatePickerDialogFragment().withArguments(createArguments(options))
    }
}
