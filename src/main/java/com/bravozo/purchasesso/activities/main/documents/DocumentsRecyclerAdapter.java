/*
 * Shows purchase documents in a RecyclerView, one row per document with its number, supplier,
 * title, dates, currency and amount. The adapter keeps the whole DocumentsListData for
 * organisation and supplier lookups, plus a separate list of the rows shown. That list is either
 * all documents or the output of a DocumentsFilter. changeDataSet replaces both and builds a new
 * filter over the new data; filter runs that filter, which calls back setFilteredDataSet on the UI
 * thread. The local-currency setting is read once in the constructor, and a row click passes the
 * bound document to the listener.
 */
package com.bravozo.purchasesso.activities.main.documents;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravozo.commons.datainterface.mashable.DocumentType;
import com.bravozo.extensions.ViewKt;
import com.bravozo.purchasesso.R;
import com.bravozo.purchasesso.db.schema.Organisation;
import com.bravozo.purchasesso.db.schema.Supplier;
import com.bravozo.purchasesso.objectbox.entity.PurchaseDocument;
import com.bravozo.purchasesso.utils.Miscellaneous;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

class DocumentsRecyclerAdapter extends RecyclerView.Adapter<DocumentsRecyclerAdapter.DocumentViewHolder> {

    interface RowClickedListener {
        void onRowClicked(@NonNull PurchaseDocument document);
    }

    /**
     * Rows on screen. changeDataSet and clear empty whichever list is current, including one
     * handed over by the filter.
     */
    private @NonNull List<PurchaseDocument> documents = new ArrayList<>();
    @Nullable
    private DocumentsListData data;
    private NumberFormat mCurrencyFormat;
    private DateTimeFormatter mDateFormat;
    private String mCurrencyPlaceholder, mDocNumPlaceholder;
    private RowClickedListener mRowClickedListener;
    private boolean mDisplayInLocalCurrency;
    private DocumentsFilter mFilter;

    DocumentsRecyclerAdapter(@NonNull Context context, @Nullable DocumentsListData listData,
                             @NonNull RowClickedListener rowClickedListener) {
        mCurrencyFormat = Miscellaneous.getLocalCurrencyFormat(context);
        mDateFormat = DateTimeFormat.mediumDate();
        mCurrencyPlaceholder = context.getString(R.string.currency_placeholder);
        mDocNumPlaceholder = context.getString(R.string.doc_number_placeholder);
        mRowClickedListener = rowClickedListener;
        String prefsKey = context.getString(R.string.settings_totals_local_currency_key);
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to true when the setting was never saved. It is read only here, so a changed
        // setting takes effect with a new adapter.
        mDisplayInLocalCurrency = pref.getBoolean(prefsKey, true);
        // Runs last so the formats, placeholders and currency flag are ready before any row is
        // bound.
        changeDataSet(listData);
    }

    @Override
    public DocumentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_history_document, parent, false);
        return new DocumentViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(DocumentViewHolder holder, int position) {
        // Each holder gets the shared data so it can resolve the document's supplier and
        // organisation.
        holder.bindDataToView(data, documents.get(position));
    }

    @Override
    public int getItemCount() {
        return documents.size();
    }

    void changeDataSet(@Nullable DocumentsListData listData) {
        data = listData;
        documents.clear();
        if (data != null) documents.addAll(data.getDocuments());
        // A fresh filter is needed because each filter holds the data it was built with; the old
        // one would keep filtering stale documents.
        mFilter = new DocumentsFilter(this, data);
        notifyDataSetChanged();
    }

    void setFilteredDataSet(@NonNull List<PurchaseDocument> filteredDocuments) {
        // Keeps the filter's list itself rather than a copy.
        documents = filteredDocuments;
        notifyDataSetChanged();
    }

    void filter(String constraint) {
        // Asynchronous: the rows change only when the results come back through
        // setFilteredDataSet.
        mFilter.filter(constraint);
    }

    /**
     * Has the same effect as changeDataSet(null): no rows, and a filter that yields an empty list.
     */
    void clear() {
        data = null;
        documents.clear();
        mFilter = new DocumentsFilter(this, null);
        notifyDataSetChanged();
    }

    class DocumentViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        private TextView mDocNumberView, mSupplierView, mTitleView, mDatesView, mCurrencyView, mAmountView;
        private Resources mResources;
        private PurchaseDocument document;

        DocumentViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);

            mResources = itemView.getResources();
            mDocNumberView = (TextView) itemView.findViewById(R.id.txt_doc_num);
            mSupplierView = (TextView) itemView.findViewById(R.id.txt_doc_supplier);
            mTitleView = (TextView) itemView.findViewById(R.id.txt_doc_title);
            mDatesView = (TextView) itemView.findViewById(R.id.txt_doc_dates);
            mCurrencyView = (TextView) itemView.findViewById(R.id.txt_doc_currency);
            mAmountView = (TextView) itemView.findViewById(R.id.txt_doc_amount);

            // Handle clicks
            itemView.setOnClickListener(this);
        }

        void bindDataToView(DocumentsListData data, PurchaseDocument document) {
            // Kept so onClick reports the document this recycled holder shows now.
            this.document = document;

            // Show document number
            String docNumber;
            Long relevantDocNumber = this.document.getRelevantDocNumber();
            if (relevantDocNumber != null) {
                docNumber = relevantDocNumber.toString();
            } else {
                // A document without a number shows the placeholder text.
                docNumber = mDocNumPlaceholder;
            }
            mDocNumberView.setText(docNumber);

            // Show supplier name (if applicable)
            switch (this.document.getType()) {
                // Purchase request rows never show a supplier.
                case PURCHASE_REQUEST:
                    ViewKt.hide(mSupplierView);
                    break;
                case PURCHASE_ORDER:
                    // Hidden first because holders are reused; the view is shown again only when
                    // the supplier resolves, so a previous row's supplier never lingers.
                    ViewKt.hide(mSupplierView);
                    if (this.document.getSupplierCode() != null) {
                        Supplier supplier = data.getSupplier(this.document.getOrganisationId(),
                                this.document.getSupplierCode());
                        if (supplier != null) {
                            mSupplierView.setText(supplier.getCombinedName());
                            ViewKt.show(mSupplierView);
                        }
                    }
                    break;
            }

            // Show document title
            mTitleView.setText(this.document.getTitle());

            // Show relevant dates
            String docDate, dueDate, label;
            LocalDate localDate = this.document.getDate();
            if (localDate != null) {
                docDate = localDate.toString(mDateFormat);
            } else {
                // A missing document date or due date is shown as mCurrencyPlaceholder.
                docDate = mCurrencyPlaceholder;
            }
            localDate = this.document.getDueDate();
            if (localDate != null) {
                dueDate = localDate.toString(mDateFormat);
            } else {
                dueDate = mCurrencyPlaceholder;
            }
            // The second date is labelled "valid until" for purchase requests and "delivery date"
            // for every other type.
            if (this.document.getType() == DocumentType.PURCHASE_REQUEST) {
                label = mResources.getString(R.string.label_valid_until);
            } else {
                label = mResources.getString(R.string.label_delivery_date);
            }
            // The string resource takes the document date, the label and the due date, in that
            // order.
            mDatesView.setText(mResources.getString(
                    R.string.documents_overview_list_item_date_row,
                    docDate, label, dueDate
            ));

            // Show document currency and amount
            if (mDisplayInLocalCurrency) {
                // In local-currency mode the currency code comes from the document's organisation,
                // falling back to the placeholder if that organisation is missing. The amount is
                // then asked for in the same mode.
                Organisation organisation = data.getOrganisation(this.document.getOrganisationId());
                mCurrencyView.setText(organisation != null ? organisation.getCurrency() : mCurrencyPlaceholder);
            } else {
                mCurrencyView.setText(this.document.getCurrency());
            }
            mAmountView.setText(
                    mCurrencyFormat.format(this.document.getTotalAmount(mDisplayInLocalCurrency))
            );

        }

        @Override
        public void onClick(View view) {
            // Reports the document stored by the most recent bindDataToView.
            mRowClickedListener.onRowClicked(document);
        }
    }
}
