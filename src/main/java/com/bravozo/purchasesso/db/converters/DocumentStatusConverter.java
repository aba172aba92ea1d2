/*
 * Persists PurchaseDocument.Status for greenDAO as the constant's name string and parses it back.
 */
package com.bravozo.purchasesso.db.converters;

import com.bravozo.purchasesso.objectbox.entity.PurchaseDocument;

import org.greenrobot.greendao.converter.PropertyConverter;

public class DocumentStatusConverter implements PropertyConverter<PurchaseDocument.Status, String> {

    @Override
    public PurchaseDocument.Status convertToEntityProperty(String name) {
        // Names must match a constant exactly, so a row holding a since-renamed constant throws
        // IllegalArgumentException here.
        return Enum.valueOf(PurchaseDocument.Status.class, name);
    }

    @Override
    public String convertToDatabaseValue(PurchaseDocument.Status status) {
        return status.name();
    }
}
