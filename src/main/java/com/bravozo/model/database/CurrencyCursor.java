/*
 * Writes Currency objects into the ObjectBox store. put reads the three string fields, pairs each
 * non-null one with its property id from Currency_, and writes them in a single collect call
 * flagged as both first and complete. The assigned id goes back into the entity, and the Factory
 * creates a cursor for each native handle.
 */
package com.bravozo.model.database;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * CURSOR responsible for putting objects in the database
 */
public final class CurrencyCursor extends Cursor<Currency> {
    private static final Currency_.CurrencyIdGetter ID_GETTER = Currency_.__ID_GETTER;

    /**
     * Ids of the properties that put fills, read from Currency_.
     */
    private static final int __ID_organisationId = Currency_.organisationId.id;
    private static final int __ID_code = Currency_.code.id;
    private static final int __ID_name = Currency_.name.id;

    @Override
    public final long getId(Currency entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * @param entity the entity to put into the database
     * @return the generated id of the entity
     */
    @Override
    public final long put(Currency entity) {
        String organisationId = entity.getOrganisationId();
        // Id 0 means the slot is skipped, so a null field stays unset.
        int __id1 = organisationId != null ? __ID_organisationId : 0;
        String code = entity.getCode();
        int __id2 = code != null ? __ID_code : 0;
        String name = entity.getName();
        int __id3 = name != null ? __ID_name : 0;

        // organisationId, code and name fill the three string slots; the byte-array, long, int,
        // float and double slots all get id 0 and are ignored.
        long __assignedId = collect313311(
            cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
            __id1, organisationId,
            __id2, code,
            __id3, name,
            0, null, 0, 0L, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F,
            0, 0.0);
        // The id returned by the store replaces the entity's id.
        entity.setId(__assignedId);
        return __assignedId;
    }

    public CurrencyCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Currency_.__INSTANCE, boxStore);
    }

    @Internal
    static final class Factory implements CursorFactory<Currency> {
        @Override
        public Cursor<Currency> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new CurrencyCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
