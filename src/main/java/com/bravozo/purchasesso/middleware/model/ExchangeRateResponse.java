/*
 * Wraps one exchange rate read from the JSON key rate. The getter returns null when that key is
 * absent.
 */
package com.bravozo.purchasesso.middleware.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class ExchangeRateResponse {

    @SerializedName("rate")
    @Expose
    private BigDecimal mExchangeRate;

    public BigDecimal getExchangeRate() {
        return mExchangeRate;
    }
}
