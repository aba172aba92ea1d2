package com.bravozo.purchasesso.db.schema;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

import org.greenrobot.greendao.DaoException;

public class Approver {

    private Long id;

    @Expose
    @SerializedName("approverId")
    private String approverId;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("approvalLimit")
    private BigDecimal approvalLimit;

    private String organisationId;

    private Organisation organisation;

    private transient String organisation__resolvedKey;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ApproverDao myDao;

    public Approver() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getApproverId() {
        return approverId;
    }

    public void setApproverId(String approverId) {
        this.approverId = approverId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BigDecimal getApprovalLimit() {
        return approvalLimit;
    }

    public void setApprovalLimit(BigDecimal approvalLimit) {
        this.approvalLimit = approvalLimit;
    }

    public String getOrganisationId() {
        return organisationId;
    }

    public void setOrganisationId(String organisationId) {
        this.organisationId = organisationId;
    }

    public void update(@NonNull Approver approver) {
        setName(approver.getName());
        setApprovalLimit(approver.getApprovalLimit());
        update();
    }

    /** To-one relationship, resolved on first access. */
    public Organisation getOrganisation() {
        String __key = this.organisationId;
        if (organisation__resolvedKey == null || organisation__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            OrganisationDao targetDao = daoSession.getOrganisationDao();
            Organisation organisationNew = targetDao.load(__key);
            synchronized (this) {
                organisation = organisationNew;
                organisation__resolvedKey = __key;
            }
        }
        return organisation;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setOrganisation(Organisation organisation) {
        synchronized (this) {
            this.organisation = organisation;
            organisationId = organisation == null ? null : organisation.getId();
            organisation__resolvedKey = organisationId;
        }
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getApproverDao() : null;
    }
}
