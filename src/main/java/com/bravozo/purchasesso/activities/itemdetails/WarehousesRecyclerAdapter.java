/*
 * Lists an item's stock per warehouse in a RecyclerView, one row per WarehouseItemStock showing
 * warehouse code, name and three quantities. changeDataSet swaps the whole list and redraws every
 * row; getItemCount treats a null list as empty, so rows are bound only when a list is present.
 * All rows share one NumberFormat built from the Context at construction.
 */
package com.bravozo.purchasesso.activities.itemdetails;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bravozo.purchasesso.R;
import com.bravozo.purchasesso.middleware.model.WarehouseItemStock;
import com.bravozo.purchasesso.utils.Miscellaneous;

import java.text.NumberFormat;
import java.util.List;

class WarehousesRecyclerAdapter extends RecyclerView.Adapter<WarehousesRecyclerAdapter.WarehouseViewHolder> {

    /**
     * Inner (non-static) so it can read the adapter's shared quantity format while binding.
     */
    class WarehouseViewHolder extends RecyclerView.ViewHolder {

        private TextView mCodeView;

        private TextView mNameView;

        private TextView mQuantityTotalView;

        private TextView mQuantityCommitView;

        private TextView mQuantityFreeView;

        WarehouseViewHolder(@NonNull View itemView) {
            super(itemView);

            mCodeView = itemView.findViewById(R.id.txt_warehouse_code);
            mNameView = itemView.findViewById(R.id.txt_warehouse_name);
            mQuantityTotalView = itemView.findViewById(R.id.txt_stock_item_quantity_total);
            mQuantityCommitView = itemView.findViewById(R.id.txt_stock_item_quantity_commit);
            mQuantityFreeView = itemView.findViewById(R.id.txt_stock_item_quantity_free);
        }

        @SuppressLint("SetTextI18n")
        void bindDataToView(@NonNull WarehouseItemStock warehouseItemStock) {

            // Values are shown as stored, without formatting; only the three quantities pass
            // through the number format.
            mCodeView.setText(warehouseItemStock.getWarehouseCode());
            mNameView.setText(warehouseItemStock.getWarehouseName());
            mQuantityTotalView.setText(mQuantityFormat.format(warehouseItemStock.getQuantityOnHand()));
            mQuantityCommitView.setText(mQuantityFormat.format(warehouseItemStock.getQuantityCommitted()));
            mQuantityFreeView.setText(mQuantityFormat.format(warehouseItemStock.getAvailableQuantity()));
        }
    }

    /**
     * Created once in the constructor and reused by every row, so a row bind creates no new
     * formatter.
     */
    private NumberFormat mQuantityFormat;

    private Resources mResources;

    private List<WarehouseItemStock> mData;

    WarehousesRecyclerAdapter(@NonNull Context context) {
        // The format comes from a shared helper, so quantities use the same local style as other
        // formatted amounts.
        mQuantityFormat = Miscellaneous.getLocalCurrencyFormat(context, 4);
        mResources = context.getResources();
    }

    @NonNull
    @Override
    public WarehouseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View currentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_item_details_stock, parent, false);
        return new WarehouseViewHolder(currentView);
    }

    @Override
    public void onBindViewHolder(@NonNull WarehouseViewHolder holder, int position) {
        // mData is non-null here, because with a null list getItemCount returns 0 and no row is
        // bound.
        holder.bindDataToView(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    void changeDataSet(@Nullable List<WarehouseItemStock> warehouses) {
        mData = warehouses;
        // The adapter keeps the given list instead of copying it, so later changes to it show only
        // after another notify.
        notifyDataSetChanged();
    }
}
