/*
 * Mirrors middleware data into the local database: first the organisation list, then, for each
 * organisation, its sales people, suppliers, contact people and approvers. performSync reconciles
 * organisations and passes the saved ones to syncOrganizations, while performOrganizationSync
 * handles a single organisation, and onSyncFinished undoes the cache enlargement made at the
 * start. Every update method reconciles the same way. It indexes remote records by key, updates
 * local records that match, and collects unmatched local records for deletion. It then inserts the
 * remote records left over and reports new, updated and deleted counts to updateStats.
 */
package com.bravozo.purchasesso.middleware;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.collection.LongSparseArray;

import com.bravozo.commons.datainterface.middleware.exceptions.InvalidSessionException;
import com.bravozo.commons.datainterface.middleware.exceptions.MiddlewareException;
import com.bravozo.purchasesso.db.DbHandler;
import com.bravozo.purchasesso.db.schema.Approver;
import com.bravozo.purchasesso.db.schema.Buyer;
import com.bravozo.purchasesso.db.schema.ContactPerson;
import com.bravozo.purchasesso.db.schema.Organisation;
import com.bravozo.purchasesso.db.schema.Supplier;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SyncAdapter extends AbstractSyncAdapter {

    private final Middleware mMiddleware = Middleware.getInstance();
    private final DbHandler mDb;

    @SuppressWarnings("WeakerAccess")
    public SyncAdapter(@NonNull Context context) {
        super(context);
        mDb = DbHandler.getInstance(context);
    }

    @Override
    protected void performSync() throws IOException, MiddlewareException {
        // The cache stays enlarged for the whole sync and is only reset in onSyncFinished.
        mDb.setCacheSize(25000);
        try {
            updateOrganisations();
        } catch (MiddlewareException | IOException e) {
            // Invalid-session errors skip the error handler and every other failure is reported.
            // Both are rethrown, so the per-organisation sync below never runs after a failure
            // here.
            if (!(e instanceof InvalidSessionException)) {
                getErrorHandler("---", "Failed updating organisations.")
                        .invoke(e);
            }
            throw e;
        }

        // Organisations are read back from the database, so the list reflects the deletions and
        // inserts just made.
        syncOrganizations(mDb.getSavedOrganisations());
    }

    @Override
    protected void performOrganizationSync(@NonNull Organisation organization)
            throws IOException, MiddlewareException {
        // One transaction wraps all four configuration updates, and if any of them throws,
        // endTransaction runs without setTransactionSuccessful. Suppliers must be updated before
        // contact people, because contacts look their suppliers up in the database.
        mDb.beginTransaction();
        try {
            updateSalesPeople(organization);
            updateSuppliers(organization);
            updateContactPeople(organization);
            updateApprovers(organization);
            mDb.setTransactionSuccessful();
        } catch (MiddlewareException | IOException e) {
            if (!(e instanceof InvalidSessionException)) {
                getErrorHandler(organization.getId(), "Failed updating configuration.")
                        .invoke(e);
            }
            throw e;
        } finally {
            mDb.endTransaction();
        }

        // This runs outside the configuration transaction and is reached only when all four
        // updates succeeded.
        update(organization.getId());

        updateDocuments(organization.getId());
    }

    @Override
    protected void onSyncFinished() {
        mDb.clearCache();
        mDb.setDefaultCacheSize();
    }

    /**
     * Reconciles saved organisations with the middleware list. For example, saved {A, B} and
     * remote {B, C} give A deleted, B updated and C inserted, with stats of 1 new, 1 updated and 1
     * deleted.
     */
    private void updateOrganisations() throws MiddlewareException, IOException {
        Log.v(TAG, "Updating organizations");
        List<Organisation> organizations = mMiddleware.retrieveOrganisations();

        // LinkedHashMap keeps the middleware order for the later insert, and a repeated id keeps
        // the last organisation.
        Map<String, Organisation> orgById
                = new LinkedHashMap<>(organizations.size());
        for (Organisation org : organizations) {
            org.transcribe();
            orgById.put(org.getId(), org);
        }

        List<Organisation> savedOrganizations = mDb.getSavedOrganisations();
        HashSet<String> savedOrgIds = mDb.getSavedOrganisationsIds();

        // Separate deleted organizations from updated.

        HashSet<String> deletedIds = (HashSet<String>) savedOrgIds.clone();
        // deletedIds is only used for the deleted count; the deletions themselves happen in the
        // loop below.
        deletedIds.removeAll(orgById.keySet());

        // Update existing organizations.

        int updatedCount = 0;
        mDb.beginTransaction();
        try {
            for (Organisation savedOrganization : savedOrganizations) {
                Organisation upToDateOrganisation
                        = orgById.get(savedOrganization.getId());
                if (upToDateOrganisation == null) {
                    // Organization has been deleted.
                    savedOrganization.delete();
                    continue;
                }

                savedOrganization.update(upToDateOrganisation);
                ++updatedCount;
            }
            mDb.setTransactionSuccessful();
        } finally {
            mDb.endTransaction();
        }

        // Keep only new organizations and insert them.

        orgById.keySet().removeAll(savedOrgIds);

        // Saved ids were removed from orgById just above, so it now holds only organisations that
        // are absent locally.
        mDb.insertNewOrganisations(orgById.values());

        updateStats(orgById.size(), updatedCount, deletedIds.size(), 0);
    }

    private void updateSalesPeople(@NonNull Organisation organization)
            throws MiddlewareException, IOException {
        Log.v(TAG,
                "Updating sales people for organization " + organization.getId());
        List<Buyer> remSalesPeople = mMiddleware.retrieveSalesPeople(organization);

        // Keyed by middleware id, so a repeated id keeps the last buyer. Entries are removed as
        // they match, which leaves the buyers that still need inserting.
        LongSparseArray<Buyer> remSalesPeopleById
                = new LongSparseArray<>(remSalesPeople.size());
        for (Buyer sp : remSalesPeople) {
            sp.setOrganisation(organization);
            remSalesPeopleById.put(sp.getMwId(), sp);
        }

        List<Buyer> salesPeople = organization.getSalesPeople();

        // Separate deleted sales people from updated.

        List<Buyer> salesPeopleToDelete = new LinkedList<>();

        int updatedCount = 0;
        mDb.beginTransaction();
        try {
            for (Buyer sp : salesPeople) {
                Buyer remSp = remSalesPeopleById
                        .get(sp.getMwId());
                if (remSp == null) {
                    salesPeopleToDelete.add(sp);
                    continue;
                }

                sp.update(remSp);
                // Removing the match here means the insert loop below only sees buyers with no
                // local counterpart.
                remSalesPeopleById.remove(remSp.getMwId());
                ++updatedCount;
            }

            mDb.setTransactionSuccessful();
        } finally {
            mDb.endTransaction();
        }

        // Deletion happens after the update transaction has ended, and new buyers are then
        // inserted in a separate transaction.
        mDb.removeSalesPeople(salesPeopleToDelete);
        mDb.beginTransaction();
        try {
            for (int i = 0; i < remSalesPeopleById.size(); ++i) {
                Buyer b = remSalesPeopleById.valueAt(i);
                mDb.insertNewBuyer(b);
            }
            mDb.setTransactionSuccessful();
        } finally {
            mDb.endTransaction();
        }

        updateStats(remSalesPeopleById.size(), updatedCount,
                salesPeopleToDelete.size(), 0);
    }

    private void updateApprovers(@NonNull Organisation organization)
            throws MiddlewareException, IOException {
        Log.v(TAG,
                "Updating approvers for organization " + organization.getId());
        List<Approver> remApprovers = mMiddleware.retrieveApprovers(organization);
        // Keyed by approver id. Matches are removed from the remApprovers list rather than from
        // this map, so the list ends up holding the approvers to insert and counting them for the
        // stats.
        Map<String, Approver> remApproversById = new HashMap<>(remApprovers.size());
        for (Approver a : remApprovers) {
            a.setOrganisation(organization);
            remApproversById.put(a.getApproverId(), a);
        }

        List<Approver> approvers = mDb.getApprovers(organization.getId());

        List<Approver> approversToDelete = new LinkedList<>();

        int updatedCount = 0;
        mDb.beginTransaction();
        try {
            for (Approver a : approvers) {
                Approver remApprover = remApproversById
                        .get(a.getApproverId());
                if (remApprover == null) {
                    approversToDelete.add(a);
                    continue;
                }

                a.update(remApprover);
                remApprovers.remove(remApprover);
                ++updatedCount;
            }

            mDb.setTransactionSuccessful();
        } finally {
            mDb.endTransaction();
        }

        mDb.deleteApprovers(approversToDelete);
        mDb.insertNewApprovers(remApprovers);

        updateStats(remApprovers.size(), updatedCount,
                approversToDelete.size(), 0);
    }

    private void updateSuppliers(@NonNull Organisation organization)
            throws MiddlewareException, IOException {
        Log.v(TAG,
                "Updating customers for organization " + organization.getId());
        List<Supplier> remSuppliers = mMiddleware.retrieveSuppliers(organization);
        // Keyed by card code, so a repeated code keeps the last supplier.
        Map<String, Supplier> remSuppliersById = new HashMap<>(remSuppliers.size());
        for (Supplier s : remSuppliers) {
            s.setOrganisation(organization);
            remSuppliersById.put(s.getCardCode(), s);
        }

        List<Supplier> suppliers = organization.getSuppliers();

        List<Supplier> suppliersToDelete = new LinkedList<>();

        int updatedCount = 0;
        mDb.beginTransaction();
        try {
            for (Supplier s : suppliers) {
                Supplier remSupplier = remSuppliersById
                        .get(s.getCardCode());
                if (remSupplier == null) {
                    suppliersToDelete.add(s);
                    continue;
                }

                /* Only update supplier if updated in remote. */
                if (remSupplier.getLastUpdateDate() == null
                        || remSupplier.getLastUpdateDate().isAfter(s.getLastUpdateDate())) {
                    // A null remote date always forces the update.
                    s.update(remSupplier);
                    ++updatedCount;
                }
                // The remote supplier is removed even when the local copy is newer, so a known
                // supplier is never inserted a second time.
                remSuppliers.remove(remSupplier);
            }

            mDb.setTransactionSuccessful();
        } finally {
            mDb.endTransaction();
        }

        mDb.removeSuppliers(suppliersToDelete);
        mDb.insertNewSuppliers(remSuppliers);

        updateStats(remSuppliers.size(), updatedCount,
                suppliersToDelete.size(), 0);
    }

    private void updateContactPeople(@NonNull Organisation organization)
            throws MiddlewareException, IOException {
        Log.v(TAG,
                "Updating contact people for organization " + organization.getId());

        // Suppliers come from the database, so they already include any changes written by
        // updateSuppliers earlier in performOrganizationSync.
        Map<String, Supplier> suppliers = mDb.getSuppliersMapFrom(organization.getId());
        List<ContactPerson> remContactPeople = mMiddleware.retrieveContactPeople(organization);
        LongSparseArray<ContactPerson> remContactPeopleById =
                new LongSparseArray<>(remContactPeople.size());

        // Put contacts with a known supplier in a map organized by middleware id.

        for (ContactPerson cp : remContactPeople) {
            Supplier supplier = suppliers.get(cp.getSupplierCardCode());
            // A contact whose card code matches no local supplier is dropped. It is not inserted,
            // and a local contact with the same middleware id is deleted below as missing.
            if (supplier == null) {
                continue;
            }
            cp.setSupplier(supplier);
            remContactPeopleById.put(cp.getMwId(), cp);
        }

        List<ContactPerson> contactPeople = mDb.getContactPeople(organization.getId());

        List<ContactPerson> contactsToDelete = new LinkedList<>();

        int updatedCount = 0;
        mDb.beginTransaction();
        try {
            for (ContactPerson cp : contactPeople) {
                ContactPerson remContact = remContactPeopleById
                        .get(cp.getMwId());
                if (remContact == null) {
                    contactsToDelete.add(cp);
                    continue;
                }

                cp.update(remContact);
                // Removing the match leaves only unknown contacts for the insert loop.
                remContactPeopleById.remove(remContact.getMwId());
                ++updatedCount;
            }

            mDb.setTransactionSuccessful();
        } finally {
            mDb.endTransaction();
        }

        // Deletions run between the update transaction and the insert transaction.
        mDb.removeContactPeople(contactsToDelete);

        mDb.beginTransaction();
        try {
            for (int i = 0; i < remContactPeopleById.size(); ++i) {
                ContactPerson cp = remContactPeopleById.valueAt(i);
                mDb.insertNewContactPerson(cp);
            }
            mDb.setTransactionSuccessful();
        } finally {
            mDb.endTransaction();
        }

        updateStats(remContactPeopleById.size(), updatedCount,
                contactsToDelete.size(), 0);
    }
}
