/*
 * Narrows the documents of one DocumentsListData to those whose supplier name or card code
 * contains the typed text, ignoring case, and hands the matches to the adapter. Filter runs
 * performFiltering on a worker thread and publishResults on the UI thread. Documents without a
 * supplier code, or whose supplier cannot be resolved, never pass.
 */
package com.bravozo.purchasesso.activities.main.documents;

import android.widget.Filter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bravozo.purchasesso.db.schema.Supplier;
import com.bravozo.purchasesso.objectbox.entity.PurchaseDocument;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters the documents by supplier name or card code.
 */
class DocumentsFilter extends Filter {

    private DocumentsRecyclerAdapter mAdapter;
    @Nullable
    private DocumentsListData originalData;

    DocumentsFilter(@NonNull DocumentsRecyclerAdapter adapter, @Nullable DocumentsListData listData) {
        super();
        mAdapter = adapter;
        originalData = listData;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        // Both sides are lowercased for a case-insensitive match. An empty constraint keeps every
        // document with a resolved supplier, because contains("") is always true.
        final String filterPattern = constraint.toString().toLowerCase();

        final List<PurchaseDocument> filteredData = new ArrayList<>();
        final FilterResults results = new FilterResults();

        // With no data the result is an empty list with count 0, which clears the adapter's rows.
        if (originalData != null) {
            Supplier supplier;

            for (PurchaseDocument doc : originalData.getDocuments()) {
                if (doc.getSupplierCode() == null) continue;

                // Suppliers are looked up by organisation id and code together, so the same code
                // in two organisations resolves separately.
                supplier = originalData.getSupplier(doc.getOrganisationId(), doc.getSupplierCode());

                if (supplier != null && (supplier.getName().toLowerCase().contains(filterPattern) ||
                        supplier.getCardCode().toLowerCase().contains(filterPattern))) {
                    filteredData.add(doc);
                }
            }
        }

        results.values = filteredData;
        results.count = filteredData.size();
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // The cast holds because performFiltering always stores a List<PurchaseDocument> in
        // values.
        mAdapter.setFilteredDataSet((List<PurchaseDocument>) results.values);
    }
}
