/*
 * Describes how VatCode entities map to ObjectBox storage. A shared instance holds the entity id
 * and names, six Property descriptors, a cursor factory and an id getter, and the EntityInfo
 * overrides return those static fields. Two of the properties, rate and type, are kept in String
 * columns and converted to richer entity types on the way in and out.
 */
package com.bravozo.model.database;

import com.bravozo.model.BoxConverters;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.math.BigDecimal;

public final class VatCode_ implements EntityInfo<VatCode> {

  // @formatter:off
  public static final String __DB_NAME = "VatCode";

  public static final int __ENTITY_ID = 9;

  public static final String __ENTITY_NAME = "VatCode";

  public static final Class<VatCode> __ENTITY_CLASS = VatCode.class;

  public static final CursorFactory<VatCode> __CURSOR_FACTORY = new VatCodeCursor.Factory();

  @Internal
  static final VatCodeIdGetter __ID_GETTER = new VatCodeIdGetter();

  /**
   * Has to precede the Property fields, which take it as their owner during static initialisation.
   * Placed after them, they would receive null.
   */
  public static final VatCode_ __INSTANCE = new VatCode_();

  public static final Property<VatCode> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

  public static final Property<VatCode> organisationId = new Property<>(__INSTANCE, 1, 2, String.class, "organisationId");

  public static final Property<VatCode> code = new Property<>(__INSTANCE, 2, 3, String.class, "code");

  public static final Property<VatCode> name = new Property<>(__INSTANCE, 3, 4, String.class, "name");

  /**
   * Kept as a String column but exposed on the entity as a BigDecimal through
   * BoxConverters.BigDecimalConverter, the same converter UnitOfMeasure_ uses for quantity.
   */
  public static final Property<VatCode> rate = new Property<>(__INSTANCE, 4, 5, String.class, "rate", false, "rate", BoxConverters.BigDecimalConverter.class, BigDecimal.class);

  /**
   * VatCode.Type values reach the database as Strings through its nested Converter. The trailing
   * arguments name the converter class and the entity-side type.
   */
  public static final Property<VatCode> type = new Property<>(__INSTANCE, 5, 6, String.class, "type", false, "type", com.bravozo.model.database.VatCode.Type.Converter.class, com.bravozo.model.database.VatCode.Type.class);

  /**
   * Six entries matching ordinals 0 to 5, returned as-is by getAllProperties.
   */
  @SuppressWarnings("unchecked") public static final Property<VatCode>[] __ALL_PROPERTIES = new Property[]{id, organisationId, code, name, rate, type};

  public static final Property<VatCode> __ID_PROPERTY = id;

  @Override public Class<VatCode> getEntityClass() {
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

  @Override public Property<VatCode>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override public Property<VatCode> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override public IdGetter<VatCode> getIdGetter() {
    return __ID_GETTER;
  }

  @Override public CursorFactory<VatCode> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  @Internal
  static final class VatCodeIdGetter implements IdGetter<VatCode> {
    @Override
    public long getId(VatCode object) {
      return object.getId();
    }
  }
}
