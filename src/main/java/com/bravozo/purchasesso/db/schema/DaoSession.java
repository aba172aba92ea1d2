package com.bravozo.purchasesso.db.schema;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig organisationDaoConfig;
    private final DaoConfig buyerDaoConfig;
    private final DaoConfig contactPersonDaoConfig;
    private final DaoConfig approverDaoConfig;
    private final DaoConfig supplierDaoConfig;
    private final DaoConfig serviceItemDaoConfig;
    private final DaoConfig documentLineDaoConfig;

    private final OrganisationDao organisationDao;
    private final BuyerDao buyerDao;
    private final ContactPersonDao contactPersonDao;
    private final ApproverDao approverDao;
    private final SupplierDao supplierDao;
    private final ServiceItemDao serviceItemDao;
    private final DocumentLineDao documentLineDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        organisationDaoConfig = daoConfigMap.get(OrganisationDao.class).clone();
        organisationDaoConfig.initIdentityScope(type);

        buyerDaoConfig = daoConfigMap.get(BuyerDao.class).clone();
        buyerDaoConfig.initIdentityScope(type);

        contactPersonDaoConfig = daoConfigMap.get(ContactPersonDao.class).clone();
        contactPersonDaoConfig.initIdentityScope(type);

        approverDaoConfig = daoConfigMap.get(ApproverDao.class).clone();
        approverDaoConfig.initIdentityScope(type);

        supplierDaoConfig = daoConfigMap.get(SupplierDao.class).clone();
        supplierDaoConfig.initIdentityScope(type);

        serviceItemDaoConfig = daoConfigMap.get(ServiceItemDao.class).clone();
        serviceItemDaoConfig.initIdentityScope(type);

        documentLineDaoConfig = daoConfigMap.get(DocumentLineDao.class).clone();
        documentLineDaoConfig.initIdentityScope(type);

        organisationDao = new OrganisationDao(organisationDaoConfig, this);
        buyerDao = new BuyerDao(buyerDaoConfig, this);
        contactPersonDao = new ContactPersonDao(contactPersonDaoConfig, this);
        approverDao = new ApproverDao(approverDaoConfig, this);
        supplierDao = new SupplierDao(supplierDaoConfig, this);
        serviceItemDao = new ServiceItemDao(serviceItemDaoConfig, this);
        documentLineDao = new DocumentLineDao(documentLineDaoConfig, this);

        registerDao(Organisation.class, organisationDao);
        registerDao(Buyer.class, buyerDao);
        registerDao(ContactPerson.class, contactPersonDao);
        registerDao(Approver.class, approverDao);
        registerDao(Supplier.class, supplierDao);
        registerDao(ServiceItem.class, serviceItemDao);
        registerDao(DocumentLine.class, documentLineDao);
    }

    public void clear() {
        organisationDaoConfig.clearIdentityScope();
        buyerDaoConfig.clearIdentityScope();
        contactPersonDaoConfig.clearIdentityScope();
        approverDaoConfig.clearIdentityScope();
        supplierDaoConfig.clearIdentityScope();
        serviceItemDaoConfig.clearIdentityScope();
        documentLineDaoConfig.clearIdentityScope();
    }

    public OrganisationDao getOrganisationDao() {
        return organisationDao;
    }

    public BuyerDao getBuyerDao() {
        return buyerDao;
    }

    public ContactPersonDao getContactPersonDao() {
        return contactPersonDao;
    }

    public ApproverDao getApproverDao() {
        return approverDao;
    }

    public SupplierDao getSupplierDao() {
        return supplierDao;
    }

    public ServiceItemDao getServiceItemDao() {
        return serviceItemDao;
    }

    public DocumentLineDao getDocumentLineDao() {
        return documentLineDao;
    }

}
