/*
 * Writes BatchNumberLineInfo objects into the ObjectBox store in one collect call. put matches
 * each field to its property id from BatchNumberLineInfo_, converts the BigDecimal quantity to its
 * stored string, and sends everything with flags that open and complete the write together. The id
 * the store returns is set on the entity and returned, and the Factory creates one cursor per
 * native handle.
 */
package com.bravozo.model.database;

import com.bravozo.model.BoxConverters;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

import java.math.BigDecimal;

/** CURSOR responsible for putting objects in the database */
public final class BatchNumberLineInfoCursor extends Cursor<BatchNumberLineInfo> {
    /**
     * Used only when quantity is non-null.
     */
    private final BoxConverters.BigDecimalConverter quantityConverter = new BoxConverters.BigDecimalConverter();

    private static final BatchNumberLineInfo_.BatchNumberLineInfoIdGetter ID_GETTER = BatchNumberLineInfo_.__ID_GETTER;


    /**
     * Property ids from BatchNumberLineInfo_: lineId 2, batchNumber 3, quantity 4, isSynced 5.
     */
    private static final int __ID_lineId = BatchNumberLineInfo_.lineId.id;
    private static final int __ID_batchNumber = BatchNumberLineInfo_.batchNumber.id;
    private static final int __ID_quantity = BatchNumberLineInfo_.quantity.id;
    private static final int __ID_isSynced = BatchNumberLineInfo_.isSynced.id;

    @Override
    public final long getId(BatchNumberLineInfo entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * @param entity the entity to put into the database
     * @return the generated id of the entity
     */
    @Override
    public final long put(BatchNumberLineInfo entity) {
        String batchNumber = entity.getBatchNumber();
        // Null values get id 0, so the collect call skips them and the field stays unset.
        int __id2 = batchNumber != null ? __ID_batchNumber : 0;
        BigDecimal quantity = entity.getQuantity();
        int __id3 = quantity != null ? __ID_quantity : 0;
        // The string slots carry batchNumber and the converted quantity. The long slots carry
        // lineId and isSynced, stored as 1 for true and 0 for false. Every other slot is skipped
        // with id 0.
        long __assignedId = collect313311(cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE, __id2, batchNumber, __id3, __id3 != 0 ? quantityConverter.convertToDatabaseValue(quantity) : null, 0, null, 0, null, __ID_lineId, entity.getLineId(), __ID_isSynced, entity.isSynced() ? 1L : 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        entity.setId(__assignedId);
        return __assignedId;
    }

    public BatchNumberLineInfoCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, BatchNumberLineInfo_.__INSTANCE, boxStore);
    }

    @Internal
    static final class Factory implements CursorFactory<BatchNumberLineInfo> {
        @Override
        public Cursor<BatchNumberLineInfo> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new BatchNumberLineInfoCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
