/*
 * Writes BatchNumber objects into the ObjectBox store. put looks up each field's property id in
 * BatchNumber_ and converts the BigDecimal quantity and the LocalDate expiry date with
 * BoxConverters. It sends the values in two collect calls because the entity has five
 * string-stored fields and one call carries only three strings. The store's assigned id is copied
 * back into the entity, and the Factory builds a cursor for each native handle.
 */
package com.bravozo.model.database;

import com.bravozo.model.BoxConverters;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

import java.math.BigDecimal;

import org.joda.time.LocalDate;

/** CURSOR responsible for putting objects in the database */
public final class BatchNumberCursor extends Cursor<BatchNumber> {
    /**
     * One converter of each kind per cursor; put calls them only for non-null values, so they
     * never receive null.
     */
    private final BoxConverters.BigDecimalConverter availableQuantityConverter = new BoxConverters.BigDecimalConverter();
    private final BoxConverters.LocalDateConverter expiryDateConverter = new BoxConverters.LocalDateConverter();

    private static final BatchNumber_.BatchNumberIdGetter ID_GETTER = BatchNumber_.__ID_GETTER;


    /**
     * Ids of the six non-id properties, taken from BatchNumber_ (organisationId 2 through itemCode
     * 7).
     */
    private static final int __ID_organisationId = BatchNumber_.organisationId.id;
    private static final int __ID_batchNumber = BatchNumber_.batchNumber.id;
    private static final int __ID_batchNumberId = BatchNumber_.batchNumberId.id;
    private static final int __ID_availableQuantity = BatchNumber_.availableQuantity.id;
    private static final int __ID_expiryDate = BatchNumber_.expiryDate.id;
    private static final int __ID_itemCode = BatchNumber_.itemCode.id;

    @Override
    public final long getId(BatchNumber entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * @param entity the entity to put into the database
     * @return the generated id of the entity
     */
    @Override
    public final long put(BatchNumber entity) {
        String organisationId = entity.getOrganisationId();
        // A 0 id makes the collect call skip that slot, leaving a null field unset.
        int __id1 = organisationId != null ? __ID_organisationId : 0;
        String batchNumber = entity.getBatchNumber();
        int __id2 = batchNumber != null ? __ID_batchNumber : 0;
        BigDecimal availableQuantity = entity.getAvailableQuantity();
        int __id5 = availableQuantity != null ? __ID_availableQuantity : 0;
        LocalDate expiryDate = entity.getExpiryDate();
        int __id6 = expiryDate != null ? __ID_expiryDate : 0;
        // First part of the write: the four string slots take organisationId, batchNumber and the
        // string forms of the quantity and expiry date. The key is 0L and only FIRST is set,
        // because the entity id goes with the final call.
        collect400000(cursor, 0L, PUT_FLAG_FIRST, __id1, organisationId, __id2, batchNumber, __id5, __id5 != 0 ? availableQuantityConverter.convertToDatabaseValue(availableQuantity) : null, __id6, __id6 != 0 ? expiryDateConverter.convertToDatabaseValue(expiryDate) : null);
        String itemCode = entity.getItemCode();
        int __id7 = itemCode != null ? __ID_itemCode : 0;
        // Second call adds the fifth string, itemCode, and puts batchNumberId in the first long
        // slot. Only this call carries COMPLETE, so it finishes the write and returns the id the
        // store assigned.
        long __assignedId = collect313311(cursor, entity.getId(), PUT_FLAG_COMPLETE, __id7, itemCode, 0, null, 0, null, 0, null, __ID_batchNumberId, entity.getBatchNumberId(), 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        // Copies the assigned id back into the object.
        entity.setId(__assignedId);
        return __assignedId;
    }

    public BatchNumberCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, BatchNumber_.__INSTANCE, boxStore);
    }

    @Internal
    static final class Factory implements CursorFactory<BatchNumber> {
        @Override
        public Cursor<BatchNumber> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new BatchNumberCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
