/*
 * Holds one service item as a greenDAO entity and as a Gson object, where the @SerializedName
 * fields take JSON keys such as "description" for Name and "amount" for price. It serves as a
 * SalesItem through getCode, getName, getPrice and getCurrency. Once __setDaoSession has attached
 * it, it can lazily load its Organisation through OrganisationDao and delete, refresh or update
 * itself through ServiceItemDao. Any of these calls on a detached item throws DaoException.
 * update(ServiceItem) copies another item's fields onto this one and then persists it.
 */
package com.bravozo.purchasesso.db.schema;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

import org.greenrobot.greendao.DaoException;
import org.jetbrains.annotations.Nullable;
import org.joda.time.DateTime;

public class ServiceItem implements SalesItem {

    /**
     * Local database id, not annotated for JSON.
     */
    private Long id;

    @Expose
    @SerializedName("code")
    private String Code;

    @Expose
    @SerializedName("type")
    private String Type;

    @Expose
    @SerializedName("description")
    private String Name;

    @Expose
    @SerializedName("amount")
    private BigDecimal price;

    @Expose
    @SerializedName("vatCode")
    private String VatCode;

    @Expose
    @SerializedName("glCode")
    private String GlCode;

    @Expose
    @SerializedName("costCentre")
    private String CostCentreName;

    @Expose
    @SerializedName("costCentreCode")
    private String CostCentreCode;

    @Expose
    @SerializedName("currency")
    private String Currency;

    @Expose
    @SerializedName("lastUpdated")
    private DateTime lastUpdateDate;

    /**
     * Not part of the JSON; it is set here directly or through setOrganisation.
     */
    private String organisationId;

    private Organisation organisation;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient ServiceItemDao myDao;

    public ServiceItem() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    @NonNull
    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    @Override
    @Nullable
    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    @Override
    @NonNull
    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public String getVatCode() {
        return VatCode;
    }

    public void setVatCode(String vatCode) {
        VatCode = vatCode;
    }

    public String getGlCode() {
        return GlCode;
    }

    public void setGlCode(String glCode) {
        GlCode = glCode;
    }

    public String getCostCentreName() {
        return CostCentreName;
    }

    public void setCostCentreName(String costCentreName) {
        CostCentreName = costCentreName;
    }

    public String getCostCentreCode() {
        return CostCentreCode;
    }

    public void setCostCentreCode(String costCentreCode) {
        CostCentreCode = costCentreCode;
    }

    public String getOrganisationId() {
        return organisationId;
    }

    public void setOrganisationId(String orgId) {
        organisationId = orgId;
    }

    public DateTime getLastUpdateDate() {
        return lastUpdateDate;
    }

    public void setLastUpdateDate(DateTime lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    @Override
    @Nullable
    public String getCurrency() {
        return Currency;
    }

    public void setCurrency(String currency) {
        Currency = currency;
    }

    /**
     * Copies every field except id, Code and organisationId, so the code and owning organisation
     * of this item are kept.
     */
    public void update(@NonNull ServiceItem item) {
        setType(item.getType());
        setName(item.getName());
        setPrice(item.getPrice());
        setVatCode(item.getVatCode());
        setGlCode(item.getGlCode());
        setCostCentreName(item.getCostCentreName());
        setCostCentreCode(item.getCostCentreCode());
        setCurrency(item.getCurrency());
        setLastUpdateDate(item.getLastUpdateDate());
        // Persists the copied values; if this item is detached this throws after the fields have
        // already been overwritten in memory.
        update();
    }

    /** To-one relationship, resolved on first access. */
    public Organisation getOrganisation() {
        String __key = this.organisationId;
        // Loads only when nothing has been resolved yet or the key differs from the last resolved
        // one, and otherwise returns the cached organisation.
        if (organisation__resolvedKey == null
                || organisation__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            OrganisationDao targetDao = daoSession.getOrganisationDao();
            // load can return null when no row has this id, and that null is cached together with
            // the key.
            Organisation organisationNew = targetDao.load(__key);
            // Sets the organisation and its resolved key together under the lock, so the pair
            // stays consistent.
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
            // A null organisation clears organisationId; setting the resolved key means the next
            // getOrganisation returns this object without a database load.
            organisationId = organisation == null ? null : organisation.getId();
            organisation__resolvedKey = organisationId;
        }
    }

    /**
     * Transient, so the cache is not serialised with the item.
     */
    private transient String organisation__resolvedKey;

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is null until __setDaoSession runs with a non-null session.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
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
        // A null session also clears myDao, so delete, refresh and update throw from then on.
        myDao = daoSession != null ? daoSession.getServiceItemDao() : null;
    }
}
