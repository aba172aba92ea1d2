/*
 * Describes the Currency entity to ObjectBox: its name, entity id 5, the four properties id,
 * organisationId, code and name, how to read an object's id, and which cursor factory to use.
 * MyObjectBox.builder registers the shared __INSTANCE, and query code can reference the static
 * Property fields.
 */
package com.bravozo.model.database;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "Currency". Can be used for QueryBuilder and for referencing DB names.
 */
public final class Currency_ implements EntityInfo<Currency> {

    public static final String __ENTITY_NAME = "Currency";

    public static final String __DB_NAME = "Currency";

    /**
     * Equals the id 5 that MyObjectBox.buildEntityCurrency gives Currency.
     */
    public static final int __ENTITY_ID = 5;

    public static final Class<Currency> __ENTITY_CLASS = Currency.class;

    public static final CursorFactory<Currency> __CURSOR_FACTORY = new CurrencyCursor.Factory();

    @Internal
    static final CurrencyIdGetter __ID_GETTER = new CurrencyIdGetter();

    /**
     * Declared before the Property fields because static fields initialise top to bottom, and each
     * Property is built with this instance, which would still be null if it came later.
     */
    public final static Currency_ __INSTANCE = new Currency_();

    /**
     * Ordinal 0 and property id 1, the id buildEntityCurrency assigns to "id"; the true argument
     * marks it as the id property, stored under the name "id".
     */
    public final static io.objectbox.Property<Currency> id = new io.objectbox.Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static io.objectbox.Property<Currency> organisationId = new io.objectbox.Property<>(__INSTANCE, 1, 2, String.class, "organisationId");

    public final static io.objectbox.Property<Currency> code = new io.objectbox.Property<>(__INSTANCE, 2, 3, String.class, "code");

    public final static io.objectbox.Property<Currency> name = new io.objectbox.Property<>(__INSTANCE, 3, 4, String.class, "name");

    /**
     * Listed in ordinal order 0 to 3 and declared after all four fields, so no slot holds null.
     */
    public final static io.objectbox.Property<Currency>[] __ALL_PROPERTIES = new io.objectbox.Property[]{
            id,
            organisationId,
            code,
            name
    };

    public final static io.objectbox.Property<Currency> __ID_PROPERTY = id;

    @Override
    public Class<Currency> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Property<Currency>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<Currency> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<Currency> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<Currency> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Reads the id straight from the entity's getId; getIdGetter hands this single instance to
     * ObjectBox.
     */
    @Internal
    static final class CurrencyIdGetter implements IdGetter<Currency> {
        @Override
        public long getId(Currency object) {
            return object.getId();
        }
    }
}
