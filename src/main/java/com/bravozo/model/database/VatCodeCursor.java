/*
 * Persists VatCode entities through ObjectBox's native cursor. Each put reads the entity's
 * getters, skips null properties, converts rate and type with the converters held in fields, and
 * writes the row in two chained native calls. The second call returns the stored id, which is
 * written back onto the entity. The nested Factory lets ObjectBox create one of these cursors for
 * a given transaction.
 */
package com.bravozo.model.database;

import com.bravozo.model.BoxConverters;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

import java.math.BigDecimal;

public final class VatCodeCursor extends Cursor<VatCode> {
  private final BoxConverters.BigDecimalConverter rateConverter = new BoxConverters.BigDecimalConverter();

  private final VatCode.Type.Converter typeConverter = new VatCode.Type.Converter();

  private final static VatCode_.VatCodeIdGetter ID_GETTER = VatCode_.__ID_GETTER;


  /**
   * Property ids come from the VatCode_ metadata; a zero id in a native put call means the slot
   * carries no value.
   */
  private final static int __ID_organisationId = VatCode_.organisationId.id;

  private final static int __ID_code = VatCode_.code.id;

  private final static int __ID_name = VatCode_.name.id;

  private final static int __ID_rate = VatCode_.rate.id;

  private final static int __ID_type = VatCode_.type.id;

  public VatCodeCursor(Transaction tx, long cursor, BoxStore boxStore) {
    super(tx, cursor, VatCode_.__INSTANCE, boxStore);
  }

  @Override
  public final long getId(VatCode entity) {
    return ID_GETTER.getId(entity);
  }

  @Override
  public final long put(VatCode entity) {
    String organisationId = entity.getOrganisationId();
    // A null getter result switches the id to 0, so that property is left unwritten instead of
    // being stored.
    int __id1 = organisationId != null ? __ID_organisationId : 0;

    String code = entity.getCode();
    int __id2 = code != null ? __ID_code : 0;

    String name = entity.getName();
    int __id3 = name != null ? __ID_name : 0;

    BigDecimal rate = entity.getRate();
    int __id4 = rate != null ? __ID_rate : 0;

    // The first call opens the put with PUT_FLAG_FIRST and key 0; the entity id is only supplied
    // on the completing call.
    collect400000(cursor, 0, PUT_FLAG_FIRST, __id1, organisationId, __id2, code, __id3, name, __id4, __id4 != 0 ? rateConverter.convertToDatabaseValue(rate) : null);

    VatCode.Type type = entity.getType();
    int __id5 = type != null ? __ID_type : 0;

    // PUT_FLAG_COMPLETE finishes the same put; with id 0, ObjectBox assigns a new id, otherwise
    // the existing row is overwritten.
    long __assignedId = collect313311(cursor, entity.getId(), PUT_FLAG_COMPLETE, __id5, __id5 != 0 ? typeConverter.convertToDatabaseValue(type) : null, 0, null, 0, null, 0, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
    // Writing the id back makes a later put of the same object update its row rather than insert a
    // new one.
    entity.setId(__assignedId);

    return __assignedId;
  }

  @Internal
  static final class Factory implements CursorFactory<VatCode> {
    @Override
    public Cursor<VatCode> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
      return new VatCodeCursor(tx, cursor, boxStore);
    }
  }
}
