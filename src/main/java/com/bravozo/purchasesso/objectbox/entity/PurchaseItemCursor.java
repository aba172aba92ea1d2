/*
 * Writes PurchaseItem objects into ObjectBox through Cursor's native collect calls. put reads each
 * field from the entity and pairs it with the property id cached from PurchaseItem_. For a null
 * value it passes id 0, so that slot is skipped. The BigDecimal price is turned into a String by
 * priceConverter before writing. Once the store returns the row id, put sets it on the entity and
 * returns it. Factory is what PurchaseItem_ exposes to create these cursors.
 */
package com.bravozo.purchasesso.objectbox.entity;

import com.bravozo.purchasesso.objectbox.converter.BigDecimalConverter;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

import java.math.BigDecimal;

public final class PurchaseItemCursor extends Cursor<PurchaseItem> {
  /**
   * Held per cursor instance and used only for price. It is the same converter class that
   * PurchaseItem_ declares for that property, so both agree on the stored form.
   */
  private final BigDecimalConverter priceConverter = new BigDecimalConverter();

  private static final PurchaseItem_.PurchaseItemIdGetter ID_GETTER = PurchaseItem_.__ID_GETTER;

  /**
   * Property ids are copied once at class load from PurchaseItem_ so put does not look them up on
   * each call.
   */
  private static final int __ID_middlewareId = PurchaseItem_.middlewareId.id;
  private static final int __ID_isWithholdingTaxLiable = PurchaseItem_.isWithholdingTaxLiable.id;
  private static final int __ID_name = PurchaseItem_.name.id;
  private static final int __ID_currency = PurchaseItem_.currency.id;
  private static final int __ID_price = PurchaseItem_.price.id;
  private static final int __ID_organisationId = PurchaseItem_.organisationId.id;

  public PurchaseItemCursor(Transaction tx, long cursor, BoxStore boxStore) {
    super(tx, cursor, PurchaseItem_.__INSTANCE, boxStore);
  }

  @Override
  public final long getId(PurchaseItem entity) {
    return ID_GETTER.getId(entity);
  }

  @Override
  public final long put(PurchaseItem entity) {
    String middlewareId = entity.getMiddlewareId();
    // A zero property id makes collect skip the pair, so a null middlewareId is left unwritten
    // rather than stored. The same pattern applies to name, currency and price.
    int __id1 = middlewareId != null ? __ID_middlewareId : 0;
    String name = entity.getName();
    int __id2 = name != null ? __ID_name : 0;
    String currency = entity.getCurrency();
    int __id3 = currency != null ? __ID_currency : 0;
    BigDecimal price = entity.getPrice();
    int __id4 = price != null ? __ID_price : 0;
    // Converts only when price is present, so the converter is never handed null.
    String __converted4 = __id4 != 0 ? priceConverter.convertToDatabaseValue(price) : null;

    // Properties are written in two chunks; the second call completes the put and returns the id
    collect400000(cursor, 0, PUT_FLAG_FIRST,
            __id1, middlewareId, __id2, name, __id3, currency, __id4, __converted4);

    // organisationId goes into the completing call because the first call's four string slots are
    // already taken.
    String organisationId = entity.getOrganisationId();
    int __id6 = organisationId != null ? __ID_organisationId : 0;

    // entity.getId() is the key here; ObjectBox treats 0 as a new object and assigns a fresh id.
    // The boolean is written as a number, 1 for true and 0 for false. The remaining zero-id pairs
    // are unused slots.
    long id = collect313311(cursor, entity.getId(), PUT_FLAG_COMPLETE,
            __id6, organisationId,
            0, null,
            0, null,
            0, null,
            __ID_isWithholdingTaxLiable, entity.isWithholdingTaxLiable() ? 1 : 0,
            0, 0,
            0, 0,
            0, 0,
            0, 0,
            0, 0,
            0, 0,
            0, 0);

    // Storing the assigned id on the entity makes a later put of the same object update its row
    // instead of inserting a new one.
    entity.setId(id);

    return id;
  }

  /**
   * Referenced by PurchaseItem_.__CURSOR_FACTORY; it wraps the native cursor handle in a
   * PurchaseItemCursor.
   */
  @Internal
  static final class Factory implements CursorFactory<PurchaseItem> {
    @Override
    public Cursor<PurchaseItem> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
      return new PurchaseItemCursor(tx, cursor, boxStore);
    }
  }
}
