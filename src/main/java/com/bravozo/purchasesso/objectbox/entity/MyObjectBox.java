package com.bravozo.purchasesso.objectbox.entity;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

/**
 * Entry point to work with ObjectBox. Generated.
 */
public class MyObjectBox {

    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(PurchaseDocument_.__INSTANCE);
        builder.entity(PurchaseItem_.__INSTANCE);
        builder.entity(Warehouse_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        modelBuilder.lastEntityId(3, 4731499494443430567L);
        modelBuilder.lastIndexId(0, 0L);
        modelBuilder.lastRelationId(0, 0L);

        // PurchaseDocument
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("PurchaseDocument");
        entityBuilder.id(3, 4731499494443430567L).lastPropertyId(44, 8970379781219061412L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 7899652770315204650L).flags(1 /*ID*/);
        entityBuilder.property("type", 9 /*String*/).id(2, 6540645399914737418L);
        entityBuilder.property("remoteId", 6 /*Long*/).id(3, 6748851749290699441L).flags(2);
        entityBuilder.property("documentNumber", 6 /*Long*/).id(4, 8846716064013346787L).flags(2);
        entityBuilder.property("draftId", 6 /*Long*/).id(5, 1106775786527022223L).flags(2);
        entityBuilder.property("isServiceDoc", 1 /*Boolean*/).id(6, 9053878060137733230L).flags(4 /*NOT_NULL*/);
        entityBuilder.property("isPending", 1 /*Boolean*/).id(41, 7997325675345307432L).flags(4 /*NOT_NULL*/);
        entityBuilder.property("isApproved", 1 /*Boolean*/).id(8, 7508260681618459899L).flags(4 /*NOT_NULL*/);
        entityBuilder.property("isRejected", 1 /*Boolean*/).id(9, 608723724842211230L).flags(4 /*NOT_NULL*/);
        entityBuilder.property("approverId", 9 /*String*/).id(10, 3816929575303656032L);
        entityBuilder.property("approverName", 9 /*String*/).id(11, 7790803862774186930L);
        entityBuilder.property("supplierCode", 9 /*String*/).id(12, 5548473670745423247L);
        entityBuilder.property("supplierName", 9 /*String*/).id(13, 2653035086864106852L);
        entityBuilder.property("documentStatus", 9 /*String*/).id(14, 2413886603574623450L);
        entityBuilder.property("currencySource", 9 /*String*/).id(15, 268065246690072897L);
        entityBuilder.property("date", 9 /*String*/).id(16, 5649307435797249925L);
        entityBuilder.property("dueDate", 9 /*String*/).id(17, 8795263519930454983L);
        entityBuilder.property("title", 9 /*String*/).id(19, 3389868740070740160L);
        entityBuilder.property("customerReferenceNumber", 9 /*String*/).id(20, 6527837971982775463L);
        entityBuilder.property("currency", 9 /*String*/).id(21, 9123893151338353135L);
        entityBuilder.property("isGrossPriceList", 1 /*Boolean*/).id(43, 8695788391800766786L).flags(4 /*NOT_NULL*/);
        entityBuilder.property("salesPersonId", 6 /*Long*/).id(22, 3027615371743408711L).flags(2);
        entityBuilder.property("salesPersonName", 9 /*String*/).id(23, 8887170382965765728L);
        entityBuilder.property("salesPersonEmployeeName", 9 /*String*/).id(24, 4094919294990112435L);
        entityBuilder.property("contactPersonId", 6 /*Long*/).id(25, 2549890730028488848L).flags(2);
        entityBuilder.property("contactPersonName", 9 /*String*/).id(26, 4652512533111606476L);
        entityBuilder.property("contactPersonPhone", 9 /*String*/).id(27, 3176629587970935100L);
        entityBuilder.property("contactPersonEmail", 9 /*String*/).id(28, 7097060855484272151L);
        entityBuilder.property("bravozoSalesQuoteId", 6 /*Long*/).id(29, 4083418168736989220L).flags(2);
        entityBuilder.property("shipToFullAddress", 9 /*String*/).id(30, 1166867784543171603L);
        entityBuilder.property("customFields", 9 /*String*/).id(31, 3846132331073764346L);
        entityBuilder.property("totalAmount", 9 /*String*/).id(32, 8243416888753156909L);
        entityBuilder.property("totalAmountFc", 9 /*String*/).id(33, 1156586259014024824L);
        entityBuilder.property("vat", 9 /*String*/).id(34, 7959345461483872295L);
        entityBuilder.property("vatFc", 9 /*String*/).id(35, 4848456667367192462L);
        entityBuilder.property("discountTotal", 9 /*String*/).id(36, 1443972857236504067L);
        entityBuilder.property("discountTotalFc", 9 /*String*/).id(37, 3406297511817273951L);
        entityBuilder.property("discountPercent", 9 /*String*/).id(38, 6761049708088994138L);
        entityBuilder.property("isDraft", 1 /*Boolean*/).id(44, 8970379781219061412L).flags(4 /*NOT_NULL*/);
        entityBuilder.property("organisationId", 9 /*String*/).id(40, 326433640381083270L);
        entityBuilder.entityDone();

        // PurchaseItem
        ModelBuilder.EntityBuilder entityBuilder1 = modelBuilder.entity("PurchaseItem");
        entityBuilder1.id(1, 8482529667348424649L).lastPropertyId(7, 428748766900769076L);
        entityBuilder1.property("id", 6 /*Long*/).id(1, 483107909881678047L).flags(1 /*ID*/);
        entityBuilder1.property("middlewareId", 9 /*String*/).id(2, 1450769607897635042L);
        entityBuilder1.property("isWithholdingTaxLiable", 1 /*Boolean*/).id(3, 192530994993370321L).flags(4 /*NOT_NULL*/);
        entityBuilder1.property("name", 9 /*String*/).id(4, 8008915153286682314L);
        entityBuilder1.property("currency", 9 /*String*/).id(5, 2525719337351809337L);
        entityBuilder1.property("price", 9 /*String*/).id(6, 4367326140140752840L);
        entityBuilder1.property("organisationId", 9 /*String*/).id(7, 428748766900769076L);
        entityBuilder1.entityDone();

        // Warehouse
        ModelBuilder.EntityBuilder entityBuilder11 = modelBuilder.entity("Warehouse");
        entityBuilder11.id(2, 2462299292214143461L).lastPropertyId(15, 6141783530091362681L);
        entityBuilder11.property("id", 6 /*Long*/).id(1, 8129138848904442430L).flags(1 /*ID*/);
        entityBuilder11.property("warehouseCode", 9 /*String*/).id(3, 5779499667267352879L);
        entityBuilder11.property("warehouseName", 9 /*String*/).id(15, 6141783530091362681L);
        entityBuilder11.property("organisationId", 9 /*String*/).id(8, 4174307425373013293L);
        entityBuilder11.property("addressText", 9 /*String*/).id(14, 2481793300540876898L);
        entityBuilder11.entityDone();

        return modelBuilder.build();
    }
}
