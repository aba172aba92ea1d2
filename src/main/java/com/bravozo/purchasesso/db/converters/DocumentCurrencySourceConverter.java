/*
 * Converts a purchase document's currency source enum to its constant name for the greenDAO
 * column, and back.
 */
package com.bravozo.purchasesso.db.converters;

import com.bravozo.purchasesso.objectbox.entity.PurchaseDocument;

import org.greenrobot.greendao.converter.PropertyConverter;

public class DocumentCurrencySourceConverter implements PropertyConverter<PurchaseDocument.CurrencySource, String> {
    @Override
    public PurchaseDocument.CurrencySource convertToEntityProperty(String name) {
        // The lookup matches the exact, case-sensitive constant name, so a stored name that
        // matches no constant throws IllegalArgumentException.
        return Enum.valueOf(PurchaseDocument.CurrencySource.class, name);
    }

    @Override
    public String convertToDatabaseValue(PurchaseDocument.CurrencySource currencySource) {
        // name() is used rather than toString(), so the stored text always round-trips through
        // valueOf above.
        return currencySource.name();
    }
}
