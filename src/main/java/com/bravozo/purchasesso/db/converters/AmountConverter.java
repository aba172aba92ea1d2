/*
 * Maps BigDecimal amounts to Double columns and back for greenDAO, reading and writing null as
 * zero.
 */
package com.bravozo.purchasesso.db.converters;

import androidx.annotation.NonNull;

import java.math.BigDecimal;

import org.greenrobot.greendao.converter.PropertyConverter;

public class AmountConverter implements PropertyConverter<BigDecimal, Double> {
    @NonNull
    @Override
    public BigDecimal convertToEntityProperty(Double databaseValue) {
        // valueOf uses the double's string form, so a stored 0.1 reads back as exactly 0.1.
        return (databaseValue != null) ? BigDecimal.valueOf(databaseValue) : BigDecimal.ZERO;
    }

    @NonNull
    @Override
    public Double convertToDatabaseValue(BigDecimal entityProperty) {
        return (entityProperty != null) ? entityProperty.doubleValue() : 0D;
    }
}
