package com.bravozo.ui

import android.app.Application
import android.content.DialogInterface
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.bravozo.ui.udf.R
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import org.joda.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DatePickersTest {

    class HostActivity : AppCompatActivity(), DatePickerDialogFragment.Listener {
        val picked = mutableListOf<LocalDate?>()
        override fun onDateSelected(date: LocalDate?) {
            picked += date
        }

        override suspend fun getLabel(date: LocalDate?) = "due $date"
    }

    private val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()

    private fun showPicker(): AlertDialog {
        val options = DatePickerDialogFragment.Options(
            date = LocalDate(2024, 5, 10), minDate = LocalDate(2024, 5, 1), maxDate = LocalDate(2024, 5, 31),
            clearButtonLabel = "Clear"
        )
        val fragment = DatePickerDialogFragment.newInstance(options)
        fragment.show(host.supportFragmentManager, "date")
        idle()
        return fragment.dialog as AlertDialog
    }

    @Test
    fun `the date picker is bounded, labels the date and hands back the picked date or null on clear`() {
        val dialog = showPicker()
        val calendar = dialog.findViewById<MaterialCalendarView>(R.id.calendar)!!
        assertEquals(CalendarDay.from(2024, 4, 1), calendar.minimumDate)
        assertEquals(CalendarDay.from(2024, 4, 31), calendar.maximumDate)
        assertEquals("due 2024-05-10", dialog.findViewById<TextView>(R.id.label)!!.text.toString())

        calendar.selectedDate = CalendarDay.from(2024, 4, 20)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        showPicker().getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        idle()

        assertEquals(listOf(LocalDate(2024, 5, 20), null), host.picked)
    }

    @Test
    fun `a DateView starts at its offset, in its format, and takes the date picked in the dialog`() {
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.dv_offset, "-1 month 2 days")
            .addAttribute(R.attr.dv_customFormat, "dd.MM.yyyy")
            .build()
        val view = DateView(host, attrs)
        host.setContentView(view)
        assertEquals(LocalDate.now().minusMonths(1).plusDays(2), view.date)

        val changes = mutableListOf<LocalDate>()
        view.onDateChangeListener = { changes += it }
        view.performClick()
        idle()
        val picker = host.supportFragmentManager.findFragmentByTag("DatePickerDialog") as DatePickerDialog
        picker.onDayOfMonthSelected(2024, 0, 15)
        picker.notifyOnDateListener()
        view.measure(0, 0)
        view.layout(0, 0, 300, 60)

        assertEquals(LocalDate(2024, 1, 15), view.date)
        assertEquals("15.01.2024", view.text.toString())
        assertEquals(LocalDate(2024, 1, 15), changes.last())
    }
}
