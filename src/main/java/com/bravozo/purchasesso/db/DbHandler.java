package com.bravozo.purchasesso.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.bravozo.purchasesso.db.schema.Approver;
import com.bravozo.purchasesso.db.schema.ApproverDao;
import com.bravozo.purchasesso.db.schema.Buyer;
import com.bravozo.purchasesso.db.schema.BuyerDao;
import com.bravozo.purchasesso.db.schema.ContactPerson;
import com.bravozo.purchasesso.db.schema.ContactPersonDao;
import com.bravozo.purchasesso.db.schema.DaoMaster;
import com.bravozo.purchasesso.db.schema.DaoSession;
import com.bravozo.purchasesso.db.schema.DocumentLine;
import com.bravozo.purchasesso.db.schema.DocumentLineDao;
import com.bravozo.purchasesso.db.schema.Organisation;
import com.bravozo.purchasesso.db.schema.OrganisationDao;
import com.bravozo.purchasesso.db.schema.ServiceItemDao;
import com.bravozo.purchasesso.db.schema.Supplier;
import com.bravozo.purchasesso.db.schema.SupplierDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Single shared entry point to the greenDAO session and the SQLite connection it wraps. The insert
 * and delete methods that take sWriteLock serialise with each other, but reads never take it.
 */
public class DbHandler {
	/** Singleton instance */
	private static volatile DbHandler sInstance;
	
	/** Lock used for synchronizing checks on the singleton instance */
	private static final Object sCreateLock = new Object();
	
	/** Lock used to serialize writes for thread safety */
	private static final Object sWriteLock = new Object();
	
	/** Reference of database I/O routines */
	private Database mDb;
	
	/** Used for gaining access to sql database objects */
	private DaoSession mSession;
	
	/** Used for access to local sql database */
	private SQLiteDatabase mSQLDB;

	private OrganisationDao mOrganisationDao;
	private BuyerDao mBuyersDao;
	private ContactPersonDao mContactPeopleDao;
	private ApproverDao mApproverDao;
	private SupplierDao mSupplierDao;
	private ServiceItemDao mServiceItemDao;
	private DocumentLineDao mDocumentLineDao;

	/**
     * Private constructor for setting up local sqlite hook
	 * @param context A context used to open the database
     */
	private DbHandler(@NonNull Context context) {
		// DevOpenHelper drops and recreates every table when the schema version changes, so stored
		// rows do not survive an upgrade.
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "db_purchase", null);
		mSQLDB = helper.getWritableDatabase();
		// WAL lets reads run while a write transaction is open, which the non-exclusive
		// transactions below rely on.
		mSQLDB.enableWriteAheadLogging();
		// Wraps the same connection as mSQLDB, so a transaction begun on mSQLDB is marked and
		// ended through mDb.
		mDb = helper.getWritableDb();
		DaoMaster daoMaster = new DaoMaster(mDb);
		mSession = daoMaster.newSession();

		mOrganisationDao = mSession.getOrganisationDao();
		mBuyersDao = mSession.getBuyerDao();
		mContactPeopleDao = mSession.getContactPersonDao();
		mApproverDao = mSession.getApproverDao();
		mSupplierDao = mSession.getSupplierDao();
		mServiceItemDao = mSession.getServiceItemDao();
		mDocumentLineDao = mSession.getDocumentLineDao();
	}
	
	/**
	* Singleton instance getter, returns static {@link DbHandler} instance, unless it has not yet been instantiated
	* in which case it will be.
	*
	* @param context A context used to open database (should be full scope application)
	* @return singleton instance of {@link DbHandler}
	*/
	public static DbHandler getInstance(@NonNull Context context) {
		// Unlocked check keeps later calls lock-free; volatile makes the fully built instance
		// visible to other threads.
		if(sInstance == null) {
			synchronized (sCreateLock) {
				// Re-checked because another thread may have created it while this one waited.
				// Only the first caller's context is ever used.
				if (sInstance == null)
					sInstance = new DbHandler(context);
			}
		}
		
		return sInstance;
	}

	/**
	 * Clears the entities cached by the session. Prevents stale entities being held
	 * after refresh syncs.
	 */
	public void clearCache() {
		// Empties the session's identity scope so later loads read rows again instead of returning
		// entities held from before.
		mSession.clear();
	}

	/**
	 * Starts a non-exclusive database transaction
	 */
	public void beginTransaction() {
		// Must be paired with endTransaction in a finally block. Nested calls join the outer
		// transaction.
		mSQLDB.beginTransactionNonExclusive();
	}

	/**
	 * Marks the current transaction as successful so its changes are committed
	 */
	public void setTransactionSuccessful() {
		// Without this, endTransaction rolls back. Call it after the last write and before
		// endTransaction.
		mDb.setTransactionSuccessful();
	}

	/**
	 * Ends a transaction
	 */
	public void endTransaction() {
		// Commits only if every nested level was marked successful, otherwise rolls back.
		mDb.endTransaction();
	}

	/**
	 * Database functions which destroy it's current dataContents for a clean slate ready for new items to be added.
	 */
	@WorkerThread
	public void clearDatabase() {
		synchronized (sWriteLock) {
			// Cleared first so no cached entity outlives the dropped tables.
			clearCache();
			DaoMaster.dropAllTables(mDb, true);
			DaoMaster.createAllTables(mDb, true);
		}
	}

	/**
	 * Used to set the cache size of the database in memory.
	 *
	 * @param size The data cache size of the datastore
	 */
	@WorkerThread
	public void setCacheSize(int size) {
		// Size is an int, so the concatenated SQL is always a plain number. In SQLite, a positive
		// value counts pages and a negative one counts KiB.
		mDb.execSQL("PRAGMA cache_size = " + Integer.toString(size));
	}

	/**
	 * Used to set the cache size of the database in memory back to 2000 pages.
	 *
	 * @see DbHandler#setCacheSize(int)
	 */
	@WorkerThread
	public void setDefaultCacheSize() {
		setCacheSize(2000);
	}

	/**
	 * Inserts multiple organisations in one transaction when given an iterable object of 1 to many.
	 *
	 * @param organisations An iterable reference of 1 or more {@link Organisation} objects
	 */
	@WorkerThread
	public void insertNewOrganisations(@NonNull Iterable<Organisation> organisations) {
		synchronized (sWriteLock) {
			// One transaction for the whole batch, so a failing row leaves none of them inserted.
			mOrganisationDao.insertInTx(organisations);
		}
	}

	/**
	 * Allows the gathering of the ids of already saved organisations from the database
	 *
	 * @return a HashSet of the ids of saved {@link Organisation}s
	 */
	@NonNull
	@WorkerThread
	public HashSet<String> getSavedOrganisationsIds() {
		List<Organisation> organisations = mOrganisationDao.loadAll();

		// Presized to the row count. A null id adds a single null entry.
		HashSet<String> ids = new HashSet<>(organisations.size());
		for (Organisation organisation: organisations) {
			ids.add(organisation.getId());
		}

		return ids;
	}

	/**
	 * Gets saved {@link com.bravozo.purchasesso.db.schema.Organisation}'s stored in the database
	 *
	 * @return a list of {@link Organisation} entries already saved
	 */
	@WorkerThread
	public List<Organisation> getSavedOrganisations() {
		return mOrganisationDao.loadAll();
	}

	/**
	 * Retrieves an organisation record corresponding to the id which is passed in.
	 *
	 * @param id Organisation id associated with a {@link Organisation} record
	 * @return A {@link Organisation} entity from the database which contains the column name Id equivalent to 'id' passed in
	 */
	@Nullable
	@WorkerThread
	public Organisation getOrganisation(@NonNull String id) {
		QueryBuilder<Organisation> queryBuilder = mOrganisationDao.queryBuilder();
		queryBuilder.where(OrganisationDao.Properties.Id.eq(id));
		queryBuilder.limit(1);
		List<Organisation> query = queryBuilder.list();
		// limit(1) means at most one row is returned, even if several share the id.
		return (query == null || query.isEmpty()) ? null : query.get(0);
	}

	/**
	 * Inserts a buyer object as a new record.
	 *
	 * @param buyer A {@link Buyer} object to be inserted
	 */
	@WorkerThread
	public void insertNewBuyer(@NonNull Buyer buyer) {
		synchronized (sWriteLock) {
			mBuyersDao.insert(buyer);
		}
	}

	/**
	 * Inserts multiple suppliers to the database (one or more)
	 *
	 * @param suppliers An iterable containing one or more {@link Supplier} objects
	 */
	@WorkerThread
	public void insertNewSuppliers(@NonNull Iterable<Supplier> suppliers) {
		synchronized (sWriteLock) {
			mSupplierDao.insertInTx(suppliers);
		}
	}

	/**
	 * Gets the supplier identified by cardcode associated with the parent id
	 *
	 * @param organisationId An id which identifies the parent entity associated with an organisation
	 * @param cardCode A supplier cardcode unique to a supplier in a multiple tenancy
	 * @return The found supplier object or null if not found
	 */
	@Nullable
	@WorkerThread
	public Supplier getSupplier(@NonNull String organisationId, @NonNull String cardCode) {
		QueryBuilder<Supplier> queryBuilder = mSupplierDao.queryBuilder();
		// Both conditions are joined with AND.
		queryBuilder.where(
				SupplierDao.Properties.OrganisationId.eq(organisationId),
				SupplierDao.Properties.CardCode.eq(cardCode)
		);

		queryBuilder.limit(1);
		List<Supplier> result = queryBuilder.list();
		return (result == null || result.isEmpty()) ? null : result.get(0);
	}

	/**
	 * Gets a map containing the cardcode of a supplier and its supplier object.
	 *
	 * @param organisationId An id which identifies the parent entity associated with an organisation
	 * @return The generated HashMap containing the cardcode of a supplier and its supplier object
	 */
	@NonNull
	@WorkerThread
	public Map<String, Supplier> getSuppliersMapFrom(@NonNull String organisationId) {
		QueryBuilder<Supplier> queryBuilder = mSupplierDao.queryBuilder();
		queryBuilder.where(SupplierDao.Properties.OrganisationId.eq(organisationId));

		List<Supplier> result = queryBuilder.list();
		Map<String, Supplier> map = new HashMap<>();
		// If two suppliers share a card code, the one later in the result replaces the earlier
		// one.
		for (Supplier supplier: result) map.put(supplier.getCardCode(), supplier);
		return map;
	}

	/**
	 * Gathers supplier records to a list which are associated with any of the given organisations
	 *
	 * @param organisationIds The ids of organisations for lookup purposes
	 * @return A list of found suppliers referenced by the organisation ids or an empty list
	 */
	@NonNull
	@WorkerThread
	public List<Supplier> getSuppliers(@NonNull Set<String> organisationIds) {
		QueryBuilder<Supplier> queryBuilder = mSupplierDao.queryBuilder();
		queryBuilder.where(SupplierDao.Properties.OrganisationId.in(organisationIds));
		return queryBuilder.list();
	}

	/**
	 * Retrieves the contact people of every supplier belonging to the organisation
	 *
	 * @param organisationId An id reference to an organisation which the suppliers belong to
	 * @return A list, possibly empty, of {@link ContactPerson} records
	 */
	@NonNull
	@WorkerThread
	public List<ContactPerson> getContactPeople(@NonNull String organisationId) {
		List<ContactPerson> contactPeople = new ArrayList<>();
		Organisation organisation = getOrganisation(organisationId);

		// An unknown organisation gives an empty list rather than null.
		if (organisation != null) {
			// Relation lists are loaded from the database on first access and then kept on the
			// entity.
			for (Supplier supplier: organisation.getSuppliers()) {
				contactPeople.addAll(supplier.getContactPeople());
			}
		}

		return contactPeople;
	}

	/**
	 * Retrieves all contact people associated with the supplier cardcode
	 *
	 * @param organisationId Organisation id to which the supplier belongs
	 * @param cardCode The requested supplier cardcode associated with the contact person
	 * @return A list, possibly empty, of {@link ContactPerson} records
	 */
	@NonNull
	@WorkerThread
	public List<ContactPerson> getContactPeople(@NonNull String organisationId, @NonNull String cardCode) {
		Supplier supplier = getSupplier(organisationId, cardCode);
		// The empty list is newly created on each call.
		return (supplier == null) ? new ArrayList<ContactPerson>() : supplier.getContactPeople();
	}

	/**
	 * Gathers a list of approvers for an organisation
	 *
	 * @param organisationId The id of the organisation to which the approver set belongs to
	 * @return A {@link List} containing the approvers for the organisation
	 */
	@NonNull
	@WorkerThread
	public List<Approver> getApprovers(@NonNull String organisationId) {
		QueryBuilder<Approver> queryBuilder = mApproverDao.queryBuilder();
		queryBuilder.where(ApproverDao.Properties.OrganisationId.eq(organisationId));
		return queryBuilder.list();
	}

	/**
	 * Inserts {@link Approver} records in one transaction
	 *
	 * @param approvers An {@link Iterable} containing 1 or more {@link Approver} objects
	 */
	@WorkerThread
	public void insertNewApprovers(@NonNull Iterable<Approver> approvers) {
		synchronized (sWriteLock) {
			mApproverDao.insertInTx(approvers);
		}
	}

	/**
	 * Deletes approver records in one transaction
	 *
	 * @param approvers An {@link Iterable} containing 1 or more approver objects
	 */
	@WorkerThread
	public void deleteApprovers(@NonNull Iterable<Approver> approvers) {
		synchronized (sWriteLock) {
			mApproverDao.deleteInTx(approvers);
		}
	}

	/**
	 * Inserts a contact person object as a new record.
	 *
	 * @param contactPerson A {@link ContactPerson} object to be inserted
	 */
	@WorkerThread
	public void insertNewContactPerson(@NonNull ContactPerson contactPerson) {
		synchronized (sWriteLock) {
			mContactPeopleDao.insert(contactPerson);
		}
	}

	/**
	 * Removes a group of {@link Buyer} objects from the database when given an iterable list
	 * of buyer objects.
	 *
	 * @param objects An iterable containing one or more {@link Buyer} objects
	 */
	@WorkerThread
	public void removeSalesPeople(@NonNull List<Buyer> objects) {
		// delete() needs entities attached to a session, for example ones loaded through this
		// handler. If any delete throws, the success mark is skipped and every delete is rolled
		// back.
		mSQLDB.beginTransactionNonExclusive();

		try {
			for (Buyer object: objects) object.delete();
			mDb.setTransactionSuccessful();
		} finally {
			mDb.endTransaction();
			// Cleared whether the transaction committed or rolled back, so cached copies never
			// disagree with the table.
			clearCache();
		}
	}

	/**
	 * Removes a group of {@link ContactPerson} objects from the database when given an iterable list
	 * of contact person objects.
	 *
	 * @param objects An iterable containing one or more {@link ContactPerson} objects
	 */
	@WorkerThread
	public void removeContactPeople(@NonNull List<ContactPerson> objects) {
		mSQLDB.beginTransactionNonExclusive();

		try {
			for (ContactPerson object: objects) object.delete();
			mDb.setTransactionSuccessful();
		} finally {
			mDb.endTransaction();
			clearCache();
		}
	}

	/**
	 * Removes a group of {@link Supplier} objects from the database when given an iterable list
	 * of supplier objects.
	 *
	 * @param objects An iterable containing one or more {@link Supplier} objects
	 */
	@WorkerThread
	public void removeSuppliers(@NonNull List<Supplier> objects) {
		mSQLDB.beginTransactionNonExclusive();

		try {
			for (Supplier object: objects) object.delete();
			mDb.setTransactionSuccessful();
		} finally {
			mDb.endTransaction();
			clearCache();
		}
	}

	/**
	 * Inserts a set of purchase document lines into the sql schema local database table
	 *
	 * @param lines A list of {@link DocumentLine} objects
	 */
	@WorkerThread
	public void insertDocumentLines(@NonNull List<DocumentLine> lines) {
		// One commit for all lines instead of one per row; a failing insert rolls back the whole
		// list.
		mSQLDB.beginTransactionNonExclusive();
		try {
			for (DocumentLine documentLine : lines) mDocumentLineDao.insert(documentLine);
			mDb.setTransactionSuccessful();
		} finally {
			mDb.endTransaction();
			clearCache();
		}
	}

	/**
	 * Gives access to all local SQL schema database entities
	 *
	 * @return A schema containing references to all generated schema entities and dao's
	 */
	public DaoSession getDaoSession() {
		// Writes made through this session do not take sWriteLock.
		return mSession;
	}

	/**
	 * Gives access to the generated sql database
	 *
	 * @return A reference to the database contained in {@link DbHandler}
	 */
	public SQLiteDatabase getDatabase() {
		return mSQLDB;
	}

	/**
	 * Helper method for returning a list of document lines
	 * @param documentId The id of the document to query for lines associated with the document
	 * @return A list of found lines
	 */
	public List<DocumentLine> getLines(long documentId) {
		// Returns every matching line, or an empty list.
		return mDocumentLineDao.queryBuilder().where(DocumentLineDao.Properties.DocumentId.eq(documentId))
				.build().list();
	}
}
