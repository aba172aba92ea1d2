/*
 * Wraps the material date and time picker dialogs so callers pass and receive Joda date and time
 * values, and adds helpers for launching activities and photo pickers for a result. The combined
 * date-time flow opens the date dialog first and opens the time dialog only from its callback, so
 * the caller's listener fires once, after both picks. Each photo helper starts its intent only if
 * the intent builder returns one, and otherwise runs the not-found callback.
 */
package com.bravozo.extensions

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.format.DateFormat
import androidx.fragment.app.FragmentActivity
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import java.io.File
import java.util.Locale
import org.joda.time.DateTime
import org.joda.time.LocalDate
import org.joda.time.LocalTime

fun FragmentActivity.showDateDialog(
    date: LocalDate,
    minTime: LocalDate? = null,
    maxTime: LocalDate? = null,
    onDateChangeListener: (date: LocalDate) -> Unit
) {

    // The picker counts months from zero while Joda counts from one, so one is subtracted on the
    // way in and added on the way out: March is Joda month 3, is shown as picker month 2, and
    // returns as 3.
    DatePickerDialog.newInstance({ _, year, monthOfYear, dayOfMonth ->
        onDateChangeListener(
            LocalDate(
                year,
                monthOfYear + 1,
                dayOfMonth
            )
        )
    }, date.year, date.monthOfYear - 1, date.dayOfMonth).apply {
        minTime?.let {
            // Each bound becomes a calendar at the start of its day in the default time zone.
            minDate = it.toDateTimeAtStartOfDay().toCalendar(Locale.getDefault())
        }
        maxTime?.let {
            maxDate = it.toDateTimeAtStartOfDay().toCalendar(Locale.getDefault())
        }
        // The tag is the picker class's simple name.
        show(supportFragmentManager, DatePickerDialog::class.java.simpleName)
    }
}

fun FragmentActivity.showDateTimeDialog(
    dateTime: DateTime,
    minTime: DateTime? = null,
    maxTime: DateTime? = null,
    onDateTimeChangeListener: (dateTime: DateTime) -> Unit
) {
    // Only the date part of each bound limits the date picker. If the maximum is 18:00 on day D
    // and the user picks D, the time picker stops at 18:00, while any earlier day has no upper
    // time limit.
    showDateDialog(
        dateTime.toLocalDate(),
        minTime?.toLocalDate(),
        maxTime?.toLocalDate()
    ) { date ->
        // the time bounds hold on the bounds' own days
        showTimeDialog(
            dateTime.toLocalTime(),
            minTime?.takeIf { it.toLocalDate() == date }?.toLocalTime(),
            maxTime?.takeIf { it.toLocalDate() == date }?.toLocalTime()
        ) { time ->
            onDateTimeChangeListener(date.toDateTime(time))
        }
    }
}

fun FragmentActivity.showTimeDialog(
    dateTime: LocalTime,
    minTime: LocalTime? = null,
    maxTime: LocalTime? = null,
    onTimeChangeListener: (dateTime: LocalTime) -> Unit
) {

    // The 12- or 24-hour clock follows the device setting, and seconds pass through both ways.
    TimePickerDialog.newInstance({ _, hourOfDay, minute, second ->
        onTimeChangeListener(LocalTime(hourOfDay, minute, second))
    }, dateTime.hourOfDay, dateTime.minuteOfHour, dateTime.secondOfMinute, DateFormat.is24HourFormat(this)).apply {

        minTime?.let {
            setMinTime(it.hourOfDay, it.minuteOfHour, it.secondOfMinute)
        }
        maxTime?.let {
            setMaxTime(it.hourOfDay, it.minuteOfHour, it.secondOfMinute)
        }
        show(supportFragmentManager, TimePickerDialog::class.java.simpleName)
    }
}

/*
** StartActivity Extensions
*/

inline fun <reified A : Activity> Activity.startActivityForResult(
    requestCode: Int,
    extras: Bundle? = null,
    flags: Int = 0
) {
    // With the default null extras and zero flags, the intent carries no extras and no flags.
    val intent = Intent(this, A::class.java)
        .replaceExtras(extras)
        .setFlags(flags)
    // This is the platform overload that takes an Intent, not a recursive call.
    startActivityForResult(intent, requestCode)
}

/*
** System Feature Extensions
*/

fun Activity.takePhotoFromCamera(requestCode: Int, file: File, onCameraAppNotFound: () -> Unit) {
    // Inside with, this is the nullable intent.
    with(takePhotoFromCameraIntent(file)) {
        if (this != null) {
            startActivityForResult(this, requestCode)
        } else {
            // camera app not found
            onCameraAppNotFound.invoke()
        }
    }
}

fun Activity.takePhotoFromGallery(requestCode: Int, onGalleryAppNotFound: () -> Unit) {
    with(takePhotoFromGalleryIntent()) {
        if (this != null) {
            startActivityForResult(this, requestCode)
        } else {
            // gallery app not found
            onGalleryAppNotFound.invoke()
        }
    }
}
