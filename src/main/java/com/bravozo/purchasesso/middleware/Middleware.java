/*
 * Wraps the purchase middleware's REST API in one shared, process-wide object that must be set up
 * with init before any request is made. init stores the token and organisation id, builds one
 * Retrofit client whose interceptors add authentication, app identification and decompression, and
 * hands the same Retrofit instance to the shared VAT code, country and GL account repositories.
 * Each request method checks initialisation, points the shared authenticator at the target
 * organisation, runs the call synchronously on the calling thread and passes the response to
 * processResponse. processResponse raises errors and refreshes the session. Most methods catch
 * EmptyResponseException and return an empty list, a default object, zero or null.
 */
package com.bravozo.purchasesso.middleware;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.bravozo.api.CountryApiRepository;
import com.bravozo.api.GLAccountsApiRepository;
import com.bravozo.api.VatCodeApiRepository;
import com.bravozo.commons.datainterface.AppId;
import com.bravozo.commons.datainterface.accountmanager.BravozoAccountManager;
import com.bravozo.commons.datainterface.mashable.DocumentType;
import com.bravozo.commons.datainterface.middleware.ErrorParser;
import com.bravozo.commons.datainterface.middleware.MiddlewareConfig;
import com.bravozo.commons.datainterface.middleware.exceptions.EmptyResponseException;
import com.bravozo.commons.datainterface.middleware.exceptions.InvalidSessionException;
import com.bravozo.commons.datainterface.middleware.exceptions.MiddlewareException;
import com.bravozo.commons.datainterface.middleware.interceptors.RequestAppIdentifier;
import com.bravozo.commons.datainterface.middleware.interceptors.RequestAuthenticator;
import com.bravozo.commons.datainterface.middleware.interceptors.ResponseDecompressor;
import com.bravozo.model.middleware.SyncODataResponse;
import com.bravozo.purchasesso.BuildConfig;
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
import com.bravozo.purchasesso.objectbox.entity.PurchaseItem;
import com.bravozo.purchasesso.utils.ExtensionsKt;
import com.google.gson.Gson;
import com.google.gson.JsonArray;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import kotlin.NotImplementedError;

import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.joda.time.LocalDate;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Every request goes through the same mutable authenticator, so the organisation sent with a call
 * is whichever one was set last on this instance.
 */
public class Middleware {

    private static final String LOG_TAG = "Middleware";

    /**
     * Created eagerly when the class loads; every field below stays null until init runs.
     */
    private static final Middleware sInstance = new Middleware();

    /**
     * Retrofit proxy for PurchaseAPI, created in init; every request method dereferences it.
     */
    private PurchaseAPI mPurchaseAPI;

    private ErrorParser mErrorParser;

    /**
     * checkIfInitialized tests only mToken and mOrganisationId for null; mOrganisationId keeps the
     * init value even after later calls switch the authenticator to other organisations.
     */
    private String mToken;
    private String mOrganisationId;
    /**
     * Used only to make log messages clearer.
     */
    private String mUserName;

    private BravozoAccountManager mAccountManager;
    /**
     * Shared request interceptor, created with the token in init; changeOrganization later updates
     * only its current organisation id.
     */
    private RequestAuthenticator mAuthenticator;

    /** Middleware uses a singleton design pattern. */
    private Middleware() {
    }

    @NonNull
    public static Middleware getInstance() {
        return sInstance;
    }

    /**
     * Must run before any other public method, or checkIfInitialized throws. Calling it again
     * replaces the API proxy, the authenticator and the repositories' Retrofit instance. It
     * returns this so calls can be chained.
     */
    public Middleware init(@NonNull Context context,
                           @NonNull final String token,
                           @NonNull final String organisationId,
                           @NonNull final Gson gson) {
        mAccountManager = BravozoAccountManager.Companion.get(context);

        mToken = token;
        mOrganisationId = organisationId;
        mUserName = mAccountManager.getUser().getLogin();

        mErrorParser = new ErrorParser(gson);

        // Must be assigned before the changeOrganization call below, because that method
        // dereferences mAuthenticator.
        mAuthenticator = new RequestAuthenticator(mToken);
        final ResponseDecompressor decompressor = new ResponseDecompressor(true);

        final RequestAppIdentifier identifier = new RequestAppIdentifier();
        // Tags outgoing requests with the purchase app through the identifier interceptor.
        identifier.setApp(AppId.PURCHASE);

        Log.v(LOG_TAG, "Initializing with version: " + BuildConfig.VERSION_NAME + ". Environment: " + BuildConfig.FLAVOR);

        changeOrganization(mOrganisationId);

        // The base URL depends on the app and the build's version name. The Gson instance passed
        // to the converter is the same one given to ErrorParser, so response bodies and error
        // bodies are parsed with the same settings.
        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(MiddlewareConfig.INSTANCE.getBaseUrl(AppId.PURCHASE, BuildConfig.VERSION_NAME))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(MiddlewareConfig.INSTANCE.buildHttpClient(false,
                        60,
                        mAuthenticator,
                        decompressor,
                        identifier,
                        new HttpLoggingInterceptor().setLevel(determineLoggingLevel())))
                .build();

        // Each PurchaseAPI method returns a Call that is built here but not sent until execute()
        // is called.
        mPurchaseAPI = retrofit.create(PurchaseAPI.class);

        // Initialize common API repositories
        final String appId = AppId.PURCHASE.getMwId();

        // These repositories get the same Retrofit instance, so their requests also pass through
        // mAuthenticator and carry whatever organisation it currently holds.
        VatCodeApiRepository.INSTANCE.init(retrofit, appId);
        CountryApiRepository.INSTANCE.init(retrofit, appId);
        GLAccountsApiRepository.INSTANCE.init(retrofit, appId);

        return this; // For chaining
    }

    /**
     * Always returns NONE, so the logging interceptor writes nothing in any build flavour.
     */
    private HttpLoggingInterceptor.Level determineLoggingLevel() {
        return HttpLoggingInterceptor.Level.NONE;
    }

    @NonNull
    @WorkerThread
    public List<Organisation> retrieveOrganisations() throws MiddlewareException, IOException {
        // Throws RuntimeException if init has not been called.
        checkIfInitialized();

        // No changeOrganization call comes before this request, so it carries the organisation
        // from init or from the last call that switched it. execute() blocks, and network failures
        // surface as IOException.
        final Response<LinkedList<Organisation>> response = mPurchaseAPI.getOrganisations().execute();
        try {
            // Any other MiddlewareException propagates. Only an empty response turns into an empty
            // list.
            processResponse(response);
            return response.body();
        } catch (EmptyResponseException e) {
            Log.w(LOG_TAG, "No organizations returned for " + mUserName);
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    @NonNull
    @WorkerThread
    public synchronized List<Buyer> retrieveSalesPeople(@NonNull Organisation organisation) throws MiddlewareException, IOException {
        checkIfInitialized();

        changeOrganization(organisation.getId());

        final Response<LinkedList<Buyer>> response = mPurchaseAPI.getSalesPeople().execute();
        try {
            processResponse(response);
            return response.body();
        } catch (EmptyResponseException e) {
            Log.w(LOG_TAG, "No sales people returned for " + mUserName + "(" + organisation.getId() + ")");
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    @NonNull
    @WorkerThread
    public synchronized List<Approver> retrieveApprovers(@NonNull Organisation organisation) throws MiddlewareException, IOException {
        checkIfInitialized();

        changeOrganization(organisation.getId());

        final Response<LinkedList<Approver>> response = mPurchaseAPI.getApprovers().execute();
        try {
            processResponse(response);
            return response.body();
        } catch (EmptyResponseException e) {
            Log.w(LOG_TAG, "No sales people returned for " + mUserName + "(" + organisation.getId() + ")");
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    @NonNull
    @WorkerThread
    public synchronized List<Supplier> retrieveSuppliers(@NonNull Organisation organisation) throws MiddlewareException, IOException {
        checkIfInitialized();

        changeOrganization(organisation.getId());

        final Response<LinkedList<Supplier>> response = mPurchaseAPI.getSuppliers().execute();
        try {
            processResponse(response);
            return response.body();
        } catch (EmptyResponseException e) {
            Log.w(LOG_TAG, "No customers returned for " + mUserName + "(" + organisation.getId() + ")");
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    @NonNull
    @WorkerThread
    public synchronized List<ContactPerson> retrieveContactPeople(@NonNull Organisation organisation) throws MiddlewareException, IOException {
        checkIfInitialized();

        changeOrganization(organisation.getId());

        final Response<LinkedList<ContactPerson>> response = mPurchaseAPI.getContactPeople().execute();
        try {
            processResponse(response);
            return response.body();
        } catch (EmptyResponseException e) {
            Log.w(LOG_TAG, "No contact people returned for " + mUserName + "(" + organisation.getId() + ")");
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    @NonNull
    @WorkerThread
    public synchronized List<PurchaseItem> retrievePurchaseItems(@NonNull String organisationId) throws MiddlewareException, IOException {
        checkIfInitialized();

        changeOrganization(organisationId);

        final Response<LinkedList<MwPurchaseItem>> response = mPurchaseAPI.getItems().execute();
        try {
            processResponse(response);
            List<PurchaseItem> purchaseItems = new ArrayList<>();
            // Converts each middleware item into a PurchaseItem through toDatabaseModel, passing
            // the organisation the list was fetched for.
            for (MwPurchaseItem item : response.body()) {
                purchaseItems.add(item.toDatabaseModel(organisationId));
            }
            return purchaseItems;
        } catch (EmptyResponseException e) {
            Log.w(LOG_TAG, "No invoice items returned for " + mUserName + "(" + organisationId + ")");
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    @NonNull
    @WorkerThread
    public synchronized DocumentLinePriceResponse retrieveDocumentLinePrice(@NonNull String organisationId,
                    @NonNull String cardCode,
                    @Nullable LocalDate priceDate,
                    @NonNull String itemCode,
                    @NonNull BigDecimal qty) throws MiddlewareException, IOException {
        checkIfInitialized();

        changeOrganization(organisationId);

        // The arguments are reordered to match PurchaseAPI: itemCode, cardCode, qty, priceDate.
        // When priceDate is null, Retrofit leaves that query parameter out.
        final Response<DocumentLinePriceResponse> response = mPurchaseAPI.getDocumentLinePrice(itemCode, cardCode, qty, priceDate).execute();
        try {
            processResponse(response);
            return response.body();
        } catch (EmptyResponseException e) {
            Log.w(LOG_TAG, "No exact price returned for " + itemCode + " in " + organisationId);
            e.printStackTrace();
            // On an empty response this returns a default-constructed DocumentLinePriceResponse
            // rather than null, which keeps the @NonNull contract.
            return new DocumentLinePriceResponse();
        }
    }

    @Nullable
    @WorkerThread
    public synchronized ItemDetailsResponse retrieveItemDetails(@NonNull String organisationId,
                                                   @NonNull String itemCode,
                                                   @Nullable String partnerCode,
                                                   @Nullable LocalDate priceDate,
                                                   @Nullable BigDecimal qty) throws MiddlewareException, IOException {
        checkIfInitialized();

        changeOrganization(organisationId);

        final Response<ItemDetailsResponse> response = mPurchaseAPI.getItemDetails(itemCode, partnerCode, qty, priceDate).execute();
        try {
            processResponse(response);
            return response.body();
        } catch (EmptyResponseException e) {
            Log.w(LOG_TAG, "No details returned " + itemCode + " in " + organisationId);
            e.printStackTrace();
            // Unlike the list methods, an empty response gives null here, which is why the method
            // is @Nullable.
            return null;
        }
    }

    @NonNull
    @WorkerThread
    public synchronized BigDecimal retrieveExchangeRate(@NonNull String organisationId,
                                           @NonNull String from,
                                           @NonNull String to,
                                           @NonNull LocalDate documentDate) throws MiddlewareException, IOException {
        checkIfInitialized();

        changeOrganization(organisationId);

        final Response<ExchangeRateResponse> response = mPurchaseAPI.getExchangeRate(from, to, documentDate).execute();
        try {
            processResponse(response);
            // A null body throws NullPointerException, which the catch below also handles. A body
            // with no rate gives zero, so callers get BigDecimal.ZERO whenever no rate was
            // obtained.
            return response.body().getExchangeRate();
        } catch (EmptyResponseException | NullPointerException e) {
            Log.w(LOG_TAG, "No exchange rate returned for " + organisationId);
            e.printStackTrace();
            return BigDecimal.ZERO;
        }
    }

    /**
     * limit and offset become the $count and $skip query parameters. For example, limit 50 and
     * offset 100 send $count=50 and $skip=100.
     */
    @WorkerThread
    public synchronized SyncODataResponse<JsonArray> retrieveDocuments(DocumentType type,
                                                          String orgId,
                                                          int limit,
                                                          int offset) throws MiddlewareException, IOException {
        checkIfInitialized();

        changeOrganization(orgId);

        final Call<SyncODataResponse<JsonArray>> request;

        switch (type) {
            case PURCHASE_REQUEST:
                request = mPurchaseAPI.getRequests(limit, offset);
                break;
            case PURCHASE_ORDER:
                request = mPurchaseAPI.getOrders(limit, offset);
                break;
            case PURCHASE_DELIVERY:
                request = mPurchaseAPI.getDeliveries(limit, offset);
                break;
            case PURCHASE_INVOICE:
                request = mPurchaseAPI.getInvoices(limit, offset);
                break;
            // Any other document type throws Kotlin's NotImplementedError, which is an Error and
            // not an Exception, before any request is sent.
            default: throw new NotImplementedError();
        }

        final Response<SyncODataResponse<JsonArray>> response = request.execute();
        try {
            processResponse(response);
            return response.body();
        } catch (EmptyResponseException e) {
            Log.w(LOG_TAG, "No " + type + " documents returned for " + mUserName + " (" + orgId + ").");
            e.printStackTrace();
            // On an empty response this returns null, so callers paging through documents must
            // handle null.
            return null;
        }
    }

    @NonNull
    @WorkerThread
    public synchronized List<MwWarehouse> retrieveWarehouses(@NonNull String organisationId) throws MiddlewareException, IOException {
        checkIfInitialized();

        changeOrganization(organisationId);

        final Response<LinkedList<MwWarehouse>> response = mPurchaseAPI.getWarehouses().execute();
        try {
            processResponse(response);
            return response.body();
        } catch (EmptyResponseException e) {
            Log.w(LOG_TAG, "No warehouses returned from" + mUserName + "(" + organisationId + ")");
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    // ------------------------------
    // Submitting Purchase Documents
    // ------------------------------

    @WorkerThread
    public synchronized PurchaseDocument submit(@NonNull PurchaseDocument document) throws MiddlewareException, IOException {
        // Unlike the retrieve methods, this one does not catch EmptyResponseException, so an empty
        // response reaches the caller as an exception.
        checkIfInitialized();

        changeOrganization(document.getOrganisationId());

        final Call<PurchaseDocument> request;
        switch (document.getType()) {
            case PURCHASE_REQUEST:
                // The string fills the {type} segment, so this posts to purchase/purchase-request.
                // That is the same path prefix the PUT and email endpoints use for this document
                // type.
                request = mPurchaseAPI.postDocument("purchase-request", document);
                break;
            case PURCHASE_ORDER:
                request = mPurchaseAPI.postDocument("purchase-order", document);
                break;
            case PURCHASE_DELIVERY:
                request = mPurchaseAPI.postDocument("purchase-delivery", document);
                break;
            case PURCHASE_INVOICE:
                request = mPurchaseAPI.postDocument("purchase-invoice", document);
                break;
            default:
                // Any other document type throws IllegalArgumentException before any request is
                // sent.
                throw new IllegalArgumentException();
        }

        final Response<PurchaseDocument> response = request.execute();
        processResponse(response);

        return response.body();
    }

    @WorkerThread
    public synchronized PurchaseDocument update(@NonNull PurchaseDocument document) throws MiddlewareException, IOException {
        checkIfInitialized();

        changeOrganization(document.getOrganisationId());

        final Call<PurchaseDocument> request;
        switch (document.getType()) {
            case PURCHASE_REQUEST:
                // getRelevantRemoteId supplies the path id. PurchaseAPI declares it as Long, and
                // Retrofit rejects a null path value with IllegalArgumentException.
                request = mPurchaseAPI.putRequest(document.getRelevantRemoteId(), document);
                break;
            case PURCHASE_ORDER:
                request = mPurchaseAPI.putOrder(document.getRelevantRemoteId(), document);
                break;
            case PURCHASE_DELIVERY:
                request = mPurchaseAPI.putDelivery(document.getRelevantRemoteId(), document);
                break;
            case PURCHASE_INVOICE:
                request = mPurchaseAPI.putInvoice(document.getRelevantRemoteId(), document);
                break;
            default:
                throw new IllegalArgumentException();
        }

        final Response<PurchaseDocument> response = request.execute();
        processResponse(response);

        return response.body();
    }

    @NonNull
    @WorkerThread
    public synchronized String submitNewBusinessPartner(@NonNull BusinessPartner businessPartner) throws MiddlewareException, IOException {
        checkIfInitialized();

        // The organisation comes from the business partner itself, not from a separate argument.
        final String organizationId = businessPartner.getOrganizationId();
        changeOrganization(organizationId);
        final Response<ObjectEditResponse<String, BusinessPartner>> response = mPurchaseAPI.postNewBusinessPartner(businessPartner).execute();
        try {
            processResponse(response);
            // Returns only the server's id for the new partner, not the echoed object.
            return response.body().getEditedObjectId();
        } catch (MiddlewareException e) {
            Log.w(LOG_TAG, "Failed submitting new business partner for: " + organizationId);
            e.printStackTrace();
            throw e;
        }
    }

    @WorkerThread
    public synchronized boolean sendEmail(@NonNull PurchaseDocument document) throws MiddlewareException, IOException {
        checkIfInitialized();

        changeOrganization(document.getOrganisationId());

        final Call<ResponseBody> request;
        switch (document.getType()) {
            case PURCHASE_REQUEST:
                request = mPurchaseAPI.postRequestEmail(document.getRelevantRemoteId(), document);
                break;
            case PURCHASE_ORDER:
                request = mPurchaseAPI.postOrderEmail(document.getRelevantRemoteId(), document);
                break;
            case PURCHASE_DELIVERY:
                request = mPurchaseAPI.postDeliveryEmail(document.getRelevantRemoteId(), document);
                break;
            case PURCHASE_INVOICE:
                request = mPurchaseAPI.postInvoiceEmail(document.getRelevantRemoteId(), document);
                break;
            default:
                throw new IllegalArgumentException();
        }

        final Response<ResponseBody> response = request.execute();
        processResponse(response);

        // Returns true only for status 200. Any other status that processResponse lets through,
        // such as 204, gives false.
        return response.code() == 200;
    }

    /**
     * Checks only the values stored by init. It does not check mPurchaseAPI or mAuthenticator.
     */
    private void checkIfInitialized() throws RuntimeException {
        if (mToken == null || mOrganisationId == null) {
            throw new RuntimeException("Middleware must be initialized before executing any request!");
        }
    }

    /** Change the organization should be called before executing the request to the server. */
    private void changeOrganization(@NonNull String orgId) {
        // Changes the shared interceptor's state, so every later request through this client,
        // including the shared repositories' requests, carries this organisation until the next
        // change.
        mAuthenticator.setCurrentOrganizationId(orgId);
    }

    @WorkerThread
    private void processResponse(final @Nullable Response<?> response) throws MiddlewareException, IOException {
        try {
            // updateSession runs only when detectError throws nothing, so the session is refreshed
            // only from responses with no detected error.
            mErrorParser.detectError(response);
            mAccountManager.updateSession(response);
        } catch (Exception e) {
            // An invalid session also clears the stored token before the exception is rethrown.
            if (e instanceof InvalidSessionException) {
                mAccountManager.invalidateCurrentToken();
            }
            ExtensionsKt.logError(getClass(), e);
            // Rethrowing the broad Exception compiles because e is effectively final. Java's
            // precise rethrow then allows only the checked types the try block can throw, which
            // are MiddlewareException and IOException.
            throw e;
        }
    }

}
