/*
 * Filters supplier rows for the suppliers list adapter. performFiltering keeps the rows whose
 * match accepts the lowercased query. publishResults hands that list back to the adapter, which
 * swaps it in as its shown data.
 */
package com.bravozo.purchasesso.activities.main.suppliersoverview;

import android.widget.Filter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Not thread safe.
 */
class SuppliersFilter extends Filter {
    
    private SuppliersListRecyclerAdapter mAdapter;
    /**
     * The unfiltered rows that every query is checked against. When this is null, the result is an
     * empty list rather than an error.
     */
    private List<SupplierRowDataHolder> mOriginalData;
    
    SuppliersFilter(@NonNull SuppliersListRecyclerAdapter adapter, @Nullable List<SupplierRowDataHolder> originalData) {
        mAdapter = adapter;
        mOriginalData = originalData;
    }
    
    @Override
    protected FilterResults performFiltering(CharSequence charSequence) {
        // Only the query is lowercased here, and match receives it in that form.
        String query = charSequence.toString().toLowerCase();
        final List<SupplierRowDataHolder> filteredData = new ArrayList<>();
        final FilterResults results = new FilterResults();
        
        if (mOriginalData != null) {
            for (SupplierRowDataHolder item : mOriginalData) {
                if (item.match(query)) filteredData.add(item);
            }
        }
        
        results.values = filteredData;
        results.count = filteredData.size();
        return results;
    }
    
    @Override
    protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
        // The result replaces only the adapter's shown rows, not mOriginalData, so each later
        // query still searches every original row.
        mAdapter.setFilteredDataSet((List<SupplierRowDataHolder>) filterResults.values);
    }
}
