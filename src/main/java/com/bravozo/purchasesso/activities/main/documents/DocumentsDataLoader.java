/*
 * Loads purchase documents for a set of organisations on a background thread, sorts them, and
 * packs them with all saved organisations and the suppliers of the selected organisations into one
 * DocumentsListData. The constructor fixes the document type, the selected organisation ids, the
 * draft and pending flags and the sort order. onStartLoading hands back the cached result at once
 * and registers one local broadcast receiver. It forces a load when content has changed or nothing
 * is cached yet. deliverResult keeps each result as the cache, onReset unregisters the receiver
 * and drops the cache, and compare supplies the ordering used during each load.
 */
package com.bravozo.purchasesso.activities.main.documents;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;
import androidx.loader.content.AsyncTaskLoader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bravozo.commons.datainterface.mashable.DocumentType;
import com.bravozo.purchasesso.App;
import com.bravozo.purchasesso.Prefs;
import com.bravozo.purchasesso.activities.document.edit.SaveDocumentAsyncTask;
import com.bravozo.purchasesso.db.DbHandler;
import com.bravozo.purchasesso.db.schema.Organisation;
import com.bravozo.purchasesso.db.schema.Supplier;
import com.bravozo.purchasesso.objectbox.entity.PurchaseDocument;
import com.bravozo.purchasesso.objectbox.store.PurchaseDocumentsStore;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

class DocumentsDataLoader extends AsyncTaskLoader<DocumentsListData> implements Comparator<PurchaseDocument> {

    /**
     * Either action, a sync success or a modified document, marks the loader's content as changed
     * and so leads to a reload.
     */
    private static final IntentFilter sBroadcastFilter;
    static {
        sBroadcastFilter = new IntentFilter();
        sBroadcastFilter.addAction("com.bravozo.sync.status.success");
        sBroadcastFilter.addAction(SaveDocumentAsyncTask.DOCUMENT_MODIFIED_BROADCAST);
    }

    /**
     * Ids of the organisations chosen at construction; every store and supplier query in
     * loadInBackground is limited to this set.
     */
    private HashSet<String> mSelectedOrganizationsIds;
    /**
     * mDrafts picks the draft query; mPending is passed only to the non-draft query.
     */
    private boolean mDrafts, mPending;
    private DbHandler database;
    private PurchaseDocumentsStore purchaseDocumentsStore;
    private Prefs prefs;
    private DocumentType mDocsType;
    private DocumentsListSortOrder mListOrder;
    /**
     * Last delivered result: onStartLoading redelivers it at once, and while it is null a start
     * always forces a load.
     */
    private DocumentsListData mData;
    private BroadcastReceiver mDbObserver;

    DocumentsDataLoader(@NonNull Context context, boolean drafts,
                        @NonNull List<Organisation> selectedOrganisations,
                        @NonNull DocumentType docsType,
                        @NonNull DocumentsListSortOrder listOrder, boolean pending) {
        super(context);

        App application = (App) context.getApplicationContext();
        database = application.getDatabase();
        purchaseDocumentsStore = application.getPurchaseDocumentsStore();
        prefs = application.getPrefs();
        mDocsType = docsType;
        mDrafts = drafts;
        mPending = pending;
        mListOrder = listOrder;

        // Sized to the list length; duplicate ids collapse into a single entry, so a repeated
        // organisation is queried only once.
        mSelectedOrganizationsIds = new HashSet<>(selectedOrganisations.size());
        for (Organisation o : selectedOrganisations) {
            mSelectedOrganizationsIds.add(o.getId());
        }
    }

    @Override
    public DocumentsListData loadInBackground() {
        List<PurchaseDocument> documents;

        // Prepare the data
        if (mDrafts) {
            // The draft query takes neither the include-closed preference nor the pending flag.
            documents = purchaseDocumentsStore.findDrafts(mDocsType, mSelectedOrganizationsIds);
        } else {
            // The include-closed preference is read on every load, so a changed setting applies
            // from the next reload.
            documents = purchaseDocumentsStore.find(mDocsType, mSelectedOrganizationsIds,
                    prefs.getIncludeClosed(), mPending);
        }

        // Sorts the store's list in place using compare, which means that list must be modifiable.
        Collections.sort(documents, this);

        // Organisations are not limited to the selection, while suppliers are, so supplier lookups
        // only cover the selected organisations.
        List<Organisation> organisations = database.getSavedOrganisations();
        List<Supplier> suppliers = database.getSuppliers(mSelectedOrganizationsIds);

        return new DocumentsListData(organisations, documents, suppliers);
    }

    /**
     * Handles a request to start the Loader.
     */
    @Override
    protected void onStartLoading() {
        if (mData != null) {
            // Deliver any previously loaded data immediately.
            deliverResult(mData);
        }

        if (mDbObserver == null) {
            mDbObserver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onContentChanged();
                }
            };

            // Registered once per loader because of the null check above. Loader.onContentChanged
            // forces a load at once while the loader is started, and otherwise sets the flag that
            // takeContentChanged reads below.
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(mDbObserver, sBroadcastFilter);
        }

        if (takeContentChanged() || mData == null) {
            // When the observer detects a change, it should call onContentChanged()
            // on the Loader, which will cause the next call to takeContentChanged()
            // to return true. If this is ever the case (or if the current data is
            // null), we force a new load.
            forceLoad();
        }
    }

    /**
     * Sends the result of the load to the registered listener.
     *
     * @param data The result of the load
     */
    @Override
    public void deliverResult(DocumentsListData data) {
        // The cache must be stored before handing the result on, so a later start can redeliver it
        // without querying again.
        mData = data;
        super.deliverResult(data);
    }

    /**
     * Handles a request to completely reset the Loader.
     */
    @Override
    protected void onReset() {
        // Ensure the loader is stopped
        onStopLoading();

        // Stop monitoring the DB
        if (mDbObserver != null) {
            // The receiver must be unregistered before the field is cleared. Then the next
            // onStartLoading registers a fresh one and no stale receiver keeps triggering reloads.
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mDbObserver);
            mDbObserver = null;
        }

        // At this point we can release the resources associated with 'mData'.
        mData = null;
    }

    /**
     * A null document number counts as 0. With NUMBER_ASCENDING, a document without a number
     * therefore sorts before one numbered 5, since Long.compare(0, 5) is -1. Each descending order
     * swaps the arguments instead of negating the result.
     */
    @Override
    public int compare(PurchaseDocument first, PurchaseDocument second) {
        // Extract possibly null document numbers
        long firstDocNumber = 0, secondDocNumber = 0;
        if (first.getRelevantDocNumber() != null) {
            firstDocNumber = first.getRelevantDocNumber();
        }
        if (second.getRelevantDocNumber() != null) {
            secondDocNumber = second.getRelevantDocNumber();
        }

        switch (mListOrder) {
            case DATE_ASCENDING:
                return first.getDate().compareTo(second.getDate());
            case DATE_DESCENDING:
                return second.getDate().compareTo(first.getDate());
            case DUE_DATE_ASCENDING:
                return first.getDueDate().compareTo(second.getDueDate());
            case DUE_DATE_DESCENDING:
                return second.getDueDate().compareTo(first.getDueDate());
            case AMOUNT_ASCENDING:
                return first.getTotalAmount().compareTo(second.getTotalAmount());
            case AMOUNT_DESCENDING:
                return second.getTotalAmount().compareTo(first.getTotalAmount());
            case NUMBER_ASCENDING:
                return Long.compare(firstDocNumber, secondDocNumber);
            case NUMBER_DESCENDING:
                return Long.compare(secondDocNumber, firstDocNumber);
        }

        // Reached only if mListOrder matches no case; every constant of DocumentsListSortOrder is
        // handled above. Collections.sort is stable, so a 0 keeps the store's order for such
        // pairs.
        return 0;
    }
}
