/*
 * Writes UnitOfMeasure objects into the store through two native collect calls. put first gathers
 * the four nullable strings, then completes the put with the BigDecimal quantity converted to text
 * plus the two long ids, and copies the id the store returns back onto the entity. Property ids
 * come from UnitOfMeasure_, and Factory builds a cursor from the transaction and handle ObjectBox
 * passes in.
 */
package com.bravozo.model.database;

import com.bravozo.model.BoxConverters;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

import java.math.BigDecimal;

/**
 * ObjectBox generated Cursor implementation for "UnitOfMeasure".
 * <p>
 * Note that this is a low-level class: usually you should stick to the Box class.
 */
public final class UnitOfMeasureCursor extends Cursor<UnitOfMeasure> {
    private static final UnitOfMeasure_.UnitOfMeasureIdGetter ID_GETTER = UnitOfMeasure_.__ID_GETTER;

    /**
     * Property ids are read once from UnitOfMeasure_ so put can tag each value with its column.
     */
    private final static int __ID_mwId = UnitOfMeasure_.mwId.id;
    private final static int __ID_organisationId = UnitOfMeasure_.organisationId.id;
    private final static int __ID_groupMwId = UnitOfMeasure_.groupMwId.id;
    private final static int __ID_groupCode = UnitOfMeasure_.groupCode.id;
    private final static int __ID_code = UnitOfMeasure_.code.id;
    private final static int __ID_name = UnitOfMeasure_.name.id;
    private final static int __ID_quantity = UnitOfMeasure_.quantity.id;

    /**
     * One converter per cursor; put uses it only when quantity is non-null.
     */
    private final BoxConverters.BigDecimalConverter quantityConverter = new BoxConverters.BigDecimalConverter();

    public UnitOfMeasureCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, UnitOfMeasure_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(UnitOfMeasure entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(UnitOfMeasure entity) {
        int __id7;
        java.lang.String organisationId = entity.getOrganisationId();
        // A null string gets property id 0, which makes collect skip that slot, so nulls are never
        // written as values.
        __id7 = organisationId != null ? __ID_organisationId : 0;
        int __id8;
        java.lang.String groupCode = entity.getGroupCode();
        __id8 = groupCode != null ? __ID_groupCode : 0;
        int __id9;
        java.lang.String code = entity.getCode();
        __id9 = code != null ? __ID_code : 0;
        int __id10;
        java.lang.String name = entity.getName();
        __id10 = name != null ? __ID_name : 0;

        // The first call collects the four strings, the completing call the rest
        collect400000(cursor, 0, PUT_FLAG_FIRST, __id7, organisationId, __id8, groupCode, __id9, code, __id10, name);

        BigDecimal quantity = entity.getQuantity();
        int __id11;
        java.lang.String __converted11;
        __id11 = quantity != null ? __ID_quantity : 0;
        // Conversion runs only when __id11 is non-zero, so a null quantity becomes id 0 and a null
        // string instead of reaching the converter.
        __converted11 = __id11 != 0 ? quantityConverter.convertToDatabaseValue(quantity) : null;

        // Passes the entity's current id; the unused string and numeric slots get id 0, while mwId
        // and groupMwId are always sent with their property ids and never skipped.
        long __assignedId = collect313311(cursor, entity.getId(), PUT_FLAG_COMPLETE, __id11, __converted11,
                0, null, 0, null, 0, null,
                __ID_mwId, entity.getMwId(), __ID_groupMwId, entity.getGroupMwId(), 0, 0L,
                0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        // Storing the returned id on the entity keeps the object linked to its stored row for
        // later puts.
        entity.setId(__assignedId);
        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<UnitOfMeasure> {
        @Override
        public Cursor<UnitOfMeasure> createCursor(Transaction tx, long cursorHandle, BoxStore boxStore) {
            return new UnitOfMeasureCursor(tx, cursorHandle, boxStore);
        }
    }
}
