package com.bravozo.model.database;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * ObjectBox generated Cursor implementation for "UnitOfMeasureGroup".
 * <p>
 * Note that this is a low-level class: usually you should stick to the Box class.
 */
public final class UnitOfMeasureGroupCursor extends Cursor<UnitOfMeasureGroup> {
    private static final UnitOfMeasureGroup_.UnitOfMeasureGroupIdGetter ID_GETTER = UnitOfMeasureGroup_.__ID_GETTER;

    private final static int __ID_mwId = UnitOfMeasureGroup_.mwId.id;
    private final static int __ID_organisationId = UnitOfMeasureGroup_.organisationId.id;
    private final static int __ID_code = UnitOfMeasureGroup_.code.id;
    private final static int __ID_name = UnitOfMeasureGroup_.name.id;

    public UnitOfMeasureGroupCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, UnitOfMeasureGroup_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(UnitOfMeasureGroup entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(UnitOfMeasureGroup entity) {
        int __id7;
        java.lang.String organisationId = entity.getOrganisationId();
        __id7 = organisationId != null ? __ID_organisationId : 0;
        int __id8;
        java.lang.String code = entity.getCode();
        __id8 = code != null ? __ID_code : 0;
        int __id9;
        java.lang.String name = entity.getName();
        __id9 = name != null ? __ID_name : 0;

        // A property id of 0 marks an unused slot
        long __assignedId = collect313311(cursor, entity.getId(),
                PUT_FLAG_FIRST | PUT_FLAG_COMPLETE, __id7, organisationId, __id8, code, __id9, name,
                0, null, __ID_mwId, entity.getMwId(), 0, 0L, 0, 0L,
                0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        entity.setId(__assignedId);
        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<UnitOfMeasureGroup> {
        @Override
        public Cursor<UnitOfMeasureGroup> createCursor(Transaction tx, long cursorHandle, BoxStore boxStore) {
            return new UnitOfMeasureGroupCursor(tx, cursorHandle, boxStore);
        }
    }
}
