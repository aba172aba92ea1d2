/*
 * Stores Joda DateTime as epoch milliseconds in a Long column for greenDAO; the original zone is
 * dropped and reads come back in UTC.
 */
package com.bravozo.purchasesso.db.converters;

import androidx.annotation.NonNull;

import org.greenrobot.greendao.converter.PropertyConverter;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class DateTimeConverter implements PropertyConverter<DateTime, Long> {
    @NonNull
    @Override
    public DateTime convertToEntityProperty(Long databaseValue) {
        return new DateTime(databaseValue, DateTimeZone.UTC);
    }

    @NonNull
    @Override
    public Long convertToDatabaseValue(DateTime entityProperty) {
        // A null DateTime is written as 0, the epoch instant.
        return (entityProperty != null) ? entityProperty.getMillis() : 0L;
    }
}
