/*
 * Describes how UnitOfMeasure entities map to ObjectBox storage, in the same shape as
 * UnitOfMeasureGroup_. It has one shared instance, eight Property descriptors, a cursor factory
 * and an id getter, and each EntityInfo method returns a static field. Besides its own code and
 * name, a unit carries groupMwId and groupCode as plain values rather than as a relation. Its
 * quantity is a BigDecimal on the entity.
 */
package com.bravozo.model.database;

import com.bravozo.model.BoxConverters;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.math.BigDecimal;

public final class UnitOfMeasure_ implements EntityInfo<UnitOfMeasure> {

  // @formatter:off
  public static final String __DB_NAME = "UnitOfMeasure";

  public static final int __ENTITY_ID = 7;

  public static final String __ENTITY_NAME = "UnitOfMeasure";

  public static final Class<UnitOfMeasure> __ENTITY_CLASS = UnitOfMeasure.class;

  public static final CursorFactory<UnitOfMeasure> __CURSOR_FACTORY = new UnitOfMeasureCursor.Factory();

  @Internal
  static final UnitOfMeasureIdGetter __ID_GETTER = new UnitOfMeasureIdGetter();

  /**
   * Declared before the Property fields because static initialisation runs top to bottom and each
   * Property takes this instance as its owner. Placed later, those fields would receive null.
   */
  public static final UnitOfMeasure_ __INSTANCE = new UnitOfMeasure_();

  public static final Property<UnitOfMeasure> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

  public static final Property<UnitOfMeasure> mwId = new Property<>(__INSTANCE, 1, 2, long.class, "mwId");

  public static final Property<UnitOfMeasure> organisationId = new Property<>(__INSTANCE, 2, 3, String.class, "organisationId");

  /**
   * This is a plain long column, not a relation property, so the store keeps no link from a unit
   * to a UnitOfMeasureGroup entity.
   */
  public static final Property<UnitOfMeasure> groupMwId = new Property<>(__INSTANCE, 3, 4, long.class, "groupMwId");

  public static final Property<UnitOfMeasure> groupCode = new Property<>(__INSTANCE, 4, 5, String.class, "groupCode");

  public static final Property<UnitOfMeasure> code = new Property<>(__INSTANCE, 5, 6, String.class, "code");

  public static final Property<UnitOfMeasure> name = new Property<>(__INSTANCE, 6, 7, String.class, "name");

  /**
   * The column type is String while the entity field is a BigDecimal, and
   * BoxConverters.BigDecimalConverter translates between them on each read and write. The two
   * trailing arguments name the converter and the entity-side type.
   */
  public static final Property<UnitOfMeasure> quantity = new Property<>(__INSTANCE, 7, 8, String.class, "quantity", false, "quantity", BoxConverters.BigDecimalConverter.class, BigDecimal.class);

  /**
   * Eight entries in ordinal order 0 to 7. A new property needs the next ordinal and its own slot
   * in this array, or the ordinals and positions no longer match.
   */
  @SuppressWarnings("unchecked") public static final Property<UnitOfMeasure>[] __ALL_PROPERTIES = new Property[]{id, mwId, organisationId, groupMwId, groupCode, code, name, quantity};

  public static final Property<UnitOfMeasure> __ID_PROPERTY = id;

  @Override public Class<UnitOfMeasure> getEntityClass() {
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

  @Override public Property<UnitOfMeasure>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override public Property<UnitOfMeasure> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override public IdGetter<UnitOfMeasure> getIdGetter() {
    return __ID_GETTER;
  }

  @Override public CursorFactory<UnitOfMeasure> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  @Internal
  static final class UnitOfMeasureIdGetter implements IdGetter<UnitOfMeasure> {
    @Override
    public long getId(UnitOfMeasure object) {
      return object.getId();
    }
  }
}
