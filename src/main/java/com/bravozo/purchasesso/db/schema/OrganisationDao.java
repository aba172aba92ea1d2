/*
 * Maps Organisation objects to and from rows of the ORGANISATION SQLite table through greenDAO's
 * AbstractDao, keyed by the entity's own string id. The ordinals in Properties fix each column's
 * position: bindValues writes fields to statement parameters 1 to 11, and readEntity reads the
 * same columns at offset+0 to offset+10 in the same order. The list of email settings is held in
 * one TEXT column, which EmailSettingsConverter turns into a string and back. Nullable fields are
 * bound only when non-null, and booleans are stored as 0/1 integers. attachEntity passes this
 * DAO's session to each entity it tracks, so the entity can resolve relations.
 */
package com.bravozo.purchasesso.db.schema;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.bravozo.purchasesso.db.converters.EmailSettingsConverter;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ORGANISATION".
 */
public class OrganisationDao extends AbstractDao<Organisation, String> {

    /**
     * Must stay equal to the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "ORGANISATION";

    /**
     * Properties of entity Organisation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column index: bindValues uses ordinal+1 as the parameter index and
         * readEntity reads offset+ordinal, so reordering columns means changing all three places
         * together.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Currency = new Property(2, String.class, "currency", false, "CURRENCY");
        public final static Property Country = new Property(3, String.class, "country", false, "COUNTRY");
        /**
         * Declared as String because the column holds converter text, while the entity holds a
         * List<EmailSetting>.
         */
        public final static Property EmailSettings = new Property(4, String.class, "EmailSettings", false, "EMAIL_SETTINGS");
        public final static Property DefaultSalesPersonId = new Property(5, Long.class, "defaultSalesPersonId", false, "DEFAULT_SALES_PERSON_ID");
        /**
         * Mmerp is a nullable Boolean with a nullable column, whereas the three primitive boolean
         * properties below map to NOT NULL columns.
         */
        public final static Property Mmerp = new Property(6, Boolean.class, "Mmerp", false, "MMERP");
        public final static Property ApproveLimits = new Property(7, boolean.class, "approveLimits", false, "APPROVE_LIMITS");
        public final static Property CreatePurchaseDelivery = new Property(8, boolean.class, "createPurchaseDelivery", false, "CREATE_PURCHASE_DELIVERY");
        public final static Property CreatePurchaseInvoice = new Property(9, boolean.class, "createPurchaseInvoice", false, "CREATE_PURCHASE_INVOICE");
        public final static Property AddressText = new Property(10, String.class, "addressText", false, "ADDRESS_TEXT");
    }

    /**
     * Stays null when the single-argument constructor is used, so attachEntity then hands null to
     * each entity.
     */
    private DaoSession daoSession;

    /**
     * One converter per DAO, shared by both bindValues overloads and readEntity.
     */
    private final EmailSettingsConverter EmailSettingsConverter = new EmailSettingsConverter();

    public OrganisationDao(DaoConfig config) {
        super(config);
    }

    public OrganisationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS "ORGANISATION";
        // the same prefix is reused for the unique index on ID.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ORGANISATION\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"CURRENCY\" TEXT," + // 2: currency
                "\"COUNTRY\" TEXT," + // 3: country
                "\"EMAIL_SETTINGS\" TEXT," + // 4: EmailSettings
                "\"DEFAULT_SALES_PERSON_ID\" INTEGER," + // 5: defaultSalesPersonId
                "\"MMERP\" INTEGER," + // 6: Mmerp
                "\"APPROVE_LIMITS\" INTEGER NOT NULL ," + // 7: approveLimits
                "\"CREATE_PURCHASE_DELIVERY\" INTEGER NOT NULL ," + // 8: createPurchaseDelivery
                "\"CREATE_PURCHASE_INVOICE\" INTEGER NOT NULL ," + // 9: createPurchaseInvoice
                "\"ADDRESS_TEXT\" TEXT);"); // 10: addressText
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_ORGANISATION_ID ON \"ORGANISATION\"" +
                " (\"ID\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false the statement is DROP TABLE "ORGANISATION", which fails if the table
        // is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ORGANISATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Organisation entity) {
        // Clearing first matters because null fields are skipped below: a reused statement would
        // otherwise keep the previous entity's value, while a cleared parameter is written as
        // NULL.
        stmt.clearBindings();

        // Bound without a null check because ID is the NOT NULL primary key.
        stmt.bindString(1, entity.getId());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String currency = entity.getCurrency();
        if (currency != null) {
            stmt.bindString(3, currency);
        }

        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(4, country);
        }

        List<EmailSetting> EmailSettings = entity.getEmailSettings();
        if (EmailSettings != null) {
            // Stores the converter's string form of the whole list in one column; a null list
            // leaves the column NULL.
            stmt.bindString(5, EmailSettingsConverter.convertToDatabaseValue(EmailSettings));
        }

        Long defaultSalesPersonId = entity.getDefaultSalesPersonId();
        if (defaultSalesPersonId != null) {
            stmt.bindLong(6, defaultSalesPersonId);
        }

        Boolean Mmerp = entity.getMmerp();
        if (Mmerp != null) {
            // true is stored as 1, false as 0, and a null Mmerp leaves the column NULL.
            stmt.bindLong(7, Mmerp ? 1L : 0L);
        }
        // Primitive flags are always bound, which matches their NOT NULL columns.
        stmt.bindLong(8, entity.getApproveLimits() ? 1L : 0L);
        stmt.bindLong(9, entity.getCreatePurchaseDelivery() ? 1L : 0L);
        stmt.bindLong(10, entity.getCreatePurchaseInvoice() ? 1L : 0L);

        String addressText = entity.getAddressText();
        if (addressText != null) {
            stmt.bindString(11, addressText);
        }
    }

    /**
     * Same mapping for Android's SQLiteStatement; any change to one bindValues overload must be
     * repeated in the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Organisation entity) {
        stmt.clearBindings();

        stmt.bindString(1, entity.getId());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String currency = entity.getCurrency();
        if (currency != null) {
            stmt.bindString(3, currency);
        }

        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(4, country);
        }

        List<EmailSetting> EmailSettings = entity.getEmailSettings();
        if (EmailSettings != null) {
            stmt.bindString(5, EmailSettingsConverter.convertToDatabaseValue(EmailSettings));
        }

        Long defaultSalesPersonId = entity.getDefaultSalesPersonId();
        if (defaultSalesPersonId != null) {
            stmt.bindLong(6, defaultSalesPersonId);
        }

        Boolean Mmerp = entity.getMmerp();
        if (Mmerp != null) {
            stmt.bindLong(7, Mmerp ? 1L : 0L);
        }
        stmt.bindLong(8, entity.getApproveLimits() ? 1L : 0L);
        stmt.bindLong(9, entity.getCreatePurchaseDelivery() ? 1L : 0L);
        stmt.bindLong(10, entity.getCreatePurchaseInvoice() ? 1L : 0L);

        String addressText = entity.getAddressText();
        if (addressText != null) {
            stmt.bindString(11, addressText);
        }
    }

    @Override
    protected final void attachEntity(Organisation entity) {
        super.attachEntity(entity);
        // Gives the entity the session so that its relation getters and its delete, refresh and
        // update calls can reach their DAOs.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0); // id
    }

    /**
     * @inheritdoc
     */
    @Override
    public Organisation readEntity(Cursor cursor, int offset) {
        // Builds an empty entity and fills it through the three-argument overload, so both read
        // paths share one mapping.
        Organisation entity = new Organisation();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Organisation entity, int offset) {
        // Read without isNull because the ID column cannot be NULL.
        entity.setId(cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCurrency(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCountry(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // A NULL column yields a null list without calling the converter.
        entity.setEmailSettings(cursor.isNull(offset + 4) ? null : EmailSettingsConverter.convertToEntityProperty(cursor.getString(offset + 4)));
        entity.setDefaultSalesPersonId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        // Any non-zero stored value reads as true, 0 as false, and NULL as null.
        entity.setMmerp(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        // Read without isNull because these three columns are NOT NULL.
        entity.setApproveLimits(cursor.getShort(offset + 7) != 0);
        entity.setCreatePurchaseDelivery(cursor.getShort(offset + 8) != 0);
        entity.setCreatePurchaseInvoice(cursor.getShort(offset + 9) != 0);
        entity.setAddressText(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final String updateKeyAfterInsert(Organisation entity, long rowId) {
        // rowId is ignored: the key is the entity's own string id, which must be set before
        // insert.
        return entity.getId();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(Organisation entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Organisation entity) {
        // Throws for every entity, so callers must use getKey instead.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update operations on Organisation rows through this DAO.
        return true;
    }

}
