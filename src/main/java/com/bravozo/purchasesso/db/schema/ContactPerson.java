package com.bravozo.purchasesso.db.schema;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.greenrobot.greendao.DaoException;

public class ContactPerson {

    private Long id;

    @Expose
    @SerializedName("id")
    private long mwId;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("supplierCardCode")
    private String supplierCardCode;

    private Long supplierId;

    private Supplier supplier;

    private transient Long supplier__resolvedKey;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ContactPersonDao myDao;

    public ContactPerson() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getMwId() {
        return mwId;
    }

    public void setMwId(long mwId) {
        this.mwId = mwId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSupplierCardCode() {
        return supplierCardCode;
    }

    public void setSupplierCardCode(String supplierCardCode) {
        this.supplierCardCode = supplierCardCode;
    }

    public Long getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(Long supplierId) {
        this.supplierId = supplierId;
    }

    public void update(@NonNull ContactPerson contactPerson) {
        setName(contactPerson.getName());
        setSupplierCardCode(contactPerson.getSupplierCardCode());
        setSupplierId(contactPerson.getSupplierId());
        update();
    }

    /** To-one relationship, resolved on first access. */
    public Supplier getSupplier() {
        Long __key = this.supplierId;
        if (supplier__resolvedKey == null || !supplier__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SupplierDao targetDao = daoSession.getSupplierDao();
            Supplier supplierNew = targetDao.load(__key);
            synchronized (this) {
                supplier = supplierNew;
                supplier__resolvedKey = __key;
            }
        }
        return supplier;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setSupplier(Supplier supplier) {
        synchronized (this) {
            this.supplier = supplier;
            supplierId = supplier == null ? null : supplier.getId();
            supplier__resolvedKey = supplierId;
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
        myDao = daoSession != null ? daoSession.getContactPersonDao() : null;
    }
}
