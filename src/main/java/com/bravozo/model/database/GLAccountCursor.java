package com.bravozo.model.database;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * ObjectBox generated Cursor implementation for "GLAccount".
 * <p>
 * Note that this is a low-level class: usually you should stick to the Box class.
 */
public final class GLAccountCursor extends Cursor<GLAccount> {
    private static final GLAccount_.GLAccountIdGetter ID_GETTER = GLAccount_.__ID_GETTER;

    private final static int __ID_organisationId = GLAccount_.organisationId.id;
    private final static int __ID_code = GLAccount_.code.id;
    private final static int __ID_name = GLAccount_.name.id;
    private final static int __ID_isPostable = GLAccount_.isPostable.id;

    public GLAccountCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, GLAccount_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(GLAccount entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(GLAccount entity) {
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
                0, null, __ID_isPostable, entity.isPostable() ? 1L : 0L, 0, 0L, 0, 0L,
                0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        entity.setId(__assignedId);
        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<GLAccount> {
        @Override
        public Cursor<GLAccount> createCursor(Transaction tx, long cursorHandle, BoxStore boxStore) {
            return new GLAccountCursor(tx, cursorHandle, boxStore);
        }
    }
}
