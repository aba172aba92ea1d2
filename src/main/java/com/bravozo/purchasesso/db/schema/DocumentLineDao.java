/*
 * Maps DocumentLine entities to and from the DOCUMENT_LINE SQLite table for greenDAO. createTable
 * and dropTable manage the table itself. When an entity is saved, AbstractDao calls bindValues to
 * copy its 24 fields into a prepared statement, then updateKeyAfterInsert to store the row id
 * SQLite assigned. When rows are loaded, readEntity copies cursor columns back into an entity, and
 * attachEntity hands that entity the DaoSession. Column order must agree across createTable, the
 * bind indexes, the cursor offsets and the Properties ordinals, with the bind indexes shifted up
 * by one.
 */
package com.bravozo.purchasesso.db.schema;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.bravozo.commons.datainterface.mashable.DocumentType;
import com.bravozo.purchasesso.db.converters.AmountConverter;
import com.bravozo.purchasesso.db.converters.DocumentTypeConverter;

import java.math.BigDecimal;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DOCUMENT_LINE".
 */
public class DocumentLineDao extends AbstractDao<DocumentLine, Long> {

    /**
     * Matches the quoted table name written literally into createTable and dropTable, so renaming
     * the table means changing all three.
     */
    public static final String TABLENAME = "DOCUMENT_LINE";
    /**
     * Each amount column has its own AmountConverter. bindValues uses convertToDatabaseValue to
     * produce the double bound to a REAL column, and readEntity uses convertToEntityProperty to
     * turn the stored double back into the entity's value.
     */
    private final AmountConverter priceConverter = new AmountConverter();
    private final AmountConverter priceAfterDiscountConverter = new AmountConverter();
    private final AmountConverter quantityConverter = new AmountConverter();
    private final AmountConverter lineTotalConverter = new AmountConverter();
    private final AmountConverter lineTotalFcConverter = new AmountConverter();
    private final AmountConverter discountConverter = new AmountConverter();
    private final AmountConverter vatSumConverter = new AmountConverter();
    private final AmountConverter vatSumFcConverter = new AmountConverter();
    /**
     * Turns the entity's DocumentType into the TEXT stored in BASE_DOCUMENT_TYPE and back. It is
     * only called when the field or column is non-null.
     */
    private final DocumentTypeConverter baseDocumentTypeConverter = new DocumentTypeConverter();
    /**
     * Set only by the two-argument constructor. With the one-argument constructor it stays null,
     * and attachEntity then passes null to every entity it attaches.
     */
    private DaoSession daoSession;

    public DocumentLineDao(DaoConfig config) {
        super(config);
    }

    public DocumentLineDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * With ifNotExists true the statement gains IF NOT EXISTS, so running it on a database that
     * already has the table does nothing instead of failing. The trailing column numbers are the
     * cursor offsets read in readEntity and the Properties ordinals.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so an insert that leaves it unbound gets a new
        // id from SQLite. The REAL NOT NULL columns are exactly the ones bindValues binds without
        // a null check.
        db.execSQL("CREATE TABLE " + constraint + "\"DOCUMENT_LINE\" (" +
                        "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                        "\"ITEM_CODE\" TEXT," + // 1: itemCode
                        "\"LINE_NUMBER\" INTEGER," + // 2: lineNumber
                        "\"NAME\" TEXT," + // 3: name
                        "\"DESCRIPTION\" TEXT," + // 4: description
                        "\"CURRENCY\" TEXT," + // 5: currency
                        "\"PRICE\" REAL NOT NULL ," + // 6: price
                        "\"PRICE_AFTER_DISCOUNT\" REAL," + // 7: priceAfterDiscount
                        "\"QUANTITY\" REAL NOT NULL ," + // 8: quantity
                        "\"LINE_TOTAL\" REAL NOT NULL ," + // 9: lineTotal
                        "\"LINE_TOTAL_FC\" REAL NOT NULL ," + // 10: lineTotalFc
                        "\"DISCOUNT\" REAL NOT NULL ," + // 11: discount
                        "\"VAT_SUM\" REAL NOT NULL ," + // 12: vatSum
                        "\"VAT_SUM_FC\" REAL NOT NULL ," + // 13: vatSumFc
                        "\"BASE_DOCUMENT_ID\" INTEGER," + // 14: baseDocumentId
                        "\"BASE_DOCUMENT_TYPE\" TEXT," + // 15: baseDocumentType
                        "\"BASE_DOCUMENT_DOC_ENTRY\" INTEGER," + // 16: baseDocumentDocEntry
                        "\"BASE_DOCUMENT_LINE_NUMBER\" INTEGER," + // 17: baseDocumentLineNumber
                        "\"VAT_CODE\" TEXT," + // 18: vatCode
                        "\"GL_CODE\" TEXT," + // 19: glCode
                        "\"COST_CENTRE_CODE\" TEXT," + // 20: costCentreCode
                        "\"COST_CENTRE\" TEXT," + // 21: costCentre
                        "\"DOCUMENT_ID\" INTEGER," + // 22: documentId
                        "\"ITEM_ID\" INTEGER);"); // 23: itemId
    }

    /**
     * With ifExists false, dropping a table that is not there raises an SQL error; true makes that
     * case silent.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOCUMENT_LINE\"";
        db.execSQL(sql);
    }

    /**
     * Writes each field to parameter index = column position + 1, because statement parameters
     * start at 1 while table and cursor positions start at 0. For example, lineNumber is column 2
     * and is bound at 3. Nullable fields are bound only when non-null, so a null field leaves its
     * slot NULL. The SQLiteStatement overload below repeats this mapping, and the two must be
     * edited together.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DocumentLine entity) {
        // A compiled statement can be reused for many entities. Clearing first stops a field that
        // is null now from keeping the previous entity's value in its unbound slot.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, which SQLite replaces with a fresh row id on insert;
        // updateKeyAfterInsert then copies that id into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String itemCode = entity.getItemCode();
        if (itemCode != null) {
            stmt.bindString(2, itemCode);
        }

        Integer lineNumber = entity.getLineNumber();
        if (lineNumber != null) {
            stmt.bindLong(3, lineNumber);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }

        String currency = entity.getCurrency();
        if (currency != null) {
            stmt.bindString(6, currency);
        }
        // Price, quantity, both line totals, discount and both VAT sums map to NOT NULL columns,
        // so they are converted and bound with no null check.
        stmt.bindDouble(7, priceConverter.convertToDatabaseValue(entity.getPrice()));

        // priceAfterDiscount is the only nullable amount; when it is null, parameter 8 stays NULL.
        BigDecimal priceAfterDiscount = entity.getPriceAfterDiscount();
        if (priceAfterDiscount != null) {
            stmt.bindDouble(8, priceAfterDiscountConverter.convertToDatabaseValue(priceAfterDiscount));
        }
        stmt.bindDouble(9, quantityConverter.convertToDatabaseValue(entity.getQuantity()));
        stmt.bindDouble(10, lineTotalConverter.convertToDatabaseValue(entity.getLineTotal()));
        stmt.bindDouble(11, lineTotalFcConverter.convertToDatabaseValue(entity.getLineTotalFc()));
        stmt.bindDouble(12, discountConverter.convertToDatabaseValue(entity.getDiscount()));
        stmt.bindDouble(13, vatSumConverter.convertToDatabaseValue(entity.getVatSum()));
        stmt.bindDouble(14, vatSumFcConverter.convertToDatabaseValue(entity.getVatSumFc()));

        Long baseDocumentId = entity.getBaseDocumentId();
        if (baseDocumentId != null) {
            stmt.bindLong(15, baseDocumentId);
        }

        DocumentType baseDocumentType = entity.getBaseDocumentType();
        if (baseDocumentType != null) {
            // The column holds whatever string DocumentTypeConverter produces, and readEntity
            // decodes it with the same converter.
            stmt.bindString(16, baseDocumentTypeConverter.convertToDatabaseValue(baseDocumentType));
        }

        Long baseDocumentDocEntry = entity.getBaseDocumentDocEntry();
        if (baseDocumentDocEntry != null) {
            stmt.bindLong(17, baseDocumentDocEntry);
        }

        Integer baseDocumentLineNumber = entity.getBaseDocumentLineNumber();
        if (baseDocumentLineNumber != null) {
            stmt.bindLong(18, baseDocumentLineNumber);
        }

        String vatCode = entity.getVatCode();
        if (vatCode != null) {
            stmt.bindString(19, vatCode);
        }

        String glCode = entity.getGlCode();
        if (glCode != null) {
            stmt.bindString(20, glCode);
        }

        String costCentreCode = entity.getCostCentreCode();
        if (costCentreCode != null) {
            stmt.bindString(21, costCentreCode);
        }

        String costCentre = entity.getCostCentre();
        if (costCentre != null) {
            stmt.bindString(22, costCentre);
        }

        Long documentId = entity.getDocumentId();
        if (documentId != null) {
            stmt.bindLong(23, documentId);
        }

        Long itemId = entity.getItemId();
        if (itemId != null) {
            stmt.bindLong(24, itemId);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for the plain Android SQLiteStatement path.
     * The indexes, null checks and converters are identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DocumentLine entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String itemCode = entity.getItemCode();
        if (itemCode != null) {
            stmt.bindString(2, itemCode);
        }

        Integer lineNumber = entity.getLineNumber();
        if (lineNumber != null) {
            stmt.bindLong(3, lineNumber);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }

        String currency = entity.getCurrency();
        if (currency != null) {
            stmt.bindString(6, currency);
        }
        stmt.bindDouble(7, priceConverter.convertToDatabaseValue(entity.getPrice()));

        BigDecimal priceAfterDiscount = entity.getPriceAfterDiscount();
        if (priceAfterDiscount != null) {
            stmt.bindDouble(8, priceAfterDiscountConverter.convertToDatabaseValue(priceAfterDiscount));
        }
        stmt.bindDouble(9, quantityConverter.convertToDatabaseValue(entity.getQuantity()));
        stmt.bindDouble(10, lineTotalConverter.convertToDatabaseValue(entity.getLineTotal()));
        stmt.bindDouble(11, lineTotalFcConverter.convertToDatabaseValue(entity.getLineTotalFc()));
        stmt.bindDouble(12, discountConverter.convertToDatabaseValue(entity.getDiscount()));
        stmt.bindDouble(13, vatSumConverter.convertToDatabaseValue(entity.getVatSum()));
        stmt.bindDouble(14, vatSumFcConverter.convertToDatabaseValue(entity.getVatSumFc()));

        Long baseDocumentId = entity.getBaseDocumentId();
        if (baseDocumentId != null) {
            stmt.bindLong(15, baseDocumentId);
        }

        DocumentType baseDocumentType = entity.getBaseDocumentType();
        if (baseDocumentType != null) {
            stmt.bindString(16, baseDocumentTypeConverter.convertToDatabaseValue(baseDocumentType));
        }

        Long baseDocumentDocEntry = entity.getBaseDocumentDocEntry();
        if (baseDocumentDocEntry != null) {
            stmt.bindLong(17, baseDocumentDocEntry);
        }

        Integer baseDocumentLineNumber = entity.getBaseDocumentLineNumber();
        if (baseDocumentLineNumber != null) {
            stmt.bindLong(18, baseDocumentLineNumber);
        }

        String vatCode = entity.getVatCode();
        if (vatCode != null) {
            stmt.bindString(19, vatCode);
        }

        String glCode = entity.getGlCode();
        if (glCode != null) {
            stmt.bindString(20, glCode);
        }

        String costCentreCode = entity.getCostCentreCode();
        if (costCentreCode != null) {
            stmt.bindString(21, costCentreCode);
        }

        String costCentre = entity.getCostCentre();
        if (costCentre != null) {
            stmt.bindString(22, costCentre);
        }

        Long documentId = entity.getDocumentId();
        if (documentId != null) {
            stmt.bindLong(23, documentId);
        }

        Long itemId = entity.getItemId();
        if (itemId != null) {
            stmt.bindLong(24, itemId);
        }
    }

    /**
     * greenDAO calls this when it ties an entity to this DAO, such as after loading or inserting
     * it. After the base bookkeeping, the entity receives the session stored by the constructor.
     */
    @Override
    protected final void attachEntity(DocumentLine entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * Reads only the primary key, at cursor index offset + 0, and returns null when that column is
     * NULL. The offset lets the same code read this table's columns when they start partway
     * through a wider cursor row.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Creates an empty entity and fills it through the overload below, so both loading paths share
     * one column mapping.
     */
    @Override
    public DocumentLine readEntity(Cursor cursor, int offset) {
        DocumentLine entity = new DocumentLine();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * Column i of this table is read at cursor index offset + i, in createTable order. With offset
     * 0, BASE_DOCUMENT_TYPE is read at index 15, though bindValues wrote it at parameter 16.
     * Nullable columns are checked with isNull first, so NULL becomes a Java null rather than a
     * default number or string.
     */
    @Override
    public void readEntity(Cursor cursor, DocumentLine entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setItemCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLineNumber(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCurrency(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // The NOT NULL amount columns are read directly with getDouble and passed to their
        // converters with no isNull check.
        entity.setPrice(priceConverter.convertToEntityProperty(cursor.getDouble(offset + 6)));
        // priceAfterDiscount is the one nullable amount, so it alone is guarded by isNull before
        // conversion.
        entity.setPriceAfterDiscount(cursor.isNull(offset + 7) ? null : priceAfterDiscountConverter.convertToEntityProperty(cursor.getDouble(offset + 7)));
        entity.setQuantity(quantityConverter.convertToEntityProperty(cursor.getDouble(offset + 8)));
        entity.setLineTotal(lineTotalConverter.convertToEntityProperty(cursor.getDouble(offset + 9)));
        entity.setLineTotalFc(lineTotalFcConverter.convertToEntityProperty(cursor.getDouble(offset + 10)));
        entity.setDiscount(discountConverter.convertToEntityProperty(cursor.getDouble(offset + 11)));
        entity.setVatSum(vatSumConverter.convertToEntityProperty(cursor.getDouble(offset + 12)));
        entity.setVatSumFc(vatSumFcConverter.convertToEntityProperty(cursor.getDouble(offset + 13)));
        entity.setBaseDocumentId(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        // The isNull guard means the converter only ever sees a real string, never a missing
        // value.
        entity.setBaseDocumentType(cursor.isNull(offset + 15) ? null : baseDocumentTypeConverter.convertToEntityProperty(cursor.getString(offset + 15)));
        entity.setBaseDocumentDocEntry(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setBaseDocumentLineNumber(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setVatCode(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setGlCode(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setCostCentreCode(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setCostCentre(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setDocumentId(cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22));
        entity.setItemId(cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23));
    }

    /**
     * After an insert greenDAO passes in the new SQLite row id. Writing it into the entity lets
     * later updates and deletes find the row by id.
     */
    @Override
    protected final Long updateKeyAfterInsert(DocumentLine entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Returns null both for a null entity and for an entity whose id has not been set yet.
     */
    @Override
    public Long getKey(DocumentLine entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * An entity counts as keyed as soon as its id is non-null, whether or not a row with that id
     * exists.
     */
    @Override
    public boolean hasKey(DocumentLine entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true tells greenDAO that rows of this table may be updated, not only inserted and
     * read.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Column descriptors used when building queries. Each Property holds its ordinal, Java type,
     * field name, primary-key flag and column name. The ordinals must match the createTable order
     * and the readEntity offsets.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ItemCode = new Property(1, String.class, "itemCode", false, "ITEM_CODE");
        public final static Property LineNumber = new Property(2, Integer.class, "lineNumber", false, "LINE_NUMBER");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Description = new Property(4, String.class, "description", false, "DESCRIPTION");
        public final static Property Currency = new Property(5, String.class, "currency", false, "CURRENCY");
        public final static Property Price = new Property(6, double.class, "price", false, "PRICE");
        public final static Property PriceAfterDiscount = new Property(7, Double.class, "priceAfterDiscount", false, "PRICE_AFTER_DISCOUNT");
        public final static Property Quantity = new Property(8, double.class, "quantity", false, "QUANTITY");
        public final static Property LineTotal = new Property(9, double.class, "lineTotal", false, "LINE_TOTAL");
        public final static Property LineTotalFc = new Property(10, double.class, "lineTotalFc", false, "LINE_TOTAL_FC");
        public final static Property Discount = new Property(11, double.class, "discount", false, "DISCOUNT");
        public final static Property VatSum = new Property(12, double.class, "vatSum", false, "VAT_SUM");
        public final static Property VatSumFc = new Property(13, double.class, "vatSumFc", false, "VAT_SUM_FC");
        public final static Property BaseDocumentId = new Property(14, Long.class, "baseDocumentId", false, "BASE_DOCUMENT_ID");
        public final static Property BaseDocumentType = new Property(15, String.class, "baseDocumentType", false, "BASE_DOCUMENT_TYPE");
        public final static Property BaseDocumentDocEntry = new Property(16, Long.class, "baseDocumentDocEntry", false, "BASE_DOCUMENT_DOC_ENTRY");
        public final static Property BaseDocumentLineNumber = new Property(17, Integer.class, "baseDocumentLineNumber", false, "BASE_DOCUMENT_LINE_NUMBER");
        public final static Property VatCode = new Property(18, String.class, "vatCode", false, "VAT_CODE");
        public final static Property GlCode = new Property(19, String.class, "glCode", false, "GL_CODE");
        public final static Property CostCentreCode = new Property(20, String.class, "costCentreCode", false, "COST_CENTRE_CODE");
        public final static Property CostCentre = new Property(21, String.class, "costCentre", false, "COST_CENTRE");
        public final static Property DocumentId = new Property(22, Long.class, "documentId", false, "DOCUMENT_ID");
        public final static Property ItemId = new Property(23, Long.class, "itemId", false, "ITEM_ID");
    }

}
