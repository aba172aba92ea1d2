package com.bravozo.purchasesso.db.schema;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.bravozo.purchasesso.db.converters.DateTimeConverter;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;
import org.joda.time.DateTime;

/**
 * DAO for table "SUPPLIER".
 */
public class SupplierDao extends AbstractDao<Supplier, Long> {

    public static final String TABLENAME = "SUPPLIER";

    /**
     * Properties of entity Supplier.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CardCode = new Property(1, String.class, "cardCode", false, "CARD_CODE");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Currency = new Property(3, String.class, "currency", false, "CURRENCY");
        public final static Property IsGrossPriceList = new Property(4, boolean.class, "isGrossPriceList", false, "IS_GROSS_PRICE_LIST");
        public final static Property LastUpdateDate = new Property(5, Long.class, "lastUpdateDate", false, "LAST_UPDATE_DATE");
        public final static Property OrganisationId = new Property(6, String.class, "organisationId", false, "ORGANISATION_ID");
    }

    private DaoSession daoSession;

    private final DateTimeConverter lastUpdateDateConverter = new DateTimeConverter();

    private Query<Supplier> organisation_SuppliersQuery;

    public SupplierDao(DaoConfig config) {
        super(config);
    }

    public SupplierDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SUPPLIER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CARD_CODE\" TEXT NOT NULL ," + // 1: cardCode
                "\"NAME\" TEXT," + // 2: name
                "\"CURRENCY\" TEXT," + // 3: currency
                "\"IS_GROSS_PRICE_LIST\" INTEGER NOT NULL ," + // 4: isGrossPriceList
                "\"LAST_UPDATE_DATE\" INTEGER," + // 5: lastUpdateDate
                "\"ORGANISATION_ID\" TEXT);"); // 6: organisationId
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_SUPPLIER_ORGANISATION_ID_CARD_CODE ON \"SUPPLIER\"" +
                " (\"ORGANISATION_ID\" ASC,\"CARD_CODE\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SUPPLIER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Supplier entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getCardCode());
        stmt.bindString(3, entity.getName());

        String currency = entity.getCurrency();
        if (currency != null) {
            stmt.bindString(4, currency);
        }
        stmt.bindLong(5, entity.getIsGrossPriceList() ? 1L : 0L);

        DateTime lastUpdateDate = entity.getLastUpdateDate();
        if (lastUpdateDate != null) {
            stmt.bindLong(6, lastUpdateDateConverter.convertToDatabaseValue(lastUpdateDate));
        }

        String organisationId = entity.getOrganisationId();
        if (organisationId != null) {
            stmt.bindString(7, organisationId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Supplier entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getCardCode());
        stmt.bindString(3, entity.getName());

        String currency = entity.getCurrency();
        if (currency != null) {
            stmt.bindString(4, currency);
        }
        stmt.bindLong(5, entity.getIsGrossPriceList() ? 1L : 0L);

        DateTime lastUpdateDate = entity.getLastUpdateDate();
        if (lastUpdateDate != null) {
            stmt.bindLong(6, lastUpdateDateConverter.convertToDatabaseValue(lastUpdateDate));
        }

        String organisationId = entity.getOrganisationId();
        if (organisationId != null) {
            stmt.bindString(7, organisationId);
        }
    }

    @Override
    protected final void attachEntity(Supplier entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Supplier readEntity(Cursor cursor, int offset) {
        Supplier entity = new Supplier();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Supplier entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCardCode(cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCurrency(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsGrossPriceList(cursor.getShort(offset + 4) != 0);
        entity.setLastUpdateDate(cursor.isNull(offset + 5) ? null : lastUpdateDateConverter.convertToEntityProperty(cursor.getLong(offset + 5)));
        entity.setOrganisationId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(Supplier entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Supplier entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Supplier entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "suppliers" to-many relationship of Organisation. */
    public List<Supplier> _queryOrganisation_Suppliers(String organisationId) {
        synchronized (this) {
            if (organisation_SuppliersQuery == null) {
                QueryBuilder<Supplier> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.OrganisationId.eq(null));
                organisation_SuppliersQuery = queryBuilder.build();
            }
        }
        Query<Supplier> query = organisation_SuppliersQuery.forCurrentThread();
        query.setParameter(0, organisationId);
        return query.list();
    }

}
