/*
 * Describes how WithholdingTax entities map to ObjectBox storage. One shared instance carries ids
 * and names, five Property descriptors, a cursor factory and an id getter, and every EntityInfo
 * override returns one of those static fields. Unlike VatCode_, its rate is a plain int column
 * with no converter. Its category goes through a custom converter to a String column.
 */
package com.bravozo.model.database;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class WithholdingTax_ implements EntityInfo<WithholdingTax> {

  // @formatter:off
  public static final String __DB_NAME = "WithholdingTax";

  public static final int __ENTITY_ID = 10;

  public static final String __ENTITY_NAME = "WithholdingTax";

  public static final Class<WithholdingTax> __ENTITY_CLASS = WithholdingTax.class;

  public static final CursorFactory<WithholdingTax> __CURSOR_FACTORY = new WithholdingTaxCursor.Factory();

  @Internal
  static final WithholdingTaxIdGetter __ID_GETTER = new WithholdingTaxIdGetter();

  /**
   * Initialised before the Property fields because each one is built with this instance as its
   * owner and static fields run in text order.
   */
  public static final WithholdingTax_ __INSTANCE = new WithholdingTax_();

  public static final Property<WithholdingTax> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

  public static final Property<WithholdingTax> code = new Property<>(__INSTANCE, 1, 2, String.class, "code");

  public static final Property<WithholdingTax> name = new Property<>(__INSTANCE, 2, 3, String.class, "name");

  /**
   * Stored directly as an int, unlike VatCode_.rate, which is a BigDecimal kept in a String
   * column.
   */
  public static final Property<WithholdingTax> rate = new Property<>(__INSTANCE, 3, 4, int.class, "rate");

  /**
   * WithholdingTax.Category values are written as Strings through its nested Converter. The last
   * two arguments name that converter and the entity-side type.
   */
  public static final Property<WithholdingTax> category = new Property<>(__INSTANCE, 4, 5, String.class, "category", false, "category", com.bravozo.model.database.WithholdingTax.Category.Converter.class, com.bravozo.model.database.WithholdingTax.Category.class);

  @SuppressWarnings("unchecked") public static final Property<WithholdingTax>[] __ALL_PROPERTIES = new Property[]{id, code, name, rate, category};

  public static final Property<WithholdingTax> __ID_PROPERTY = id;

  @Override public Class<WithholdingTax> getEntityClass() {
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

  @Override public Property<WithholdingTax>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override public Property<WithholdingTax> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override public IdGetter<WithholdingTax> getIdGetter() {
    return __ID_GETTER;
  }

  @Override public CursorFactory<WithholdingTax> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  @Internal
  static final class WithholdingTaxIdGetter implements IdGetter<WithholdingTax> {
    /**
     * Returned by getIdGetter. It calls the entity's getId, so a null object throws
     * NullPointerException.
     */
    @Override
    public long getId(WithholdingTax object) {
      return object.getId();
    }
  }
}
