/*
 * Shows one purchase document read-only. onCreate reads the launch extras, starts the organisation
 * loader and wires up the views. onStart starts the document loader once an identifier is known,
 * and registers the activity for login and session checks. When the document loader delivers a
 * Data object, setData fills the header, picks the title for the document type, hides the fields
 * that requests lack, resolves currencies and hands the lines to LinesRecyclerAdapter. The edit
 * menu item needs both the menu and the document, so lockEditionIfNecessary runs from
 * onCreateOptionsMenu and from setData, and the later of the two calls takes effect.
 */
package com.bravozo.purchasesso.activities.document.review;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravozo.commons.datainterface.accountmanager.BravozoAccountManager;
import com.bravozo.commons.datainterface.mashable.DocumentType;
import com.bravozo.commons.datainterface.utils.ContextExtensionsKt;
import com.bravozo.purchasesso.BaseActivity;
import com.bravozo.purchasesso.R;
import com.bravozo.purchasesso.activities.document.edit.EditDocumentActivity;
import com.bravozo.purchasesso.activities.itemdetails.ItemDetailsActivity;
import com.bravozo.purchasesso.db.converters.JsonArrayConverter;
import com.bravozo.purchasesso.db.schema.DocumentLine;
import com.bravozo.purchasesso.db.schema.Organisation;
import com.bravozo.purchasesso.middleware.Middleware;
import com.bravozo.purchasesso.objectbox.entity.PurchaseDocument;
import com.bravozo.purchasesso.utils.Miscellaneous;
import com.bravozo.ui.udf.UDFDialog;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.NumberFormat;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * An activity allowing the user to get a detailed view of a purchase document.
 */
public class ReviewDocumentActivity extends BaseActivity implements View.OnClickListener, LinesRecyclerAdapter.RowActionListener, BravozoAccountManager.LoginListener, BravozoAccountManager.SessionValidationListener {
    /**
     * Required extra, read as a string. onCreate throws a RuntimeException when it is absent.
     */
    public static final String ORGANIZATION_ID_PARAM =
            "com.bravozo.purchasesso.activities.reviewDocument.params.organizationId";
    /**
     * Extra holding a serializable DocumentType. When both type extras are present, this one wins
     * and the string form is ignored.
     */
    public static final String DOCUMENT_TYPE_PARAM =
            "com.bravozo.purchasesso.activities.reviewDocument.params.docType";
    /**
     * String form of the document type, converted with DocumentType.Companion.fromValue when the
     * enum extra is absent.
     */
    public static final String DOCUMENT_TYPE_STRING_PARAM =
            "com.bravozo.purchasesso.activities.reviewDocument.params.docType.string";
    /**
     * Local database id, read with getLong, so it becomes 0 when the extra is missing.
     */
    public static final String DOCUMENT_ID_PARAM =
            "com.bravozo.purchasesso.activities.reviewDocument.params.docId";
    /**
     * Middleware id. At least one of this and DOCUMENT_ID_PARAM must be present; the missing one
     * reads as 0.
     */
    public static final String DOCUMENT_MW_ID_PARAM =
            "com.bravozo.purchasesso.activities.reviewDocument.params.docMwId";

    /**
     * These loader ids must stay distinct, because LoaderManager keys its loaders by id.
     */
    private static final int ORGANIZATION_LOADER = 1;
    private static final int DOCUMENT_LOADER = 2;

    /**
     * Fragment tag under which the custom-fields dialog is shown.
     */
    private static final String UDFS_DIALOG_TAG = "com.bravozo.purchasesso.reviewDocument.dialog.udfs";


    private FirebaseAnalytics mFirebaseAnalytics;
    private BravozoAccountManager mAccountManager;

    /**
     * The {@link Organisation} to which the displayed document is associated.
     */
    private Organisation mOrganization;

    /**
     * Taken from the intent and passed to both loaders, to the edit screen and to the item-details
     * screen.
     */
    private String mOrganizationId;
    /**
     * The date format used to format dates and times for display.
     */
    private DateTimeFormatter mDateFormat;

    /**
     * The currency format to be used while displaying currency amounts.
     */
    private NumberFormat mCurrencyFormat;

    /**
     * The integer format used to format quantities for display.
     */
    private NumberFormat mIntegerFormat;

    /**
     * A converter used to handle UDFs in the entity.
     */
    private JsonArrayConverter mUdfsConverter;

    /**
     * A listener used to manage loading the {@link Organisation} for this activity.
     */
    private LoaderManager.LoaderCallbacks<Organisation> mOrganisationLoaderCallback;

    /**
     * A listener used to handle events related to loading the document for this activity.
     */
    private LoaderManager.LoaderCallbacks<Data> mDocumentLoaderCallback;

    /**
     * The type of the document to be displayed.
     */
    private DocumentType mDocType;

    /**
     * The database unique identifier of the document to be displayed.
     */
    private long mDocId;

    /**
     * The Middleware unique identifier of the document to be displayed.
     */
    private long mDocMwId;

    /**
     * Stays null until the document loader delivers data, and is reset to null if a delivery
     * carries no document; every click handler checks it first.
     */
    private PurchaseDocument mDocument;

    // Views and components of this activity.
    private TextView mTitleView;
    private TextView mSupplierLabelView;
    private TextView mContactPersonLabelView;
    private TextView mContactLabelView;
    private TextView mSupplierView;
    private TextView mDateView;
    private TextView mDueDateView;
    private TextView mReferenceNumView;
    private TextView mSalesPersonNameView;
    private TextView mSalesPersonEmployeeNameView;
    private TextView mContactPersonView;
    private TextView mItemsTotalView;
    private TextView mDocCurrencyView;
    private TextView mDiscountView;
    private TextView mVatView;
    private TextView documentDateCaptionView;
    private TextView dueDateCaptionView;
    private TextView deliveryAddressTextView;
    private Button mContactPhoneButton;
    private Button mContactEmailButton;
    private Button mUdfsButton;
    private Button mBasedOnButton;
    /**
     * Receives the loaded document in setData.
     */
    private ConvertButton convertButton;
    private ActionBar mActionBar;
    private LinesRecyclerAdapter mRecyclerAdapter;
    /**
     * Assigned in onCreateOptionsMenu, so it is null until the menu has been created;
     * lockEditionIfNecessary returns early in that case.
     */
    private MenuItem mEditMenuItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.document_review_title_general);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Used for the logged-in check in onCreate, the session hooks in onStart and the approver
        // comparison in lockEditionIfNecessary.
        mAccountManager = BravozoAccountManager.Companion.get(this);

        // Inflate the activities layout.
        setContentView(R.layout.activity_document_review);

        // A null organisation from this loader is ignored by setOrganization, so the subtitle
        // keeps its previous value.
        mOrganisationLoaderCallback = new LoaderManager.LoaderCallbacks<Organisation>() {
            @Override
            public Loader<Organisation> onCreateLoader(int id, Bundle args) {
                // Reads the field instead of the loader args. This works because mOrganizationId
                // is assigned just before initLoader, which creates the loader.
                return new OrganisationLoader(ReviewDocumentActivity.this, mOrganizationId);
            }

            @Override
            public void onLoadFinished(Loader<Organisation> loader, Organisation data) {
                ReviewDocumentActivity.this.setOrganization(data);
            }

            @Override
            public void onLoaderReset(Loader<Organisation> loader) {
            }
        };

        // onCreateLoader reads mDocType, mDocId and mDocMwId. They are set in onCreate, and this
        // loader is only initialised in onStart, which runs afterwards.
        mDocumentLoaderCallback = new LoaderManager.LoaderCallbacks<Data>() {
            @Override
            public Loader<Data> onCreateLoader(int id, Bundle args) {
                return new DocumentLoader(ReviewDocumentActivity.this, mOrganizationId, mDocType, mDocId, mDocMwId);
            }

            @Override
            public void onLoadFinished(@NotNull Loader<Data> loader, Data data) {
                // A null result is skipped, so the screen keeps whatever it already shows.
                if (data != null) {
                    ReviewDocumentActivity.this.setData(data);
                }
            }

            @Override
            public void onLoaderReset(@NotNull Loader<Data> loader) {
            }
        };

        // Every identifier this screen needs comes from the launching intent's extras.
        Bundle params = getIntent().getExtras();

        // Retrieve parameters from the activities creation intent.
        if (!params.containsKey(ORGANIZATION_ID_PARAM))
            throw new RuntimeException("ORGANIZATION_ID_PARAM must be passed!");
        mOrganizationId = params.getString(ORGANIZATION_ID_PARAM);
        // The extras bundle is passed as loader args, but the callback above does not use them.
        getSupportLoaderManager().initLoader(ORGANIZATION_LOADER, params, mOrganisationLoaderCallback);

        if (!(params.containsKey(DOCUMENT_TYPE_PARAM) || params.containsKey(DOCUMENT_TYPE_STRING_PARAM)))
            throw new RuntimeException("DOCUMENT_TYPE_PARAM must be passed!");

        // Precedence example: with both the enum and the string extra present, only the enum is
        // read.
        if (params.containsKey(DOCUMENT_TYPE_PARAM))
            mDocType = (DocumentType) params.getSerializable(DOCUMENT_TYPE_PARAM);
        else if (params.containsKey(DOCUMENT_TYPE_STRING_PARAM))
            mDocType = DocumentType.Companion.fromValue(params.getString(DOCUMENT_TYPE_STRING_PARAM));

        // Either id is enough. With only the middleware id passed, mDocId reads 0 and mDocMwId
        // holds the value.
        if (!(params.containsKey(DOCUMENT_ID_PARAM) || params.containsKey(DOCUMENT_MW_ID_PARAM)))
            throw new RuntimeException("DOCUMENT_ID_PARAM must be passed!");
        // getLong returns 0 for a missing key, and onStart treats 0 as "not provided".
        mDocId = params.getLong(DOCUMENT_ID_PARAM);
        mDocMwId = params.getLong(DOCUMENT_MW_ID_PARAM);

        // finish() does not end onCreate, so the view setup below still runs before the activity
        // closes.
        if (!mAccountManager.isUserLoggedIn()) {
            Toast.makeText(this, R.string.document_review_toast_connector_not_logged, Toast.LENGTH_LONG).show();
            this.finish();
        }

        // Retrieve views from the hierarchy.
        setSupportActionBar((Toolbar) findViewById(R.id.tlb_actionbar));
        mActionBar = getSupportActionBar();
        documentDateCaptionView = findViewById(R.id.txt_caption_document_date);
        dueDateCaptionView = findViewById(R.id.txt_caption_due_date);
        mSupplierLabelView = findViewById(R.id.txt_supplier_label);
        mContactPersonLabelView = findViewById(R.id.txt_contact_person_label);
        mContactLabelView = findViewById(R.id.txt_contact_label);
        mSupplierView = findViewById(R.id.txt_customer);
        mDateView = findViewById(R.id.txt_date);
        mDueDateView = findViewById(R.id.txt_due_date);
        mReferenceNumView = findViewById(R.id.txt_reference_number);
        mTitleView = findViewById(R.id.txt_title);
        mSalesPersonNameView = findViewById(R.id.txt_buyer_name);
        mSalesPersonEmployeeNameView = findViewById(R.id.txt_buyer_employee_name);
        mContactPersonView = findViewById(R.id.txt_contact_person);
        mItemsTotalView = findViewById(R.id.items_summary_total);
        mDocCurrencyView = findViewById(R.id.txt_summary_currency);
        mDiscountView = findViewById(R.id.items_summary_discount);
        mVatView = findViewById(R.id.items_summary_vat);

        deliveryAddressTextView = findViewById(R.id.txt_delivery_address);

        mBasedOnButton = findViewById(R.id.btn_based_on);
        convertButton = findViewById(R.id.btn_convert);
        mUdfsButton = findViewById(R.id.btn_udfs);
        // Does nothing before a document has loaded. Otherwise it turns the document's custom
        // fields back into their database JSON form for UDFDialog.
        mUdfsButton.setOnClickListener(view -> {
            if (mDocument == null) return;
            UDFDialog.fromJson(mUdfsConverter.convertToDatabaseValue(mDocument.getCustomFields()), true).show(getSupportFragmentManager(), UDFS_DIALOG_TAG);
        });
        mContactPhoneButton = findViewById(R.id.btn_contact_phone);
        mContactPhoneButton.setOnClickListener(this);
        mContactEmailButton = findViewById(R.id.btn_contact_email);
        mContactEmailButton.setOnClickListener(this);

        // Initialize the recycler view used to display the items.
        RecyclerView recycler = findViewById(R.id.rcv_items);

        // Make sure this RecyclerView is not scrollable to avoid simultaneous scrolling with the whole container to be weird.
        recycler.setNestedScrollingEnabled(false);

        // Vertical list with a divider between rows.
        RecyclerView.LayoutManager recyclerLayoutManager = new LinearLayoutManager(this);
        ((LinearLayoutManager) recyclerLayoutManager).setOrientation(RecyclerView.VERTICAL);

        recycler.setLayoutManager(recyclerLayoutManager);
        recycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // Row taps in the adapter come back to onRowDetailsRequested through the RowActionListener
        // set here.
        mRecyclerAdapter = new LinesRecyclerAdapter(this);

        mRecyclerAdapter.setListener(this);
        recycler.setAdapter(mRecyclerAdapter);

        // The currency, integer and date formats set here are used by setData when it renders the
        // document.
        mCurrencyFormat = Miscellaneous.getLocalCurrencyFormat(this);
        mIntegerFormat = Miscellaneous.getLocalIntegerFormat(this);
        mDateFormat = DateTimeFormat.fullDate();
        mUdfsConverter = new JsonArrayConverter();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Starts the document loader only when some id is non-zero. Because initLoader reuses an
        // existing loader with the same id, repeated onStart calls do not create duplicates.
        if (mDocMwId != 0 || mDocId != 0)
            getSupportLoaderManager().initLoader(DOCUMENT_LOADER, null, mDocumentLoaderCallback);

        // Registers this activity as the listener that receives onLoggedIn, onSessionValidated and
        // onCancelled.
        mAccountManager.onActivityStart(this, this, null, this, this, null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The builder fills the menu. The edit item is looked up afterwards so its visibility can
        // be controlled.
        ReviewDocumentMenuBuilder builder = new ReviewDocumentMenuBuilder(menu);
        builder.build();

        mEditMenuItem = menu.findItem(R.id.action_edit);

        // The document may already have loaded before the menu existed, so the edit lock is
        // applied here as well.
        lockEditionIfNecessary();

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Editing needs a loaded document and a network connection. Before the document loads, the
        // tap is consumed without doing anything.
        if (itemId == R.id.action_edit) {
            if (mDocument == null) return true;
            if (ContextExtensionsKt.isInternetConnectionAvailable(this)) {
                // Opens the editor for this document's id, type and service flag.
                startActivity(EditDocumentActivity.createIntent(this, mOrganizationId, mDocType, mDocument.getId(), mDocument.isServiceDoc(), null));
            } else {
                Toast.makeText(this, R.string.snackbar_no_internet_connection, Toast.LENGTH_SHORT).show();
            }
        } else if (itemId == R.id.action_email_notification) {
            if (ContextExtensionsKt.isInternetConnectionAvailable(this)) {
                new AlertDialog.Builder(this)
                        .setTitle(R.string.dialog_email_notification_confirm_title)
                        .setNegativeButton(R.string.dialog_email_notification_confirm_button_negative, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton(R.string.dialog_email_notification_confirm_button_positive, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The send runs off the main thread. Any exception is printed and
                                // counted as a failure, and onPostExecute, which runs on the UI
                                // thread, shows a toast only when sending fails.
                                new AsyncTask<Void, Void, Boolean>() {
                                    @Override
                                    protected Boolean doInBackground(Void[] params) {
                                        // Sends the currently loaded document through the shared
                                        // Middleware instance.
                                        Middleware middleware = Middleware.getInstance();
                                        boolean success = false;
                                        try {
                                            success = middleware.sendEmail(mDocument);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        return success;
                                    }

                                    @Override
                                    protected void onPostExecute(Boolean success) {
                                        if (!success) {
                                            Toast.makeText(ReviewDocumentActivity.this, R.string.toast_email_notification_failed, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }.execute();
                            }
                        })
                        .create()
                        .show();
            } else {
                Toast.makeText(this, R.string.snackbar_no_internet_connection, Toast.LENGTH_SHORT).show();
            }
        }
        // Every item, handled above or not, is also passed to the superclass.
        return super.onOptionsItemSelected(item);
    }

    /**
     * No action is needed after login, so this callback is empty.
     */
    @Override
    public void onLoggedIn(@NonNull String token) {

    }

    /**
     * An invalid session asks for re-login. If the user cancels that prompt, onCancelled closes
     * the screen.
     */
    @Override
    public void onSessionValidated(boolean isValid) {
        if (!isValid) {
            mAccountManager.requestReLoginIfNecessary(this, this);
        }
    }

    /**
     * Called when the user cancels the relogin dialog.
     */
    @Override
    public void onCancelled() {
        // Leaves the screen when re-login is declined.
        this.finish();
    }

    /**
     * Called when the user request details about a specific row. The row details should be displayed.
     *
     * @param row The row for which the user requested the details
     */
    @Override
    public void onRowDetailsRequested(@NonNull DocumentLine row) {
        // Bundle the required parameters.
        Intent intent = new Intent(this, ItemDetailsActivity.class);

        // Passes the same organisation on, so the details screen works within this document's
        // organisation.
        intent.putExtra(ItemDetailsActivity.ORGANIZATION_ID_PARAM, mOrganizationId);

        // The price extra carries the line total. The supplier code and date come from mDocument,
        // which is set by the time the adapter has rows, since rows only arrive through setData.
        intent.putExtra(ItemDetailsActivity.ITEM_CODE_PARAM, row.getItemCode());
        intent.putExtra(ItemDetailsActivity.ITEM_QUANTITY_PARAM, row.getQuantity());
        intent.putExtra(ItemDetailsActivity.ITEM_PRICE_PARAM, row.getLineTotal());
        intent.putExtra(ItemDetailsActivity.SUPPLIER_CODE_PARAM, mDocument.getSupplierCode());

        intent.putExtra(ItemDetailsActivity.DOC_DATE_PARAM, mDocument.getDate());

        startActivity(intent);
    }

    /**
     * Called when the user clicks on a widget of the layout.
     *
     * @param view The clicked widget.
     */
    @Override
    public void onClick(View view) {
        // Clicks before the document loads are ignored. Both contact buttons share this listener
        // and are told apart by view id.
        if (mDocument == null) return;
        switch (view.getId()) {
            case R.id.btn_contact_phone:
                onCallRequested(mDocument.getContactPersonPhone());
                break;
            case R.id.btn_contact_email:
                onEmailRequested(mDocument.getContactPersonEmail());
                break;
        }
    }

    /**
     * Called by the organization loader when an {@link Organisation} has been loaded for this loader.
     *
     * @param organization The loaded {@link Organisation}.
     */
    private void setOrganization(@Nullable Organisation organization) {
        // Keeps the organisation used by the "based on" button and shows its non-null name as the
        // subtitle.
        if (organization != null) {
            mOrganization = organization;
            mActionBar.setSubtitle(mOrganization.getNonNullName());
        }
    }

    /**
     * Called by the document loader when a document has been loaded for this activity.
     *
     * @param data a {@link Data} object containing the loaded purchase documents
     */
    private void setData(Data data) {

        // mDocument is assigned before the null check, so a delivery without a document clears the
        // previous one and the guarded handlers then ignore input.
        mDocument = data.getPurchaseDocument();
        if (data.getPurchaseDocument() == null) {
            return;
        }
        // Copies the supplier's gross-price-list flag onto the document before it reaches the
        // convert button and the adapter.
        if (data.getSupplier() != null) {
            mDocument.setGrossPriceList(data.getSupplier().getIsGrossPriceList());
        }

        // A null or non-positive number shows the "no id" text. For example, 0 gives the
        // placeholder, while 1234 is formatted with mIntegerFormat and inserted into the title.
        Long docNumber = mDocument.getRelevantDocNumber();
        String docNumberStr;
        if (docNumber == null || docNumber <= 0)
            docNumberStr = getString(R.string.document_review_title_no_id);
        else
            docNumberStr = mIntegerFormat.format(docNumber);

        // Hands the loaded document to the convert button.
        convertButton.setDocument(mDocument);

        // The title comes from the intent's document type, with service variants when isServiceDoc
        // is true. Requests relabel the due date as "valid until", orders as "delivery date", and
        // invoices relabel the document date as "posting date"; deliveries keep the layout's
        // captions.
        switch (mDocType) {
            case PURCHASE_REQUEST:
                dueDateCaptionView.setText(R.string.label_valid_until);
                mActionBar.setTitle(getString(mDocument.isServiceDoc()
                        ? R.string.document_review_title_service_request
                        : R.string.document_review_title_request, docNumberStr));
                break;
            case PURCHASE_ORDER:
                dueDateCaptionView.setText(R.string.label_delivery_date);
                mActionBar.setTitle(getString(mDocument.isServiceDoc()
                        ? R.string.document_review_title_service_order
                        : R.string.document_review_title_order, docNumberStr));
                break;
            case PURCHASE_DELIVERY:
                mActionBar.setTitle(getString(mDocument.isServiceDoc()
                        ? R.string.document_review_title_service_delivery
                        : R.string.document_review_title_delivery, docNumberStr));
                break;
            case PURCHASE_INVOICE:
                documentDateCaptionView.setText(R.string.label_posting_date);
                mActionBar.setTitle(getString(mDocument.isServiceDoc()
                        ? R.string.document_review_title_service_invoice
                        : R.string.document_review_title_invoice, docNumberStr));
                break;
            default:
                break;
        }

        // Make sure edition menu item is hidden if necessary.
        lockEditionIfNecessary();

        // If this is a request, some elements should be omitted.
        switch (mDocument.getType()) {
            // Visibility follows the loaded document's own type. Requests hide the supplier,
            // reference number and all contact fields.
            case PURCHASE_REQUEST:
                mSupplierLabelView.setVisibility(View.GONE);
                mSupplierView.setVisibility(View.GONE);
                mReferenceNumView.setVisibility(View.GONE);
                mContactPersonLabelView.setVisibility(View.GONE);
                mContactPersonView.setVisibility(View.GONE);
                mContactLabelView.setVisibility(View.GONE);
                mContactPhoneButton.setVisibility(View.GONE);
                mContactEmailButton.setVisibility(View.GONE);
                break;
            case PURCHASE_ORDER:
                // An order linked to a request, meaning the id is non-null and non-zero, shows a
                // button that opens this same screen for that request.
                final Long basedOnRequestMwId = mDocument.getBravozoSalesQuoteId();
                if (basedOnRequestMwId != null && basedOnRequestMwId != 0) {
                    mBasedOnButton.setText(getString(R.string.document_review_button_based_on, basedOnRequestMwId));
                    mBasedOnButton.setVisibility(View.VISIBLE);
                    mBasedOnButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(ReviewDocumentActivity.this, ReviewDocumentActivity.class);
                            // The child screen gets the request type as an enum and only a
                            // middleware id, so it reads its local id as 0 and loads by the
                            // middleware id. The organisation id comes from mOrganization, which
                            // is set by the organisation loader.
                            intent.putExtra(ReviewDocumentActivity.ORGANIZATION_ID_PARAM, mOrganization.getId());
                            intent.putExtra(ReviewDocumentActivity.DOCUMENT_TYPE_PARAM, DocumentType.PURCHASE_REQUEST);
                            intent.putExtra(ReviewDocumentActivity.DOCUMENT_MW_ID_PARAM, basedOnRequestMwId);
                            startActivity(intent);
                        }
                    });
                }
                break;
            default:
                break;
        }

        // Both the discount percentage and the discount total are formatted with mCurrencyFormat.
        String discountPercent = mCurrencyFormat.format(mDocument.getDiscountPercent());
        String discountTotal = mCurrencyFormat.format(mDocument.getRelevantDiscountTotal());

        String currency;
        // When the document currency is the literal "##", the organisation's currency is shown
        // instead; the result labels the summary and the discount line.
        if (mDocument.getCurrency().equals("##"))
            currency = data.getOrganisation().getCurrency();
        else
            currency = mDocument.getCurrency();

        // Set content view's fields.
        mSupplierView.setText(mDocument.getSupplierName());
        // Both dates use Joda's full-date style, which is locale-dependent.
        mDateView.setText(mDocument.getDate().toString(mDateFormat));
        mDueDateView.setText(mDocument.getDueDate().toString(mDateFormat));
        mReferenceNumView.setText(mDocument.getCustomerReferenceNumber());
        mTitleView.setText(mDocument.getTitle());
        mSalesPersonNameView.setText(mDocument.getSalesPersonName());
        mSalesPersonEmployeeNameView.setText(mDocument.getSalesPersonEmployeeName());
        mContactPersonView.setText(mDocument.getContactPersonName());
        mDocCurrencyView.setText(currency);
        mDiscountView.setText(getString(R.string.document_review_label_items_summary_discount_placeholder, discountPercent, discountTotal, currency));
        mVatView.setText(mCurrencyFormat.format(mDocument.getRelevantVat()));
        deliveryAddressTextView.setText(mDocument.getShipToFullAddress());
        mContactPhoneButton.setText(mDocument.getContactPersonPhone());
        mContactEmailButton.setText(mDocument.getContactPersonEmail());

        // Fill the lines list.
        List<DocumentLine> lines = data.getLines();

        String currencyStr;
        // The line currency is chosen separately by currency source. CUSTOMER uses the document's
        // currency as stored, LOCAL uses the organisation's currency, and any other source shows a
        // placeholder string.
        switch (mDocument.getCurrencySource()) {
            case CUSTOMER:
                currencyStr = mDocument.getCurrency();
                break;
            case LOCAL:
                currencyStr = data.getOrganisation().getCurrency();
                break;
            default:
                currencyStr = getString(R.string.currency_placeholder);
                break;
        }

        // Replaces the adapter's rows, after which rows can be tapped for details.
        mRecyclerAdapter.changeDataSet(mDocument, lines, currencyStr);

        // Display the total amount.
        mItemsTotalView.setText(mCurrencyFormat.format(mDocument.getRelevantTotalAmount()));
    }

    /**
     * Called to start a calling activity to a specific phone number.
     *
     * @param number The phone number to which to place the call.
     */
    private void onCallRequested(@Nullable String number) {
        // Check if a non-empty phone number is provided.
        if (number == null || number.isEmpty()) {
            // A null or empty number only shows a toast.
            Toast.makeText(this, R.string.document_review_toast_number_missing, Toast.LENGTH_LONG).show();

        } else {
            // Check if the device is able to start such activity (i.e. has a phone module).
            PackageManager packages = getPackageManager();

            // Devices without telephony get a toast. Otherwise ACTION_DIAL opens the dialer
            // pre-filled, for example "tel:555" for the number "555", without placing the call.
            if (!packages.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                Toast.makeText(this, R.string.document_review_toast_telephony_missing, Toast.LENGTH_LONG).show();
            } else {
                // Create the intent and start the activity.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + number));

                // If no app handles the dial intent, nothing happens.
                if (intent.resolveActivity(packages) != null)
                    startActivity(intent);
            }
        }
    }

    /**
     * Called to start an email activity to a specific email address.
     *
     * @param address The email address to which to send the message.
     */
    private void onEmailRequested(@Nullable String address) {
        // Check if a non-empty email address is given.
        if (address == null || address.isEmpty()) {
            // A null or empty address only shows a toast.
            Toast.makeText(this, R.string.document_review_toast_email_missing, Toast.LENGTH_LONG).show();
        } else {
            PackageManager packages = getPackageManager();

            // Create the intent and start the activity.
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            // Intent.setData clears any previously set type, so the intent that is sent carries
            // only the mailto data.
            intent.setType("message/rfc822");
            intent.setData(Uri.parse("mailto:" + address));

            // Make sure the device is able to open such intent (i.e. has an email application).
            if (intent.resolveActivity(packages) != null)
                startActivity(intent);
            else
                Toast.makeText(this, R.string.document_review_toast_email_missing_app, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Lock edition of this document if necessary. This method makes sure the edition menu item is visible if and only if the current user is able to edit this document.
     */
    private void lockEditionIfNecessary() {
        // Both the document and the menu item must exist; whichever arrives second triggers the
        // effective check.
        if (mDocument == null || mEditMenuItem == null) {
            return;
        }

        // This method only ever hides the item and never shows it again. Requests and orders are
        // always hidden, and an empty approver leaves the item as it was. Any other document is
        // hidden unless its approver id equals the logged-in user's id; for example, approver "A"
        // with user "B" hides it.
        if (mDocument.getType() == DocumentType.PURCHASE_REQUEST || mDocument.getType() == DocumentType.PURCHASE_ORDER) {
            mEditMenuItem.setVisible(false);
        } else if (TextUtils.isEmpty(mDocument.getApproverId())) {
            // If no approver is set, it is editable by the current user.
        } else if (!mDocument.getApproverId().equals(mAccountManager.getUser().getId())) {
            mEditMenuItem.setVisible(false);
        }

    }
}
