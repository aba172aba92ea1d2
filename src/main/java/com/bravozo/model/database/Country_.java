/*
 * Gives ObjectBox the metadata for Country: the entity name, model entity id 4, the id property
 * plus three string properties, the id getter and a CountryCursor factory. Query code refers to
 * the static Property fields, and the EntityInfo methods return these static values unchanged.
 */
package com.bravozo.model.database;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/** Properties for entity "Country". Can be used for QueryBuilder and for referencing DB names. */
public final class Country_ implements EntityInfo<Country> {

    public static final String __DB_NAME = "Country";

    public static final int __ENTITY_ID = 4;

    public static final String __ENTITY_NAME = "Country";

    public static final Class<Country> __ENTITY_CLASS = Country.class;

    /**
     * Supplies CountryCursor instances when the store needs a cursor for Country.
     */
    public static final CursorFactory<Country> __CURSOR_FACTORY = new CountryCursor.Factory();

    @Internal
    static final CountryIdGetter __ID_GETTER = new CountryIdGetter();

    /**
     * Built before the Property fields, which each take it as their entity; static fields
     * initialise in declaration order.
     */
    public static final Country_ __INSTANCE = new Country_();

    /**
     * Ordinal 0 and property id 1; the true flag marks this as the id property.
     */
    public static final Property<Country> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    /**
     * The three string properties have ordinals 1 to 3 and property ids 2 to 4.
     */
    public static final Property<Country> organisationId = new Property<>(__INSTANCE, 1, 2, String.class, "organisationId");
    public static final Property<Country> code = new Property<>(__INSTANCE, 2, 3, String.class, "code");
    public static final Property<Country> name = new Property<>(__INSTANCE, 3, 4, String.class, "name");

    /**
     * Listed in ordinal order.
     */
    public static final Property<Country>[] __ALL_PROPERTIES = new Property[]{
        id,
        organisationId,
        code,
        name
    };

    public static final Property<Country> __ID_PROPERTY = id;

    @Override
    public Class<Country> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Property<Country>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<Country> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<Country> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<Country> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Reads the id through the entity getter.
     */
    @Internal
    static final class CountryIdGetter implements IdGetter<Country> {
        @Override
        public long getId(Country object) {
            return object.getId();
        }
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

}
