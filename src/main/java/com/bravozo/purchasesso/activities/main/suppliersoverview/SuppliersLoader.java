/*
 * Builds the rows of the suppliers overview in the background. For each supplier of the selected
 * organisations it loads requests, orders, deliveries and invoices, groups them by currency and
 * sums each type, giving one row per supplier and currency. A preference chooses between each
 * organisation's currency and each document's own currency. Closed documents are skipped unless
 * include-closed is on. The rows are sorted with this loader's own compare, and the last result is
 * cached and reloaded when a local broadcast reports a sync success or a modified document.
 */
package com.bravozo.purchasesso.activities.main.suppliersoverview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.loader.content.AsyncTaskLoader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;

import com.bravozo.commons.datainterface.mashable.DocumentType;
import com.bravozo.purchasesso.App;
import com.bravozo.purchasesso.Prefs;
import com.bravozo.purchasesso.R;
import com.bravozo.purchasesso.activities.document.edit.SaveDocumentAsyncTask;
import com.bravozo.purchasesso.db.DbHandler;
import com.bravozo.purchasesso.db.schema.Organisation;
import com.bravozo.purchasesso.db.schema.Supplier;
import com.bravozo.purchasesso.objectbox.entity.PurchaseDocument;
import com.bravozo.purchasesso.objectbox.store.PurchaseDocumentsStore;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

class SuppliersLoader extends AsyncTaskLoader<List<SupplierRowDataHolder>> implements Comparator<SupplierRowDataHolder> {
	
	/**
	 * Shared by all loader instances. Either action calls onContentChanged, which reloads at once
	 * while started or marks the content changed for the next start.
	 */
	private static final IntentFilter sBroadcastFilter;
	static {
		sBroadcastFilter = new IntentFilter();
		sBroadcastFilter.addAction("com.bravozo.sync.status.success");
        sBroadcastFilter.addAction(SaveDocumentAsyncTask.DOCUMENT_MODIFIED_BROADCAST);
	}
	
	private PurchaseDocumentsStore purchaseDocumentsStore;
	private Prefs prefs;
	
	private BroadcastReceiver mDbObserver;
	private DbHandler mDb;
	private SharedPreferences mSharedPreferences;
	private SuppliersListSortOrder mSortOrder;
	/**
	 * Only the ids are kept, not the organisation list passed in.
	 */
	private HashSet<String> mSelectedOrganizationsIds;
	/**
	 * The last delivered result. It is redelivered at once on start and cleared on reset.
	 */
	private List<SupplierRowDataHolder> mData;
	private Resources mResources;
	
	SuppliersLoader(@NonNull Context context,
										@NonNull List<Organisation> selectedOrganizations,
										@NonNull SuppliersListSortOrder sortOrder) {
		super(context);

        App app = (App)context.getApplicationContext();
        purchaseDocumentsStore = app.getPurchaseDocumentsStore();
		prefs = app.getPrefs();
        mDb = DbHandler.getInstance(context);

		mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		mResources = context.getResources();
		mSortOrder = sortOrder;
		
		mSelectedOrganizationsIds = new HashSet<>(selectedOrganizations.size());
		for(Organisation item : selectedOrganizations) mSelectedOrganizationsIds.add(item.getId());
	}


    private List<PurchaseDocument> loadDocuments(Supplier supplier, DocumentType documentType) {
        // The organisation id is passed with the card code, so equal card codes in different
        // organisations are looked up apart.
        return purchaseDocumentsStore.findBySupplierCardCode(documentType, supplier.getOrganisationId(), supplier.getCardCode(), true);
    }
	
	@Override
	public List<SupplierRowDataHolder> loadInBackground() {
		String localCurrencyKey = mResources.getString(R.string.settings_totals_local_currency_key);
		// Defaults to true when the setting has never been saved.
		boolean useLocalCurrency = mSharedPreferences.getBoolean(localCurrencyKey, true);
		List<Supplier> suppliers = mDb.getSuppliers(mSelectedOrganizationsIds);
		List<SupplierRowDataHolder> data = new ArrayList<>(suppliers.size());
        // Keyed by id so groupByCurrency can find each document's organisation without a database
        // query per document.
        Map<String, Organisation> organisationsMap = new HashMap<>();
        List<Organisation> organisationList = mDb.getSavedOrganisations();
        for (Organisation organisation: organisationList) {
            organisationsMap.put(organisation.getId(), organisation);
        }

		for (Supplier supplier: suppliers) {
            List<PurchaseDocument> purchaseRequestList = loadDocuments(supplier, DocumentType.PURCHASE_REQUEST);
            List<PurchaseDocument> purchaseOrderList = loadDocuments(supplier, DocumentType.PURCHASE_ORDER);
            List<PurchaseDocument> purchaseDeliveryList = loadDocuments(supplier, DocumentType.PURCHASE_DELIVERY);
            List<PurchaseDocument> purchaseInvoiceList = loadDocuments(supplier, DocumentType.PURCHASE_INVOICE);

            // One map per supplier, shared by all four document types, so any currency found in
            // any type gets a row. Example: requests in EUR and invoices in USD give two rows, EUR
            // with only a requests total and USD with only an invoices total, the rest staying
            // zero.
            HashMap<String, List<PurchaseDocument>> grouped = new HashMap<>();

            groupByCurrency(organisationsMap, purchaseRequestList, grouped,
                    prefs.getIncludeClosed(), useLocalCurrency);
            groupByCurrency(organisationsMap, purchaseOrderList, grouped,
                    prefs.getIncludeClosed(), useLocalCurrency);
            groupByCurrency(organisationsMap, purchaseDeliveryList, grouped,
                    prefs.getIncludeClosed(), useLocalCurrency);
            groupByCurrency(organisationsMap, purchaseInvoiceList, grouped,
                    prefs.getIncludeClosed(), useLocalCurrency);

            for(Map.Entry<String, List<PurchaseDocument>> entry : grouped.entrySet()) {

                BigDecimal requestsTotal = BigDecimal.ZERO;
                BigDecimal ordersTotal = BigDecimal.ZERO;
                BigDecimal deliveriesTotal = BigDecimal.ZERO;
                BigDecimal invoicesTotal = BigDecimal.ZERO;

                String currency = entry.getKey();

                for (PurchaseDocument purchaseDocument: entry.getValue()) {
                    switch (purchaseDocument.getType()) {
                        case PURCHASE_REQUEST: {
                            // Local-currency amounts are summed when the grouping is by
                            // organisation currency, so sums match their bucket.
                            requestsTotal = requestsTotal.add(purchaseDocument.getTotalAmount(useLocalCurrency));
                            break;
                        }
                        case PURCHASE_ORDER: {
                            ordersTotal = ordersTotal.add(purchaseDocument.getTotalAmount(useLocalCurrency));
                            break;
                        }
                        case PURCHASE_DELIVERY: {
                            deliveriesTotal = deliveriesTotal.add(purchaseDocument.getTotalAmount(useLocalCurrency));
                            break;
                        }
                        case PURCHASE_INVOICE: {
                            invoicesTotal = invoicesTotal.add(purchaseDocument.getTotalAmount(useLocalCurrency));
                            break;
                        }
                        default:
                            // Each list comes from a type-specific lookup, so any other type
                            // throws out of loadInBackground.
                            throw new IllegalArgumentException();
                    }
                }
                // A supplier with no counted documents produces no row at all, since its map stays
                // empty.
                data.add(new SupplierRowDataHolder(supplier, currency, requestsTotal, ordersTotal, deliveriesTotal, invoicesTotal));
            }
		}
		// Sorting happens here on the worker thread, so rows reach the adapter already in order.
		Collections.sort(data, this);
		return data;
	}
	
	@Override
	protected void onStartLoading() {
		// Cached rows are delivered first so the list is not empty while a reload runs.
		if (mData != null) deliverResult(mData);
		
		// Registered once and removed only in onReset, so while stopped a broadcast just marks the
		// content changed.
		if (mDbObserver == null) {
			mDbObserver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					onContentChanged();
				}
			};
			LocalBroadcastManager.getInstance(getContext()).registerReceiver(mDbObserver, sBroadcastFilter);
		}
		
		// Reloads if a broadcast arrived since the last load or nothing has been loaded yet.
		if (takeContentChanged() || mData == null) forceLoad();
	}
	
	@Override
	public void deliverResult(List<SupplierRowDataHolder> data) {
		// Cached before passing on so the next onStartLoading can redeliver it.
		mData = data;
		super.deliverResult(data);
	}
	
	@Override
	protected void onReset() {
		// Stops first, then drops the receiver and cache, so a later start loads from scratch.
		onStopLoading();
		
		if (mDbObserver != null) {
			LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mDbObserver);
			mDbObserver = null;
		}
		
		mData = null;
	}
	
	@Override
	public int compare(SupplierRowDataHolder c1, SupplierRowDataHolder c2) {
		// Under name order, rows of one supplier in different currencies compare equal and keep
		// their relative order, since Collections.sort is stable. Amount orders compare totals
		// across rows even when their currencies differ.
		switch (mSortOrder) {
			case NAME_ASCENDING:
				return c1.getSupplierName().compareToIgnoreCase(c2.getSupplierName());
			case NAME_DESCENDING:
				return c2.getSupplierName().compareToIgnoreCase(c1.getSupplierName());
			case AMOUNT_ASCENDING:
				return c1.getTotal().compareTo(c2.getTotal());
			case AMOUNT_DESCENDING:
				return c2.getTotal().compareTo(c1.getTotal());
			default:
				// Any other order compares all rows equal, leaving them in the order they were
				// built.
				return 0;
		}
	}

    /**
     * Groups a list of {@link PurchaseDocument}s by their currency
     *
     * @param organisationsMap
     * @param documents
     * @param grouped A map, indexed by currency code (e.g. USD), holding the list of documents in that currency
     * @return The given map, with the documents added under their currency code
     */
    private static HashMap<String, List<PurchaseDocument>> groupByCurrency(
            Map<String, Organisation> organisationsMap,
            @NonNull List<PurchaseDocument> documents,
            @NonNull HashMap<String, List<PurchaseDocument>> grouped,
            boolean includeClosed, boolean useLocalCurrency) {

        for (PurchaseDocument document: documents) {

            // With include-closed off, only OPEN documents are counted, and every other status is
            // skipped before grouping.
            if (!includeClosed && document.getDocumentStatus() != PurchaseDocument.Status.OPEN) {
                continue;
            }

            String currency;
            // Looked up among saved organisations only, and used just by the local-currency
            // branch.
            Organisation organisation = organisationsMap.get(document.getOrganisationId());

            // Local currency puts all of an organisation's documents under that organisation's
            // currency. Otherwise each document's own currency decides its bucket.
            if (useLocalCurrency) {
                currency = organisation.getCurrency();
            } else {
                currency = document.getCurrency();
            }

            // Creates the bucket the first time a currency is seen, then appends the document to
            // it.
            if (grouped.get(currency) == null) {
                grouped.put(currency, new ArrayList<PurchaseDocument>());
            }
            grouped.get(currency).add(document);
        }

        return grouped;
    }
}
