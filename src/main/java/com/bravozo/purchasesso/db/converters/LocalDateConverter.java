/*
 * Stores Joda LocalDate in a Long column for greenDAO as epoch milliseconds at that day's UTC
 * midnight.
 */
package com.bravozo.purchasesso.db.converters;

import androidx.annotation.NonNull;

import org.greenrobot.greendao.converter.PropertyConverter;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;

public class LocalDateConverter implements PropertyConverter<LocalDate, Long> {
    @NonNull
    @Override
    public LocalDate convertToEntityProperty(Long databaseValue) {
        return new LocalDate(databaseValue, DateTimeZone.UTC);
    }

    @NonNull
    @Override
    public Long convertToDatabaseValue(LocalDate entityProperty) {
        // Using UTC on both sides keeps dates exact: the day after the epoch stores as 86400000
        // and reads back unchanged.
        return (entityProperty != null) ? entityProperty.toDateTimeAtStartOfDay(DateTimeZone.UTC).getMillis() : 0L;
    }
}
