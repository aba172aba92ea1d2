package com.bravozo.purchasesso.db.schema;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.bravozo.purchasesso.db.converters.AmountConverter;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "APPROVER".
 */
public class ApproverDao extends AbstractDao<Approver, Long> {

    public static final String TABLENAME = "APPROVER";

    /**
     * Properties of entity Approver.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ApproverId = new Property(1, String.class, "approverId", false, "APPROVER_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property ApprovalLimit = new Property(3, double.class, "approvalLimit", false, "APPROVAL_LIMIT");
        public final static Property OrganisationId = new Property(4, String.class, "organisationId", false, "ORGANISATION_ID");
    }

    private DaoSession daoSession;

    private final AmountConverter approvalLimitConverter = new AmountConverter();

    private Query<Approver> organisation_ApproversQuery;

    public ApproverDao(DaoConfig config) {
        super(config);
    }

    public ApproverDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"APPROVER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"APPROVER_ID\" TEXT," + // 1: approverId
                "\"NAME\" TEXT," + // 2: name
                "\"APPROVAL_LIMIT\" REAL NOT NULL ," + // 3: approvalLimit
                "\"ORGANISATION_ID\" TEXT);"); // 4: organisationId
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APPROVER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Approver entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String approverId = entity.getApproverId();
        if (approverId != null) {
            stmt.bindString(2, approverId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindDouble(4, approvalLimitConverter.convertToDatabaseValue(entity.getApprovalLimit()));

        String organisationId = entity.getOrganisationId();
        if (organisationId != null) {
            stmt.bindString(5, organisationId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Approver entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String approverId = entity.getApproverId();
        if (approverId != null) {
            stmt.bindString(2, approverId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindDouble(4, approvalLimitConverter.convertToDatabaseValue(entity.getApprovalLimit()));

        String organisationId = entity.getOrganisationId();
        if (organisationId != null) {
            stmt.bindString(5, organisationId);
        }
    }

    @Override
    protected final void attachEntity(Approver entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Approver readEntity(Cursor cursor, int offset) {
        Approver entity = new Approver();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Approver entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setApproverId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setApprovalLimit(approvalLimitConverter.convertToEntityProperty(cursor.getDouble(offset + 3)));
        entity.setOrganisationId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(Approver entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Approver entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Approver entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "approvers" to-many relationship of Organisation. */
    public List<Approver> _queryOrganisation_Approvers(String organisationId) {
        synchronized (this) {
            if (organisation_ApproversQuery == null) {
                QueryBuilder<Approver> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.OrganisationId.eq(null));
                organisation_ApproversQuery = queryBuilder.build();
            }
        }
        Query<Approver> query = organisation_ApproversQuery.forCurrentThread();
        query.setParameter(0, organisationId);
        return query.list();
    }

}
