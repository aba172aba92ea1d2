/*
 * Describes the GLAccount entity to ObjectBox: entity id 6, five properties, an id reader and a
 * cursor factory, all exposed through EntityInfo getters that return the static fields below.
 * MyObjectBox.builder registers __INSTANCE, and the Property constants can be used when building
 * queries.
 */
package com.bravozo.model.database;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "GLAccount". Can be used for QueryBuilder and for referencing DB names.
 */
public final class GLAccount_ implements EntityInfo<GLAccount> {

    public static final String __ENTITY_NAME = "GLAccount";

    public static final String __DB_NAME = "GLAccount";

    /**
     * Equals the id 6 assigned to GLAccount in MyObjectBox.buildEntityGLAccount.
     */
    public static final int __ENTITY_ID = 6;

    public static final Class<GLAccount> __ENTITY_CLASS = GLAccount.class;

    public static final CursorFactory<GLAccount> __CURSOR_FACTORY = new GLAccountCursor.Factory();

    @Internal
    static final GLAccountIdGetter __ID_GETTER = new GLAccountIdGetter();

    /**
     * Must precede the Property fields: Java runs static initialisers top to bottom, and each
     * Property takes this instance as its entity.
     */
    public final static GLAccount_ __INSTANCE = new GLAccount_();

    /**
     * Ordinal 0 with property id 1; the true argument marks it as the id column, named "id".
     */
    public final static io.objectbox.Property<GLAccount> id = new io.objectbox.Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static io.objectbox.Property<GLAccount> organisationId = new io.objectbox.Property<>(__INSTANCE, 1, 2, String.class, "organisationId");

    public final static io.objectbox.Property<GLAccount> code = new io.objectbox.Property<>(__INSTANCE, 2, 3, String.class, "code");

    public final static io.objectbox.Property<GLAccount> name = new io.objectbox.Property<>(__INSTANCE, 3, 4, String.class, "name");

    /**
     * Ordinal 4, property id 5, boolean-typed; in buildEntityGLAccount it is the last property id
     * and carries flags(4) like the other non-id primitive columns.
     */
    public final static io.objectbox.Property<GLAccount> isPostable = new io.objectbox.Property<>(__INSTANCE, 4, 5, boolean.class, "isPostable");

    /**
     * Ordered by ordinal and declared after all five fields so every slot is filled;
     * getAllProperties returns this same array.
     */
    public final static io.objectbox.Property<GLAccount>[] __ALL_PROPERTIES = new io.objectbox.Property[]{
            id,
            organisationId,
            code,
            name,
            isPostable
    };

    public final static io.objectbox.Property<GLAccount> __ID_PROPERTY = id;

    @Override
    public Class<GLAccount> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Property<GLAccount>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<GLAccount> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<GLAccount> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<GLAccount> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * ObjectBox reaches this through getIdGetter to learn an object's id, which here is just
     * GLAccount.getId.
     */
    @Internal
    static final class GLAccountIdGetter implements IdGetter<GLAccount> {
        @Override
        public long getId(GLAccount object) {
            return object.getId();
        }
    }
}
