/*
 * Persists WithholdingTax entities through ObjectBox's native cursor. Because every property fits
 * into one native call, put writes the whole row at once and then copies the returned id back onto
 * the entity. Null code, name and category are skipped, and category is converted before it is
 * written. The nested Factory builds one of these cursors for a given transaction.
 */
package com.bravozo.model.database;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class WithholdingTaxCursor extends Cursor<WithholdingTax> {
  private final WithholdingTax.Category.Converter categoryConverter = new WithholdingTax.Category.Converter();

  private final static WithholdingTax_.WithholdingTaxIdGetter ID_GETTER = WithholdingTax_.__ID_GETTER;


  private final static int __ID_code = WithholdingTax_.code.id;

  private final static int __ID_name = WithholdingTax_.name.id;

  private final static int __ID_rate = WithholdingTax_.rate.id;

  private final static int __ID_category = WithholdingTax_.category.id;

  public WithholdingTaxCursor(Transaction tx, long cursor, BoxStore boxStore) {
    super(tx, cursor, WithholdingTax_.__INSTANCE, boxStore);
  }

  @Override
  public final long getId(WithholdingTax entity) {
    return ID_GETTER.getId(entity);
  }

  @Override
  public final long put(WithholdingTax entity) {
    String code = entity.getCode();
    int __id1 = code != null ? __ID_code : 0;

    String name = entity.getName();
    int __id2 = name != null ? __ID_name : 0;

    com.bravozo.model.database.WithholdingTax.Category category = entity.getCategory();
    int __id3 = category != null ? __ID_category : 0;

    // PUT_FLAG_FIRST and PUT_FLAG_COMPLETE together make this a single-call put. Rate has no null
    // check, so its property id is always passed. An entity id of 0 makes ObjectBox assign a new
    // id.
    long __assignedId = collect313311(cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE, __id1, code, __id2, name, __id3, __id3 != 0 ? categoryConverter.convertToDatabaseValue(category) : null, 0, null, __ID_rate, entity.getRate(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
    // Storing the returned id means the next put of this object updates its row instead of
    // inserting another.
    entity.setId(__assignedId);

    return __assignedId;
  }

  @Internal
  static final class Factory implements CursorFactory<WithholdingTax> {
    @Override
    public Cursor<WithholdingTax> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
      return new WithholdingTaxCursor(tx, cursor, boxStore);
    }
  }
}
