/*
 * Writes Attachment objects into the ObjectBox store. put reads each field, pairs each non-null
 * value with its property id from Attachment_, and sends all values to the native cursor in one
 * collect call that both starts and completes the write. The id the store returns is written back
 * into the entity. The Factory builds one of these cursors for each native cursor handle inside a
 * transaction.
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
public final class AttachmentCursor extends Cursor<Attachment> {
    /**
     * Converts the ParentType enum to its stored string form; put uses it only when parentType is
     * non-null.
     */
    private final Attachment.ParentType.Converter parentTypeConverter = new Attachment.ParentType.Converter();

    private static final Attachment_.AttachmentIdGetter ID_GETTER = Attachment_.__ID_GETTER;


    /**
     * Property ids read from Attachment_ (path 2, parentId 3, parentType 4, isSignature 5); put
     * sends one with each value so the store knows which column the value fills.
     */
    private static final int __ID_path = Attachment_.path.id;
    private static final int __ID_parentId = Attachment_.parentId.id;
    private static final int __ID_parentType = Attachment_.parentType.id;
    private static final int __ID_isSignature = Attachment_.isSignature.id;

    @Override
    public final long getId(Attachment entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * @param entity the entity to put into the database
     * @return the generated id of the entity
     */
    @Override
    public final long put(Attachment entity) {
        String path = entity.getPath();
        // A property id of 0 tells the collect call to skip that slot, so a null path is left
        // unset rather than written.
        int __id2 = path != null ? __ID_path : 0;
        Attachment.ParentType parentType = entity.getParentType();
        int __id6 = parentType != null ? __ID_parentType : 0;
        // Slots are grouped by type: three strings (path, converted parentType, unused), one byte
        // array (unused), three longs (parentId, isSignature as 1 or 0, unused), then unused int,
        // float and double slots. FIRST and COMPLETE together make this single call the whole
        // write.
        long __assignedId = collect313311(cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE, __id2, path, __id6, __id6 != 0 ? parentTypeConverter.convertToDatabaseValue(parentType) : null, 0, null, 0, null, __ID_parentId, entity.getParentId(), __ID_isSignature, entity.isSignature() ? 1L : 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        // Writing the assigned id back lets a later put of the same object target its existing
        // row.
        entity.setId(__assignedId);
        return __assignedId;
    }

    public AttachmentCursor(Transaction transaction, long cursor, BoxStore boxStore) {
        super(transaction, cursor, Attachment_.__INSTANCE, boxStore);

    }

    @Internal
    static final class Factory implements CursorFactory<Attachment> {
        @Override
        public Cursor<Attachment> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new AttachmentCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }


}
