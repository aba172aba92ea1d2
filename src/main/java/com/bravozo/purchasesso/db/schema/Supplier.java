package com.bravozo.purchasesso.db.schema;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.joda.time.DateTime;

public class Supplier {

    private Long id;

    @Expose
    @SerializedName("cardCode")
    private String cardCode;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("currency")
    private String currency;

    @Expose
    @SerializedName("isGrossPriceList")
    private boolean isGrossPriceList;

    @Expose
    @SerializedName("lastUpdateDate")
    private DateTime lastUpdateDate;

    private String organisationId;

    private Organisation organisation;

    private transient String organisation__resolvedKey;

    /**
     * To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted,
     * make changes to the target entity.
     */
    private List<ContactPerson> contactPeople;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient SupplierDao myDao;

    public Supplier() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCardCode() {
        return cardCode;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    @NonNull
    public String getName() {
        return name != null ? name : "";
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The card code and the name, as shown where the supplier is named on its own. */
    @NonNull
    public String getCombinedName() {
        return getName().trim().isEmpty() ? cardCode : cardCode + " - " + name;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public boolean getIsGrossPriceList() {
        return isGrossPriceList;
    }

    public void setIsGrossPriceList(boolean isGrossPriceList) {
        this.isGrossPriceList = isGrossPriceList;
    }

    public DateTime getLastUpdateDate() {
        return lastUpdateDate;
    }

    public void setLastUpdateDate(DateTime lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    public String getOrganisationId() {
        return organisationId;
    }

    public void setOrganisationId(String organisationId) {
        this.organisationId = organisationId;
    }

    public void update(@NonNull Supplier supplier) {
        setName(supplier.getName());
        setCurrency(supplier.getCurrency());
        setIsGrossPriceList(supplier.getIsGrossPriceList());
        setLastUpdateDate(supplier.getLastUpdateDate());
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
     * To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted,
     * make changes to the target entity.
     */
    public List<ContactPerson> getContactPeople() {
        if (contactPeople == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<ContactPerson> newContactPeople = daoSession.getContactPersonDao()._querySupplier_ContactPeople(id);
            synchronized (this) {
                if (contactPeople == null) {
                    contactPeople = newContactPeople;
                }
            }
        }
        return contactPeople;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetContactPeople() {
        contactPeople = null;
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
        myDao = daoSession != null ? daoSession.getSupplierDao() : null;
    }
}
