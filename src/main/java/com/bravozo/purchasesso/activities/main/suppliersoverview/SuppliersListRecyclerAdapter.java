/*
 * Shows one card per supplier row in a RecyclerView. Each card has the organisation, supplier code
 * and name, plus request, order, delivery and invoice totals, each beside the row's currency.
 * changeDataSet sets the shown rows and builds a new SuppliersFilter over them. filter(query) runs
 * that filter, whose result comes back through setFilteredDataSet and replaces only the shown
 * rows. The number format is created lazily when the first view holder is made, using the parent's
 * Context. Row clicks report the supplier's organisation id and card code to the optional
 * listener.
 */
package com.bravozo.purchasesso.activities.main.suppliersoverview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bravozo.purchasesso.R;
import com.bravozo.purchasesso.utils.Miscellaneous;

import java.text.NumberFormat;
import java.util.List;

class SuppliersListRecyclerAdapter extends RecyclerView.Adapter<SuppliersListRecyclerAdapter.SupplierViewHolder> {
    
	private List<SupplierRowDataHolder> mData;
	private SuppliersFilter mFilter;
	private OnRowClickListener mClickListener;
	private NumberFormat mCurrencyFormat;
	private String mCurrencyPlaceholder;
	
	
	SuppliersListRecyclerAdapter(@Nullable List<SupplierRowDataHolder> data, @Nullable OnRowClickListener listener) {
		mClickListener = listener;
		changeDataSet(data);
	}
	
	
	@Override
	public SupplierViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		Context context = parent.getContext();
        // Created once from the first parent's context and then shared by every holder's
        // bindDataToView, which formats all four amounts with it.
        if (mCurrencyFormat == null) mCurrencyFormat = Miscellaneous.getLocalCurrencyFormat(context);
        if (mCurrencyPlaceholder == null) mCurrencyPlaceholder = context.getString(R.string.currency_placeholder);
		View itemView = LayoutInflater.from(context).inflate(R.layout.item_suppliers_overview, parent, false);
		return new SupplierViewHolder(itemView);
	}
	
	@Override
	public void onBindViewHolder(SupplierViewHolder holder, int position) {
		// position indexes the current, possibly filtered, list, so it must agree with
		// getItemCount, which reads the same mData.
		holder.bindDataToView(mData.get(position));
	}
	
	@Override
	public int getItemCount() {
		// Null data, which the constructor and changeDataSet both accept, shows as an empty list.
		return mData != null ? mData.size() : 0;
	}
	
	
	void changeDataSet(@Nullable List<SupplierRowDataHolder> data) {
		mData = data;
		// A new filter ties its unfiltered source to this list. setFilteredDataSet does not
		// rebuild it, so filtering always starts from the last list given here.
		mFilter = new SuppliersFilter(this, mData);
		notifyDataSetChanged();
	}
	
	void setFilteredDataSet(@NonNull List<SupplierRowDataHolder> filteredList) {
        mData = filteredList;
        notifyDataSetChanged();
    }
	
	void filter(String query) {
		mFilter.filter(query);
	}
	
	
	interface OnRowClickListener {
		void onRowClicked(String organisationId, String cardCode);
	}
	
	class SupplierViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        
        private TextView mOrganizationTextView;
		private TextView mCardCodeTextView;
        private TextView mNameTextView;
		private TextView requestsCurrency, ordersCurrency, deliveriesCurrency, invoicesCurrency;
        private TextView requestsAmount, ordersAmount, deliveriesAmount, invoicesAmount;
		/**
		 * The row currently bound, kept so that after recycling onClick reports the supplier now
		 * on screen.
		 */
		private SupplierRowDataHolder mData;
		
		SupplierViewHolder(@NonNull View itemView) {
			super(itemView);
			itemView.setOnClickListener(this);
            mOrganizationTextView = itemView.findViewById(R.id.organisationName);
			mCardCodeTextView = itemView.findViewById(R.id.supplierCode);
			mNameTextView =  itemView.findViewById(R.id.supplierName);
			
			requestsCurrency = itemView.findViewById(R.id.requestsCurrency);
			ordersCurrency = itemView.findViewById(R.id.ordersCurrency);
			deliveriesCurrency = itemView.findViewById(R.id.deliveriesCurrency);
			invoicesCurrency = itemView.findViewById(R.id.invoicesCurrency);
			
			requestsAmount = itemView.findViewById(R.id.requestsAmount);
			ordersAmount = itemView.findViewById(R.id.ordersAmount);
			deliveriesAmount = itemView.findViewById(R.id.deliveriesAmount);
			invoicesAmount = itemView.findViewById(R.id.invoicesAmount);
		}
		
		void bindDataToView(@NonNull SupplierRowDataHolder data) {
			mData = data;
			
			mCardCodeTextView.setText(mData.getSupplier().getCardCode());
			mNameTextView.setText(mData.getSupplier().getName());
            mOrganizationTextView.setText(mData.getSupplier().getOrganisation().getNonNullName());
			
			// All four currency labels show the same text because each row holds totals for a
			// single currency.
			requestsCurrency.setText(mData.getCurrency());
			ordersCurrency.setText(mData.getCurrency());
			deliveriesCurrency.setText(mData.getCurrency());
			invoicesCurrency.setText(mData.getCurrency());
			
			// Amounts are formatted as plain numbers by the shared format. The currency itself is
			// shown separately in the labels above.
			requestsAmount.setText(mCurrencyFormat.format(mData.getRequestsTotal()));
			ordersAmount.setText(mCurrencyFormat.format(mData.getOrdersTotal()));
			deliveriesAmount.setText(mCurrencyFormat.format(mData.getDeliveriesTotal()));
			invoicesAmount.setText(mCurrencyFormat.format(mData.getInvoicesTotal()));
		}

		@Override
		public void onClick(View view) {
			// Rows stay clickable without a listener, and their clicks are then ignored.
			if (mClickListener == null) return;
			mClickListener.onRowClicked(mData.getSupplier().getOrganisationId(), mData.getSupplier().getCardCode());
		}
	}
}
