/*
 * Loads one purchase document with its supplier, organisation and lines on a background thread and
 * bundles them into a Data object. The document comes from the document store, by local id or,
 * when that id is null or zero, by type, organisation and middleware id; the related rows come
 * from the database. The cache and receiver lifecycle matches the other loaders, but this receiver
 * also reacts to the document-modified broadcast sent by the document saving task, so edits
 * elsewhere trigger a reload.
 */
package com.bravozo.purchasesso.activities.document.review;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.content.AsyncTaskLoader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bravozo.commons.datainterface.mashable.DocumentType;
import com.bravozo.purchasesso.App;
import com.bravozo.purchasesso.activities.document.edit.SaveDocumentAsyncTask;
import com.bravozo.purchasesso.db.DbHandler;
import com.bravozo.purchasesso.db.schema.DocumentLine;
import com.bravozo.purchasesso.db.schema.Organisation;
import com.bravozo.purchasesso.db.schema.Supplier;
import com.bravozo.purchasesso.objectbox.entity.PurchaseDocument;
import com.bravozo.purchasesso.objectbox.store.PurchaseDocumentsStore;

import java.util.List;

class DocumentLoader extends AsyncTaskLoader<Data> {
    /**
     * Built in the static block because it needs two actions, sync success and document modified.
     */
    private static final IntentFilter sSyncStatusBroadcastFilter = new IntentFilter();

    static {
        sSyncStatusBroadcastFilter.addAction("com.bravozo.sync.status.success");
        sSyncStatusBroadcastFilter.addAction(SaveDocumentAsyncTask.DOCUMENT_MODIFIED_BROADCAST);
    }

    private DbHandler database;
    private PurchaseDocumentsStore purchaseDocumentsStore;

    private Data mData;
    private DocumentType mDocType;
    private String mOrganizationId;
    private Long mDocMwId;
    /**
     * Null or 0 means the document is looked up by its middleware id instead.
     */
    private Long mDocId;
    private BroadcastReceiver mDbObserver;

    DocumentLoader(@NonNull Context context, @NonNull String organizationId,
                   @NonNull DocumentType docType, @Nullable Long docId, @Nullable Long docMwId) {
        super(context);

        App app = ((App) context.getApplicationContext());
        database = app.getDatabase();
        purchaseDocumentsStore = app.getPurchaseDocumentsStore();

        mOrganizationId = organizationId;
        mDocType = docType;
        mDocId = docId;
        mDocMwId = docMwId;
    }

    @Override
    public Data loadInBackground() {
        PurchaseDocument doc = null;

        // For example mDocId 0 and mDocMwId 42 call findByRemoteId(type, organisation, 42); mDocId
        // 7 calls findById(7) and ignores the middleware id.
        if (mDocId == null || mDocId == 0) {
            doc = purchaseDocumentsStore.findByRemoteId(mDocType, mOrganizationId, mDocMwId);
        } else {
            doc = purchaseDocumentsStore.findById(mDocId);
        }

        Supplier supplier = null;
        Organisation org = null;
        List<DocumentLine> items = null;
        // When no document is found, a Data with all fields null is still returned, so the cache
        // is non-null and later starts do not reload on their own.
        if (doc != null) {
            // Without a supplier code the supplier stays null in the result.
            if (doc.getSupplierCode() != null) {
                supplier = database.getSupplier(doc.getOrganisationId(), doc.getSupplierCode());
            }

            // Uses the document's own organisation id rather than the one passed to the
            // constructor.
            org = database.getOrganisation(doc.getOrganisationId());
            items = database.getLines(doc.getId());
        }

        return new Data(doc, supplier, org, items);
    }

    @Override
    protected void onStartLoading() {
        if (mData != null) {
            deliverResult(mData);
        }
        if (mDbObserver == null) {
            mDbObserver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onContentChanged();
                }
            };
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(mDbObserver, sSyncStatusBroadcastFilter);
        }
        // Reloads when a broadcast arrived while stopped or nothing has been cached yet.
        if (takeContentChanged() || mData == null) forceLoad();
    }

    @Override
    public void deliverResult(Data data) {
        // Cached so the next onStartLoading can hand it back without a reload.
        mData = data;
        super.deliverResult(data);
    }

    @Override
    protected void onReset() {
        // Ensure loader has been stopped.
        onStopLoading();

        // Stop monitoring for changes in the DB.
        if (mDbObserver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mDbObserver);
            // Cleared so a start after reset registers a new receiver.
            mDbObserver = null;
        }

        // Dropping the cache makes the next start load again.
        mData = null;
    }
}
