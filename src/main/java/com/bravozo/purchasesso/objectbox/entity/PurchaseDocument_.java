/*
 * Describes the PurchaseDocument entity to ObjectBox: its store name, entity id, a Property handle
 * for each persisted field, how to read an object's id, and which cursor factory opens cursors for
 * it. Every Property is built against the shared __INSTANCE and carries two numbers: an ordinal,
 * which is its position in __ALL_PROPERTIES, and a model id, which is what cursors write values
 * under. Fields held in Java as enums, Joda dates, a Gson JsonArray or BigDecimal are stored as
 * String and mapped through the converter class named in their Property. The interface methods at
 * the end only return these static constants.
 */
package com.bravozo.purchasesso.objectbox.entity;

import com.bravozo.commons.datainterface.mashable.DocumentType;
import com.bravozo.model.BoxConverters;
import com.bravozo.purchasesso.objectbox.converter.DocumentTypeConverter;
import com.bravozo.purchasesso.objectbox.converter.JsonArrayConverter;
import com.google.gson.JsonArray;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.math.BigDecimal;

import org.joda.time.LocalDate;

public final class PurchaseDocument_ implements EntityInfo<PurchaseDocument> {

  public static final String __DB_NAME = "PurchaseDocument";

  /**
   * Entity id in the store model. PurchaseItem_ uses 1 and Warehouse_ uses 2, so each entity class
   * has its own value.
   */
  public static final int __ENTITY_ID = 3;

  public static final String __ENTITY_NAME = "PurchaseDocument";

  public static final Class<PurchaseDocument> __ENTITY_CLASS = PurchaseDocument.class;

  /**
   * Handed out by getCursorFactory so the store can open a cursor that reads and writes
   * PurchaseDocument rows.
   */
  public static final CursorFactory<PurchaseDocument> __CURSOR_FACTORY = new PurchaseDocumentCursor.Factory();

  /**
   * Package-private, so a cursor in this package can read ids through the same getter instance.
   */
  @io.objectbox.annotation.apihint.Internal
  static final PurchaseDocumentIdGetter __ID_GETTER = new PurchaseDocumentIdGetter();

  /**
   * Must stay above the Property fields. Java runs static initialisers top to bottom, so a
   * Property declared before this line would be built with a null entity.
   */
  public final static PurchaseDocument_ __INSTANCE = new PurchaseDocument_();

  /**
   * Ordinal 0 and model id 1. The true flag marks this as the id property, and its long value is
   * what PurchaseDocumentIdGetter returns.
   */
  public final static Property<PurchaseDocument> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

  /**
   * String.class is the stored type. The last two arguments name the converter and the Java-side
   * type, so DocumentTypeConverter maps between the stored String and DocumentType.
   */
  public final static Property<PurchaseDocument> type = new Property<>(__INSTANCE, 1, 2, String.class, "type", false, "type", DocumentTypeConverter.class, DocumentType.class);

  public final static Property<PurchaseDocument> remoteId = new Property<>(__INSTANCE, 2, 3, Long.class, "remoteId");

  public final static Property<PurchaseDocument> documentNumber = new Property<>(__INSTANCE, 3, 4, Long.class, "documentNumber");

  public final static Property<PurchaseDocument> draftId = new Property<>(__INSTANCE, 4, 5, Long.class, "draftId");

  public final static Property<PurchaseDocument> isServiceDoc = new Property<>(__INSTANCE, 5, 6, boolean.class, "isServiceDoc");

  /**
   * Ordinal and model id are independent here. Ordinal 6 follows declaration order, while 41 is
   * the id values are stored under, so moving this field changes only the ordinal.
   */
  public final static Property<PurchaseDocument> isPending = new Property<>(__INSTANCE, 6, 41, boolean.class, "isPending");

  public final static Property<PurchaseDocument> isApproved = new Property<>(__INSTANCE, 7, 8, boolean.class, "isApproved");

  public final static Property<PurchaseDocument> isRejected = new Property<>(__INSTANCE, 8, 9, boolean.class, "isRejected");

  public final static Property<PurchaseDocument> approverId = new Property<>(__INSTANCE, 9, 10, String.class, "approverId");

  public final static Property<PurchaseDocument> approverName = new Property<>(__INSTANCE, 10, 11, String.class, "approverName");

  public final static Property<PurchaseDocument> supplierCode = new Property<>(__INSTANCE, 11, 12, String.class, "supplierCode");

  public final static Property<PurchaseDocument> supplierName = new Property<>(__INSTANCE, 12, 13, String.class, "supplierName");

  /**
   * The nested Status enum is persisted as a String through PurchaseDocument.StatusConverter.
   * CurrencySource on the next property is handled the same way.
   */
  public final static Property<PurchaseDocument> documentStatus = new Property<>(__INSTANCE, 13, 14, String.class, "documentStatus", false, "documentStatus", PurchaseDocument.StatusConverter.class, PurchaseDocument.Status.class);

  public final static Property<PurchaseDocument> currencySource = new Property<>(__INSTANCE, 14, 15, String.class, "currencySource", false, "currencySource", PurchaseDocument.CurrencySourceConverter.class, PurchaseDocument.CurrencySource.class);

  /**
   * The Joda LocalDate is stored as a String via BoxConverters.LocalDateConverter. dueDate uses
   * the same pair.
   */
  public final static Property<PurchaseDocument> date = new Property<>(__INSTANCE, 15, 16, String.class, "date", false, "date", BoxConverters.LocalDateConverter.class, LocalDate.class);

  public final static Property<PurchaseDocument> dueDate = new Property<>(__INSTANCE, 16, 17, String.class, "dueDate", false, "dueDate", BoxConverters.LocalDateConverter.class, LocalDate.class);

  public final static Property<PurchaseDocument> title = new Property<>(__INSTANCE, 17, 19, String.class, "title");

  public final static Property<PurchaseDocument> customerReferenceNumber = new Property<>(__INSTANCE, 18, 20, String.class, "customerReferenceNumber");

  public final static Property<PurchaseDocument> currency = new Property<>(__INSTANCE, 19, 21, String.class, "currency");

  /**
   * Ordinal 20 but model id 43, another case where the id does not follow position.
   */
  public final static Property<PurchaseDocument> isGrossPriceList = new Property<>(__INSTANCE, 20, 43, boolean.class, "isGrossPriceList");

  public final static Property<PurchaseDocument> salesPersonId = new Property<>(__INSTANCE, 21, 22, Long.class, "salesPersonId");

  public final static Property<PurchaseDocument> salesPersonName = new Property<>(__INSTANCE, 22, 23, String.class, "salesPersonName");

  public final static Property<PurchaseDocument> salesPersonEmployeeName = new Property<>(__INSTANCE, 23, 24, String.class, "salesPersonEmployeeName");

  public final static Property<PurchaseDocument> contactPersonId = new Property<>(__INSTANCE, 24, 25, Long.class, "contactPersonId");

  public final static Property<PurchaseDocument> contactPersonName = new Property<>(__INSTANCE, 25, 26, String.class, "contactPersonName");

  public final static Property<PurchaseDocument> contactPersonPhone = new Property<>(__INSTANCE, 26, 27, String.class, "contactPersonPhone");

  public final static Property<PurchaseDocument> contactPersonEmail = new Property<>(__INSTANCE, 27, 28, String.class, "contactPersonEmail");

  public final static Property<PurchaseDocument> bravozoSalesQuoteId = new Property<>(__INSTANCE, 28, 29, Long.class, "bravozoSalesQuoteId");

  public final static Property<PurchaseDocument> shipToFullAddress = new Property<>(__INSTANCE, 29, 30, String.class, "shipToFullAddress");

  /**
   * The Gson JsonArray is held as a String column through JsonArrayConverter, so its contents are
   * not split into separate properties.
   */
  public final static Property<PurchaseDocument> customFields = new Property<>(__INSTANCE, 30, 31, String.class, "customFields", false, "customFields", JsonArrayConverter.class, JsonArray.class);

  /**
   * Amounts use BoxConverters.BigDecimalConverter and are stored as String. PurchaseItem_ imports
   * a BigDecimalConverter from the converter package instead, so the two entities name different
   * converter classes for BigDecimal.
   */
  public final static Property<PurchaseDocument> totalAmount = new Property<>(__INSTANCE, 31, 32, String.class, "totalAmount", false, "totalAmount", BoxConverters.BigDecimalConverter.class, BigDecimal.class);

  public final static Property<PurchaseDocument> totalAmountFc = new Property<>(__INSTANCE, 32, 33, String.class, "totalAmountFc", false, "totalAmountFc", BoxConverters.BigDecimalConverter.class, BigDecimal.class);

  public final static Property<PurchaseDocument> vat = new Property<>(__INSTANCE, 33, 34, String.class, "vat", false, "vat", BoxConverters.BigDecimalConverter.class, BigDecimal.class);

  public final static Property<PurchaseDocument> vatFc = new Property<>(__INSTANCE, 34, 35, String.class, "vatFc", false, "vatFc", BoxConverters.BigDecimalConverter.class, BigDecimal.class);

  public final static Property<PurchaseDocument> discountTotal = new Property<>(__INSTANCE, 35, 36, String.class, "discountTotal", false, "discountTotal", BoxConverters.BigDecimalConverter.class, BigDecimal.class);

  public final static Property<PurchaseDocument> discountTotalFc = new Property<>(__INSTANCE, 36, 37, String.class, "discountTotalFc", false, "discountTotalFc", BoxConverters.BigDecimalConverter.class, BigDecimal.class);

  public final static Property<PurchaseDocument> discountPercent = new Property<>(__INSTANCE, 37, 38, String.class, "discountPercent", false, "discountPercent", BoxConverters.BigDecimalConverter.class, BigDecimal.class);

  /**
   * Ordinal 38 with model id 44, the highest id in this entity.
   */
  public final static Property<PurchaseDocument> isDraft = new Property<>(__INSTANCE, 38, 44, boolean.class, "isDraft");

  /**
   * Last ordinal, 39. A new property would take ordinal 40 and must also be appended to
   * __ALL_PROPERTIES.
   */
  public final static Property<PurchaseDocument> organisationId = new Property<>(__INSTANCE, 39, 40, String.class, "organisationId");

  /**
   * Ordered by ordinal 0 through 39, so index i holds the property whose ordinal is i. It is
   * declared after every property so that no entry is read before it is assigned. The unchecked
   * suppression covers creating a raw Property array for a generic element type.
   */
  @SuppressWarnings("unchecked")
  public final static Property<PurchaseDocument>[] __ALL_PROPERTIES = new Property[]{
      id,
      type,
      remoteId,
      documentNumber,
      draftId,
      isServiceDoc,
      isPending,
      isApproved,
      isRejected,
      approverId,
      approverName,
      supplierCode,
      supplierName,
      documentStatus,
      currencySource,
      date,
      dueDate,
      title,
      customerReferenceNumber,
      currency,
      isGrossPriceList,
      salesPersonId,
      salesPersonName,
      salesPersonEmployeeName,
      contactPersonId,
      contactPersonName,
      contactPersonPhone,
      contactPersonEmail,
      bravozoSalesQuoteId,
      shipToFullAddress,
      customFields,
      totalAmount,
      totalAmountFc,
      vat,
      vatFc,
      discountTotal,
      discountTotalFc,
      discountPercent,
      isDraft,
      organisationId
  };

  /**
   * Alias of id, returned by getIdProperty.
   */
  public final static Property<PurchaseDocument> __ID_PROPERTY = id;

  @Override
  public Class<PurchaseDocument> getEntityClass() {
    return __ENTITY_CLASS;
  }

  @Override
  public String getEntityName() {
    return __ENTITY_NAME;
  }

  @Override
  public Property<PurchaseDocument> getIdProperty() {
    return __ID_PROPERTY;
  }

  /**
   * Returns the shared static array itself, not a copy, so writing into the result changes it for
   * every caller.
   */
  @Override
  public Property<PurchaseDocument>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public IdGetter<PurchaseDocument> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public CursorFactory<PurchaseDocument> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  @Override
  public String getDbName() {
    return __DB_NAME;
  }

  /**
   * Returns 3, matching __ENTITY_ID.
   */
  @Override
  public int getEntityId() {
    return __ENTITY_ID;
  }

  /**
   * Reads the id straight from the entity's getId, with no conversion.
   */
  @io.objectbox.annotation.apihint.Internal
  static final class PurchaseDocumentIdGetter implements IdGetter<PurchaseDocument> {
    @Override
    public long getId(PurchaseDocument object) {
      return object.getId();
    }
  }

}
