/*
 * Writes PurchaseDocument objects into the ObjectBox store. Each property's model id is copied
 * once into a static field from PurchaseDocument_. Each converted property has its own converter
 * instance, which turns the DocumentType, status, currency-source, LocalDate, JsonArray and
 * BigDecimal values into their stored form. put() sends the 39 non-key properties through eight
 * native collect calls: six collect400000 batches of four object values each, then two
 * collect313311 batches that mix strings, Longs and booleans. Only the first call is flagged
 * PUT_FLAG_FIRST, and only the last carries the entity id and PUT_FLAG_COMPLETE; the id that call
 * returns is then written back into the entity.
 */
package com.bravozo.purchasesso.objectbox.entity;

import com.bravozo.commons.datainterface.mashable.DocumentType;
import com.bravozo.model.BoxConverters;
import com.bravozo.purchasesso.objectbox.converter.DocumentTypeConverter;
import com.bravozo.purchasesso.objectbox.converter.JsonArrayConverter;
import com.google.gson.JsonArray;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

import java.math.BigDecimal;

import org.joda.time.LocalDate;

/**
 * ObjectBox cursor. Generated.
 */
public final class PurchaseDocumentCursor extends Cursor<PurchaseDocument> {
    /**
     * Reads the key from an entity for getId() without touching the native cursor.
     */
    private static final PurchaseDocument_.PurchaseDocumentIdGetter ID_GETTER = PurchaseDocument_.__ID_GETTER;

    /**
     * Each __ID_ constant holds a property's model id; put() passes it to a collect call, or
     * passes 0 instead to leave that slot unused.
     */
    private static final int __ID_type = PurchaseDocument_.type.id;
    private static final int __ID_remoteId = PurchaseDocument_.remoteId.id;
    private static final int __ID_documentNumber = PurchaseDocument_.documentNumber.id;
    private static final int __ID_draftId = PurchaseDocument_.draftId.id;
    private static final int __ID_isServiceDoc = PurchaseDocument_.isServiceDoc.id;
    private static final int __ID_isPending = PurchaseDocument_.isPending.id;
    private static final int __ID_isApproved = PurchaseDocument_.isApproved.id;
    private static final int __ID_isRejected = PurchaseDocument_.isRejected.id;
    private static final int __ID_approverId = PurchaseDocument_.approverId.id;
    private static final int __ID_approverName = PurchaseDocument_.approverName.id;
    private static final int __ID_supplierCode = PurchaseDocument_.supplierCode.id;
    private static final int __ID_supplierName = PurchaseDocument_.supplierName.id;
    private static final int __ID_documentStatus = PurchaseDocument_.documentStatus.id;
    private static final int __ID_currencySource = PurchaseDocument_.currencySource.id;
    private static final int __ID_date = PurchaseDocument_.date.id;
    private static final int __ID_dueDate = PurchaseDocument_.dueDate.id;
    private static final int __ID_title = PurchaseDocument_.title.id;
    private static final int __ID_customerReferenceNumber = PurchaseDocument_.customerReferenceNumber.id;
    private static final int __ID_currency = PurchaseDocument_.currency.id;
    private static final int __ID_isGrossPriceList = PurchaseDocument_.isGrossPriceList.id;
    private static final int __ID_salesPersonId = PurchaseDocument_.salesPersonId.id;
    private static final int __ID_salesPersonName = PurchaseDocument_.salesPersonName.id;
    private static final int __ID_salesPersonEmployeeName = PurchaseDocument_.salesPersonEmployeeName.id;
    private static final int __ID_contactPersonId = PurchaseDocument_.contactPersonId.id;
    private static final int __ID_contactPersonName = PurchaseDocument_.contactPersonName.id;
    private static final int __ID_contactPersonPhone = PurchaseDocument_.contactPersonPhone.id;
    private static final int __ID_contactPersonEmail = PurchaseDocument_.contactPersonEmail.id;
    private static final int __ID_bravozoSalesQuoteId = PurchaseDocument_.bravozoSalesQuoteId.id;
    private static final int __ID_shipToFullAddress = PurchaseDocument_.shipToFullAddress.id;
    private static final int __ID_customFields = PurchaseDocument_.customFields.id;
    private static final int __ID_totalAmount = PurchaseDocument_.totalAmount.id;
    private static final int __ID_totalAmountFc = PurchaseDocument_.totalAmountFc.id;
    private static final int __ID_vat = PurchaseDocument_.vat.id;
    private static final int __ID_vatFc = PurchaseDocument_.vatFc.id;
    private static final int __ID_discountTotal = PurchaseDocument_.discountTotal.id;
    private static final int __ID_discountTotalFc = PurchaseDocument_.discountTotalFc.id;
    private static final int __ID_discountPercent = PurchaseDocument_.discountPercent.id;
    private static final int __ID_isDraft = PurchaseDocument_.isDraft.id;
    private static final int __ID_organisationId = PurchaseDocument_.organisationId.id;

    /**
     * There is one converter per property, even where two properties share a type (dateConverter
     * and dueDateConverter, or the seven BigDecimal converters). put() calls a converter only when
     * the value is non-null.
     */
    private final DocumentTypeConverter typeConverter = new DocumentTypeConverter();
    private final PurchaseDocument.StatusConverter documentStatusConverter = new PurchaseDocument.StatusConverter();
    private final PurchaseDocument.CurrencySourceConverter currencySourceConverter = new PurchaseDocument.CurrencySourceConverter();
    private final BoxConverters.LocalDateConverter dateConverter = new BoxConverters.LocalDateConverter();
    private final BoxConverters.LocalDateConverter dueDateConverter = new BoxConverters.LocalDateConverter();
    private final JsonArrayConverter customFieldsConverter = new JsonArrayConverter();
    private final BoxConverters.BigDecimalConverter totalAmountConverter = new BoxConverters.BigDecimalConverter();
    private final BoxConverters.BigDecimalConverter totalAmountFcConverter = new BoxConverters.BigDecimalConverter();
    private final BoxConverters.BigDecimalConverter vatConverter = new BoxConverters.BigDecimalConverter();
    private final BoxConverters.BigDecimalConverter vatFcConverter = new BoxConverters.BigDecimalConverter();
    private final BoxConverters.BigDecimalConverter discountTotalConverter = new BoxConverters.BigDecimalConverter();
    private final BoxConverters.BigDecimalConverter discountTotalFcConverter = new BoxConverters.BigDecimalConverter();
    private final BoxConverters.BigDecimalConverter discountPercentConverter = new BoxConverters.BigDecimalConverter();

    /**
     * Both the transaction and the native cursor handle are supplied by the store; the
     * PurchaseDocument_ metadata passed to the base Cursor ties this cursor to that entity's
     * schema.
     */
    public PurchaseDocumentCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, PurchaseDocument_.__INSTANCE, boxStore);
    }

    /**
     * Delegates to ID_GETTER, so the result is whatever id the entity object currently holds, with
     * 0 for an entity that has not yet been put.
     */
    @Override
    public final long getId(PurchaseDocument entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Each property is read once into a local variable. When the value is null, its id local
     * becomes 0, so the collect call ignores that slot and nothing is stored for the property. For
     * example, if approverId is null, __id_approverId is 0 and the call receives the pair (0,
     * null). The calls must run in this order: first, then intermediate, then complete.
     */
    @Override
    public final long put(PurchaseDocument entity) {
        DocumentType type = entity.getType();
        int __id_type = type != null ? __ID_type : 0;
        String approverId = entity.getApproverId();
        int __id_approverId = approverId != null ? __ID_approverId : 0;
        String approverName = entity.getApproverName();
        int __id_approverName = approverName != null ? __ID_approverName : 0;
        String supplierCode = entity.getSupplierCode();
        int __id_supplierCode = supplierCode != null ? __ID_supplierCode : 0;

        // PUT_FLAG_FIRST opens the multi-call put. The key argument is 0 here and in every call
        // except the last, which alone supplies entity.getId().
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id_type, __id_type != 0 ? typeConverter.convertToDatabaseValue(type) : null,
                __id_approverId, __id_approverId != 0 ? approverId : null,
                __id_approverName, __id_approverName != 0 ? approverName : null,
                __id_supplierCode, __id_supplierCode != 0 ? supplierCode : null);

        String supplierName = entity.getSupplierName();
        int __id_supplierName = supplierName != null ? __ID_supplierName : 0;
        PurchaseDocument.Status documentStatus = entity.getDocumentStatus();
        int __id_documentStatus = documentStatus != null ? __ID_documentStatus : 0;
        PurchaseDocument.CurrencySource currencySource = entity.getCurrencySource();
        int __id_currencySource = currencySource != null ? __ID_currencySource : 0;
        LocalDate date = entity.getDate();
        int __id_date = date != null ? __ID_date : 0;

        // Flag 0 marks an intermediate batch that continues the put opened above. Enum-like and
        // date values pass through their converters only when their id is non-zero.
        collect400000(cursor, 0, 0,
                __id_supplierName, __id_supplierName != 0 ? supplierName : null,
                __id_documentStatus, __id_documentStatus != 0 ? documentStatusConverter.convertToDatabaseValue(documentStatus) : null,
                __id_currencySource, __id_currencySource != 0 ? currencySourceConverter.convertToDatabaseValue(currencySource) : null,
                __id_date, __id_date != 0 ? dateConverter.convertToDatabaseValue(date) : null);

        LocalDate dueDate = entity.getDueDate();
        int __id_dueDate = dueDate != null ? __ID_dueDate : 0;
        String title = entity.getTitle();
        int __id_title = title != null ? __ID_title : 0;
        String customerReferenceNumber = entity.getCustomerReferenceNumber();
        int __id_customerReferenceNumber = customerReferenceNumber != null ? __ID_customerReferenceNumber : 0;
        String currency = entity.getCurrency();
        int __id_currency = currency != null ? __ID_currency : 0;

        // dueDate uses its own LocalDateConverter instance rather than sharing dateConverter.
        collect400000(cursor, 0, 0,
                __id_dueDate, __id_dueDate != 0 ? dueDateConverter.convertToDatabaseValue(dueDate) : null,
                __id_title, __id_title != 0 ? title : null,
                __id_customerReferenceNumber, __id_customerReferenceNumber != 0 ? customerReferenceNumber : null,
                __id_currency, __id_currency != 0 ? currency : null);

        String salesPersonName = entity.getSalesPersonName();
        int __id_salesPersonName = salesPersonName != null ? __ID_salesPersonName : 0;
        String salesPersonEmployeeName = entity.getSalesPersonEmployeeName();
        int __id_salesPersonEmployeeName = salesPersonEmployeeName != null ? __ID_salesPersonEmployeeName : 0;
        String contactPersonName = entity.getContactPersonName();
        int __id_contactPersonName = contactPersonName != null ? __ID_contactPersonName : 0;
        String contactPersonPhone = entity.getContactPersonPhone();
        int __id_contactPersonPhone = contactPersonPhone != null ? __ID_contactPersonPhone : 0;

        collect400000(cursor, 0, 0,
                __id_salesPersonName, __id_salesPersonName != 0 ? salesPersonName : null,
                __id_salesPersonEmployeeName, __id_salesPersonEmployeeName != 0 ? salesPersonEmployeeName : null,
                __id_contactPersonName, __id_contactPersonName != 0 ? contactPersonName : null,
                __id_contactPersonPhone, __id_contactPersonPhone != 0 ? contactPersonPhone : null);

        String contactPersonEmail = entity.getContactPersonEmail();
        int __id_contactPersonEmail = contactPersonEmail != null ? __ID_contactPersonEmail : 0;
        String shipToFullAddress = entity.getShipToFullAddress();
        int __id_shipToFullAddress = shipToFullAddress != null ? __ID_shipToFullAddress : 0;
        JsonArray customFields = entity.getCustomFields();
        int __id_customFields = customFields != null ? __ID_customFields : 0;
        BigDecimal totalAmount = entity.getTotalAmount();
        int __id_totalAmount = totalAmount != null ? __ID_totalAmount : 0;

        // The JsonArray in customFields goes through JsonArrayConverter and totalAmount goes
        // through its BigDecimal converter; both run only for non-null values.
        collect400000(cursor, 0, 0,
                __id_contactPersonEmail, __id_contactPersonEmail != 0 ? contactPersonEmail : null,
                __id_shipToFullAddress, __id_shipToFullAddress != 0 ? shipToFullAddress : null,
                __id_customFields, __id_customFields != 0 ? customFieldsConverter.convertToDatabaseValue(customFields) : null,
                __id_totalAmount, __id_totalAmount != 0 ? totalAmountConverter.convertToDatabaseValue(totalAmount) : null);

        BigDecimal totalAmountFc = entity.getTotalAmountFc();
        int __id_totalAmountFc = totalAmountFc != null ? __ID_totalAmountFc : 0;
        BigDecimal vat = entity.getVat();
        int __id_vat = vat != null ? __ID_vat : 0;
        BigDecimal vatFc = entity.getVatFc();
        int __id_vatFc = vatFc != null ? __ID_vatFc : 0;
        BigDecimal discountTotal = entity.getDiscountTotal();
        int __id_discountTotal = discountTotal != null ? __ID_discountTotal : 0;

        // This is the last of the six four-object batches; the remaining two batches switch to
        // collect313311 so that Long and boolean values can be sent.
        collect400000(cursor, 0, 0,
                __id_totalAmountFc, __id_totalAmountFc != 0 ? totalAmountFcConverter.convertToDatabaseValue(totalAmountFc) : null,
                __id_vat, __id_vat != 0 ? vatConverter.convertToDatabaseValue(vat) : null,
                __id_vatFc, __id_vatFc != 0 ? vatFcConverter.convertToDatabaseValue(vatFc) : null,
                __id_discountTotal, __id_discountTotal != 0 ? discountTotalConverter.convertToDatabaseValue(discountTotal) : null);

        BigDecimal discountTotalFc = entity.getDiscountTotalFc();
        int __id_discountTotalFc = discountTotalFc != null ? __ID_discountTotalFc : 0;
        BigDecimal discountPercent = entity.getDiscountPercent();
        int __id_discountPercent = discountPercent != null ? __ID_discountPercent : 0;
        String organisationId = entity.getOrganisationId();
        int __id_organisationId = organisationId != null ? __ID_organisationId : 0;
        // These ids are boxed Longs, so null is possible and is checked before any unboxing.
        Long remoteId = entity.getRemoteId();
        int __id_remoteId = remoteId != null ? __ID_remoteId : 0;
        Long documentNumber = entity.getDocumentNumber();
        int __id_documentNumber = documentNumber != null ? __ID_documentNumber : 0;
        Long draftId = entity.getDraftId();
        int __id_draftId = draftId != null ? __ID_draftId : 0;

        // In collect313311 the first three pairs take object values, the fourth object pair is
        // unused (0, null), and then come three long pairs and three pairs carrying booleans as 1
        // or 0; the final two (0, 0) pairs are unused. The ternary unboxes remoteId only when its
        // id is non-zero, which means it is non-null, so a null Long never throws and instead
        // becomes 0 in an ignored slot.
        collect313311(cursor, 0, 0,
                __id_discountTotalFc, __id_discountTotalFc != 0 ? discountTotalFcConverter.convertToDatabaseValue(discountTotalFc) : null,
                __id_discountPercent, __id_discountPercent != 0 ? discountPercentConverter.convertToDatabaseValue(discountPercent) : null,
                __id_organisationId, __id_organisationId != 0 ? organisationId : null,
                0, null,
                __id_remoteId, __id_remoteId != 0 ? remoteId : 0,
                __id_documentNumber, __id_documentNumber != 0 ? documentNumber : 0,
                __id_draftId, __id_draftId != 0 ? draftId : 0,
                __ID_isServiceDoc, entity.isServiceDoc() ? 1 : 0,
                __ID_isPending, entity.isPending() ? 1 : 0,
                __ID_isApproved, entity.isApproved() ? 1 : 0,
                0, 0,
                0, 0);
        Long salesPersonId = entity.getSalesPersonId();
        int __id_salesPersonId = salesPersonId != null ? __ID_salesPersonId : 0;
        Long contactPersonId = entity.getContactPersonId();
        int __id_contactPersonId = contactPersonId != null ? __ID_contactPersonId : 0;
        Long bravozoSalesQuoteId = entity.getBravozoSalesQuoteId();
        int __id_bravozoSalesQuoteId = bravozoSalesQuoteId != null ? __ID_bravozoSalesQuoteId : 0;

        // The completing call passes entity.getId() as the key along with PUT_FLAG_COMPLETE, and
        // its four object pairs are empty because every object value was sent in earlier batches.
        // With this call, all 39 non-key properties have been sent exactly once. A key of 0 lets
        // the store assign a new id, while a non-zero key writes to that id.
        long __assignedId = collect313311(cursor, entity.getId(), PUT_FLAG_COMPLETE,
                0, null, 0, null, 0, null, 0, null,
                __id_salesPersonId, __id_salesPersonId != 0 ? salesPersonId : 0,
                __id_contactPersonId, __id_contactPersonId != 0 ? contactPersonId : 0,
                __id_bravozoSalesQuoteId, __id_bravozoSalesQuoteId != 0 ? bravozoSalesQuoteId : 0,
                __ID_isRejected, entity.isRejected() ? 1 : 0,
                __ID_isGrossPriceList, entity.isGrossPriceList() ? 1 : 0,
                __ID_isDraft, entity.isDraft() ? 1 : 0,
                0, 0,
                0, 0);
        // Stores the assigned id on the entity so that a later put of the same object targets the
        // same record instead of adding a new one.
        entity.setId(__assignedId);
        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<PurchaseDocument> {
        @Override
        public Cursor<PurchaseDocument> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new PurchaseDocumentCursor(tx, cursor, boxStore);
        }
    }
}
