/*
 * Builds the ObjectBox model for ten entities and returns a BoxStoreBuilder ready to open the
 * store. builder() first calls getModel, which gives a ModelBuilder the last-used entity, index
 * and relation ids and then runs one buildEntity method per entity. Each of those declares the
 * entity's id pair, its last property id pair and its properties before calling entityDone, and
 * the resulting bytes go to the BoxStoreBuilder constructor. builder() then registers the matching
 * EntityInfo instances, whose entity and property ids repeat the numbers declared here.
 */
package com.bravozo.model.database;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;
import io.objectbox.ModelBuilder.EntityBuilder;
import io.objectbox.model.PropertyType;

/**
 * The generated model data is used by MyObjectBox.builder() to instantiate a BoxStore.
 */
public class MyObjectBox {

    /**
     * Returns the builder without opening it, so callers can set further options before building
     * the store; each entity declared in getModel has its EntityInfo registered here, in the same
     * order.
     */
    public static BoxStoreBuilder builder() {
        // The model bytes are built first because the builder constructor takes them.
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(Attachment_.__INSTANCE);
        builder.entity(BatchNumber_.__INSTANCE);
        builder.entity(BatchNumberLineInfo_.__INSTANCE);
        builder.entity(Country_.__INSTANCE);
        builder.entity(Currency_.__INSTANCE);
        builder.entity(GLAccount_.__INSTANCE);
        builder.entity(UnitOfMeasure_.__INSTANCE);
        builder.entity(UnitOfMeasureGroup_.__INSTANCE);
        builder.entity(VatCode_.__INSTANCE);
        builder.entity(WithholdingTax_.__INSTANCE);
        return builder;
    }

    /**
     * Each id is paired with a long uid; the pairs given to lastEntityId and lastIndexId equal the
     * highest entity and index declared further down.
     */
    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // Entity id 10 with this uid is the pair WithholdingTax declares, the highest of the ten
        // entity ids (Attachment 1 through WithholdingTax 10).
        modelBuilder.lastEntityId(10, 1880162957142669212L);
        // Index 1 with this uid is the only index, placed on WithholdingTax.code.
        modelBuilder.lastIndexId(1, 7046509048199531834L);
        // Zero for both id and uid, since none of the entities declares a relation.
        modelBuilder.lastRelationId(0, 0L);
        // Each call adds one entity and closes it with entityDone before the next starts;
        // modelBuilder.build then serialises the whole model.
        buildEntityAttachment(modelBuilder);
        buildEntityBatchNumber(modelBuilder);
        buildEntityBatchNumberLineInfo(modelBuilder);
        buildEntityCountry(modelBuilder);
        buildEntityCurrency(modelBuilder);
        buildEntityGLAccount(modelBuilder);
        buildEntityUnitOfMeasure(modelBuilder);
        buildEntityUnitOfMeasureGroup(modelBuilder);
        buildEntityVatCode(modelBuilder);
        buildEntityWithholdingTax(modelBuilder);
        return modelBuilder.build();
    }

    /**
     * Attachment is entity 1; across all entities the id property carries flags(1), the non-id
     * Long, Bool and Int properties carry flags(4), and String properties carry none except
     * WithholdingTax.code.
     */
    private static void buildEntityAttachment(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("Attachment");
        // lastPropertyId repeats the highest property id, 5, and its uid from isSignature, the
        // last property below; every entity follows this pattern.
        entityBuilder.id(1, 1658979628613381095L).lastPropertyId(5, 5825138668712862058L);
        entityBuilder.property("id", PropertyType.Long)
                .id(1, 896227610103326183L).flags(1);
        entityBuilder.property("path", PropertyType.String)
                .id(2, 8793116285193970223L);
        entityBuilder.property("parentId", PropertyType.Long)
                .id(3, 2106929841077844713L).flags(4);
        entityBuilder.property("parentType", PropertyType.String)
                .id(4, 1544757849715827913L);
        entityBuilder.property("isSignature", PropertyType.Bool)
                .id(5, 5825138668712862058L).flags(4);
        entityBuilder.entityDone();
    }

    /**
     * Seven properties; availableQuantity and expiryDate are stored as String columns rather than
     * numeric or date types.
     */
    private static void buildEntityBatchNumber(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("BatchNumber");
        entityBuilder.id(2, 1858043400822854680L).lastPropertyId(7, 421033443974439296L);
        entityBuilder.property("id", PropertyType.Long)
                .id(1, 3768491103722520278L).flags(1);
        entityBuilder.property("organisationId", PropertyType.String)
                .id(2, 2022104536161044944L);
        entityBuilder.property("batchNumber", PropertyType.String)
                .id(3, 6392027819003649713L);
        entityBuilder.property("batchNumberId", PropertyType.Long)
                .id(4, 9113175841001981217L).flags(4);
        entityBuilder.property("availableQuantity", PropertyType.String)
                .id(5, 7634032326867893956L);
        entityBuilder.property("expiryDate", PropertyType.String)
                .id(6, 7539238465651847756L);
        entityBuilder.property("itemCode", PropertyType.String)
                .id(7, 421033443974439296L);
        entityBuilder.entityDone();
    }

    /**
     * Entity 3; lineId is a plain Long column rather than a declared relation, in line with
     * lastRelationId being 0.
     */
    private static void buildEntityBatchNumberLineInfo(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("BatchNumberLineInfo");
        entityBuilder.id(3, 6916719577927964637L).lastPropertyId(5, 5162440355801698403L);
        entityBuilder.property("id", PropertyType.Long)
                .id(1, 7323209642995488451L).flags(1);
        entityBuilder.property("lineId", PropertyType.Long)
                .id(2, 675787342487226539L).flags(4);
        entityBuilder.property("batchNumber", PropertyType.String)
                .id(3, 8795301535898451030L);
        entityBuilder.property("quantity", PropertyType.String)
                .id(4, 4977115560662403497L);
        entityBuilder.property("isSynced", PropertyType.Bool)
                .id(5, 5162440355801698403L).flags(4);
        entityBuilder.entityDone();
    }

    private static void buildEntityCountry(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("Country");
        entityBuilder.id(4, 979670073955365582L).lastPropertyId(4, 4437637594796350640L);
        entityBuilder.property("id", PropertyType.Long)
                .id(1, 8808735688157600345L).flags(1);
        entityBuilder.property("organisationId", PropertyType.String)
                .id(2, 7160081490343472843L);
        entityBuilder.property("code", PropertyType.String)
                .id(3, 4089552486339571381L);
        entityBuilder.property("name", PropertyType.String)
                .id(4, 4437637594796350640L);
        entityBuilder.entityDone();
    }

    /**
     * Property ids 1 to 4 here are the ids Currency_ passes to its Property constants, and entity
     * id 5 is Currency_.__ENTITY_ID.
     */
    private static void buildEntityCurrency(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("Currency");
        entityBuilder.id(5, 3995330608991203494L).lastPropertyId(4, 2398549663283779575L);
        entityBuilder.property("id", PropertyType.Long)
                .id(1, 5077348969907344184L).flags(1);
        entityBuilder.property("organisationId", PropertyType.String)
                .id(2, 3816319184975875385L);
        entityBuilder.property("code", PropertyType.String)
                .id(3, 2359548060782936626L);
        entityBuilder.property("name", PropertyType.String)
                .id(4, 2398549663283779575L);
        entityBuilder.entityDone();
    }

    /**
     * Entity 6, matching GLAccount_.__ENTITY_ID; isPostable is property 5 and therefore the last
     * property id.
     */
    private static void buildEntityGLAccount(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("GLAccount");
        entityBuilder.id(6, 8641309153282059544L).lastPropertyId(5, 8842529738981043389L);
        entityBuilder.property("id", PropertyType.Long)
                .id(1, 1091103299980011043L).flags(1);
        entityBuilder.property("organisationId", PropertyType.String)
                .id(2, 5416567674773390806L);
        entityBuilder.property("code", PropertyType.String)
                .id(3, 5951587566975815071L);
        entityBuilder.property("name", PropertyType.String)
                .id(4, 4116170110095805564L);
        entityBuilder.property("isPostable", PropertyType.Bool)
                .id(5, 8842529738981043389L).flags(4);
        entityBuilder.entityDone();
    }

    /**
     * UnitOfMeasure has the most properties, eight; quantity is declared as String, and
     * UnitOfMeasureCursor.put writes it after converting a BigDecimal with BoxConverters.
     */
    private static void buildEntityUnitOfMeasure(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("UnitOfMeasure");
        entityBuilder.id(7, 834457528142473206L).lastPropertyId(8, 8236660910986078980L);
        entityBuilder.property("id", PropertyType.Long)
                .id(1, 124478262861943452L).flags(1);
        // mwId and groupMwId are Long columns that UnitOfMeasureCursor.put sends as long values,
        // next to the String groupCode.
        entityBuilder.property("mwId", PropertyType.Long)
                .id(2, 2802833871104965903L).flags(4);
        entityBuilder.property("organisationId", PropertyType.String)
                .id(3, 8903867199466974470L);
        entityBuilder.property("groupMwId", PropertyType.Long)
                .id(4, 2683618766143377272L).flags(4);
        entityBuilder.property("groupCode", PropertyType.String)
                .id(5, 6498864543734327344L);
        entityBuilder.property("code", PropertyType.String)
                .id(6, 2103050151663634621L);
        entityBuilder.property("name", PropertyType.String)
                .id(7, 6978522290999429685L);
        entityBuilder.property("quantity", PropertyType.String)
                .id(8, 8236660910986078980L);
        entityBuilder.entityDone();
    }

    private static void buildEntityUnitOfMeasureGroup(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("UnitOfMeasureGroup");
        entityBuilder.id(8, 2249317879575296761L).lastPropertyId(5, 4319657012918111092L);
        entityBuilder.property("id", PropertyType.Long)
                .id(1, 7982073394183606100L).flags(1);
        entityBuilder.property("mwId", PropertyType.Long)
                .id(2, 5490572629890532086L).flags(4);
        entityBuilder.property("organisationId", PropertyType.String)
                .id(3, 3577002085226258479L);
        entityBuilder.property("code", PropertyType.String)
                .id(4, 2858164981468497313L);
        entityBuilder.property("name", PropertyType.String)
                .id(5, 4319657012918111092L);
        entityBuilder.entityDone();
    }

    /**
     * rate is a String column here, whereas WithholdingTax stores its rate as Int.
     */
    private static void buildEntityVatCode(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("VatCode");
        entityBuilder.id(9, 3216437503460689961L).lastPropertyId(6, 2902335026379914843L);
        entityBuilder.property("id", PropertyType.Long)
                .id(1, 6355636502732932591L).flags(1);
        entityBuilder.property("organisationId", PropertyType.String)
                .id(2, 5266335860359248749L);
        entityBuilder.property("code", PropertyType.String)
                .id(3, 3381789230490435846L);
        entityBuilder.property("name", PropertyType.String)
                .id(4, 3138564206427697905L);
        entityBuilder.property("rate", PropertyType.String)
                .id(5, 2954111326244773097L);
        entityBuilder.property("type", PropertyType.String)
                .id(6, 2902335026379914843L);
        entityBuilder.entityDone();
    }

    /**
     * Entity 10, whose id and uid are the pair getModel passes to lastEntityId.
     */
    private static void buildEntityWithholdingTax(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("WithholdingTax");
        entityBuilder.id(10, 1880162957142669212L).lastPropertyId(5, 6305331397820770001L);
        entityBuilder.property("id", PropertyType.Long)
                .id(1, 5740857842901240278L).flags(1);
        // The only property with an index: flags(2048) together with indexId(1, ...), the same
        // pair given to lastIndexId in getModel.
        entityBuilder.property("code", PropertyType.String)
                .id(2, 4265112800662763618L).flags(2048).indexId(1, 7046509048199531834L);
        entityBuilder.property("name", PropertyType.String)
                .id(3, 3836458086031166399L);
        // Int rate with flags(4), like the other non-id primitive columns.
        entityBuilder.property("rate", PropertyType.Int)
                .id(4, 4742463790679242827L).flags(4);
        entityBuilder.property("category", PropertyType.String)
                .id(5, 6305331397820770001L);
        entityBuilder.entityDone();
    }
}
