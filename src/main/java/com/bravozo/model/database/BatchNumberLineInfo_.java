/*
 * Holds the static ObjectBox metadata for BatchNumberLineInfo: the entity name, model id 3, the
 * five Property fields used for queries, the id property, the id getter and the cursor factory.
 * BatchNumberLineInfoCursor reads the property ids here to place each value when putting. The
 * EntityInfo methods only return these static fields.
 */
package com.bravozo.model.database;

import com.bravozo.model.BoxConverters;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.math.BigDecimal;

/** Properties for entity "BatchNumberLineInfo". Can be used for QueryBuilder and for referencing DB names. */
public final class BatchNumberLineInfo_ implements EntityInfo<BatchNumberLineInfo> {

    public static final String __DB_NAME = "BatchNumberLineInfo";

    /**
     * Model entity id; the entities shown use 1 to 4, a different one each.
     */
    public static final int __ENTITY_ID = 3;

    public static final String __ENTITY_NAME = "BatchNumberLineInfo";

    public static final Class<BatchNumberLineInfo> __ENTITY_CLASS = BatchNumberLineInfo.class;

    public static final CursorFactory<BatchNumberLineInfo> __CURSOR_FACTORY = new BatchNumberLineInfoCursor.Factory();

    /**
     * Also read by BatchNumberLineInfoCursor for its getId.
     */
    @Internal
    static final BatchNumberLineInfoIdGetter __ID_GETTER = new BatchNumberLineInfoIdGetter();

    /**
     * Declared before the Property fields because each one is built with this instance; if it were
     * moved below them, the static initialisers would pass null.
     */
    public static final BatchNumberLineInfo_ __INSTANCE = new BatchNumberLineInfo_();

    /**
     * Ordinal 0 and property id 1; the true flag makes this the id property, which is also exposed
     * as __ID_PROPERTY.
     */
    public static final Property<BatchNumberLineInfo> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public static final Property<BatchNumberLineInfo> lineId = new Property<>(__INSTANCE, 1, 2, long.class, "lineId");

    public static final Property<BatchNumberLineInfo> batchNumber = new Property<>(__INSTANCE, 2, 3, String.class, "batchNumber");

    /**
     * Stored as a String but typed as BigDecimal through BigDecimalConverter, the same converter
     * class the cursor uses when writing.
     */
    public static final Property<BatchNumberLineInfo> quantity = new Property<>(__INSTANCE, 3, 4, String.class, "quantity", false, "quantity", BoxConverters.BigDecimalConverter.class, BigDecimal.class);

    public static final Property<BatchNumberLineInfo> isSynced = new Property<>(__INSTANCE, 4, 5, boolean.class, "isSynced");

    /**
     * Array order matches the ordinals 0 to 4.
     */
    public static final Property<BatchNumberLineInfo>[] __ALL_PROPERTIES = new Property[]{
            id,
            lineId,
            batchNumber,
            quantity,
            isSynced
    };

    public static final Property<BatchNumberLineInfo> __ID_PROPERTY = id;

    @Override
    public Class<BatchNumberLineInfo> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Property<BatchNumberLineInfo>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<BatchNumberLineInfo> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<BatchNumberLineInfo> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<BatchNumberLineInfo> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Returns the id through the entity getter.
     */
    @Internal
    static final class BatchNumberLineInfoIdGetter implements IdGetter<BatchNumberLineInfo> {
        @Override
        public long getId(BatchNumberLineInfo object) {
            return object.getId();
        }
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

}
