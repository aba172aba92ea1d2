/*
 * Shows one item's details. It reads the organization, the item code and an optional quantity,
 * precomputed price, supplier and document date from the launching intent. It then starts a loader
 * that fetches the item and fills the toolbar, picture gallery, description, price rows and
 * per-warehouse stock list. Results and failures both arrive through onLoadFinished as a
 * response/exception pair. An InvalidSessionException triggers a re-login and, on success, a
 * restart of the same loader id. Without a network connection the screen closes at once with a
 * toast.
 */
package com.bravozo.purchasesso.activities.itemdetails;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.util.Pair;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bravozo.commons.datainterface.accountmanager.BravozoAccountManager;
import com.bravozo.commons.datainterface.middleware.exceptions.InvalidSessionException;
import com.bravozo.commons.datainterface.utils.ContextExtensionsKt;
import com.bravozo.purchasesso.BaseActivity;
import com.bravozo.purchasesso.R;
import com.bravozo.purchasesso.middleware.model.DocumentLinePriceResponse;
import com.bravozo.purchasesso.middleware.model.ItemDetailsResponse;
import com.bravozo.purchasesso.utils.Miscellaneous;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.viewpagerindicator.CirclePageIndicator;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.List;

import org.joda.time.LocalDate;

public class ItemDetailsActivity extends BaseActivity implements
        LoaderManager.LoaderCallbacks<Pair<ItemDetailsResponse, Exception>> {

    /**
     * Intent extra keys read in onCreate; only the organization id and item code are mandatory,
     * and the others may be absent.
     */
    public static final String ORGANIZATION_ID_PARAM = "com.bravozo.purchasesso.activities.itemDetails.params.organizationId";

    public static final String SUPPLIER_CODE_PARAM = "com.bravozo.purchasesso.activities.itemDetails.params.customerMwId";

    /**
     * Read with getSerializable and cast to LocalDate, so the caller must supply a Joda LocalDate.
     */
    public static final String DOC_DATE_PARAM = "com.bravozo.purchasesso.activities.itemDetails.params.docDate";

    public static final String ITEM_CODE_PARAM = "com.bravozo.purchasesso.activities.itemDetails.params.item.MwId";

    /**
     * Quantity and price are cast to BigDecimal after getSerializable, so callers must put
     * BigDecimal values or the cast throws ClassCastException.
     */
    public static final String ITEM_QUANTITY_PARAM = "com.bravozo.purchasesso.activities.itemDetails.params.item.quantity";

    public static final String ITEM_PRICE_PARAM = "com.bravozo.purchasesso.activities.itemDetails.params.item.price";

    private FirebaseAnalytics mFirebaseAnalytics;

    private BravozoAccountManager mAccountManager;

    private ProgressBar mProgressBar;

    private ActionBar mActionBar;

    private ViewPager mGallery;

    private GalleryAdapter mGalleryAdapter;

    private TextView mDescriptionView;

    private TextView mUnitPriceView;

    private TextView mQuantityView;

    private TextView mDiscountView;

    private TextView mPriceAfterDiscountView;

    private TextView mTotalPriceView;

    private RecyclerView mWarehousesRecyclerView;

    private WarehousesRecyclerAdapter mWarehousesAdapter;

    private NumberFormat mCurrencyFormat;

    private String mOrganizationId;

    private String mItemCode;

    /**
     * Null when the caller passed no quantity; then neither the quantity row nor a computed total
     * is filled.
     */
    private BigDecimal mQuantity;

    /**
     * Price supplied by the caller; when present it is shown as the total and the server's
     * discount rows are not filled.
     */
    private BigDecimal mCalculatedPrice;

    private String mSupplierCode;

    private LocalDate mDocumentDate;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.item_details_title);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        mAccountManager = BravozoAccountManager.Companion.get(this);

        setContentView(R.layout.activity_item_details);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mActionBar = getSupportActionBar();

        mCurrencyFormat = Miscellaneous.getLocalCurrencyFormat(this);

        // getExtras returns null for an intent without extras, so the containsKey calls below
        // require that the intent carries extras.
        Bundle params = getIntent().getExtras();

        // A missing required key aborts creation with a RuntimeException.
        if (params.containsKey(ORGANIZATION_ID_PARAM))
            mOrganizationId = params.getString(ORGANIZATION_ID_PARAM);
        else
            throw new RuntimeException("ORGANIZATION_ID_PARAM must be passed!");

        if (params.containsKey(ITEM_CODE_PARAM))
            mItemCode = params.getString(ITEM_CODE_PARAM);
        else
            throw new RuntimeException("ITEM_CODE_PARAM must be passed!");


        if (params.containsKey(ITEM_QUANTITY_PARAM))
            mQuantity = (BigDecimal) params.getSerializable(ITEM_QUANTITY_PARAM);


        if (params.containsKey(ITEM_PRICE_PARAM))
            mCalculatedPrice = (BigDecimal) params.getSerializable(ITEM_PRICE_PARAM);

        if (params.containsKey(SUPPLIER_CODE_PARAM))
            mSupplierCode = params.getString(SUPPLIER_CODE_PARAM);

        if (params.containsKey(DOC_DATE_PARAM))
            mDocumentDate = (LocalDate) params.getSerializable(DOC_DATE_PARAM);

        // Loader id 1 is reused by restartLoader after re-login, so both ids must stay equal.
        // Results reach onLoadFinished on the main thread after onCreate returns, so the views
        // bound below are ready by then.
        if (ContextExtensionsKt.isInternetConnectionAvailable(this)) {
            getSupportLoaderManager().initLoader(1, null, this);
        } else {
            Toast.makeText(this, R.string.snackbar_no_internet_connection, Toast.LENGTH_SHORT).show();
            // finish does not return from onCreate, so the view setup below still runs.
            finish();
        }

        // Set the view layout
        mProgressBar = findViewById(R.id.progress_bar);

        // The adapter starts empty and receives picture ids in onLoadFinished; the indicator
        // tracks the pager's pages.
        mGallery = findViewById(R.id.view_pager_gallery);
        mGalleryAdapter = new GalleryAdapter(this);
        mGallery.setAdapter(mGalleryAdapter);
        CirclePageIndicator galleryIndicator = findViewById(R.id.gallery_indicator);
        galleryIndicator.setViewPager(mGallery);

        mDescriptionView = findViewById(R.id.txt_description);
        mUnitPriceView = findViewById(R.id.txt_unit_price);
        mQuantityView = findViewById(R.id.txt_quantity);
        mDiscountView = findViewById(R.id.txt_discount);
        mPriceAfterDiscountView = findViewById(R.id.txt_price_after_discount);
        mTotalPriceView = findViewById(R.id.txt_price_total);

        mWarehousesRecyclerView = findViewById(R.id.rcv_warehouses);
        mWarehousesRecyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mWarehousesRecyclerView.setLayoutManager(layoutManager);
        mWarehousesRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mWarehousesAdapter = new WarehousesRecyclerAdapter(this);
        mWarehousesRecyclerView.setAdapter(mWarehousesAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @NonNull
    @Override
    public Loader<Pair<ItemDetailsResponse, Exception>> onCreateLoader(int id, @Nullable Bundle args) {
        // Supplier, quantity and date may be null here and are passed to the loader as they are.
        return new ItemDetailsLoader(this, mOrganizationId, mItemCode, mSupplierCode, mQuantity, mDocumentDate);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onLoadFinished(@NonNull Loader<Pair<ItemDetailsResponse, Exception>> loader, Pair<ItemDetailsResponse, Exception> data) {

        // The loader sets the exception only when the request throws, and the response is then
        // null; cached redeliveries carry a null exception.
        ItemDetailsResponse response = data.first;
        Exception exception = data.second;

        if (response != null) {
            mActionBar.setTitle(response.getName());
            // The subtitle joins item code and organization, e.g. "A100 | ORG1".
            mActionBar.setSubtitle(mItemCode + " | " + mOrganizationId);

            mProgressBar.setVisibility(View.GONE);

            DocumentLinePriceResponse priceData = response.getCalculatedPrice();

            List<String> pictures = response.getPicturesIds();

            // With no picture ids the gallery pager is hidden instead of showing no pages.
            if (pictures == null || pictures.isEmpty()) {
                mGallery.setVisibility(View.GONE);
            } else {
                mGalleryAdapter.setPictures(pictures);
            }

            String description = response.getDescription();

            // A null or empty description falls back to an italic placeholder.
            if (description == null || description.isEmpty()) {
                mDescriptionView.setText(R.string.item_details_description_placeholder);
                mDescriptionView.setTypeface(null, Typeface.ITALIC);
            } else {
                mDescriptionView.setText(description);
            }

            String currencyText = response.getEstimatedUnitPriceCurrency();

            // A missing currency is replaced by a placeholder, so the price format string still
            // receives both arguments.
            if (currencyText == null) {
                currencyText = getString(R.string.currency_placeholder);
            }

            mUnitPriceView.setText(
                    getString(R.string.item_details_placeholder_price,
                    mCurrencyFormat.format(response.getEstimatedUnitPrice()), currencyText)
            );


            if (mQuantity != null) {
                // The quantity is formatted with the same currency NumberFormat used for prices.
                mQuantityView.setText(mCurrencyFormat.format(mQuantity));
            }

            // A price passed by the caller wins and is shown alone as the total, without currency
            // text. Only without it are the server's discount and net price used.
            if (mCalculatedPrice != null) {
                mTotalPriceView.setText(mCurrencyFormat.format(mCalculatedPrice));
            } else if (priceData != null) {
                mDiscountView.setText(getString(R.string.item_details_placeholder_discount,
                        mCurrencyFormat.format(response.getCalculatedPrice().getDiscountPercent())));
                mPriceAfterDiscountView.setText(getString(R.string.item_details_placeholder_price,
                        mCurrencyFormat.format(priceData.getPrice()), priceData.getCurrency()));

                if (mQuantity != null) {
                    // The total is quantity times the server's net price, e.g. 3 × 12.50 = 37.50,
                    // shown with the server's currency. Without a quantity the total row is left
                    // unset.
                    mTotalPriceView.setText(getString(R.string.item_details_placeholder_price,
                            mCurrencyFormat.format(mQuantity.multiply(priceData.getPrice())), priceData.getCurrency()));
                }

            }

            // Stock rows come from the price data, so with no price data the warehouse list is not
            // updated.
            if (priceData != null) {
                mWarehousesAdapter.changeDataSet(priceData.getStock());
            }
        }

        if (exception != null) {
            // For this exception the progress bar stays visible while the account manager asks for
            // a new login.
            if (exception instanceof InvalidSessionException) {
                mAccountManager.requestReLoginIfNecessary(ItemDetailsActivity.this, new BravozoAccountManager.LoginListener() {
                    @Override
                    public void onLoggedIn(String token) {
                        // restartLoader replaces the loader and its cached response, so a fresh
                        // request runs after the new login.
                        getSupportLoaderManager().restartLoader(1, null, ItemDetailsActivity.this);
                    }

                    @Override
                    public void onCancelled() {
                        // Declining to log in closes the screen.
                        finish();
                    }
                });

            } else {
                // Other failures stop the spinner and show a generic toast, leaving the fields
                // unfilled.
                mProgressBar.setVisibility(View.GONE);
                Toast.makeText(ItemDetailsActivity.this, R.string.toast_something_went_wrong, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Left empty: the activity clears nothing when the loader is reset.
     */
    @Override
    public void onLoaderReset(@NonNull Loader<Pair<ItemDetailsResponse, Exception>> loader) {

    }
}
