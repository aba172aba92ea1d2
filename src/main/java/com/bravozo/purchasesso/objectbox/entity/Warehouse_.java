package com.bravozo.purchasesso.objectbox.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Describes the Warehouse entity to ObjectBox: entity id 2, the store name, and a Property handle
 * for the id and four String fields. Each Property is bound to __INSTANCE with an ordinal matching
 * its slot in __ALL_PROPERTIES and a model id that WarehouseCursor caches. The interface methods
 * return these constants to the store.
 */
public final class Warehouse_ implements EntityInfo<Warehouse> {

  public static final String __DB_NAME = "Warehouse";

  public static final int __ENTITY_ID = 2;

  public static final String __ENTITY_NAME = "Warehouse";

  public static final Class<Warehouse> __ENTITY_CLASS = Warehouse.class;

  public static final CursorFactory<Warehouse> __CURSOR_FACTORY = new WarehouseCursor.Factory();

  @io.objectbox.annotation.apihint.Internal
  static final WarehouseIdGetter __ID_GETTER = new WarehouseIdGetter();

  /**
   * Must come before the Property fields, since they read it during static initialisation; moving
   * it below them would hand them null.
   */
  public final static Warehouse_ __INSTANCE = new Warehouse_();

  /**
   * Ordinal 0, model id 1, flagged as the id property that WarehouseIdGetter reads.
   */
  public final static Property<Warehouse> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

  /**
   * Ordinals run 1 to 4 in declaration order, but the model ids are 3, 15, 8 and 14. A cursor
   * writes under the id, so changing the id would point the value at a different stored property.
   */
  public final static Property<Warehouse> warehouseCode = new Property<>(__INSTANCE, 1, 3, String.class, "warehouseCode");

  public final static Property<Warehouse> warehouseName = new Property<>(__INSTANCE, 2, 15, String.class, "warehouseName");

  public final static Property<Warehouse> organisationId = new Property<>(__INSTANCE, 3, 8, String.class, "organisationId");

  public final static Property<Warehouse> addressText = new Property<>(__INSTANCE, 4, 14, String.class, "addressText");

  /**
   * Indexed by ordinal, so this order must match the ordinals above, and it is declared after them
   * so no entry is null.
   */
  @SuppressWarnings("unchecked")
  public final static Property<Warehouse>[] __ALL_PROPERTIES = new Property[]{
      id,
      warehouseCode,
      warehouseName,
      organisationId,
      addressText
  };

  public final static Property<Warehouse> __ID_PROPERTY = id;

  @Override
  public Class<Warehouse> getEntityClass() {
    return __ENTITY_CLASS;
  }

  @Override
  public String getEntityName() {
    return __ENTITY_NAME;
  }

  @Override
  public Property<Warehouse> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public Property<Warehouse>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public IdGetter<Warehouse> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public CursorFactory<Warehouse> getCursorFactory() {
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
   * WarehouseCursor reuses this instance as its ID_GETTER. It returns the entity's own id without
   * conversion.
   */
  @io.objectbox.annotation.apihint.Internal
  static final class WarehouseIdGetter implements IdGetter<Warehouse> {
    @Override
    public long getId(Warehouse object) {
      return object.getId();
    }
  }

}
