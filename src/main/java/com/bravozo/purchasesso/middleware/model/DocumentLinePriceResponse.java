/*
 * Holds one document line's price as Gson reads it from JSON: the price before and after discount,
 * the discount percent, the currency and per-warehouse stock counts. The exchange rate is not
 * mapped to a JSON key. It starts at one and is changed only through its setter.
 */
package com.bravozo.purchasesso.middleware.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

public class DocumentLinePriceResponse {
    @SerializedName("PriceBeforeDiscount")
    @Expose
    private final BigDecimal mPriceBeforeDiscount;
    @SerializedName("Price")
    @Expose
    private final BigDecimal mPrice;
    @SerializedName("Currency")
    @Expose
    private final String mCurrency;
    @SerializedName("DiscountPercent")
    @Expose
    private final BigDecimal mDiscountPercent;
    private BigDecimal mExchangeRate;

    @Expose
    @SerializedName("StockCount")
    private List<WarehouseItemStock> stock;

    /**
     * Gson calls a no-argument constructor when one exists, so these zero, empty and one defaults
     * stay for any key the JSON omits. The stock list is left null.
     */
    public DocumentLinePriceResponse() {
        mPriceBeforeDiscount = BigDecimal.ZERO;
        mPrice = BigDecimal.ZERO;
        mCurrency = "";
        mDiscountPercent = BigDecimal.ZERO;
        mExchangeRate = BigDecimal.ONE;
    }

    /**
     * Builds an undiscounted price. Both price fields get the same value, the discount is zero and
     * the rate is one.
     */
    public DocumentLinePriceResponse(@NonNull BigDecimal price, @NonNull String currency) {
        mPriceBeforeDiscount = price;
        mPrice = price;
        mCurrency = currency;
        mDiscountPercent = BigDecimal.ZERO;
        mExchangeRate = BigDecimal.ONE;
    }

    @NonNull
    public BigDecimal getPrice() {
        return mPrice;
    }

    @NonNull
    public String getCurrency() {
        return mCurrency;
    }

    @NonNull
    public BigDecimal getDiscountPercent() {
        return mDiscountPercent;
    }

    @NonNull
    public BigDecimal getPriceBeforeDiscount() {
        return mPriceBeforeDiscount;
    }

    @NonNull
    public BigDecimal getExchangeRate() {
        return mExchangeRate;
    }

    public void setExchangeRate(@NonNull BigDecimal exchangeRate) {
        mExchangeRate = exchangeRate;
    }

    @Nullable
    public List<WarehouseItemStock> getStock() {
        return stock;
    }
}
