/*
 * Runs the item-details request on a background thread and returns a response/exception pair, so
 * failures reach the activity as data. The last delivered response is cached and redelivered when
 * loading starts again. A new request runs only if content changed or nothing is cached.
 */
package com.bravozo.purchasesso.activities.itemdetails;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.loader.content.AsyncTaskLoader;

import com.bravozo.purchasesso.middleware.Middleware;
import com.bravozo.purchasesso.middleware.model.ItemDetailsResponse;

import java.math.BigDecimal;

import org.joda.time.LocalDate;

class ItemDetailsLoader extends AsyncTaskLoader<Pair<ItemDetailsResponse,Exception>> {

    /**
     * The last delivered response; null before any response is delivered, after an error result
     * and after reset.
     */
    private ItemDetailsResponse mData;

    private String mOrganizationId;

    private String mItemCode;

    private String mSupplierCardCode;

    private BigDecimal mQuantity;

    private LocalDate mDocumentDate;

    ItemDetailsLoader(@NonNull Context context, @NonNull String organizationId, @NonNull String itemCode,
                      @Nullable String supplierCardCode, @Nullable BigDecimal quantity, @Nullable LocalDate documentDate) {
        super(context);
        mOrganizationId = organizationId;
        mItemCode = itemCode;
        mSupplierCardCode = supplierCardCode;
        mQuantity = quantity;
        mDocumentDate = documentDate;
    }


    @Nullable
    @Override
    public Pair<ItemDetailsResponse, Exception> loadInBackground() {
        ItemDetailsResponse response = null;
        Exception exception = null;

        try {
            response = Middleware.getInstance().retrieveItemDetails(mOrganizationId,
                    mItemCode, mSupplierCardCode, mDocumentDate, mQuantity);
        } catch (Exception e) {
            exception = e;
            e.printStackTrace();
        }
        return new Pair<>(response, exception);
    }

    @Override
    protected void onStartLoading() {
        // A cached response is redelivered with no exception before deciding whether to fetch.
        if (mData != null) {
            deliverResult(new Pair<ItemDetailsResponse, Exception>(mData, null));
        }

        if (takeContentChanged() || mData == null) {
            forceLoad();
        }
    }

    @Override
    public void deliverResult(@Nullable Pair<ItemDetailsResponse, Exception> data) {
        // Only the response half is cached, so an error result leaves mData null and the next
        // start reloads.
        mData = data.first;
        super.deliverResult(data);
    }

    @Override
    protected void onReset() {
        // Stops loading and drops the cache, so the next start fetches again.
        onStopLoading();
        mData = null;
    }
}
