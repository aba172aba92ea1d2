/*
 * Holds an item's details as parsed from JSON: name, description, image ids, a nested estimated
 * price and a calculated price of type DocumentLinePriceResponse. The estimated price arrives as
 * its own JSON object. That object stays private and is flattened into two getters, one for the
 * amount and one for the currency.
 */
package com.bravozo.purchasesso.middleware.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

public class ItemDetailsResponse {

    @SerializedName("id")
    @Expose
    private String mMwId;

    @SerializedName("name")
    @Expose
    private String mName;

    @SerializedName("description")
    @Expose
    private String mDescription;

    @SerializedName("estimatedPrice")
    @Expose
    private EstimatedPrice mEstimatedPrice;

    @SerializedName("images")
    @Expose
    private List<String> mImages;

    @Expose
    @SerializedName("calculatedPrice")
    private DocumentLinePriceResponse mCalculatedPrice;

    @Expose
    @SerializedName("wasPriceCalculatedSuccessfully")
    private Boolean mCalculatedSuccessfully;

    @NonNull
    public String getName() {
        return mName;
    }

    @Nullable
    public String getDescription() {
        return mDescription;
    }

    /**
     * Falls back to zero when the estimatedPrice object is missing, so callers get a number
     * instead of null.
     */
    @NonNull
    public BigDecimal getEstimatedUnitPrice() {
        if (mEstimatedPrice != null) {
            return mEstimatedPrice.mPrice;
        }
        return BigDecimal.ZERO;
    }

    /**
     * Unlike the amount, the currency has no default and is null when the estimatedPrice object is
     * missing.
     */
    @Nullable
    public String getEstimatedUnitPriceCurrency() {
        if (mEstimatedPrice != null) {
            return mEstimatedPrice.mCurrency;
        }
        return null;
    }

    @Nullable
    public List<String> getPicturesIds() {
        return mImages;
    }

    @Nullable
    public DocumentLinePriceResponse getCalculatedPrice() {
        return mCalculatedPrice;
    }

    /**
     * Mirrors the nested estimatedPrice JSON object with keys price and currency. Only the two
     * estimated-price getters above read it.
     */
    private static class EstimatedPrice {

        @SerializedName("price")
        @Expose
        private BigDecimal mPrice;

        @SerializedName("currency")
        @Expose
        private String mCurrency;
    }
}
