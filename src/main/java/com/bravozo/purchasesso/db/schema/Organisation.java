package com.bravozo.purchasesso.db.schema;

import androidx.annotation.NonNull;

import com.bravozo.purchasesso.middleware.model.Permissions;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class Organisation {

    @Expose
    @SerializedName("organisation")
    private String id;

    @Expose
    @SerializedName("name")
    private String name;

    /**
     * Not exposed to JSON; filled from companyInfo.localCurrency by transcribe().
     */
    private String currency;

    @Expose
    private String country;

    @Expose
    @SerializedName("domain")
    private String mDomain;

    @Expose
    @SerializedName("isMmerpOrganisation")
    private Boolean Mmerp;

    @Expose
    @SerializedName("emailSettings")
    private List<EmailSetting> EmailSettings;

    /**
     * Filled from sapUser.salesPersonId by transcribe().
     */
    private Long defaultSalesPersonId;

    /**
     * This flag and the next are filled from permissions by transcribe() and stay false when
     * permissions or actions are missing.
     */
    private boolean createPurchaseDelivery;

    private boolean createPurchaseInvoice;

    @Expose
    @SerializedName("approveLimits")
    private boolean approveLimits;

    private String addressText;

    @Expose
    private Permissions permissions;

    @Expose
    @SerializedName("sapUser")
    private SapUser mSapUser;

    private static class SapUser {

        @Expose
        @SerializedName("userId")
        private Long mUserId;

        @Expose
        @SerializedName("firstName")
        private String mFirstName;

        @Expose
        @SerializedName("lastName")
        private String mLastName;

        @Expose
        @SerializedName("employeeId")
        private Long mEmployeeId;

        @Expose
        @SerializedName("salesPersonId")
        private Long mSalesPersonId;
    }

    @Expose
    @SerializedName("companyInfo")
    private CompanyInfo mCompanyInfo;

    private class CompanyInfo {

        @Expose
        @SerializedName("localCurrency")
        private String mLocalCurrency;

        @Expose
        private Address address;

        public Address getAddress() {
            return address;
        }
    }

    private class Address {

        @Expose
        private String addressText;

        public String getAddressText() {
            return addressText;
        }
    }

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient OrganisationDao myDao;

    public Organisation() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public Long getDefaultSalesPersonId() {
        return defaultSalesPersonId;
    }

    public void setDefaultSalesPersonId(Long defaultSalesPersonId) {
        this.defaultSalesPersonId = defaultSalesPersonId;
    }

    public Boolean getMmerp() {
        return Mmerp;
    }

    public void setMmerp(Boolean mmerp) {
        Mmerp = mmerp;
    }

    public List<EmailSetting> getEmailSettings() {
        return EmailSettings;
    }

    public void setEmailSettings(List<EmailSetting> emailSettings) {
        EmailSettings = emailSettings;
    }

    public CompanyInfo getCompanyInfo() {
        return mCompanyInfo;
    }

    public String getAddressText() {
        return addressText;
    }

    @NonNull
    public String getNonNullName() {
        final String name = getName();
        // Falls back to id when the name is null or empty.
        return name == null || name.isEmpty() ? getId() : name;
    }

    /**
     * Copies every field except id and overwrites local values even when the fetched value is
     * null. Currency, address text, default sales person and the two create flags are filled only
     * by transcribe() or setters, so fetchedOrg must be transcribed first or those fields fall
     * back to null or false. Nested objects and permissions are not copied.
     */
    public void update(@NonNull Organisation fetchedOrg) {
        setName(fetchedOrg.getName());
        setCurrency(fetchedOrg.getCurrency());
        setCountry(fetchedOrg.getCountry());
        setAddressText(fetchedOrg.getAddressText());
        setDefaultSalesPersonId(fetchedOrg.getDefaultSalesPersonId());
        setMmerp(fetchedOrg.getMmerp());
        setEmailSettings(fetchedOrg.getEmailSettings());
        setCreatePurchaseDelivery(fetchedOrg.getCreatePurchaseDelivery());
        setCreatePurchaseInvoice(fetchedOrg.getCreatePurchaseInvoice());
        setApproveLimits(fetchedOrg.getApproveLimits());
        // Persists through the DAO last, so all fields are written together. Throws DaoException
        // when this entity is detached.
        update();
    }

    /**
     * Copies the nested JSON objects into the flat fields that update() and the DAO use. Run it
     * after deserialising and before the object is passed to update(). Each block runs only when
     * its source object is present, so a missing companyInfo, sapUser or permissions leaves the
     * matching fields unchanged.
     */
    public void transcribe() {
        if (mCompanyInfo != null) {
            // A present companyInfo with a null localCurrency sets currency to null.
            setCurrency(mCompanyInfo.mLocalCurrency);
            // A missing address keeps the current addressText. A present address always overwrites
            // it, even with null.
            if (mCompanyInfo.address != null) addressText = mCompanyInfo.address.addressText;
        }
        if (mSapUser != null) {
            setDefaultSalesPersonId(mSapUser.mSalesPersonId);
        }
        if (permissions != null && permissions.getActions() != null) {
            // A null Boolean counts as false here. A present actions object always resets both
            // flags.
            createPurchaseDelivery = (permissions.getActions().getCreatePurchaseDelivery() != null &&
                    permissions.getActions().getCreatePurchaseDelivery());
            createPurchaseInvoice = (permissions.getActions().getCreatePurchaseInvoice() != null &&
                    permissions.getActions().getCreatePurchaseInvoice());
        }
    }

    /**
     * The first setting that matches the type and has a non-null option wins. Matching settings
     * with a null option are skipped. Returns DISABLED when the list is null, empty or has no
     * match.
     */
    public EmailSetting.Option getEmailSetting(@NonNull EmailSetting.DocumentType type) {
        EmailSetting.Option option = EmailSetting.Option.DISABLED;
        if (EmailSettings != null && !EmailSettings.isEmpty()) {
            for (EmailSetting setting : EmailSettings) {
                if (setting.getDocumentType() == type && setting.getOption() != null) {
                    option = setting.getOption();
                    break;
                }
            }
        }
        return option;
    }

    public boolean isEditVatCodeEditable() {
        // Only an exact, case-sensitive "MY" enables this. A null country gives false.
        return "MY".equals(getCountry());
    }

    private List<Buyer> salesPeople;

    /**
     * To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted,
     * make changes to the target entity.
     */
    public synchronized void resetSalesPeople() {
        // The next getSalesPeople() call queries again. It needs an attached DaoSession.
        salesPeople = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted,
     * make changes to the target entity.
     */
    private List<Supplier> suppliers;

    /**
     * To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted,
     * make changes to the target entity.
     */
    public List<Supplier> getSuppliers() {
        // Checked once outside the lock, so two threads can both run the query. Only the first
        // result is kept, and later calls return that cached list until resetSuppliers().
        if (suppliers == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<Supplier> newSuppliers = daoSession.getSupplierDao()._queryOrganisation_Suppliers(id);
            synchronized (this) {
                if (suppliers == null) {
                    suppliers = newSuppliers;
                }
            }
        }
        return suppliers;
    }

    /**
     * To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted,
     * make changes to the target entity.
     */
    public synchronized void resetSuppliers() {
        suppliers = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted,
     * make changes to the target entity.
     */
    private List<ServiceItem> serviceItems;

    /**
     * To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted,
     * make changes to the target entity.
     */
    public List<ServiceItem> getServiceItems() {
        // Same lazy pattern as getSuppliers(): cached after the first query and cleared only by
        // resetServiceItems().
        if (serviceItems == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<ServiceItem> newServiceItems = daoSession.getServiceItemDao()._queryOrganisation_ServiceItems(id);
            synchronized (this) {
                if (serviceItems == null) {
                    serviceItems = newServiceItems;
                }
            }
        }
        return serviceItems;
    }

    /**
     * To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted,
     * make changes to the target entity.
     */
    public synchronized void resetServiceItems() {
        serviceItems = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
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

    /**
     * To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted,
     * make changes to the target entity.
     */
    private List<Approver> approvers;

    /**
     * To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted,
     * make changes to the target entity.
     */
    public List<Approver> getApprovers() {
        // Same lazy pattern as getSuppliers(): cached after the first query and cleared only by
        // resetApprovers().
        if (approvers == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<Approver> newApprovers = daoSession.getApproverDao()._queryOrganisation_Approvers(id);
            synchronized (this) {
                if (approvers == null) {
                    approvers = newApprovers;
                }
            }
        }
        return approvers;
    }

    /**
     * To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted,
     * make changes to the target entity.
     */
    public synchronized void resetApprovers() {
        approvers = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted,
     * make changes to the target entity.
     */
    public List<Buyer> getSalesPeople() {
        // Same lazy pattern as getSuppliers(): cached after the first query and cleared only by
        // resetSalesPeople().
        if (salesPeople == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<Buyer> newSalesPeople = daoSession.getBuyerDao()._queryOrganisation_SalesPeople(id);
            synchronized (this) {
                if (salesPeople == null) {
                    salesPeople = newSalesPeople;
                }
            }
        }
        return salesPeople;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setAddressText(String addressText) {
        this.addressText = addressText;
    }

    public boolean getCreatePurchaseDelivery() {
        return createPurchaseDelivery;
    }

    public void setCreatePurchaseDelivery(boolean createPurchaseDelivery) {
        this.createPurchaseDelivery = createPurchaseDelivery;
    }

    public boolean getCreatePurchaseInvoice() {
        return createPurchaseInvoice;
    }

    public void setCreatePurchaseInvoice(boolean createPurchaseInvoice) {
        this.createPurchaseInvoice = createPurchaseInvoice;
    }

    public boolean getApproveLimits() {
        return approveLimits;
    }

    public void setApproveLimits(boolean approveLimits) {
        this.approveLimits = approveLimits;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity. The relation getters, delete, refresh and update then
        // throw DaoException.
        myDao = daoSession != null ? daoSession.getOrganisationDao() : null;
    }

}
