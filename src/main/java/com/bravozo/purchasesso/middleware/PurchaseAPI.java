/*
 * Declares the purchase middleware's HTTP endpoints as a Retrofit interface; Middleware creates it
 * with retrofit.create and calls each method synchronously. Paths are relative to the base URL set
 * in Middleware.init. Bulk reads add the compression header that the client's decompressor
 * handles. Documents are read in OData pages, created by POST, updated by PUT with a remote id,
 * and emailed by POST to a per-type email path.
 */
package com.bravozo.purchasesso.middleware;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bravozo.commons.datainterface.middleware.MiddlewareConfig;
import com.bravozo.model.middleware.SyncODataResponse;
import com.bravozo.purchasesso.db.schema.Approver;
import com.bravozo.purchasesso.db.schema.BusinessPartner;
import com.bravozo.purchasesso.db.schema.Buyer;
import com.bravozo.purchasesso.db.schema.ContactPerson;
import com.bravozo.purchasesso.db.schema.Organisation;
import com.bravozo.purchasesso.db.schema.Supplier;
import com.bravozo.purchasesso.middleware.model.DocumentLinePriceResponse;
import com.bravozo.purchasesso.middleware.model.ExchangeRateResponse;
import com.bravozo.purchasesso.middleware.model.ItemDetailsResponse;
import com.bravozo.purchasesso.middleware.model.MwWarehouse;
import com.bravozo.purchasesso.middleware.model.ObjectEditResponse;
import com.bravozo.purchasesso.objectbox.entity.MwPurchaseItem;
import com.bravozo.purchasesso.objectbox.entity.PurchaseDocument;
import com.google.gson.JsonArray;

import java.math.BigDecimal;
import java.util.LinkedList;

import okhttp3.ResponseBody;

import org.joda.time.LocalDate;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Package-private, so only classes in this package, such as Middleware, can build calls from it.
 */
interface PurchaseAPI {

    /**
     * Adds MiddlewareConfig.HEADER_COMPRESSION to the request. The ResponseDecompressor in
     * Middleware's client handles the compressed reply.
     */
    @GET("purchase/organisation")
    @Headers(MiddlewareConfig.HEADER_COMPRESSION)
    Call<LinkedList<Organisation>> getOrganisations();

    @GET("purchase/sales-people")
    @Headers(MiddlewareConfig.HEADER_COMPRESSION)
    Call<LinkedList<Buyer>> getSalesPeople();

    /**
     * Unlike the other list endpoints, this one sends no compression header.
     */
    @GET("purchase/approver")
    Call<LinkedList<Approver>> getApprovers();

    @GET("purchase/supplier")
    @Headers(MiddlewareConfig.HEADER_COMPRESSION)
    Call<LinkedList<Supplier>> getSuppliers();

    @GET("purchase/people")
    @Headers(MiddlewareConfig.HEADER_COMPRESSION)
    Call<LinkedList<ContactPerson>> getContactPeople();

    @GET("purchase/item/purchase")
    @Headers(MiddlewareConfig.HEADER_COMPRESSION)
    Call<LinkedList<MwPurchaseItem>> getItems();

    /**
     * The item code goes into the path. Null quantity or priceDate values are left out of the
     * query string. Only the Gson converter is registered, so Retrofit turns LocalDate and
     * BigDecimal into text with toString, and Joda's LocalDate prints in ISO year-month-day form.
     */
    @GET("purchase/item/{item_code}/price")
    Call<DocumentLinePriceResponse> getDocumentLinePrice(@Path("item_code") @NonNull String itemCode,
                                                         @Query("cardCode") @NonNull String cardCode,
                                                         @Query("quantity") @Nullable BigDecimal qty,
                                                         @Query("priceDate") @Nullable LocalDate priceDate);

    /**
     * Same shape as the price endpoint, except that cardCode may be null here and is then left
     * out.
     */
    @GET("purchase/item/{item_code}/details")
    Call<ItemDetailsResponse> getItemDetails(@Path("item_code") @NonNull String itemCode,
                                             @Query("cardCode") @Nullable String cardCode,
                                             @Query("quantity") @Nullable BigDecimal qty,
                                             @Query("priceDate") @Nullable LocalDate priceDate);

    /**
     * All three values go into path segments, and the date is rendered through toString. The last
     * path segment is fixed text.
     */
    @GET("purchase/currency-exchange-rate/{from_currency}/{to_currency}/{document_date}/SAP")
    Call<ExchangeRateResponse> getExchangeRate(@Path("from_currency") @NonNull String from,
                                               @Path("to_currency") @NonNull String to,
                                               @Path("document_date") @NonNull LocalDate documentDate);

    /**
     * The fixed odata=true query in the annotation comes first, and Retrofit appends the
     * parameters after it. For example, count 50 and skip 100 give
     * ?odata=true&$count=50&$skip=100.
     */
    @GET("purchase/purchase-request?odata=true")
    @Headers(MiddlewareConfig.HEADER_COMPRESSION)
    Call<SyncODataResponse<JsonArray>> getRequests(@Query("$count") int count,
                                                   @Query("$skip") int skip);

    @GET("purchase/purchase-order?odata=true")
    @Headers(MiddlewareConfig.HEADER_COMPRESSION)
    Call<SyncODataResponse<JsonArray>> getOrders(@Query("$count") int count,
                                                 @Query("$skip") int skip);

    @GET("purchase/purchase-delivery?odata=true")
    @Headers(MiddlewareConfig.HEADER_COMPRESSION)
    Call<SyncODataResponse<JsonArray>> getDeliveries(@Query("$count") int count,
                                                     @Query("$skip") int skip);

    @GET("purchase/purchase-invoice?odata=true")
    @Headers(MiddlewareConfig.HEADER_COMPRESSION)
    Call<SyncODataResponse<JsonArray>> getInvoices(@Query("$count") int count,
                                                   @Query("$skip") int skip);

    /**
     * Uses the objects root instead of purchase, like the business partner endpoint below.
     */
    @GET("objects/dictionary/dictionary_warehouses")
    @Headers(MiddlewareConfig.HEADER_COMPRESSION)
    Call<LinkedList<MwWarehouse>> getWarehouses();

    /**
     * docType fills the path, so Middleware.submit's strings produce URLs such as
     * purchase/purchase-order.
     */
    @POST("purchase/{type}")
    Call<PurchaseDocument> postDocument(@Path("type") String docType,
                                        @Body @NonNull PurchaseDocument body);

    /**
     * Retrofit throws IllegalArgumentException when a path value is null, so a document without a
     * remote id fails before any request is sent.
     */
    @PUT("purchase/purchase-request/{request_id}")
    Call<PurchaseDocument> putRequest(@Path("request_id") @NonNull Long id,
                                      @Body @NonNull PurchaseDocument body);

    @PUT("purchase/purchase-order/{order_id}")
    Call<PurchaseDocument> putOrder(@Path("order_id") @NonNull Long id,
                                    @Body @NonNull PurchaseDocument body);

    @PUT("purchase/purchase-delivery/{delivery_id}")
    Call<PurchaseDocument> putDelivery(@Path("delivery_id") @NonNull Long id,
                                       @Body @NonNull PurchaseDocument body);

    @PUT("purchase/purchase-invoice/{invoice_id}")
    Call<PurchaseDocument> putInvoice(@Path("invoice_id") @NonNull Long id,
                                      @Body @NonNull PurchaseDocument body);

    /**
     * The response carries the new object's id as a String, which
     * Middleware.submitNewBusinessPartner returns.
     */
    @POST("objects/business-partner")
    Call<ObjectEditResponse<String, BusinessPartner>> postNewBusinessPartner(@Body @NonNull BusinessPartner bp);

    /**
     * Returns the raw body, because the caller only checks the HTTP status code.
     */
    @POST("purchase/purchase-request/{id}/email")
    Call<ResponseBody> postRequestEmail(@Path("id") @NonNull Long remoteId,
                                        @Body @NonNull PurchaseDocument body);

    @POST("purchase/purchase-order/{id}/email")
    Call<ResponseBody> postOrderEmail(@Path("id") @NonNull Long remoteId,
                                      @Body @NonNull PurchaseDocument body);

    @POST("purchase/purchase-delivery/{id}/email")
    Call<ResponseBody> postDeliveryEmail(@Path("id") @NonNull Long remoteId,
                                         @Body @NonNull PurchaseDocument body);

    @POST("purchase/purchase-invoice/{id}/email")
    Call<ResponseBody> postInvoiceEmail(@Path("id") @NonNull Long remoteId,
                                        @Body @NonNull PurchaseDocument body);

}
