/*
 * Defines the ObjectBox store schema for three entities (PurchaseDocument, PurchaseItem and
 * Warehouse) and hands it to a BoxStoreBuilder together with each entity's metadata object.
 * builder() first calls getModel(), which declares every entity and property through ModelBuilder
 * and serializes the result to a byte array. builder() then registers the three entity info
 * instances so the store can map Java objects onto that schema. Every entity and property carries
 * a numeric id paired with a long uid, and the store relies on these pairs to match stored data to
 * the model, so existing pairs must not be renumbered or reused. Callers finish configuring and
 * build the store from the returned builder.
 */
package com.bravozo.purchasesso.objectbox.entity;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;
import io.objectbox.model.PropertyType;

/**
 * Entry point to work with ObjectBox. Generated.
 */
public class MyObjectBox {

    /**
     * Returns a new builder on each call; the three entity registrations correspond one-to-one to
     * the three entity blocks declared in getModel().
     */
    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(PurchaseDocument_.__INSTANCE);
        builder.entity(PurchaseItem_.__INSTANCE);
        builder.entity(Warehouse_.__INSTANCE);
        return builder;
    }

    /**
     * Entity blocks are declared out of id order (3, then 1, then 2), which works because each
     * block sets its own explicit id; each block must end with entityDone() before the next entity
     * starts.
     */
    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // The id 3 and uid here repeat those of PurchaseDocument, the entity with the highest id,
        // so this value must track whichever entity holds the highest id.
        modelBuilder.lastEntityId(3, 4731499494443430567L);
        // No property indexes or relations are declared anywhere below, so both of these last-id
        // markers stay at 0.
        modelBuilder.lastIndexId(0, 0L);
        modelBuilder.lastRelationId(0, 0L);

        // PurchaseDocument
        ModelBuilder.EntityBuilder purchaseDocumentBuilder = modelBuilder.entity("PurchaseDocument");
        // lastPropertyId repeats the id and uid of isDraft (44), the highest property id here. Ids
        // 7, 18, 39 and 42 belong to no property, so ids are not contiguous, and declaration order
        // does not follow id order (isPending, id 41, sits between ids 6 and 8).
        purchaseDocumentBuilder.id(3, 4731499494443430567L).lastPropertyId(44, 8970379781219061412L);
        purchaseDocumentBuilder.flags(1);
        // The Long id property flagged as ID is the key that PurchaseDocumentCursor passes
        // separately from the other properties, in its final collect call.
        purchaseDocumentBuilder.property("id", PropertyType.Long).id(1, 7899652770315204650L).flags(1 /*ID*/);
        purchaseDocumentBuilder.property("type", PropertyType.String).id(2, 6540645399914737418L);
        // The Long properties here carry flags(2) without NOT_NULL, which matches the cursor
        // writing them only when the entity's boxed Long is non-null.
        purchaseDocumentBuilder.property("remoteId", PropertyType.Long).id(3, 6748851749290699441L).flags(2);
        purchaseDocumentBuilder.property("documentNumber", PropertyType.Long).id(4, 8846716064013346787L).flags(2);
        purchaseDocumentBuilder.property("draftId", PropertyType.Long).id(5, 1106775786527022223L).flags(2);
        // The Bool properties are flagged NOT_NULL, and the cursor always writes them, as 1 or 0,
        // instead of skipping them.
        purchaseDocumentBuilder.property("isServiceDoc", PropertyType.Bool).id(6, 9053878060137733230L).flags(4 /*NOT_NULL*/);
        purchaseDocumentBuilder.property("isPending", PropertyType.Bool).id(41, 7997325675345307432L).flags(4 /*NOT_NULL*/);
        purchaseDocumentBuilder.property("isApproved", PropertyType.Bool).id(8, 7508260681618459899L).flags(4 /*NOT_NULL*/);
        purchaseDocumentBuilder.property("isRejected", PropertyType.Bool).id(9, 608723724842211230L).flags(4 /*NOT_NULL*/);
        purchaseDocumentBuilder.property("approverId", PropertyType.String).id(10, 3816929575303656032L);
        purchaseDocumentBuilder.property("approverName", PropertyType.String).id(11, 7790803862774186930L);
        purchaseDocumentBuilder.property("supplierCode", PropertyType.String).id(12, 5548473670745423247L);
        purchaseDocumentBuilder.property("supplierName", PropertyType.String).id(13, 2653035086864106852L);
        // documentStatus, date, dueDate, customFields and the amount properties are stored as
        // String even though the entity holds other types; the cursor's converters produce these
        // stored values.
        purchaseDocumentBuilder.property("documentStatus", PropertyType.String).id(14, 2413886603574623450L);
        purchaseDocumentBuilder.property("currencySource", PropertyType.String).id(15, 268065246690072897L);
        purchaseDocumentBuilder.property("date", PropertyType.String).id(16, 5649307435797249925L);
        purchaseDocumentBuilder.property("dueDate", PropertyType.String).id(17, 8795263519930454983L);
        purchaseDocumentBuilder.property("title", PropertyType.String).id(19, 3389868740070740160L);
        purchaseDocumentBuilder.property("customerReferenceNumber", PropertyType.String).id(20, 6527837971982775463L);
        purchaseDocumentBuilder.property("currency", PropertyType.String).id(21, 9123893151338353135L);
        purchaseDocumentBuilder.property("isGrossPriceList", PropertyType.Bool).id(43, 8695788391800766786L).flags(4 /*NOT_NULL*/);
        purchaseDocumentBuilder.property("salesPersonId", PropertyType.Long).id(22, 3027615371743408711L).flags(2);
        purchaseDocumentBuilder.property("salesPersonName", PropertyType.String).id(23, 8887170382965765728L);
        purchaseDocumentBuilder.property("salesPersonEmployeeName", PropertyType.String).id(24, 4094919294990112435L);
        purchaseDocumentBuilder.property("contactPersonId", PropertyType.Long).id(25, 2549890730028488848L).flags(2);
        purchaseDocumentBuilder.property("contactPersonName", PropertyType.String).id(26, 4652512533111606476L);
        purchaseDocumentBuilder.property("contactPersonPhone", PropertyType.String).id(27, 3176629587970935100L);
        purchaseDocumentBuilder.property("contactPersonEmail", PropertyType.String).id(28, 7097060855484272151L);
        purchaseDocumentBuilder.property("bravozoSalesQuoteId", PropertyType.Long).id(29, 4083418168736989220L).flags(2);
        purchaseDocumentBuilder.property("shipToFullAddress", PropertyType.String).id(30, 1166867784543171603L);
        purchaseDocumentBuilder.property("customFields", PropertyType.String).id(31, 3846132331073764346L);
        purchaseDocumentBuilder.property("totalAmount", PropertyType.String).id(32, 8243416888753156909L);
        purchaseDocumentBuilder.property("totalAmountFc", PropertyType.String).id(33, 1156586259014024824L);
        purchaseDocumentBuilder.property("vat", PropertyType.String).id(34, 7959345461483872295L);
        purchaseDocumentBuilder.property("vatFc", PropertyType.String).id(35, 4848456667367192462L);
        purchaseDocumentBuilder.property("discountTotal", PropertyType.String).id(36, 1443972857236504067L);
        purchaseDocumentBuilder.property("discountTotalFc", PropertyType.String).id(37, 3406297511817273951L);
        purchaseDocumentBuilder.property("discountPercent", PropertyType.String).id(38, 6761049708088994138L);
        purchaseDocumentBuilder.property("isDraft", PropertyType.Bool).id(44, 8970379781219061412L).flags(4 /*NOT_NULL*/);
        purchaseDocumentBuilder.property("organisationId", PropertyType.String).id(40, 326433640381083270L);
        purchaseDocumentBuilder.entityDone();

        // PurchaseItem
        ModelBuilder.EntityBuilder purchaseItemBuilder = modelBuilder.entity("PurchaseItem");
        // PurchaseItem uses the contiguous ids 1 to 7, so lastPropertyId points at organisationId
        // (7).
        purchaseItemBuilder.id(1, 8482529667348424649L).lastPropertyId(7, 428748766900769076L);
        purchaseItemBuilder.property("id", PropertyType.Long).id(1, 483107909881678047L).flags(1 /*ID*/);
        purchaseItemBuilder.property("middlewareId", PropertyType.String).id(2, 1450769607897635042L);
        purchaseItemBuilder.property("isWithholdingTaxLiable", PropertyType.Bool).id(3, 192530994993370321L).flags(4 /*NOT_NULL*/);
        purchaseItemBuilder.property("name", PropertyType.String).id(4, 8008915153286682314L);
        purchaseItemBuilder.property("currency", PropertyType.String).id(5, 2525719337351809337L);
        purchaseItemBuilder.property("price", PropertyType.String).id(6, 4367326140140752840L);
        purchaseItemBuilder.property("organisationId", PropertyType.String).id(7, 428748766900769076L);
        purchaseItemBuilder.entityDone();

        // Warehouse
        ModelBuilder.EntityBuilder warehouseBuilder = modelBuilder.entity("Warehouse");
        // Warehouse uses only ids 1, 3, 8, 14 and 15; lastPropertyId points at warehouseName (15),
        // the highest of them.
        warehouseBuilder.id(2, 2462299292214143461L).lastPropertyId(15, 6141783530091362681L);
        warehouseBuilder.property("id", PropertyType.Long).id(1, 8129138848904442430L).flags(1 /*ID*/);
        warehouseBuilder.property("warehouseCode", PropertyType.String).id(3, 5779499667267352879L);
        warehouseBuilder.property("warehouseName", PropertyType.String).id(15, 6141783530091362681L);
        warehouseBuilder.property("organisationId", PropertyType.String).id(8, 4174307425373013293L);
        warehouseBuilder.property("addressText", PropertyType.String).id(14, 2481793300540876898L);
        warehouseBuilder.entityDone();

        // Serializes everything declared above into the byte array that the BoxStoreBuilder
        // constructor in builder() consumes.
        return modelBuilder.build();
    }
}
