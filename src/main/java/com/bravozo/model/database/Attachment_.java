/*
 * Describes the Attachment entity to ObjectBox: its name, its model entity id, its id property,
 * its five stored properties, how to read an object's id and how to create its cursor. Queries
 * refer to the static Property fields, and AttachmentCursor reads their ids to decide which column
 * each put value fills. The EntityInfo methods only return these static values.
 */
package com.bravozo.model.database;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "Attachment". Can be used for QueryBuilder and for referencing DB names.
 */
public final class Attachment_ implements EntityInfo<Attachment> {

    public static final String __DB_NAME = "Attachment";

    public static final int __ENTITY_ID = 1;

    public static final String __ENTITY_NAME = "Attachment";

    public static final Class<Attachment> __ENTITY_CLASS = Attachment.class;

    public static final CursorFactory<Attachment> __CURSOR_FACTORY = new AttachmentCursor.Factory();

    /**
     * Shared with AttachmentCursor, whose getId delegates to it.
     */
    @Internal
    static final AttachmentIdGetter __ID_GETTER = new AttachmentIdGetter();

    /**
     * Must stay above the Property fields: each Property is built with this instance, and static
     * fields initialise in declaration order, so a later declaration would pass null.
     */
    public static final Attachment_ __INSTANCE = new Attachment_();

    /**
     * Arguments are the ordinal in __ALL_PROPERTIES, the model property id, the Java type and the
     * name; the true flag marks this as the id property.
     */
    public static final Property<Attachment> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public static final Property<Attachment> path = new Property<>(__INSTANCE, 1, 2, String.class, "path");

    public static final Property<Attachment> parentId = new Property<>(__INSTANCE, 2, 3, long.class, "parentId");

    /**
     * Stored as a String; the converter class and the ParentType class let reads and queries map
     * between the enum and its stored form.
     */
    public static final Property<Attachment> parentType = new Property<>(__INSTANCE, 3, 4, String.class, "parentType", false, "parentType", Attachment.ParentType.Converter.class, Attachment.ParentType.class);

    public static final Property<Attachment> isSignature = new Property<>(__INSTANCE, 4, 5, boolean.class, "isSignature");

    /**
     * Order follows the ordinals 0 to 4 given to each Property.
     */
    public static final Property<Attachment>[] __ALL_PROPERTIES = new Property[]{
            id,
            path,
            parentId,
            parentType,
            isSignature
    };

    public static final Property<Attachment> __ID_PROPERTY = id;

    @Override
    public Class<Attachment> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Property<Attachment>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<Attachment> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<Attachment> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<Attachment> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Returns the id through the entity getter; AttachmentCursor.getId returns this value.
     */
    @Internal
    static final class AttachmentIdGetter implements IdGetter<Attachment> {
        @Override
        public long getId(Attachment object) {
            return object.getId();
        }
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

}
