/*
 * Shows the lines of a purchase document as RecyclerView rows, formatting quantity, price,
 * discount and line total with local number formats. changeDataSet supplies the document, the
 * lines and the currency. Each row reads the adapter's current document and currency only when it
 * is bound, so a change to them shows on rows bound after the call. Tapping a row's details button
 * passes that row's line to the RowActionListener, if one is set.
 */
package com.bravozo.purchasesso.activities.document.review;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bravozo.purchasesso.R;
import com.bravozo.purchasesso.db.schema.DocumentLine;
import com.bravozo.purchasesso.objectbox.entity.PurchaseDocument;
import com.bravozo.purchasesso.utils.Miscellaneous;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

class LinesRecyclerAdapter extends RecyclerView.Adapter<LinesRecyclerAdapter.ItemViewHolder> {
    /**
     * Quantity uses the same currency-format helper but with an extra argument of 4.
     */
    private NumberFormat mCurrencyFormat;
    private NumberFormat mQuantityFormat;
    private String mCurrency;
    /**
     * Shown as the line currency when no currency was supplied or it is empty.
     */
    private String mCurrencyPlaceholder;
    private Resources mResources;

    /**
     * Passed to each line's getRelevantTotal, so the shown total depends on the document as well
     * as the line.
     */
    private PurchaseDocument document;
    /**
     * Starts as an empty list; changeDataSet only replaces it with a non-null list.
     */
    private List<DocumentLine> mData;

    /**
     * Interface with callback method for handling user actions on row(s)
     */
    interface RowActionListener {
        /**
         * @param line the line whose details are requested
         */
        void onRowDetailsRequested(@NonNull DocumentLine line);
    }

    private RowActionListener mListener;

    LinesRecyclerAdapter(@NonNull Context context) {
        mCurrencyFormat = Miscellaneous.getLocalCurrencyFormat(context);
        mQuantityFormat = Miscellaneous.getLocalCurrencyFormat(context, 4);
        mCurrencyPlaceholder = context.getString(R.string.currency_placeholder);
        mResources = context.getResources();
        mData = new ArrayList<>();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_document_review_lines, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(LinesRecyclerAdapter.ItemViewHolder holder, int position) {
        // Position indexes straight into mData, so it must stay consistent with getItemCount.
        holder.bindDataToView(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return (mData != null) ? mData.size() : 0;
    }

    /**
     * When data is null the document and currency still change but nothing is refreshed, so
     * visible rows keep their old text until they are rebound.
     */
    void changeDataSet(PurchaseDocument doc, @Nullable List<DocumentLine> data, @NonNull String currency) {
        document = doc;
        mCurrency = currency;
        if (data != null) {
            mData = data;
            // Full refresh of every row; a replaced list of a different size is handled this way
            // too.
            notifyDataSetChanged();
        }
    }

    void setListener(@Nullable RowActionListener listener) {
        // Null stops clicks from being reported.
        mListener = listener;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Holders are reused, so this is replaced on each bind and a click reports the line shown
         * at that moment.
         */
        private DocumentLine mDocLine;
        private ImageButton mDetailsButton;
        private TextView mItemCodeView,
                mNameView,
                mQuantityView,
                mPriceView,
                mPriceCurrencyView,
                mDiscountView,
                mTotalView,
                mLineCurrencyView;

        ItemViewHolder(View itemView) {
            super(itemView);

            mDetailsButton = (ImageButton) itemView.findViewById(R.id.btn_line_details);
            // The holder itself handles the click and forwards it in onClick.
            mDetailsButton.setOnClickListener(this);

            mItemCodeView = (TextView) itemView.findViewById(R.id.txt_item_id);
            mNameView = (TextView) itemView.findViewById(R.id.txt_item_name);
            mQuantityView = (TextView) itemView.findViewById(R.id.txt_item_quantity);
            mPriceView = (TextView) itemView.findViewById(R.id.txt_price);
            mPriceCurrencyView = (TextView) itemView.findViewById(R.id.txt_price_currency);
            mDiscountView = (TextView) itemView.findViewById(R.id.txt_discount);
            mTotalView = (TextView) itemView.findViewById(R.id.txt_line_total);
            mLineCurrencyView = (TextView) itemView.findViewById(R.id.txt_line_currency);
        }

        void bindDataToView(@NonNull DocumentLine data) {
            mDocLine = data;

            mItemCodeView.setText(mDocLine.getItemCode());

            // Name falls back to the description, then to a placeholder built from the item code;
            // for example an empty name and a null description show the placeholder with that
            // code.
            String name = mDocLine.getName();
            if (name == null || name.isEmpty()) name = mDocLine.getDescription();
            if (name == null || name.isEmpty()) name = mResources
                    .getString(R.string.doc_item_name_placeholder, mDocLine.getItemCode());
            mNameView.setText(name);

            // The formatted quantity is inserted into a string resource rather than shown bare.
            mQuantityView.setText(
                    mResources.getString(R.string.document_edit_line_placeholder_quantity,
                    mQuantityFormat.format(data.getQuantity())));

            mPriceView.setText(mCurrencyFormat.format(data.getPrice()));

            // The price currency comes from the line itself, while the line-total currency below
            // comes from the adapter.
            mPriceCurrencyView.setText(data.getCurrency());

            mDiscountView.setText(
                    mResources.getString(R.string.document_review_line_placeholder_discount,
                            mCurrencyFormat.format(data.getDiscount())));

            // Uses the adapter's document at bind time, so it reflects the latest changeDataSet
            // call.
            mTotalView.setText(mCurrencyFormat.format(data.getRelevantTotal(document)));

            // Empty and null currency are treated alike and both show the placeholder.
            String lineCurrency = (mCurrency != null && !mCurrency.isEmpty())
                    ? mCurrency : mCurrencyPlaceholder;
            mLineCurrencyView.setText(lineCurrency);
        }

        @Override
        public void onClick(View view) {
            // Without a listener clicks are ignored.
            if (mListener != null) {
                mListener.onRowDetailsRequested(mDocLine);
            }
        }
    }
}
