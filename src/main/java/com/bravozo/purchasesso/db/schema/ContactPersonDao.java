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
 * DAO for table "CONTACT_PERSON".
 */
public class ContactPersonDao extends AbstractDao<ContactPerson, Long> {

    public static final String TABLENAME = "CONTACT_PERSON";

    /**
     * Properties of entity ContactPerson.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MwId = new Property(1, long.class, "mwId", false, "MW_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property SupplierCardCode = new Property(3, String.class, "supplierCardCode", false, "SUPPLIER_CARD_CODE");
        public final static Property SupplierId = new Property(4, Long.class, "supplierId", false, "SUPPLIER_ID");
    }

    private DaoSession daoSession;

    private Query<ContactPerson> supplier_ContactPeopleQuery;

    public ContactPersonDao(DaoConfig config) {
        super(config);
    }

    public ContactPersonDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CONTACT_PERSON\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MW_ID\" INTEGER NOT NULL ," + // 1: mwId
                "\"NAME\" TEXT," + // 2: name
                "\"SUPPLIER_CARD_CODE\" TEXT," + // 3: supplierCardCode
                "\"SUPPLIER_ID\" INTEGER);"); // 4: supplierId
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTACT_PERSON\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ContactPerson entity) {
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

        String supplierCardCode = entity.getSupplierCardCode();
        if (supplierCardCode != null) {
            stmt.bindString(4, supplierCardCode);
        }

        Long supplierId = entity.getSupplierId();
        if (supplierId != null) {
            stmt.bindLong(5, supplierId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ContactPerson entity) {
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

        String supplierCardCode = entity.getSupplierCardCode();
        if (supplierCardCode != null) {
            stmt.bindString(4, supplierCardCode);
        }

        Long supplierId = entity.getSupplierId();
        if (supplierId != null) {
            stmt.bindLong(5, supplierId);
        }
    }

    @Override
    protected final void attachEntity(ContactPerson entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ContactPerson readEntity(Cursor cursor, int offset) {
        ContactPerson entity = new ContactPerson();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ContactPerson entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMwId(cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSupplierCardCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSupplierId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(ContactPerson entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ContactPerson entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ContactPerson entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "contactPeople" to-many relationship of Supplier. */
    public List<ContactPerson> _querySupplier_ContactPeople(Long supplierId) {
        synchronized (this) {
            if (supplier_ContactPeopleQuery == null) {
                QueryBuilder<ContactPerson> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.SupplierId.eq(null));
                supplier_ContactPeopleQuery = queryBuilder.build();
            }
        }
        Query<ContactPerson> query = supplier_ContactPeopleQuery.forCurrentThread();
        query.setParameter(0, supplierId);
        return query.list();
    }

}
