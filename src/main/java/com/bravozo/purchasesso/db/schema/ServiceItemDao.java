package com.bravozo.purchasesso.db.schema;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.bravozo.purchasesso.db.converters.AmountConverter;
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
 * DAO for table "SERVICE_ITEM".
 */
public class ServiceItemDao extends AbstractDao<ServiceItem, Long> {

    public static final String TABLENAME = "SERVICE_ITEM";

    /**
     * Properties of entity ServiceItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Code = new Property(1, String.class, "Code", false, "CODE");
        public final static Property Type = new Property(2, String.class, "Type", false, "TYPE");
        public final static Property Name = new Property(3, String.class, "Name", false, "NAME");
        public final static Property Price = new Property(4, double.class, "price", false, "PRICE");
        public final static Property VatCode = new Property(5, String.class, "VatCode", false, "VAT_CODE");
        public final static Property GlCode = new Property(6, String.class, "GlCode", false, "GL_CODE");
        public final static Property CostCentreName = new Property(7, String.class, "CostCentreName", false, "COST_CENTRE_NAME");
        public final static Property CostCentreCode = new Property(8, String.class, "CostCentreCode", false, "COST_CENTRE_CODE");
        public final static Property Currency = new Property(9, String.class, "Currency", false, "CURRENCY");
        public final static Property LastUpdateDate = new Property(10, Long.class, "lastUpdateDate", false, "LAST_UPDATE_DATE");
        public final static Property OrganisationId = new Property(11, String.class, "organisationId", false, "ORGANISATION_ID");
    }

    private DaoSession daoSession;

    private final AmountConverter priceConverter = new AmountConverter();
    private final DateTimeConverter lastUpdateDateConverter = new DateTimeConverter();

    private Query<ServiceItem> organisation_ServiceItemsQuery;

    public ServiceItemDao(DaoConfig config) {
        super(config);
    }

    public ServiceItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SERVICE_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CODE\" TEXT," + // 1: Code
                "\"TYPE\" TEXT," + // 2: Type
                "\"NAME\" TEXT," + // 3: Name
                "\"PRICE\" REAL NOT NULL ," + // 4: price
                "\"VAT_CODE\" TEXT," + // 5: VatCode
                "\"GL_CODE\" TEXT," + // 6: GlCode
                "\"COST_CENTRE_NAME\" TEXT," + // 7: CostCentreName
                "\"COST_CENTRE_CODE\" TEXT," + // 8: CostCentreCode
                "\"CURRENCY\" TEXT," + // 9: Currency
                "\"LAST_UPDATE_DATE\" INTEGER," + // 10: lastUpdateDate
                "\"ORGANISATION_ID\" TEXT);"); // 11: organisationId
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SERVICE_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ServiceItem entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String Code = entity.getCode();
        if (Code != null) {
            stmt.bindString(2, Code);
        }

        String Type = entity.getType();
        if (Type != null) {
            stmt.bindString(3, Type);
        }

        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(4, Name);
        }
        stmt.bindDouble(5, priceConverter.convertToDatabaseValue(entity.getPrice()));

        String VatCode = entity.getVatCode();
        if (VatCode != null) {
            stmt.bindString(6, VatCode);
        }

        String GlCode = entity.getGlCode();
        if (GlCode != null) {
            stmt.bindString(7, GlCode);
        }

        String CostCentreName = entity.getCostCentreName();
        if (CostCentreName != null) {
            stmt.bindString(8, CostCentreName);
        }

        String CostCentreCode = entity.getCostCentreCode();
        if (CostCentreCode != null) {
            stmt.bindString(9, CostCentreCode);
        }

        String Currency = entity.getCurrency();
        if (Currency != null) {
            stmt.bindString(10, Currency);
        }

        DateTime lastUpdateDate = entity.getLastUpdateDate();
        if (lastUpdateDate != null) {
            stmt.bindLong(11, lastUpdateDateConverter.convertToDatabaseValue(lastUpdateDate));
        }

        String organisationId = entity.getOrganisationId();
        if (organisationId != null) {
            stmt.bindString(12, organisationId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ServiceItem entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String Code = entity.getCode();
        if (Code != null) {
            stmt.bindString(2, Code);
        }

        String Type = entity.getType();
        if (Type != null) {
            stmt.bindString(3, Type);
        }

        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(4, Name);
        }
        stmt.bindDouble(5, priceConverter.convertToDatabaseValue(entity.getPrice()));

        String VatCode = entity.getVatCode();
        if (VatCode != null) {
            stmt.bindString(6, VatCode);
        }

        String GlCode = entity.getGlCode();
        if (GlCode != null) {
            stmt.bindString(7, GlCode);
        }

        String CostCentreName = entity.getCostCentreName();
        if (CostCentreName != null) {
            stmt.bindString(8, CostCentreName);
        }

        String CostCentreCode = entity.getCostCentreCode();
        if (CostCentreCode != null) {
            stmt.bindString(9, CostCentreCode);
        }

        String Currency = entity.getCurrency();
        if (Currency != null) {
            stmt.bindString(10, Currency);
        }

        DateTime lastUpdateDate = entity.getLastUpdateDate();
        if (lastUpdateDate != null) {
            stmt.bindLong(11, lastUpdateDateConverter.convertToDatabaseValue(lastUpdateDate));
        }

        String organisationId = entity.getOrganisationId();
        if (organisationId != null) {
            stmt.bindString(12, organisationId);
        }
    }

    @Override
    protected final void attachEntity(ServiceItem entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ServiceItem readEntity(Cursor cursor, int offset) {
        ServiceItem entity = new ServiceItem();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ServiceItem entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPrice(priceConverter.convertToEntityProperty(cursor.getDouble(offset + 4)));
        entity.setVatCode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setGlCode(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCostCentreName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCostCentreCode(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCurrency(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLastUpdateDate(cursor.isNull(offset + 10) ? null : lastUpdateDateConverter.convertToEntityProperty(cursor.getLong(offset + 10)));
        entity.setOrganisationId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
    }

    @Override
    protected final Long updateKeyAfterInsert(ServiceItem entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ServiceItem entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ServiceItem entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "serviceItems" to-many relationship of Organisation. */
    public List<ServiceItem> _queryOrganisation_ServiceItems(String organisationId) {
        synchronized (this) {
            if (organisation_ServiceItemsQuery == null) {
                QueryBuilder<ServiceItem> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.OrganisationId.eq(null));
                organisation_ServiceItemsQuery = queryBuilder.build();
            }
        }
        Query<ServiceItem> query = organisation_ServiceItemsQuery.forCurrentThread();
        query.setParameter(0, organisationId);
        return query.list();
    }

}
