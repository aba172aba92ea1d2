/*
 * Describes how UnitOfMeasureGroup entities map to ObjectBox storage. One shared instance carries
 * the entity's names and ids, its five typed Property descriptors, a cursor factory and an id
 * getter. Each EntityInfo override just hands back one of these static fields. Queries and the
 * library refer to individual columns through the Property constants.
 */
package com.bravozo.model.database;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class UnitOfMeasureGroup_ implements EntityInfo<UnitOfMeasureGroup> {

  // @formatter:off
  public static final String __DB_NAME = "UnitOfMeasureGroup";

  public static final int __ENTITY_ID = 8;

  public static final String __ENTITY_NAME = "UnitOfMeasureGroup";

  public static final Class<UnitOfMeasureGroup> __ENTITY_CLASS = UnitOfMeasureGroup.class;

  public static final CursorFactory<UnitOfMeasureGroup> __CURSOR_FACTORY = new UnitOfMeasureGroupCursor.Factory();

  @Internal
  static final UnitOfMeasureGroupIdGetter __ID_GETTER = new UnitOfMeasureGroupIdGetter();

  /**
   * This must stay above the Property fields. Static fields initialise in text order, and each
   * Property below receives this instance as its owner, so if it were moved lower they would be
   * handed null.
   */
  public static final UnitOfMeasureGroup_ __INSTANCE = new UnitOfMeasureGroup_();

  /**
   * The arguments are the owner, the ordinal (position in __ALL_PROPERTIES), the model property
   * id, the Java type and the name. The true flag marks this long as the id property.
   */
  public static final Property<UnitOfMeasureGroup> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

  public static final Property<UnitOfMeasureGroup> mwId = new Property<>(__INSTANCE, 1, 2, long.class, "mwId");

  public static final Property<UnitOfMeasureGroup> organisationId = new Property<>(__INSTANCE, 2, 3, String.class, "organisationId");

  public static final Property<UnitOfMeasureGroup> code = new Property<>(__INSTANCE, 3, 4, String.class, "code");

  public static final Property<UnitOfMeasureGroup> name = new Property<>(__INSTANCE, 4, 5, String.class, "name");

  /**
   * Array order follows the ordinals 0 to 4. getAllProperties returns this same array rather than
   * a copy, so a caller writing into it changes it for every user.
   */
  @SuppressWarnings("unchecked") public static final Property<UnitOfMeasureGroup>[] __ALL_PROPERTIES = new Property[]{id, mwId, organisationId, code, name};

  public static final Property<UnitOfMeasureGroup> __ID_PROPERTY = id;

  @Override public Class<UnitOfMeasureGroup> getEntityClass() {
    return __ENTITY_CLASS;
  }

  @Override public String getEntityName() {
    return __ENTITY_NAME;
  }

  @Override public String getDbName() {
    return __DB_NAME;
  }

  @Override public int getEntityId() {
    return __ENTITY_ID;
  }

  @Override public Property<UnitOfMeasureGroup>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override public Property<UnitOfMeasureGroup> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override public IdGetter<UnitOfMeasureGroup> getIdGetter() {
    return __ID_GETTER;
  }

  @Override public CursorFactory<UnitOfMeasureGroup> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  @Internal
  static final class UnitOfMeasureGroupIdGetter implements IdGetter<UnitOfMeasureGroup> {
    /**
     * Reads the id through the entity's getId, so a null object throws NullPointerException.
     */
    @Override
    public long getId(UnitOfMeasureGroup object) {
      return object.getId();
    }
  }
}
