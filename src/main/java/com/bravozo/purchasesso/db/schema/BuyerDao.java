package com.bravozo.purchasesso.db.schema;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "BUYER".
 */
public class BuyerDao extends AbstractDao<Buyer, Long> {

    public static final String TABLENAME = "BUYER";

    /**
     * Properties of entity Buyer.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MwId = new Property(1, long.class, "mwId", false, "MW_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property OrganisationId = new Property(3, String.class, "organisationId", false, "ORGANISATION_ID");
    }

    private DaoSession daoSession;

    private Query<Buyer> organisation_SalesPeopleQuery;

    public BuyerDao(DaoConfig config) {
        super(config);
    }

    public BuyerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"BUYER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MW_ID\" INTEGER NOT NULL ," + // 1: mwId
                "\"NAME\" TEXT," + // 2: name
                "\"ORGANISATION_ID\" TEXT);"); // 3: organisationId
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BUYER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Buyer entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMwId());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String organisationId = entity.getOrganisationId();
        if (organisationId != null) {
            stmt.bindString(4, organisationId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Buyer entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMwId());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String organisationId = entity.getOrganisationId();
        if (organisationId != null) {
            stmt.bindString(4, organisationId);
        }
    }

    @Override
    protected final void attachEntity(Buyer entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Buyer readEntity(Cursor cursor, int offset) {
        Buyer entity = new Buyer();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Buyer entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMwId(cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOrganisationId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(Buyer entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Buyer entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Buyer entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "salesPeople" to-many relationship of Organisation. */
    public List<Buyer> _queryOrganisation_SalesPeople(String organisationId) {
        synchronized (this) {
            if (organisation_SalesPeopleQuery == null) {
                QueryBuilder<Buyer> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.OrganisationId.eq(null));
                organisation_SalesPeopleQuery = queryBuilder.build();
            }
        }
        Query<Buyer> query = organisation_SalesPeopleQuery.forCurrentThread();
        query.setParameter(0, organisationId);
        return query.list();
    }

}
