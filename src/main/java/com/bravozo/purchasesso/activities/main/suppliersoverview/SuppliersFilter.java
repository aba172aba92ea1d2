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
    private List<SupplierRowDataHolder> mOriginalData;
    private List<SupplierRowDataHolder> mFilteredData;
    
    SuppliersFilter(@NonNull SuppliersListRecyclerAdapter adapter, @Nullable List<SupplierRowDataHolder> originalData) {
        mAdapter = adapter;
        mOriginalData = originalData;
        mFilteredData = new ArrayList<>();
    }
    
    @Override
    protected FilterResults performFiltering(CharSequence charSequence) {
        String query = charSequence.toString().toLowerCase();
        mFilteredData = new ArrayList<>();
        final FilterResults results = new FilterResults();
        
        if (mOriginalData != null) {
            for (SupplierRowDataHolder item : mOriginalData) {
                if (item.match(query)) mFilteredData.add(item);
            }
        }
        
        results.values = mFilteredData;
        results.count = mFilteredData.size();
        return results;
    }
    
    @Override
    protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
        mAdapter.setFilteredDataSet((List<SupplierRowDataHolder>) filterResults.values);
    }
}
