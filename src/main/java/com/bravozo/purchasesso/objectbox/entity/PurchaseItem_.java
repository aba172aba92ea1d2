/*
 * Describes the PurchaseItem entity to ObjectBox: entity id 1, the store name, and one Property
 * handle per persisted field. Each Property is tied to the shared __INSTANCE and records its
 * ordinal and the model id that PurchaseItemCursor reads into its cached __ID_ fields. The
 * interface methods hand back these static constants. This is how the store finds the cursor
 * factory and id getter for the entity.
 */
package com.bravozo.purchasesso.objectbox.entity;

import com.bravozo.purchasesso.objectbox.converter.BigDecimalConverter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.math.BigDecimal;

public final class PurchaseItem_ implements EntityInfo<PurchaseItem> {

  public static final String __DB_NAME = "PurchaseItem";

  public static final int __ENTITY_ID = 1;

  public static final String __ENTITY_NAME = "PurchaseItem";

  public static final Class<PurchaseItem> __ENTITY_CLASS = PurchaseItem.class;

  public static final CursorFactory<PurchaseItem> __CURSOR_FACTORY = new PurchaseItemCursor.Factory();

  @io.objectbox.annotation.apihint.Internal
  static final PurchaseItemIdGetter __ID_GETTER = new PurchaseItemIdGetter();

  /**
   * Declared before the Property fields because static initialisers run in textual order; a
   * Property above this line would get null as its entity.
   */
  public final static PurchaseItem_ __INSTANCE = new PurchaseItem_();

  /**
   * Ordinal 0 and model id 1. The true flag marks it as the id property read through
   * PurchaseItemIdGetter.
   */
  public final static Property<PurchaseItem> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

  public final static Property<PurchaseItem> middlewareId = new Property<>(__INSTANCE, 1, 2, String.class, "middlewareId");

  /**
   * A boolean property that PurchaseItemCursor writes as 1 or 0 under this model id, 3.
   */
  public final static Property<PurchaseItem> isWithholdingTaxLiable = new Property<>(__INSTANCE, 2, 3, boolean.class, "isWithholdingTaxLiable");

  public final static Property<PurchaseItem> name = new Property<>(__INSTANCE, 3, 4, String.class, "name");

  public final static Property<PurchaseItem> currency = new Property<>(__INSTANCE, 4, 5, String.class, "currency");

  /**
   * Stored as a String, with BigDecimalConverter mapping to BigDecimal. PurchaseItemCursor applies
   * the same converter class before writing.
   */
  public final static Property<PurchaseItem> price = new Property<>(__INSTANCE, 5, 6, String.class, "price", false, "price", BigDecimalConverter.class, BigDecimal.class);

  public final static Property<PurchaseItem> organisationId = new Property<>(__INSTANCE, 6, 7, String.class, "organisationId");

  /**
   * Entries follow ordinal order 0 through 6, and the array is declared after all of them so none
   * is null when it is built.
   */
  @SuppressWarnings("unchecked")
  public final static Property<PurchaseItem>[] __ALL_PROPERTIES = new Property[]{
      id,
      middlewareId,
      isWithholdingTaxLiable,
      name,
      currency,
      price,
      organisationId
  };

  public final static Property<PurchaseItem> __ID_PROPERTY = id;

  @Override
  public Class<PurchaseItem> getEntityClass() {
    return __ENTITY_CLASS;
  }

  @Override
  public String getEntityName() {
    return __ENTITY_NAME;
  }

  @Override
  public Property<PurchaseItem> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public Property<PurchaseItem>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public IdGetter<PurchaseItem> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public CursorFactory<PurchaseItem> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  @Override
  public String getDbName() {
    return __DB_NAME;
  }

  @Override
  public int getEntityId() {
    return __ENTITY_ID;
  }

  /**
   * PurchaseItemCursor keeps this same instance as its ID_GETTER. It returns whatever the entity's
   * getId holds.
   */
  @io.objectbox.annotation.apihint.Internal
  static final class PurchaseItemIdGetter implements IdGetter<PurchaseItem> {
    @Override
    public long getId(PurchaseItem object) {
      return object.getId();
    }
  }

}
