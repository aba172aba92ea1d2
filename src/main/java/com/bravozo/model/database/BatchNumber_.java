/*
 * Declares the ObjectBox metadata for BatchNumber: the name, model entity id 2, seven Property
 * fields used by queries and by BatchNumberCursor for its column ids, the id property, the id
 * getter and the cursor factory. BoxConverters maps two properties from BigDecimal and Joda
 * LocalDate to stored strings; the rest map directly. The EntityInfo methods return the static
 * fields.
 */
package com.bravozo.model.database;

import com.bravozo.model.BoxConverters;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.math.BigDecimal;

import org.joda.time.LocalDate;

/**
 * Properties for entity "BatchNumber". Can be used for QueryBuilder and for referencing DB names.
 */
public final class BatchNumber_ implements EntityInfo<BatchNumber> {

    public static final String __DB_NAME = "BatchNumber";

    public static final int __ENTITY_ID = 2;

    public static final String __ENTITY_NAME = "BatchNumber";

    public static final Class<BatchNumber> __ENTITY_CLASS = BatchNumber.class;

    public static final CursorFactory<BatchNumber> __CURSOR_FACTORY = new BatchNumberCursor.Factory();

    /**
     * Shared with BatchNumberCursor, whose getId delegates to it.
     */
    @Internal
    static final BatchNumberIdGetter __ID_GETTER = new BatchNumberIdGetter();

    /**
     * Has to be initialised before the Property fields below, since each of them is constructed
     * with it.
     */
    public static final BatchNumber_ __INSTANCE = new BatchNumber_();

    /**
     * Arguments are the ordinal, the model property id, the Java type and the name; true marks the
     * id property, whose database name is also id.
     */
    public static final Property<BatchNumber> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<BatchNumber> organisationId = new Property<>(__INSTANCE, 1, 2, String.class, "organisationId");
    public static final Property<BatchNumber> batchNumber = new Property<>(__INSTANCE, 2, 3, String.class, "batchNumber");
    /**
     * A long, so the cursor writes it in a long slot, unlike the string-stored fields around it.
     */
    public static final Property<BatchNumber> batchNumberId = new Property<>(__INSTANCE, 3, 4, long.class, "batchNumberId");
    /**
     * Converted to and from a String by BigDecimalConverter; the cursor applies a converter of the
     * same class before writing.
     */
    public static final Property<BatchNumber> availableQuantity = new Property<>(__INSTANCE, 4, 5, String.class, "availableQuantity", false, "availableQuantity", BoxConverters.BigDecimalConverter.class, BigDecimal.class);
    /**
     * Stored as a String through LocalDateConverter and read back as a Joda LocalDate.
     */
    public static final Property<BatchNumber> expiryDate = new Property<>(__INSTANCE, 5, 6, String.class, "expiryDate", false, "expiryDate", BoxConverters.LocalDateConverter.class, LocalDate.class);
    public static final Property<BatchNumber> itemCode = new Property<>(__INSTANCE, 6, 7, String.class, "itemCode");

    /**
     * Order follows the ordinals 0 to 6.
     */
    public static final Property<BatchNumber>[] __ALL_PROPERTIES = new Property[]{
            id,
            organisationId,
            batchNumber,
            batchNumberId,
            availableQuantity,
            expiryDate,
            itemCode
    };

    public static final Property<BatchNumber> __ID_PROPERTY = id;

    @Override
    public Class<BatchNumber> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Property<BatchNumber>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<BatchNumber> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<BatchNumber> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<BatchNumber> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Internal
    static final class BatchNumberIdGetter implements IdGetter<BatchNumber> {
        @Override
        public long getId(BatchNumber object) {
            return object.getId();
        }
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

}
