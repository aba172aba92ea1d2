/*
 * Extends Joda-Time DateTime and LocalDate with inclusive comparisons, same-day checks, whole-unit
 * differences, week bounds and a range operator. The isBetween functions are built from
 * isSameOrAfter and isSameOrBefore, and getTimeDiff picks its result from the four unit counters.
 * Week bounds go through java.util.Calendar so that the locale decides the first day of the week.
 */
package com.bravozo.extensions

import com.bravozo.TimeUnit
import java.util.Calendar
import java.util.Locale
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.Days
import org.joda.time.Hours
import org.joda.time.LocalDate
import org.joda.time.Minutes
import org.joda.time.Seconds
import org.joda.time.format.DateTimeFormatter

fun DateTime.isSameOrAfter(other: DateTime): Boolean {
    // DateTime equals also compares chronology and zone, so the same instant held in another zone
    // returns false here.
    return this.isAfter(other) || this.equals(other)
}

fun DateTime.isSameOrBefore(other: DateTime): Boolean {
    return this.isBefore(other) || this.equals(other)
}

/**
 * Inclusive at both ends; if from is after to, no value passes both checks, so the result is
 * false.
 */
fun DateTime.isBetween(from: DateTime, to: DateTime): Boolean {
    return isSameOrAfter(from) && isSameOrBefore(to)
}

fun DateTime.isSameDay(other: DateTime): Boolean {
    return this.toLocalDate().isEqual(other.toLocalDate())
}

fun DateTime.isToday(): Boolean {
    // Takes the local date in this DateTime's zone and compares it with today in the default zone.
    return this.toLocalDate().isEqual(LocalDate.now())
}

fun LocalDate.isSameOrAfter(other: LocalDate): Boolean {
    return this.isAfter(other) || this.equals(other)
}

fun LocalDate.isSameOrBefore(other: LocalDate): Boolean {
    return this.isBefore(other) || this.equals(other)
}

fun LocalDate.isBetween(from: LocalDate, to: LocalDate): Boolean {
    return isSameOrAfter(from) && isSameOrBefore(to)
}

/**
 * Counts whole days only and is negative when other is earlier; for example, 47 hours apart gives
 * 1.
 */
fun DateTime.daysBetween(other: DateTime): Int {
    return Days.daysBetween(this, other).days
}

fun DateTime.hoursBetween(other: DateTime): Int {
    return Hours.hoursBetween(this, other).hours
}

fun DateTime.minutesBetween(other: DateTime): Int {
    return Minutes.minutesBetween(this, other).minutes
}

fun DateTime.secondsBetween(other: DateTime): Int {
    return Seconds.secondsBetween(this, other).seconds
}

// Uses the largest unit with a non-zero difference, falling back to seconds.
fun DateTime.getTimeDiff(other: DateTime): TimeDiff {
    // Example: 90 seconds apart gives 0 days and 0 hours, so TimeDiff(1, MINUTE); identical
    // instants give TimeDiff(0, SECOND).
    return daysBetween(other).let { if (it != 0) TimeDiff(it, TimeUnit.DAY) else null }
        ?: hoursBetween(other).let { if (it != 0) TimeDiff(it, TimeUnit.HOUR) else null }
        ?: minutesBetween(other).let { if (it != 0) TimeDiff(it, TimeUnit.MINUTE) else null }
        ?: TimeDiff(secondsBetween(other), TimeUnit.SECOND)
}

fun DateTimeFormatter.withDefaultZone(): DateTimeFormatter {
    return this.withZone(DateTimeZone.getDefault())
}

fun LocalDate.atStartOfWeek(locale: Locale = Locale.getDefault()) : LocalDate {
    val calendar = Calendar.getInstance(locale)
    calendar.time = this.toDate()
    // Moves within the week that Calendar assigns to this date; a Wednesday with Monday as the
    // first day goes back two days.
    calendar.set(Calendar.DAY_OF_WEEK, calendar.firstDayOfWeek)
    return LocalDate.fromCalendarFields(calendar)
}

fun LocalDate.atEndOfWeek(locale: Locale = Locale.getDefault()) : LocalDate {
    // The week is always seven days, so the end is the start plus six.
    return this.atStartOfWeek(locale).plusDays(6)
}

operator fun LocalDate.rangeTo(other: LocalDate) = LocalDateRange(this, other)
