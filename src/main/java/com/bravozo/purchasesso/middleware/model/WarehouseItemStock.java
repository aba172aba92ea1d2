/*
 * Describes one item's stock in one warehouse as parsed from JSON: warehouse and item codes and
 * names, plus three quantities. The quantity getters turn a missing value into zero. The available
 * quantity is derived from two of those getters.
 */
package com.bravozo.purchasesso.middleware.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class WarehouseItemStock {

    @Expose
    @SerializedName("WarehouseCode")
    private String mWarehouseCode;
    @Expose
    @SerializedName("WarehouseName")
    private String mWarehouseName;
    @Expose
    @SerializedName("ItemCode")
    private String mItemCode;
    @Expose
    @SerializedName("ItemName")
    private String mItemName;
    @Expose
    @SerializedName("QuantityOnHand")
    private BigDecimal mQuantityOnHand;
    @Expose
    @SerializedName("QuantityCommitted")
    private BigDecimal mQuantityCommitted;
    @Expose
    @SerializedName("QuantityOnOrder")
    private BigDecimal mQuantityOnOrder;

    public String getWarehouseCode() {
        return mWarehouseCode;
    }

    public String getWarehouseName() {
        return mWarehouseName;
    }

    /**
     * Joins the code and name with a single space. For example, code WH1 and name Main give WH1
     * Main.
     */
    @NonNull
    public String getCombinedWarehouseName() {
        return getWarehouseCode() + " " + getWarehouseName();
    }

    public String getItemCode() {
        return mItemCode;
    }

    public String getItemName() {
        return mItemName;
    }

    /**
     * Each quantity getter returns zero when its JSON key was absent, so the arithmetic below
     * never sees null.
     */
    @NonNull
    public BigDecimal getQuantityOnHand() {
        return mQuantityOnHand == null ? BigDecimal.ZERO : mQuantityOnHand;
    }

    @NonNull
    public BigDecimal getQuantityCommitted() {
        return mQuantityCommitted == null ? BigDecimal.ZERO : mQuantityCommitted;
    }

    @NonNull
    public BigDecimal getQuantityOnOrder() {
        return mQuantityOnOrder == null ? BigDecimal.ZERO : mQuantityOnOrder;
    }

    /**
     * On-hand minus committed, ignoring quantity on order. 10 on hand and 3 committed give 7. 2 on
     * hand and 5 committed give -3, since nothing clamps the result.
     */
    @NonNull
    public BigDecimal getAvailableQuantity() {
        return getQuantityOnHand().subtract(getQuantityCommitted());
    }
}
