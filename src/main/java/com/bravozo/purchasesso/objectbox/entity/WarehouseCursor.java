/*
 * Writes Warehouse objects into ObjectBox with one native collect call, because all four string
 * fields fit a single four-string chunk. Null fields are given property id 0 so they are skipped.
 * The id the store returns is stored back on the entity and returned. Factory lets Warehouse_
 * create these cursors.
 */
package com.bravozo.purchasesso.objectbox.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class WarehouseCursor extends Cursor<Warehouse> {
  private static final Warehouse_.WarehouseIdGetter ID_GETTER = Warehouse_.__ID_GETTER;

  /**
   * Cached once from Warehouse_ so put can use the model ids directly. They are 3, 15, 8 and 14,
   * not consecutive.
   */
  private static final int __ID_warehouseCode = Warehouse_.warehouseCode.id;
  private static final int __ID_warehouseName = Warehouse_.warehouseName.id;
  private static final int __ID_organisationId = Warehouse_.organisationId.id;
  private static final int __ID_addressText = Warehouse_.addressText.id;

  public WarehouseCursor(Transaction tx, long cursor, BoxStore boxStore) {
    super(tx, cursor, Warehouse_.__INSTANCE, boxStore);
  }

  @Override
  public final long getId(Warehouse entity) {
    return ID_GETTER.getId(entity);
  }

  @Override
  public final long put(Warehouse entity) {
    String warehouseCode = entity.getWarehouseCode();
    // A zero id marks the value as absent, so a null warehouseCode is not written. The other three
    // fields follow the same rule.
    int __id1 = warehouseCode != null ? __ID_warehouseCode : 0;
    String warehouseName = entity.getWarehouseName();
    int __id2 = warehouseName != null ? __ID_warehouseName : 0;
    String organisationId = entity.getOrganisationId();
    int __id3 = organisationId != null ? __ID_organisationId : 0;
    String addressText = entity.getAddressText();
    int __id4 = addressText != null ? __ID_addressText : 0;

    // PUT_FLAG_FIRST and PUT_FLAG_COMPLETE are combined because this single call both starts and
    // finishes the put. An entity id of 0 asks the store for a new id.
    long id = collect400000(cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
        __id1, warehouseCode, __id2, warehouseName, __id3, organisationId, __id4, addressText);
    // Keeping the assigned id on the entity makes the next put update the same row.
    entity.setId(id);
    return id;
  }

  @Internal
  static final class Factory implements CursorFactory<Warehouse> {
    @Override
    public Cursor<Warehouse> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
      return new WarehouseCursor(tx, cursor, boxStore);
    }
  }
}
